/*
 * Receives the result of the about request. On success it stores the response on the activity and
 * then hands it to BaseReceiver; on failure it only logs before delegating.
 */
package com.belvifen.exist.net.about;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

/**
 * Caches the about response on the activity before the base success handling.
 */
public class AboutReceiver<T extends AboutResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public AboutReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // Set before super.onSuccess runs, so the activity already holds the response during that
        // handling.
        activity.setAboutResponse(result);
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(message);
    }
}
