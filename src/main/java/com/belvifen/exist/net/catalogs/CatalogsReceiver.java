/*
 * Handles the result of a catalogs request for one part number. On success it logs, stores the
 * response on the activity under that part number, then passes it to the base receiver; on failure
 * it only logs before the base handling.
 */
package com.belvifen.exist.net.catalogs;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CatalogsReceiver<T extends CatalogsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private final String partNumber;

    public CatalogsReceiver(@NotNull Context context, @NotNull F fragment, String partNumber) {
        super(context, fragment);
        this.partNumber = partNumber;
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        activity.setCatalogsResponse(partNumber, response);
        super.onSuccess(response);
    }

    @Override
    public void onFailure(String error_msg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(error_msg);
    }

}
