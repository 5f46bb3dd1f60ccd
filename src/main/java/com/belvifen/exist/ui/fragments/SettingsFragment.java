/*
 * Shows the settings screen: a country spinner saved to preferences, a general push checkbox, and
 * a table of notification items with up to three checkboxes each. The push checkbox stores the
 * choice and subscribes or unsubscribes a per-user push channel. onResume either starts a get task
 * or, when the activity already caches the response, calls updateViews, which rebuilds the table
 * from scratch. Toggling an item checkbox clears that cache and starts one set task. While the
 * taskLaunched flag is set, further toggles are flipped back instead of being sent.
 */
package com.belvifen.exist.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CountryAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.get_notifications.GetNotificationReceiver;
import com.belvifen.exist.net.get_notifications.GetNotificationResponse;
import com.belvifen.exist.net.get_notifications.GetNotificationTask;
import com.belvifen.exist.net.set_notification.SetNotificationReceiver;
import com.belvifen.exist.net.set_notification.SetNotificationTask;
import com.belvifen.exist.ui.ExistActivity;
import com.evtato.android.commons.auth.DefaultParams;
import com.parse.ParsePush;

import igor.shutrov.LoadingView;

import java.util.ArrayList;

public class SettingsFragment<T extends BaseResponse> extends BaseFragment<T>
		implements View.OnClickListener {

	private Spinner countrySpinner;
	private CheckBox pushCheckBox;
	private TableLayout settingsTableLayout;
	private TextView pushTextView;

	/**
	 * Set when a set task starts and cleared in onResume; while it is true, item checkbox toggles
	 * are reverted rather than sent.
	 */
	private boolean taskLaunched;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		activity.setSettingsFragment(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, null);
		if (view != null) {
			countrySpinner = (Spinner) view.findViewById(R.id.countrySpinner);
			settingsTableLayout = (TableLayout) view
					.findViewById(R.id.settingsTableLayout);
			pushTextView = (TextView) view.findViewById(R.id.pushTextView);
			pushCheckBox = (CheckBox) view.findViewById(R.id.pushCheckBox);

			pushTextView.setOnClickListener(this);

			pushCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					// Store the push preference and (un)subscribe the user's push channel
					activity.getPreferences().setPushes(isChecked);

					// The channel name is "u" followed by the stored user id; with no stored id
					// the preference is still saved but no subscription call is made.
					if (isChecked) {
						if (activity.getStoredUserId() != null) {
							ParsePush.subscribeInBackground("u"
									+ activity.getStoredUserId());
						}
					} else {
						if (activity.getStoredUserId() != null) {
							ParsePush.unsubscribeInBackground("u"
									+ activity.getStoredUserId());
						}
					}

				}

			});

		}

		// The listeners above read the activity field when they fire, so they use the activity
		// assigned here.
		activity = (ExistActivity) getActivity();

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing the flag each time the screen returns stops a flag left set earlier from
		// blocking toggles.
		setTaskLaunched(false);
		activity.showMenuActionBar(true);
		updateCountriesViews();

		// If response is missing, start task. Otherwise update views
		if (activity.getGetNotificationResponse() == null) {
			startGetNotificationTask();
		} else {
			updateViews((T) activity.getGetNotificationResponse());
		}

		activity.getSupportActionBar().setTitle(
				activity.getString(R.string.settings));
	}

	/**
	 * Whole-screen variant: shows the fragment's loading state first, and the receiver gets only
	 * the activity and this fragment.
	 */
	public void startGetNotificationTask() {
		showLoading();
		GetNotificationTask getNotificationTask = new GetNotificationTask(
				activity, new GetNotificationReceiver(activity,
						this));
		getNotificationTask.execute();
	}

	/**
	 * Row variant: no fragment-wide loading is shown, and the receiver gets the row's checkbox and
	 * loading view instead.
	 */
	public void startGetNotificationTask(CheckBox checkBox,
			LoadingView loadingView) {
		GetNotificationTask getNotificationTask = new GetNotificationTask(
				activity, new GetNotificationReceiver(activity,
						this, checkBox, loadingView));
		getNotificationTask.execute();
	}

	public void startSetNotificationTask(String id, ArrayList<Integer> setArray,
			CheckBox checkBox, LoadingView loadingView) {
		// The flag is set before the task is built, so any toggle that arrives while the task runs
		// is reverted by the listener in setCheckBox.
		setTaskLaunched(true);
		SetNotificationTask setNotificationTask = new SetNotificationTask(
				activity, new SetNotificationReceiver(activity,
						this, checkBox, loadingView), checkBox, loadingView);
		DefaultParams params = new DefaultParams();

		// The item id goes in the "id" parameter, while the checked values go separately through
		// setSetArray.
		params.set("id", "" + id);
		setNotificationTask.setSetArray(setArray);
		setNotificationTask.execute(params);
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		updateCountriesViews();

		// If the stored preference differs from the box, this fires the listener from
		// onCreateView, which writes the same value back and repeats the subscribe or unsubscribe
		// call.
		pushCheckBox.setChecked(activity.getPreferences().getPushes());

		if (response instanceof GetNotificationResponse) {
			GetNotificationResponse getNotificationResponse = (GetNotificationResponse) response;

			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(ExistActivity.LAYOUT_INFLATER_SERVICE);

			// The table is rebuilt from nothing on every call, so repeated updates never stack
			// rows, and every row uses freshly inflated views.
			settingsTableLayout.removeAllViews();

			// The title row's first child must be a group whose first four children are TextViews,
			// or the casts below fail; each of them gets the bold font.
			ViewGroup titleView = (ViewGroup) inflater.inflate(
					R.layout.item_settings_title, null);

			((TextView) ((ViewGroup) titleView.getChildAt(0)).getChildAt(0))
					.setTypeface(activity.robotoBold);
			((TextView) ((ViewGroup) titleView.getChildAt(0)).getChildAt(1))
					.setTypeface(activity.robotoBold);
			((TextView) ((ViewGroup) titleView.getChildAt(0)).getChildAt(2))
					.setTypeface(activity.robotoBold);
			((TextView) ((ViewGroup) titleView.getChildAt(0)).getChildAt(3))
					.setTypeface(activity.robotoBold);

			settingsTableLayout.addView(titleView);

			for (int i = 0; i < getNotificationResponse.getItems().size(); i++) {

				// Separators go only between rows: with three items the table holds the title,
				// row, separator, row, separator, row, six children in all.
				if (i != 0) {
					View separatorView = new View(activity);
					separatorView.setBackgroundColor(Color.LTGRAY);
					separatorView.setLayoutParams(new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1));
					settingsTableLayout.addView(separatorView);
				}

				final GetNotificationResponse.Item item = getNotificationResponse
						.getItems().get(i);

				View view = inflater
						.inflate(R.layout.item_settings_push, null);

				TextView pushItemTextView = (TextView) view
						.findViewById(R.id.pushItemTextView);
				final CheckBox pushCheckBox1 = (CheckBox) view
						.findViewById(R.id.pushCheckBox1);
				final CheckBox pushCheckBox2 = (CheckBox) view
						.findViewById(R.id.pushCheckBox2);
				final CheckBox pushCheckBox3 = (CheckBox) view
						.findViewById(R.id.pushCheckBox3);
				final LoadingView loadingView1 = (LoadingView) view
						.findViewById(R.id.loadingView1);
				final LoadingView loadingView2 = (LoadingView) view
						.findViewById(R.id.loadingView2);
				final LoadingView loadingView3 = (LoadingView) view
						.findViewById(R.id.loadingView3);

				pushItemTextView.setText(item.getName());
				pushItemTextView.setTypeface(activity.robotoRegular);

				// The three checkboxes, by their number, use send type ids 4, 2 and 1.
				setCheckBox(pushCheckBox1, item, 4, loadingView1);
				setCheckBox(pushCheckBox2, item, 2, loadingView2);
				setCheckBox(pushCheckBox3, item, 1, loadingView3);

				settingsTableLayout.addView(view);

			}

		}

	}

	/**
	 * Hides and disables the box when the send type is not enabled for the item; otherwise it is
	 * shown with its checked state. The state is applied before the listener is attached, so this
	 * initial setChecked never starts a set task.
	 */
	public void setCheckBox(final CheckBox checkBox, final GetNotificationResponse.Item item,
			final int sendTypeId, final LoadingView loadingView) {

		checkBox.setEnabled(item.getEnabledBySendTypeId(sendTypeId));
		checkBox.setVisibility(item.getEnabledBySendTypeId(sendTypeId) ? View.VISIBLE
				: View.GONE);
		checkBox.setChecked(item.getCheckedBySendTypeId(sendTypeId));

		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(final CompoundButton buttonView,
					boolean isChecked) {

				// Dropping the cached response makes the next onResume fetch the list again
				// instead of reusing old checks.
				activity.setGetNotificationResponse(null);

				// Only one set task runs at a time: while the flag is set, the box is flipped back
				// and nothing is sent.
				if (!isTaskLaunched()) {
					startSetNotificationTask(
							item.getID(),
							item.getCheckedArrayForSet(sendTypeId),
							checkBox, loadingView);
				} else {
					buttonView.setChecked(!isChecked);
				}

			}
		});

	}

	// Fills the country spinner and restores the saved country selection
	public void updateCountriesViews() {

		// Positions 0, 1 and 2 hold the three country names in this order.
		ArrayList<String> countries = new ArrayList<String>() {
		};
		countries.add(activity.getString(R.string.russia));
		countries.add(activity.getString(R.string.ukraine));
		countries.add(activity.getString(R.string.belorus));

		CountryAdapter countryAdapter = new CountryAdapter(activity,
				R.layout.item_country, R.layout.item_country, countries);
		countrySpinner.setAdapter(countryAdapter);

		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Stores the adapter's row id rather than the position; the switch below reads
				// this same preference back.
				activity.getPreferences().setCountry((int) id);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Maps the stored country to a spinner position: 0 to 0, 3 to 1 and 4 to 2; any other
		// value leaves the selection unchanged.
		switch (activity.getPreferences().getCountry()) {
		case 0:
			countrySpinner.setSelection(0);
			break;
		case 3:
			countrySpinner.setSelection(1);
			break;
		case 4:
			countrySpinner.setSelection(2);
			break;
		}

	}

	@Override
	public void applyFonts() {
		super.applyFonts();

		// Reads from the fragment's root view, so this must run after onCreateView; only direct
		// TextView children of the title layout change.
		LinearLayout titleLinearLayout = (LinearLayout) getView()
				.findViewById(R.id.titleLinearLayout);

		for (int i = 0; i < titleLinearLayout.getChildCount(); i++) {
			View v = titleLinearLayout.getChildAt(i);
			if (v instanceof TextView) {
				((TextView) v).setTypeface(activity.robotoBold);
			}

		}

	}

	/**
	 * Ends a row's pending state: stops and hides its loading view and shows its checkbox again.
	 */
	public void hideLoadingNotification(CheckBox checkBox,
			LoadingView loadingView) {
		loadingView.stopLoadingAnimation();
		loadingView.setVisibility(View.GONE);
		checkBox.setVisibility(View.VISIBLE);
	}

	public boolean isTaskLaunched() {
		return taskLaunched;
	}

	public void setTaskLaunched(boolean taskLaunched) {
		this.taskLaunched = taskLaunched;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}

	}
}
