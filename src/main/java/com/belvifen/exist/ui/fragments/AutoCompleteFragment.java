/*
 * Runs a request screen for one car. Typed text is filtered, after a short delay, against a
 * fetched list of suggestions that shows in a panel placed under the input, and a chosen or typed
 * phrase is passed to the activity to open a variants screen. Pending new queries kept by the
 * activity show as removable rows and can be sent together. Past queries fetched from the server
 * fill a sectioned list whose header holds the car card and the input. Every network response
 * arrives through updateViews(T), which dispatches on its type, and the car and pending query text
 * survive recreation through the saved state bundle.
 */
package com.belvifen.exist.ui.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.AutoCompleteAdapter;
import com.belvifen.exist.adapters.QueriesAdapter;
import com.belvifen.exist.net.DefaultValueClass;
import com.belvifen.exist.net.add_query.AddQueryResponse;
import com.belvifen.exist.net.auto_complete.AutoCompleteReceiver;
import com.belvifen.exist.net.auto_complete.AutoCompleteResponse;
import com.belvifen.exist.net.auto_complete.AutoCompleteTask;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cancel_query.CancelQueryResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.queries.QueriesResponse;
import com.belvifen.exist.net.variants.VariantsResponse;
import com.belvifen.exist.other.ExistUtils;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Generic over the response type so BaseFragment can hand any network response to updateViews. The
 * fragment is also the input's text watcher and the click listener for both add buttons, the send
 * button and the close icon, all routed through onClick by view id.
 */
@SuppressWarnings({"rawtypes", "unused"})
public class AutoCompleteFragment<T extends BaseResponse> extends BaseFragment<T> implements TextWatcher, View.OnClickListener {

	private ListView variantsListView;
	// Container of the suggestion list; updateVariantsListViewHeight resizes it and sets its top
	// margin so it sits under the input.
	private LinearLayout variantsLinearLayout;
	// Its header is the include_auto_complete view, so click positions from this list are offset
	// by one.
	private ListView queriesListView;

	private Button sendRequestButton;
	private Button anotherAddToRequestButton;

	private LinearLayout carLinearLayout;

	private EditText autoCompleteEditText;
	private TextView requestsTextView;

	// The handler and runnable together delay filtering; the runnable holds the most recent
	// pending filter so a newer keystroke can cancel it.
	private Handler handler;
	private AutoCompleteAdapter autoCompleteAdapter;

	private TextView noQueriesTextView;

	private Runnable runnable;

	private LinearLayout newQueriesLinearLayout;
	// The car the screen is about; it must be set through setItem or restored from state before
	// onResume, because updateViews and the query tasks dereference it.
	private CarsResponse.Item item;
	// Limits the automatic keyboard opening in updateQueriesViews to once per fragment instance.
	private boolean showedKeyboard;
	private ImageView vinQueryCloseImageView;
	private Button addToRequestButton;
	private long lastTimeTextChanged;

