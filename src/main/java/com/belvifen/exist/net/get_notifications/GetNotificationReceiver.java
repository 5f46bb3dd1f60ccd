/*
 * Receives the notification settings result and reports back to a SettingsFragment. Success stores
 * the data on the inherited activity before the base handling runs. Both success and failure then
 * clear the fragment's launched flag. The checkbox and loading view given at construction are what
 * hideLoading asks the fragment to hide.
 */
package com.belvifen.exist.net.get_notifications;

import android.content.Context;
import android.widget.CheckBox;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.SettingsFragment;
import com.evtato.android.commons.log.AppLog;

import igor.shutrov.LoadingView;

import org.jetbrains.annotations.NotNull;

/**
 * user`s notifications for the various services.
 */
public class GetNotificationReceiver<T extends GetNotificationResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    /**
     * Both stay null when the two-argument constructor is used, and hideLoading then passes them
     * on as null.
     */
    private final CheckBox checkBox;
    private final LoadingView loadingView;

    public GetNotificationReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
        checkBox = null;
        loadingView = null;
    }

    public GetNotificationReceiver(@NotNull Context context, @NotNull F fragment, CheckBox checkBox, LoadingView loadingView) {
        super(context, fragment);
        this.checkBox = checkBox;
        this.loadingView = loadingView;
    }

    /**
     * getFragment() is cast to SettingsFragment, so this receiver works only with one. The
     * launched flag is cleared after the base handling, in both this path and onFailure.
     */
    @Override
    public void onSuccess(T data) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        activity.setGetNotificationResponse(data);
        super.onSuccess(data);
        ((SettingsFragment)getFragment()).setTaskLaunched(false);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
        ((SettingsFragment)getFragment()).setTaskLaunched(false);
    }

    public void hideLoading() {
        ((SettingsFragment)getFragment()).hideLoadingNotification(checkBox, loadingView);
    }
}
