/*
 * Receives the result of order activation. On success it stores the response, which carries the
 * new order id, on the activity and then delegates to BaseReceiver; failures are only logged
 * before delegating.
 */
package com.belvifen.exist.net.activate;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

/**
 * Caches the activate-order response on the activity before the base success handling.
 */
public class ActivateOrderReceiver<T extends ActivateOrderResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public ActivateOrderReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Stored ahead of super.onSuccess, so the activity already holds the order id while that
        // runs.
        activity.setActivateOrderResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
