/*
 * Shows the car commit layout and nothing more; its onResume and updateViews only call through to
 * BaseFragment, whose updateViews does nothing.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;

public class CarCommitFragment<T extends BaseResponse> extends BaseFragment<T> {

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used.
        View view = inflater.inflate (R.layout.fragment_car_commit, null);
        return view;
    }

    @Override
    public void onResume () {
        super.onResume ();
    }

    @Override
    public void updateViews (T response) {
        super.updateViews (response);
    }
}
