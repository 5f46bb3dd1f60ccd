/*
 * Shows the contact card of the user's manager and offers two actions: calling a listed phone and
 * adding the manager as a contact. onCreateView binds the layout's views. onResume then either
 * reuses the response cached in the activity or asks the activity to start a manager task, handing
 * it this fragment. updateViews fills the views from a ManagerResponse. It rebuilds the phone and
 * e-mail rows on every call. The options menu and the ask-question button delegate their work to
 * the activity.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.manager.ManagerResponse;
import com.belvifen.exist.other.IntentUtils;

public class ManagerFragment<T extends ManagerResponse> extends BaseFragment<T> implements View.OnClickListener {

	private TextView managerNameTextView, managerTimetableTextView, contactsTitleTextView, timetableTitleTextView;
	private ImageView managerImageView;
	private Button askQuestionButton;
	private LinearLayout managerPhoneLinearLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag onCreateOptionsMenu is not called, and the add-contact item never
		// appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_manager, null);
		if (view != null) {
			managerImageView = (ImageView) view.findViewById(R.id.managerImageView);
			managerNameTextView = (TextView) view.findViewById(R.id.managerNameTextView);
			managerTimetableTextView = (TextView) view.findViewById(R.id.managerTimetableTextView);
			managerPhoneLinearLayout = (LinearLayout) view.findViewById(R.id.managerPhoneLinearLayout);
			contactsTitleTextView = (TextView) view.findViewById(R.id.contactsTitleTextView);
			timetableTitleTextView = (TextView) view.findViewById(R.id.timetableTitleTextView);
			askQuestionButton = (Button) view.findViewById(R.id.askQuestionButton);
			// The fragment itself handles the button's click, through onClick below.
			askQuestionButton.setOnClickListener(this);
		}
		return view;
	}

	@Override
	public void applyFonts() {
		super.applyFonts();
		managerNameTextView.setTypeface(activity.robotoRegular);
		managerTimetableTextView.setTypeface(activity.robotoRegular);
		contactsTitleTextView.setTypeface(activity.robotoRegular);
		timetableTitleTextView.setTypeface(activity.robotoRegular);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A cached response is drawn at once; only when none exists yet is a fetch started, so
		// resuming does not refetch.
		if (activity.getManagerResponse() == null) {
			activity.startManagerTask(this);
		} else {
			updateViews((T) activity.getManagerResponse());
		}
		activity.getSupportActionBar().setTitle(activity.getString(R.string.my_manager));
	}

	@Override
	public void updateViews(T data) {
		super.updateViews(data);
		// A null response fails this check, so the views are left as they were.
		if (data instanceof ManagerResponse) {
			ManagerResponse managerResponse = (ManagerResponse) data;
			activity.getImageLoader().displayImage("http:" + managerResponse.getImageUri(), managerImageView);
			managerNameTextView.setText(managerResponse.getName());
			// A comma plus at most one whitespace character becomes a comma and a line break, e.g.
			// "9-18, Sat" turns into "9-18,\nSat", one entry per line.
			String workTime = managerResponse.getWorkTime().replaceAll(",[\\s]?", ",\n");
			managerTimetableTextView.setText(workTime);
			// updateViews runs on every resume, so old rows are cleared first; without this the
			// phone list would repeat.
			managerPhoneLinearLayout.removeAllViews();
			// getDimension returns pixels, which is why text sizes below are set with
			// COMPLEX_UNIT_PX.
			int padding = (int) activity.getResources().getDimension(R.dimen.phonePadding);

			// Phones may be separated by commas or, failing that, by semicolons
			String[] phones = managerResponse.getPhone().split(",[\\s]?");
			// Only when the comma split yields one piece is a semicolon split tried, e.g. "111;
			// 222" gives "111" and " 222", leading space kept.
			if (phones.length == 1) phones = managerResponse.getPhone().split(";");
			for (int i = 0; i < phones.length; i++) {
				// A final copy is needed so the click listener below can capture this row's
				// number.
				final String phone = phones[i];
				TextView textView = new TextView(activity);
				textView.setText(phones[i]);
				textView.setTextColor(activity.getResources().getColor(R.color.text_main_blue));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
				textView.setPadding(0, padding, 0, padding);
				textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				textView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						IntentUtils.doCall(activity, phone);
					}
				});
				managerPhoneLinearLayout.addView(textView);
			}

			// The e-mail goes into the same container as the last row, styled alike but with no
			// click action.
			TextView textView = new TextView(activity);
			textView.setText(managerResponse.getEmail());
			textView.setTextColor(activity.getResources().getColor(R.color.text_main_blue));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
			textView.setPadding(0, padding, 0, padding);
			textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			managerPhoneLinearLayout.addView(textView);
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.manager, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.addContactItem:
				if (activity.getManagerResponse() != null) {
					// Same comma-then-semicolon split as in updateViews, so the contact gets the
					// numbers shown on screen.
					String[] phones = activity.getManagerResponse().getPhone().split(",[\\s]?");
					if (phones.length == 1) phones = activity.getManagerResponse().getPhone().split(";");
					for (int i = 0; i < phones.length; i++) {
						String phone = phones[i];
					}
					activity.addContact(activity.getManagerResponse().getName(), phones);
				}
				break;
		}
		// True is returned for every item, so any menu selection counts as handled here.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.askQuestionButton:
				activity.openAskQuestionFragment();
				break;
		}
	}
}
