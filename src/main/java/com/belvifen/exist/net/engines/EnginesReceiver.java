/*
 * Handles the result of an engines request. On success it stores the response in the activity
 * before the base receiver's success handling. On failure it only logs and hands over to the base
 * receiver.
 */
package com.belvifen.exist.net.engines;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class EnginesReceiver<T extends EnginesResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public EnginesReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st","onSuccess ("+ this.getClass().toString()+")");
        // Stored before super.onSuccess runs.
        activity.setEnginesResponse(response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st","onFailure ("+ this.getClass().toString()+")");
        super.onFailure(errorMsg);
    }

}
