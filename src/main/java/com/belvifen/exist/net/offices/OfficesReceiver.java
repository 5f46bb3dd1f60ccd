/*
 * Handles the reply to the office list request. On success it saves the response on the activity
 * before the shared success handling; on failure it only logs. The constructor's flag decides
 * whether the loading state is hidden when the request finishes.
 */
package com.belvifen.exist.net.offices;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class OfficesReceiver<T extends OfficesResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public OfficesReceiver(@NotNull Context context, @NotNull F fragment, boolean hideLoading) {
        super(context, fragment);
        setHideLoadingOnFinish(hideLoading);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setOfficesResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
