/*
 * Receives the supplier-description result: on success the response is stored on the activity and
 * then passed to the base success handling; failures are only logged and delegated.
 */
package com.belvifen.exist.net.vendor;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class VendorReceiver<T extends VendorResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public VendorReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");

        // Set first, so the activity holds the response before base handling runs.
        activity.setVendorResponse(response);

        super.onSuccess(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");

        super.onFailure(errorMsg);
    }
}
