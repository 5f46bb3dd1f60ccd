/*
 * Handles the reply to a set-delivery request. A success refreshes the checkout screen without
 * going through the base success handling. A failure logs and then uses the base failure handling.
 */
package com.belvifen.exist.net.set_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.CheckoutFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class SetDeliveryReceiver<T extends SetDeliveryResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public SetDeliveryReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        // The fragment must be a CheckoutFragment, or the cast that follows throws. The result is
        // never read, so null is accepted.
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        ((CheckoutFragment) getFragment()).updateViewsForSetDeliveryResponse();
    }

    @Override
    public void onFailure(String error) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(error);
    }
}
