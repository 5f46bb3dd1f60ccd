/*
 * Receives the result of the general applicability request. On success it stores the response on
 * the activity and then hands it to the base receiver; on failure it only logs before deferring to
 * the base receiver.
 */
package com.belvifen.exist.net.applicability;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ApplicabilityReceiver<T extends ApplicabilityResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public ApplicabilityReceiver(
            @NotNull Context context,
            @NotNull F fragment
    ) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(final T data) {
        AppLog.d("autoparts", "onSuccess (" + getClass().toString() + ")");
        // Stored before super.onSuccess runs, so the activity already holds the data when the base
        // handling starts.
        activity.setApplicabilityResponse(data);
        super.onSuccess(data);
    }


    @Override
    public void onFailure(final String message) {
        AppLog.d("autoparts", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }

}
