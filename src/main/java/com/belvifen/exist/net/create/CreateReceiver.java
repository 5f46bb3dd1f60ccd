/*
 * Handles the result of an account-creation request. On success it stores the response in the
 * activity, runs the base success handling, then asks the fragment to refresh its views from the
 * response. Both failure overloads hand over to the base receiver.
 */
package com.belvifen.exist.net.create;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CreateReceiver<T extends CreateResponse, F extends BaseFragment<T>>
        extends BaseReceiver<T, F> {

    public CreateReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    /**
     * The fragment must implement CreateUpdater. Otherwise the cast after super.onSuccess throws
     * ClassCastException, after the response has already been stored.
     */
    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");

        activity.setCreateResponse(response);

        super.onSuccess(response);

        ((CreateUpdater)getFragment()).updateViewsForCreateResponse(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        super.onFailure(errorMsg);
    }

    @Override
    public void onFailure(final String errorMsg, int errorCode) {
        super.onFailure(errorMsg, errorCode);
    }
}
