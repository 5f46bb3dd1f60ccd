/*
 * Receives a part name result, stores it on the activity for later screens and then runs the base
 * success path. Failures are logged and left to the base receiver.
 */
package com.belvifen.exist.net.partname;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class PartNameReceiver<T extends PartNameResponse, F extends BaseFragment<T>> extends
        BaseReceiver<T, F> {

    public PartNameReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    public void onSuccess(T entity) {

        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");

        activity.setPartNameResponse(entity);

        super.onSuccess(entity);
    }

    public void onFailure(String message) {

        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");

        super.onFailure(message);
    }

}
