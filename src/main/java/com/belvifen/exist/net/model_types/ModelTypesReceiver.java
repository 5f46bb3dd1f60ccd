/*
 * Handles the result of a model-types request. On success it logs, stores the response on the
 * activity, and then runs the base receiver's success handling. On failure it logs and passes the
 * message on unchanged.
 */
package com.belvifen.exist.net.model_types;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ModelTypesReceiver <T extends ModelTypesResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public ModelTypesReceiver(@NotNull Context context,
            @NotNull F fragment) {
        super(context, fragment);

    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        // The activity gets the response before super.onSuccess runs.
        activity.setModelTypesResponse(result);
        super.onSuccess(result);

    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
