/*
 * Receives the by-producer applicability result and forwards it to the applicability fragment,
 * together with the producer id captured at construction. Failures are only logged before the base
 * receiver handles them.
 */
package com.belvifen.exist.net.applicability_producer;

import android.content.Context;

import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.ApplicabilityFragment;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ApplicabilityProducerReceiver<T extends ApplicabilityResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final String producerId;

    public ApplicabilityProducerReceiver(
            @NotNull Context context,
            @NotNull F fragment,
            String selectedProducerId,
            boolean hideLoadingOnFinish
    ) {
        super(context, fragment);
        producerId = selectedProducerId;
        setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    /**
     * super.onSuccess is skipped, so the fragment's update method alone handles the data. The
     * fragment must be an ApplicabilityFragment or the cast throws.
     */
    @Override
    public void onSuccess(T data) {
        AppLog.d("autoparts", "onSuccess (" + getClass().toString() + ")");
        ((ApplicabilityFragment) getFragment()).updateViewsForApplicabilityProducerResponse(producerId, data);
    }


    @Override
    public void onFailure(final String message) {
        AppLog.d("autoparts", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
