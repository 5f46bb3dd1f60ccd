/*
 * Receives the result of the queries request. On success it logs the receiver class, stores the
 * response on the activity through setQueriesResponse and then runs the base success handling. On
 * failure it only logs before delegating to the base class.
 */
package com.belvifen.exist.net.queries;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class QueriesReceiver<T extends QueriesResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public QueriesReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // This runs before super.onSuccess, so the activity already holds the new response when
        // the base handling starts.
        activity.setQueriesResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
