/*
 * Lets the user write a subject and a question and hands them to an e-mail app addressed to the
 * manager. The options menu is enabled in onCreate and inflated in onCreateOptionsMenu. Choosing
 * the send item builds an ACTION_SEND intent from the two text fields and the address in the
 * activity's manager response.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.other.ExistUtils;

/**
 * Sends a question to the manager by e-mail
 */
public class AskQuestionFragment<T extends BaseResponse> extends BaseFragment<T> {

	private EditText themeEditText, questionEditText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ask_question, null);
		if (view != null) {
			themeEditText = (EditText) view.findViewById(R.id.themeEditText);
			questionEditText = (EditText) view.findViewById(R.id.questionEditText);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(R.string.ask_question);
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.ask_question, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case (R.id.sendQuestionItem):
				String email = activity.getManagerResponse().getEmail();
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				// The question becomes the mail body and the theme field the subject; the address
				// goes in as an array because EXTRA_EMAIL expects one.
				sendIntent.putExtra(Intent.EXTRA_TEXT, questionEditText.getText().toString());
				sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, themeEditText.getText().toString());
				// The message/rfc822 type narrows the chooser to apps that handle e-mail.
				sendIntent.setType("message/rfc822");
				// Any exception from starting the activity, such as no app handling the intent, is
				// shown as an error message instead of crashing.
				try {
					startActivity(sendIntent);
				} catch (Exception e) {
					ExistUtils.showErrorCrouton(activity, R.string.for_email_need);
				}
				break;
		}
		// Returns true for every item, including ones not matched above.
		return true;
	}
}
