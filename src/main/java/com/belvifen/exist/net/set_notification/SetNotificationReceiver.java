/*
 * Handles the reply to a notification-setting change for one checkbox row on the settings screen.
 * It keeps that row's checkbox and loading view so a success can start a fresh notification fetch
 * for the same row. Either failure form hides that row's loading state, clears the fragment's
 * task-launched flag, and then runs the base failure handling.
 */
package com.belvifen.exist.net.set_notification;

import android.content.Context;
import android.widget.CheckBox;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.SettingsFragment;
import com.evtato.android.commons.log.AppLog;

import igor.shutrov.LoadingView;

import org.jetbrains.annotations.NotNull;

public class SetNotificationReceiver<T extends SetNotificationResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    private final CheckBox checkBox;
    private final LoadingView loadingView;

    public SetNotificationReceiver(@NotNull Context context, @NotNull F fragment, CheckBox checkBox, LoadingView loadingView) {
        super(context, fragment);
        this.checkBox = checkBox;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(T result) {
        // The fragment must be a SettingsFragment. The result is not read, so the null passed on
        // for an empty reply causes no trouble.
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        ((SettingsFragment) getFragment()).startGetNotificationTask(this.checkBox, this.loadingView);
    }

    @Override
    public void onFailure(String error) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        hideLoading();
        ((SettingsFragment) getFragment()).setTaskLaunched(false);
        super.onFailure(error);
    }

    /**
     * A failure with a status code restores the same way.
     */
    @Override
    public void onFailure(String error, int code) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        hideLoading();
        ((SettingsFragment) getFragment()).setTaskLaunched(false);
        super.onFailure(error, code);
    }

    public void hideLoading() {
        ((SettingsFragment) getFragment()).hideLoadingNotification(this.checkBox, this.loadingView);
    }
}
