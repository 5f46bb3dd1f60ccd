/*
 * Receives the by-model applicability result and hands it to the applicability fragment for
 * display, together with the producer and model chosen when the receiver was built. Failures are
 * logged and passed to the base receiver.
 */
package com.belvifen.exist.net.applicability_model;

import android.content.Context;

import com.belvifen.exist.net.applicability.ApplicabilityResponse;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.ApplicabilityFragment;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ApplicabilityModelReceiver<T extends ApplicabilityResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final String producerId;
    private final String model;

    public ApplicabilityModelReceiver(
            @NotNull Context context,
            @NotNull F fragment,
            String selectedProducer,
            String selectedModel,
            boolean hideLoadingOnFinish
    ) {
        super(context, fragment);
        model = selectedModel;
        producerId = selectedProducer;
        setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    /**
     * Unlike the general receiver, this does not call super.onSuccess, so the fragment gets the
     * data directly. The fragment must be an ApplicabilityFragment or the cast throws.
     */
    @Override
    public void onSuccess(T data) {
        AppLog.d("autoparts", "onSuccess (" + getClass().toString() + ")");
        ((ApplicabilityFragment) getFragment()).updateViewsForApplicabilityModelResponse(producerId, model, data);
    }


    @Override
    public void onFailure(String msg) {
        AppLog.d("autoparts", "onFailure (" + getClass().toString() + ")");
        super.onFailure(msg);
    }
}
