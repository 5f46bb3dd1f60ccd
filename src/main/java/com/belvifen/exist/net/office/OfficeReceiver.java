/*
 * Handles the reply to an office info request. On success it stores the response on the activity
 * under the office id as a string key, then runs the shared success handling. Failures are only
 * logged before the shared handling runs.
 */
package com.belvifen.exist.net.office;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class OfficeReceiver<T extends OfficeResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public OfficeReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Appending an empty string turns the id into its text form; for example, id 12 becomes
        // the key "12".
        activity.addOfficeResponse(result.getId() + "", result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
