/*
 * Handles the add-to-basket reply: after the base success handling it refreshes the basket
 * controls of a SearchPartsFragment or ProductFragment, and leaves any other fragment type alone.
 * AddToBasketTask can call onSuccess with null when the server sends an empty reply, so this path
 * must not read the response.
 */
package com.belvifen.exist.net.add_to_basket;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.ProductFragment;
import com.belvifen.exist.ui.fragments.SearchPartsFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class AddToBasketReceiver<T extends AddToBasketResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public AddToBasketReceiver(@NotNull Context activity, @NotNull F fragment) {
        super(activity, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        super.onSuccess(response);

        // Runs after super.onSuccess, so the base handling comes before the basket views update.
        if (getFragment() instanceof SearchPartsFragment) {
            ((SearchPartsFragment) getFragment()).updateAddToBasketViews();
        } else if (getFragment() instanceof ProductFragment) {
            ((ProductFragment) getFragment()).updateAddToBasketViews();
        }
    }

    @Override
    public void onFailure(String msg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(msg);
    }
}
