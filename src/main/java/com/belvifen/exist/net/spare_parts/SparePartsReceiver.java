/*
 * Handles the spare-parts request outcome for a fragment and remembers which car the request was
 * for. On success it stores the response on the activity under that car id, then runs the base
 * success handling. On failure it logs the class name and defers to the base class.
 */
package com.belvifen.exist.net.spare_parts;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class SparePartsReceiver<T extends SparePartsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final String carId;

    public SparePartsReceiver(@NotNull Context context, @NotNull F fragment, String carId) {
        super(context, fragment);
        this.carId = carId;
    }

    @Override public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");

        // Stored before super.onSuccess, so the activity already holds this car's response when
        // the base handling runs.
        activity.setSparePartsResponse(carId,result);
        super.onSuccess(result);
    }

    @Override public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
