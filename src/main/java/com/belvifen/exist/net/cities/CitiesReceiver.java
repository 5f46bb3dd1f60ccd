/*
 * Handles the result of a cities request for one region. On success it stores the response in the
 * activity, keyed by the region id given at construction, and then hands over to the base
 * receiver.
 */
package com.belvifen.exist.net.cities;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CitiesReceiver<T extends CitiesResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    private final String regionId;

    public CitiesReceiver(@NotNull Context context, @NotNull F fragment, String regionId) {
        super(context, fragment);
        this.regionId = regionId;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st","onSuccess ("+ this.getClass().toString()+")");
        // Stored before super.onSuccess, so the activity already holds these cities when the base
        // handling runs.
        activity.setCitiesResponse(regionId, response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
