/*
 * Receiver for basket results that stores each successful response on the activity before the base
 * receiver updates the fragment, and lets the caller decide whether a success hides the loading
 * indicator.
 */
package com.belvifen.exist.net.basket;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class BasketReceiver<T extends BasketResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public BasketReceiver(@NotNull Context context, @NotNull F fragment, boolean hideLoadingOnFinish) {
        super(context, fragment);
        this.setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        // Stored before super.onSuccess, so the activity already holds the new basket when the
        // fragment's views are updated.
        this.activity.setBasketResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String error) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(error);
    }
}
