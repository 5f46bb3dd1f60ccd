/*
 * Handles a producers result for a fragment: success is logged, stored on the base receiver's
 * activity, then passed to base handling; failure is only logged and passed on.
 */
package com.belvifen.exist.net.producers;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ProducersReceiver<T extends ProducersResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public ProducersReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        // Stored before super.onSuccess runs, so the activity already holds the new response while
        // the base handling runs.
        super.activity.setProducersResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(message);
    }
}
