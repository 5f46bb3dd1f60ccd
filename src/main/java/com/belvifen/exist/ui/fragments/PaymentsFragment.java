/*
 * Shows the static payment-information layout and sets the action bar title on each resume; it
 * takes no data of its own, and updateViews only passes responses to the base class.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;

public class PaymentsFragment<T extends BaseResponse> extends BaseFragment<T> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payments, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.getSupportActionBar().setTitle(R.string.about_payment);
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
    }
}