	// Text to put into the input on the next queries render, then cleared; it is also kept in the
	// saved state.
	private String query;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			item = (CarsResponse.Item) savedInstanceState.getSerializable("item");
			query = (String) savedInstanceState.getSerializable("query");
		}
		// Reset on every creation, recreation included, so the keyboard opens again once.
		showedKeyboard = false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_auto_complete, null);

        View headerView = null;
		if (view != null) {
			variantsListView = (ListView) view.findViewById(R.id.variantsListView);

			variantsLinearLayout = (LinearLayout) view.findViewById(R.id.variantsLinearLayout);

			queriesListView = (ListView) view.findViewById(R.id.queriesListView);

            noQueriesTextView = (TextView) view.findViewById(R.id.noQueriesTextView);

			sendRequestButton = (Button) view.findViewById(R.id.sendRequestButton);

            // The car card, input, add button and pending rows live in a list header, so they
            // scroll together with the past queries.
            headerView = inflater.inflate(R.layout.include_auto_complete, null);
            carLinearLayout = (LinearLayout) headerView.findViewById(R.id.carLinearLayout);
            autoCompleteEditText = (EditText) headerView.findViewById(R.id.autoCompleteEditText);
            vinQueryCloseImageView = (ImageView) headerView.findViewById(R.id.vinQueryCloseImageView);
            addToRequestButton = (Button) headerView.findViewById(R.id.addToRequestButton);
            requestsTextView = (TextView) headerView.findViewById(R.id.requestsTextView);
            newQueriesLinearLayout = (LinearLayout) headerView.findViewById(R.id.newQueriesLinearLayout);
			// Unlike the controls above, this second add button is looked up in the main layout,
			// not in the header.
			anotherAddToRequestButton = (Button) view.findViewById(R.id.anotherAddToRequestButton);
            // The header is added before any adapter is set, which older Android versions require
            // for addHeaderView.
            queriesListView.addHeaderView(headerView);


			// The text watcher is only attached later by updateViews in onResume, so restoring the
			// text here runs no filtering.
			if (savedInstanceState != null) {
				autoCompleteEditText.setText((String) savedInstanceState.getSerializable("autoCompleteEditText"));
			}
		}
		addToRequestButton.setOnClickListener(this);
		sendRequestButton.setOnClickListener(this);
		vinQueryCloseImageView.setOnClickListener(this);

		anotherAddToRequestButton.setOnClickListener(this);

		return view;
	}

	// The send button shows only when pending queries exist and the input is empty. For example,
	// with two pending queries, "" shows it and typing "a" hides it.
	public void updateAddRequestButton() {
		if ((activity.getNewQueries() != null) && (activity.getNewQueries().size() > 0)) {
			if (autoCompleteEditText.getText().toString().length() == 0) {
				sendRequestButton.setVisibility(View.VISIBLE);
			} else {
				sendRequestButton.setVisibility(View.GONE);
			}
		} else {
			sendRequestButton.setVisibility(View.GONE);
		}
	}

	// Rebuilds every pending row from the activity's list on each call. Each close icon captures
	// its index, so after a removal the whole row set is rebuilt to keep the captured indexes
	// matching the list.
	public void updateNewQueriesLinearLayout() {
		newQueriesLinearLayout.removeAllViews();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (activity.getNewQueries() != null) {
			for (int i = 0; i < activity.getNewQueries().size(); i++) {
				final int position = i;
				DefaultValueClass value = activity.getNewQueries().get(i);
				View view = inflater.inflate(R.layout.item_vin_value, null);
				TextView valueTextView = (TextView) view.findViewById(R.id.valueTextView);
				ImageView closeValueImageView = (ImageView) view.findViewById(R.id.closeValueImageView);
				valueTextView.setText(value.getKey());
				closeValueImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ExistUtils.showYesNoMessage(activity, R.string.remove_query, R.string.removing,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										activity.removeNewQuery(position);
										updateNewQueriesLinearLayout();
										// The queries list depends on the pending count, since
										// updateQueriesViews shows history only when none are
										// pending, so it is re-rendered from the cached response.
										if (activity.getQueriesResponse() != null) {
											updateQueriesViews(activity.getQueriesResponse());
										}
									}

								}, null);
					}
				});
				newQueriesLinearLayout.addView(view);
			}
			// If the activity's list is null, the container's visibility is left as it was.
			if (activity.getNewQueries().size() > 0) {
				newQueriesLinearLayout.setVisibility(View.VISIBLE);
			} else {
				newQueriesLinearLayout.setVisibility(View.GONE);
			}
		}
	}

	// Adds a global layout listener that sizes the suggestion panel from its current top down to
	// the screen bottom and places it under the input. The listener removes itself only once a
	// layout pass finds the height already matching or the panel gone, and every afterTextChanged
	// adds another.
	private void updateVariantsListViewHeight() {
		ViewTreeObserver viewTreeObserver = variantsLinearLayout.getViewTreeObserver();
		if (viewTreeObserver != null) {
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout() {

					int value5dip = activity.getResources().getDimensionPixelSize(R.dimen.value5dip);
					int[] location = new int[2];
					variantsLinearLayout.getLocationInWindow(location);
					// Example: screen height 1920, panel top at 400 and value5dip of 10 give a
					// height of 1510.
					int localHeight = activity.getScreenHeight() - location[1] - value5dip;
					if (localHeight != variantsLinearLayout.getHeight() && variantsLinearLayout.getVisibility() != View.GONE) {
						FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								localHeight);

						// The input's top, summed in root coordinates, minus status bar and action
						// bar height, plus the input height and a size8 gap, gives a margin in the
						// content frame's coordinates.
						layoutParams.setMargins(0, getRelativeTop(autoCompleteEditText) - getHeaderHeight() + autoCompleteEditText.getHeight()
                                + activity.getResources().getDimensionPixelSize(R.dimen.size8), 0, 0);
						variantsLinearLayout.setLayoutParams(layoutParams);
					} else {
						// Before Jelly Bean only the deprecated removal method exists.
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							variantsLinearLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						} else {
							variantsLinearLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}
				}
			});
		}
	}

	// Picks what to load. With no suggestions it fetches them, and that result chains the queries
	// fetch. With suggestions but no queries it fetches queries only. With both cached it
	// re-renders from cache without a network call.
	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(R.string.request_to_manager);
		updateViews();
		updateNewQueriesLinearLayout();
		if (activity.getAutoCompleteResponse() == null) {
			startAutoCompleteTask(getItem().getCarType() + "");
		} else if (activity.getQueriesResponse() == null) {
			activity.startQueriesTask(this, item.getCarId());
		} else {
			updateViews((T) activity.getAutoCompleteResponse());
			updateViews((T) activity.getQueriesResponse());
		}
	}

	// The result returns through AutoCompleteReceiver to this fragment's updateViews.
	private void startAutoCompleteTask(String carType) {
		AutoCompleteTask autoCompleteTask = new AutoCompleteTask(activity, new AutoCompleteReceiver(activity, this));
		DefaultParams params = new DefaultParams();
		params.set("carType", carType);
		autoCompleteTask.execute(params);
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		if (response instanceof AutoCompleteResponse) {
			updateAutoCompleteViews();
		} else if (response instanceof VariantsResponse) {
			updateVariantsViews();
		} else if (response instanceof QueriesResponse) {
			updateQueriesViews((QueriesResponse) response);
		} else if (response instanceof CancelQueryResponse) {
			updateCancelQueriesViews((CancelQueryResponse) response);
		} else if (response instanceof AddQueryResponse) {
			updateViewsForAddQuery((AddQueryResponse) response);
		} else if (response == null) {
			activity.startQueriesTask(this, item.getCarId());
		}
	}

	// Acts only when the activity's stored add result carries a query id. It then clears the
	// pending list, confirms with a toast, rebuilds the pending rows, renders the cached history
	// and refetches it from the server.
	private void updateViewsForAddQuery(AddQueryResponse response) {
		hideLoading();
		if ((activity.getAddQueryResponse().getAddResult() != null)
				&& (activity.getAddQueryResponse().getAddResult().getQueryID() != null)) {
			sendRequestButton.setVisibility(View.GONE);
			activity.cleanNewQueries();
			ExistUtils.showToastMsgTop(activity, activity.getResources(), R.string.request_was_sent, 400);
			activity.hideKeyboard();
			updateNewQueriesLinearLayout();
            updateQueriesViews(activity.getQueriesResponse());
			activity.startQueriesTask(this, item.getCarId());
		}
	}

	// Re-renders from the activity's cached queries response; no new fetch is started here.
	private void updateCancelQueriesViews(CancelQueryResponse response) {
		updateViews((T) activity.getQueriesResponse());
	}

    private void updateQueriesViews(QueriesResponse response) {
        if (response != null) {
            // History is shown only while no new queries are pending; otherwise an empty adapter
            // replaces it and its label is hidden.
            if (activity.getNewQueriesCount() == 0) {
                requestsTextView.setVisibility(View.VISIBLE);
                final QueriesAdapter queriesAdapter = new QueriesAdapter(activity, R.layout.item_query, R.layout.item_header_query,
                        response.getAllQueries(), this);
                queriesListView.setAdapter(queriesAdapter);
                queriesListView.setFocusable(false);
                queriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Skip the list header view
                        position--;
                        // A click on the header gives -1 after the decrement and is ignored.
                        if (position >= 0) {
                            int section = queriesAdapter.getSection(position);
                            int row = queriesAdapter.getRowInSection(position);
                            QueriesResponse.Item item = (QueriesResponse.Item) queriesAdapter.getRowItem(section, row);
                            // Only items marked successful open the parts search.
                            if (item.isSuccess()) {
                                activity.openSearchPartsFragment(item.getProductId(), item.getQuestion(), item.getPartNumber(),
                                        true);
                            }
                        }
                    }
                });
                queriesListView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Returning false leaves the touch event to the list's own handling.
                        return false;
                    }
                });
            } else {
                requestsTextView.setVisibility(View.GONE);
                ArrayList<QueriesResponse.Query> noQueries = new ArrayList<QueriesResponse.Query>();
                QueriesAdapter queriesAdapter = new QueriesAdapter(activity, R.layout.item_query, R.layout.item_header_query, noQueries, this);
                queriesListView.setAdapter(queriesAdapter);
            }
        } else {
            AppLog.d("ex1st", "updateQueriesViews, response is null");
        }
        // The steps below run whether or not the response was null.
        updateAddRequestButton();
        // Puts a query set through setQuery into the input once, then forgets it.
        if (query != null) {
            autoCompleteEditText.setText(query);
            query = null;
        }
        // Called directly so the panel, labels and buttons match the current input even when
        // setText did not change the text.
        afterTextChanged(autoCompleteEditText.getText());
        if (!showedKeyboard) {
            activity.showKeyboard(autoCompleteEditText);
            showedKeyboard = true;
        }
    }

	private void updateVariantsViews() {
		AppLog.d("ex1st", "updateVariantsViews");
	}

	// Once suggestions arrive, it wires their click handling and then chains the queries fetch for
	// the car.
	private void updateAutoCompleteViews() {
		variantsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter is the one most recently built by updateVariantsListView; this list
				// has no header, so positions map directly.
				AutoCompleteResponse.Item variant = (AutoCompleteResponse.Item) autoCompleteAdapter.getItem(position);
				prepareQuery(variant.getText());

			}
		});
		variantsListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		activity.startQueriesTask(this, item.getCarId());
	}

	// The watcher is detached while the text is set, so choosing a suggestion neither reruns the
	// filter nor reopens the panel; the add button then shows and the car card and pending rows
	// return.
	private void prepareQuery(String text) {
		autoCompleteEditText.removeTextChangedListener(this);
		autoCompleteEditText.setText(text);
		autoCompleteEditText.addTextChangedListener(this);
		addToRequestButton.setVisibility(View.VISIBLE);
		variantsLinearLayout.setVisibility(View.GONE);
		carLinearLayout.setVisibility(View.VISIBLE);
		newQueriesLinearLayout.setVisibility(View.VISIBLE);
		activity.hideKeyboard();
	}

	// Builds a fresh car card on each call and replaces the previous one in carLinearLayout.
	public void updateViews() {
		updateAddRequestButton();
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_car, null);
		TextView carNameTextView = (TextView) view.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) view.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) view.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) view.findViewById(R.id.carImageView);
		ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);

		carNameTextView.setText(item.getTitle());
		carVinTextView.setText("VIN: " + item.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y, item.getYear()));
		activity.getImageLoader().displayImage("http:" + item.getImageUri(), carImageView);
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(view);
		// Removed first, so a second resume does not attach the watcher twice.
		autoCompleteEditText.removeTextChangedListener(this);
		autoCompleteEditText.addTextChangedListener(this);

		// The arrow and add button are hidden; the add button shows again only once text is chosen
		// or no suggestion matches.
		addToRequestButton.setVisibility(View.GONE);
		arrowImageView.setVisibility(View.GONE);
		queriesListView.setVisibility(View.VISIBLE);
		requestsTextView.setVisibility(View.VISIBLE);
	}

	public void setItem(CarsResponse.Item item) {
		this.item = item;
	}

	public CarsResponse.Item getItem() {
		return item;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	// A single character is filtered with no delay and longer text after 200 ms. For example, a
	// quick "b" then "br" posts "b" at once and "br" after a pause. Any non-empty text hides the
	// car card and pending rows and shows the clear icon.
	@Override
	public void afterTextChanged(Editable s) {
		String text = s.toString();
		updateResultListView(text, text.length() == 1 ? 0 : 200);

		focusOnEditTextTop();
		if (s.length() > 0) {
			carLinearLayout.setVisibility(View.GONE);
			newQueriesLinearLayout.setVisibility(View.GONE);
			vinQueryCloseImageView.setVisibility(View.VISIBLE);
		} else {
			vinQueryCloseImageView.setVisibility(View.GONE);
		}

		updateAddRequestButton();
		updateVariantsListViewHeight();
	}

	public void updateResultListView(final String searchText, final int delay) {
		// Empty text cancels the filter still pending, hides the variants and picks which
		// empty-state label to show.
		if (searchText.length() != 0) {

			// Cancels the filter still pending so only the latest text is filtered after the
			// pause.
			if (handler == null) {
				handler = new Handler();
			} else {
				handler.removeCallbacks(runnable);
			}
			runnable = new Runnable() {

				@Override
				public void run() {
					updateVariantsListView(searchText);
				}
			};
			handler = new Handler();
			handler.postDelayed(runnable, delay);
			noQueriesTextView.setVisibility(View.GONE);
		} else {
			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
			variantsLinearLayout.setVisibility(View.GONE);
			addToRequestButton.setVisibility(View.GONE);
			// With past queries present, their label shows unless new queries are pending. Without
			// them, the no-queries label shows only when nothing is pending.
			if (activity.getQueriesResponse() != null && activity.getQueriesResponse().getAllQueries().size() > 0) {
				if (activity.getNewQueriesCount() > 0) {
					requestsTextView.setVisibility(View.GONE);
				} else {
					requestsTextView.setVisibility(View.VISIBLE);
				}
				noQueriesTextView.setVisibility(View.GONE);
			} else {
				requestsTextView.setVisibility(View.GONE);
				if (activity.getNewQueriesCount() > 0) {
					noQueriesTextView.setVisibility(View.GONE);
				} else {
					noQueriesTextView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	// Case-insensitive substring match against the cached suggestions. If nothing matches, the
	// panel hides and the add button shows so free text can still be added.
	public void updateVariantsListView(final String searchText) {

		ArrayList<AutoCompleteResponse.Item> items = new ArrayList<AutoCompleteResponse.Item>();

		if (activity.getAutoCompleteResponse() != null && activity.getAutoCompleteResponse().getItems() != null) {
			for (AutoCompleteResponse.Item item : activity.getAutoCompleteResponse().getItems()) {
				if (item.getText().toLowerCase().contains(searchText.toLowerCase())) {
					items.add(item);
				}
			}
		}

		if (items.size() > 0) {
			variantsLinearLayout.setVisibility(View.VISIBLE);
			addToRequestButton.setVisibility(View.GONE);
			requestsTextView.setVisibility(View.GONE);
			carLinearLayout.setVisibility(View.GONE);
			newQueriesLinearLayout.setVisibility(View.GONE);
		} else {
			variantsLinearLayout.setVisibility(View.GONE);
			addToRequestButton.setVisibility(View.VISIBLE);
			requestsTextView.setVisibility(View.GONE);

		}
		if (items.size() > 0) {

			// Items starting with the search text go first, keeping their order
			AutoCompleteResponse.Item[] itemsArray = new AutoCompleteResponse.Item[] {};
			itemsArray = items.toArray(itemsArray);
			// moveCount marks where the next prefix match goes. Example: searching "br" over [abr,
			// brake, cobra, bros] moves brake to 0 and bros to 1, giving [brake, bros, abr,
			// cobra]. Reading from items while shifting the array works because each move only
			// shifts slots up to index i.
			int moveCount = 0;
			for (int i = 0; i < items.size(); ++i) {
				if (items.get(i).getText().toLowerCase().startsWith(searchText.toLowerCase())) {
					itemsArray = moveValueAtIndexToFront(itemsArray, i, moveCount);
					++moveCount;
				}
			}
			items = new ArrayList<AutoCompleteResponse.Item>(Arrays.asList(itemsArray));

		}
		// A new adapter is built for each filter, which the suggestion click handler reads.
		autoCompleteAdapter = new AutoCompleteAdapter(activity, R.layout.item_auto_complete, items);
		variantsListView.setAdapter(autoCompleteAdapter);

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("item", item);
		outState.putSerializable("query", query);
		// Guarded because state can be saved before the view exists.
		outState.putSerializable("autoCompleteEditText", autoCompleteEditText == null ? "" : autoCompleteEditText.getText().toString());
	}

	// Both add buttons take the trimmed text, clear the input and open the variants screen; blank
	// text shows an error instead.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addToRequestButton:
		case R.id.anotherAddToRequestButton:

			String requestValue = autoCompleteEditText.getText().toString();
			// The watcher is detached so clearing the input does not run the empty-text branch of
			// the filter logic.
			autoCompleteEditText.removeTextChangedListener(this);
			autoCompleteEditText.setText("");
			autoCompleteEditText.addTextChangedListener(this);
			requestValue = requestValue.trim();
			if (!requestValue.isEmpty()) {
				activity.hideKeyboard();
				activity.openVariantsFragment(item, requestValue);
			} else {
				ExistUtils.showErrorCrouton(activity, R.string.empty_request);
			}

			break;
		case R.id.sendRequestButton:
			// Sends every pending query for the car; the outcome returns as an AddQueryResponse.
			activity.startAddQueryTask(this, getItem().getCarId(), activity.getNewQueries());
			break;
		case R.id.vinQueryCloseImageView:
			// Cleared with the watcher attached, so the empty-text branch resets the panel,
			// buttons and labels.
			autoCompleteEditText.setText("");
			activity.hideKeyboard();
			break;
		}
	}

	private final void focusOnEditTextTop() {

	}

	// Shifts the elements from movedCount to index-1 right by one and puts the value at
	// movedCount, changing the array in place and returning it. movedCount must not exceed index.
	// Example: [a,b,c,d] with index 2 and movedCount 0 becomes [c,a,b,d].
	public AutoCompleteResponse.Item[] moveValueAtIndexToFront(AutoCompleteResponse.Item[] arrayToBeShifted, int index, int movedCount) {

		AutoCompleteResponse.Item valueBeingMoved = arrayToBeShifted[index];
		for (int i = index; i > movedCount; i--) {
			arrayToBeShifted[i] = arrayToBeShifted[i - 1];
		}
		arrayToBeShifted[movedCount] = valueBeingMoved;
		return arrayToBeShifted;
	}

	// Sums left offsets up the parent chain until the parent is the root view, giving the x
	// position relative to the root.
	private int getRelativeLeft(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft() + getRelativeLeft((View) myView.getParent());
	}

	// Same as getRelativeLeft for top offsets; it casts each parent to View.
	private int getRelativeTop(View myView) {
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	// The top of the visible window frame is the status bar height; the action bar height is added
	// to it.
	private int getHeaderHeight() {
		Rect rectangle = new Rect();
		Window window = activity.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
		int statusBarTop = rectangle.top;
		return statusBarTop + activity.getActionBarheight();
	}

	// If the suggestion panel is open, it accepts the typed text as the query and closes the
	// panel; otherwise it defers to the activity's back handling.
	public void updateVariantsListView() {
		if (variantsLinearLayout.getVisibility() == View.VISIBLE) {
			prepareQuery(autoCompleteEditText.getText().toString());
		} else {
			activity.onBackPressed();
		}
	}

	// The value is shown in the input on the next queries render, not immediately.
	public void setQuery(String query) {
		this.query = query;
	}
	
	public String getQuery() {
		return query;
	}

}
