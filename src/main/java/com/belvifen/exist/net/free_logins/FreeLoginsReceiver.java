/*
 * Receives the outcome of the free-logins request. On success it stores the response through the
 * inherited activity's setFreeLoginsResponse and then runs the base success handling. On failure
 * it only logs and defers to the base class.
 */
package com.belvifen.exist.net.free_logins;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

/**
 * this class receives the result of FreeLoginsTask
 */
public class FreeLoginsReceiver<T extends FreeLoginsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public FreeLoginsReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    /**
     * The response is stored before the base handling runs, so it is already in place by then.
     */
    @Override
    public void onSuccess(T data) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        activity.setFreeLoginsResponse(data);
        super.onSuccess(data);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
