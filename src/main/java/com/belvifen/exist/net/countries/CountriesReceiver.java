/*
 * Handles the result of a countries request. On success it stores the response in the activity and
 * then runs the base receiver's handling. On failure it logs and hands over to the base receiver.
 */
package com.belvifen.exist.net.countries;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CountriesReceiver<T extends CountriesResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public CountriesReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");

        // Placed before super.onSuccess, so the stored countries are available when the base
        // handling runs.
        activity.setCountriesResponse(response);

        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
