/*
 * Receives the result of a basket removal request. A successful response is tagged with the id of
 * the removed item before the shared receiver handling runs. A failure only adds a debug log
 * before the base failure handling.
 */
package com.belvifen.exist.net.remove_product;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class RemoveProductReceiver<T extends RemoveProductResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    private final int itemId;

    public RemoveProductReceiver(@NotNull Context context, @NotNull F fragment, int itemId) {
        super(context, fragment);
        this.itemId = itemId;
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // The result must be non-null here, since it is dereferenced before the base handling gets
        // it.
        result.setMyId(this.itemId);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String error) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(error);
    }
}
