/*
 * Delivers a task's result to a fragment hosted in an ExistActivity. On success it hides the
 * fragment's loading indicator (unless disabled) and posts updateViews to the UI thread, where the
 * update is skipped if the fragment is no longer resumed. On failure it always hides loading. A
 * 401 status goes to showAuthError, which shows the error and opens the login screen, and other
 * failures go to the inherited handling.
 */
package com.belvifen.exist.net.base;

import android.app.Activity;
import android.content.Context;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.async.CommonResultReceiver;
import com.evtato.android.commons.log.AppLog;
import com.evtato.android.commons.net.AbstractResponse;

import org.jetbrains.annotations.NotNull;

public class BaseReceiver<T extends AbstractResponse, F extends BaseFragment<T>> extends CommonResultReceiver<T> implements NetConstants {
    public ExistActivity activity;
    private final F fragment;
    /**
     * Only onSuccess consults this flag; both onFailure overloads hide loading regardless.
     */
    private boolean hideLoadingOnFinish;

    public BaseReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context);
        // The context must be an ExistActivity or this cast throws ClassCastException.
        this.activity = (ExistActivity) context;
        this.fragment = fragment;
        this.hideLoadingOnFinish = true;
    }

    @Override
    public void onSuccess(final T response) {
        AppLog.d("ex1st", "onSuccess (BaseReceiver)");
        // hideLoading runs on the calling thread, before the view update is posted.
        if (this.hideLoadingOnFinish) {
            this.fragment.hideLoading();
        }

        // Views may only be touched on the UI thread and only while the fragment is resumed
        this.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Resumed state is checked when the runnable runs on the UI thread, not when it is
                // posted, so a fragment paused in between is not updated.
                if (BaseReceiver.this.fragment.isResumed()) {
                    fragment.updateViews(response);
                } else {
                    AppLog.d("ex1st", "FRAGMENT IS NOT RESUMED!");
                }

            }
        });
    }

    @Override
    public void onFailure(String error) {
        AppLog.d("ex1st", "onFailure (BaseReceiver 1)");
        super.onFailure(error);
        this.fragment.hideLoading();
    }

    @Override
    public void onFailure(String error, int statusCode) {
        AppLog.d("ex1st", "onFailure (BaseReceiver 2)");
        this.fragment.hideLoading();
        // Status 401 bypasses the inherited failure handling entirely; every other code, such as
        // 500, reaches super.onFailure with the message only.
        if (statusCode == 401) {
            this.showAuthError(this.activity, error);
        } else {
            super.onFailure(error);
        }

    }

    @NotNull
    public BaseFragment getFragment() {
        return this.fragment;
    }

    /**
     * Nothing happens once the activity is finishing. Otherwise, after the error crouton, the
     * login fragment opens unless one already exists and is resumed.
     */
    public void showAuthError(ExistActivity activity, String error) {
        if (!activity.isFinishing()) {
            ExistUtils.showErrorCrouton(activity, error);
            if (activity.getLoginFragment() != null) {
                if (!activity.getLoginFragment().isResumed()) {
                    activity.openLoginFragment(true, true);
                }
            } else {
                activity.openLoginFragment(true, true);
            }
        }

    }

    @Override
    public void showErrorDialog(Context context, String error) {
        // The context is cast to Activity here and to ExistActivity below, while the crouton
        // itself is shown on the stored activity.
        if (!((Activity) context).isFinishing()) {
            ExistUtils.showErrorCrouton(this.activity, error);
            // The reload layout appears only when no internet connection is detected.
            if (!ExistUtils.internetAvailable(context)) {
                ((ExistActivity) context).showReloadLayout();
            }
        }

    }

    public boolean isHideLoadingOnFinish() {
        return this.hideLoadingOnFinish;
    }

    public void setHideLoadingOnFinish(boolean hideLoadingOnFinish) {
        this.hideLoadingOnFinish = hideLoadingOnFinish;
    }
}
