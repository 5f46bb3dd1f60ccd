/*
 * Handles a balance request's outcome: on success it stores the response on the activity before
 * the base handling; on failure it logs and defers to the base receiver.
 */
package com.belvifen.exist.net.balance;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class BalanceReceiver<T extends BalanceResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public BalanceReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Saved on the activity first, so it is available when super.onSuccess runs.
        activity.setBalanceResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }

}
