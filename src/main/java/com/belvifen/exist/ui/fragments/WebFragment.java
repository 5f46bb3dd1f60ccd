package com.belvifen.exist.ui.fragments;

import com.belvifen.exist.ui.ExistActivity;

/**
 * Shows a web page as NewsPageFragment does, with its title in the action bar in place of a date.
 * The URL and title must be set through the setters before it is shown.
 */
public class WebFragment extends NewsPageFragment {

	private String title;

	@Override
	public void onResume() {
		super.onResume();
		((ExistActivity) getActivity()).getSupportActionBar().setTitle(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
