/*
 * Drives the start-up loading sequence behind a splash layout.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;

/**
 * A fragment containing a simple view.
 */
public class SplashFragment<T extends BaseResponse> extends BaseFragment<T> {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_splash, null);
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each call starts at most one task, for the first cached response still missing in the order
	 * news, cars, basket, offices, and passes this fragment to it. Only when all four are present
	 * does it open the main fragment.
	 */
	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		if (activity.getNewsResponse() == null) {
			activity.startNewsTask(this, activity.getPreferences().getCountry());
		} else if (activity.getCarsResponse("1") == null) {
			activity.startCarsTask(this, "1", "10");
		} else if (activity.getBasketResponse() == null) {
			activity.startBasketTask(this);
		} else if (activity.getOfficesResponse() == null) {
			activity.startOfficesTask(this);
		} else {
			activity.openMainFragment(true);
		}
	}
}
