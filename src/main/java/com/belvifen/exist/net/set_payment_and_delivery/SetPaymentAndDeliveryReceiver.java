/*
 * Receives the outcome of the payment-and-delivery request for a fragment. Success is only logged
 * and goes no further. Failure is logged and then handed to the base receiver's failure handling.
 */
package com.belvifen.exist.net.set_payment_and_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class SetPaymentAndDeliveryReceiver<T extends SetPaymentAndDeliveryResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public SetPaymentAndDeliveryReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
    }

    /**
     * The class name in the log shows which receiver subclass reported the failure.
     */
    @Override public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
