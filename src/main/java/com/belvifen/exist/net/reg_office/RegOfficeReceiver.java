/*
 * Receives the result of the registration-office request. On success it logs, hands the response
 * to the activity through setRegOfficeResponse and then lets the base class continue. On failure
 * it just logs and delegates.
 */
package com.belvifen.exist.net.reg_office;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class RegOfficeReceiver<T extends RegOfficeResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public RegOfficeReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // This is done before super.onSuccess, so the activity holds the response first.
        activity.setRegOfficeResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
