/*
 * Handles a product-description result: success is logged, stored on the base receiver's activity
 * and passed to base handling; failure is only logged and passed on.
 */
package com.belvifen.exist.net.product;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ProductReceiver<T extends ProductResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public ProductReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        // Set before super.onSuccess, so the activity holds the new product while the base
        // handling runs.
        super.activity.setProductResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(message);
    }
}
