/*
 * Handles the result of a car fields request for one car id. On success it logs, stores the
 * response on the activity under that car id, then passes it to the base receiver; on failure it
 * logs and leaves the rest to the base receiver.
 */
package com.belvifen.exist.net.car_fields;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CarFieldsReceiver<T extends CarFieldsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final String carId;

    public CarFieldsReceiver(@NotNull Context context, @NotNull F fragment, String carId) {
        super(context, fragment);
        this.carId = carId;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        // This runs before super.onSuccess, so the activity already holds the response when the
        // base handling runs.
        activity.setCarFieldsResponse(carId, response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String error_msg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(error_msg);
    }

}
