/*
 * Receives the result of the regions request and stores it on the activity under the country id
 * given at construction, then runs the base success handling. Failures are only logged before
 * delegating.
 */
package com.belvifen.exist.net.regions;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class RegionsReceiver<T extends RegionsResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    /**
     * The key under which the regions are stored. It is passed through unchanged, null included,
     * because the constructor does not check it.
     */
    private final String countryId;

    public RegionsReceiver(@NotNull Context context, @NotNull F fragment, String countryId) {
        super(context, fragment);
        this.countryId = countryId;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setRegionsResponse(countryId, response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
