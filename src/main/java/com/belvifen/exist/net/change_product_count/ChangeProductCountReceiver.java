/*
 * Handles the result of changing a basket item's count. A success is logged and passed to the base
 * receiver. A failure first redraws the fragment from the basket-for-order response the activity
 * holds, then runs the base failure handling.
 */
package com.belvifen.exist.net.change_product_count;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ChangeProductCountReceiver<T extends ChangeProductCountResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final BasketForOrderResponse.Item item;

    public ChangeProductCountReceiver(@NotNull Context context, @NotNull F fragment, BasketForOrderResponse.Item item) {
        super(context, fragment);
        this.item = item;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String error_msg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        // This runs before super.onFailure and redraws the views from the activity's last stored
        // basket-for-order response.
        getFragment().updateViews(activity.getBasketForOrderResponse());
        super.onFailure(error_msg);
    }

}
