/*
 * Forwards the outcome of the basket-for-order request to its fragment and, on success, stores the
 * basket on the receiver's activity before the base success handler runs. Failures without a code
 * also hide the fragment's loading state and refresh it with no data.
 */
package com.belvifen.exist.net.basket_for_order;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class BasketForOrderReceiver<T extends BasketForOrderResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public BasketForOrderReceiver(final @NotNull Context context,
                                 final @NotNull F fragment) {
        super(context, fragment);

    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setBasketForOrderResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        super.onFailure(message);
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        // Hides the loading indicator and redraws with null, so the fragment's updateViews must
        // accept a null result.
        this.getFragment().hideLoading();
        this.getFragment().updateViews(null);
    }

    @Override
    public void onFailure(String message, int errorCode) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + "2)");
    }

    /**
     * BasketForOrderTask calls this for status 206; the response, which may be null here, is
     * stored and passed on as a success.
     */
    public void onFailure(String message, int errorCode, T response) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + "3)");
        activity.setBasketForOrderResponse(response);
        super.onSuccess(response);
    }
}
