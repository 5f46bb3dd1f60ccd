/*
 * Handles the outcome of an autocomplete request. On success it stores the response on the
 * activity and then defers to the base receiver. On failure it only logs and defers.
 */
package com.belvifen.exist.net.auto_complete;

import android.content.Context;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.AutoCompleteFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class AutoCompleteReceiver<T extends AutoCompleteResponse, F extends AutoCompleteFragment<T>> extends BaseReceiver<T, F> implements NetConstants {

    public AutoCompleteReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Stored before super.onSuccess so the activity already holds the result when the base
        // handling runs.
        activity.setAutoCompleteResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        // All failure handling is left to the base receiver.
        super.onFailure(message);
    }

}
