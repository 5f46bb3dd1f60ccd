/*
 * Handles a user profile result: success stores the response on the base receiver's activity and
 * saves the user id in its preferences before base handling; failure is only logged and passed on.
 */
package com.belvifen.exist.net.profile;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class ProfileReceiver<T extends ProfileResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public ProfileReceiver(@NotNull Context context, @NotNull F fragment, boolean hideLoadingOnFinish) {
        super(context, fragment);
        // Lets the caller decide whether the base receiver hides loading when the request
        // finishes.
        super.setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        super.activity.setProfileResponse(result);
        super.activity.getPreferences().setUserId(result.getUserId());
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String message) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(message);
    }
}
