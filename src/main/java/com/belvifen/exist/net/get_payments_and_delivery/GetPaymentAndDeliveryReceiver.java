/*
 * Handles the outcome of the payment-and-delivery request. On success it stores the response on
 * the activity and then runs the base receiver's handling. On failure it only logs and passes the
 * message to the base receiver.
 */
package com.belvifen.exist.net.get_payments_and_delivery;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class GetPaymentAndDeliveryReceiver<T extends GetPaymentAndDeliveryResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public GetPaymentAndDeliveryReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // This runs before super.onSuccess, so the activity already holds the response when the
        // base handling runs.
        activity.setGetPaymentAndDeliveryResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
