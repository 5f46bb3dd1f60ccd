/*
 * Receiver for the cancel request that only logs each outcome with its class name and then defers
 * to BaseReceiver's success or failure handling.
 */
package com.belvifen.exist.net.cancel_query;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CancelQueryReceiver<T extends CancelQueryResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public CancelQueryReceiver(final @NotNull Context context,
                              final @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        // Logs before calling the base handler, so the entry appears even if that handler throws.
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
