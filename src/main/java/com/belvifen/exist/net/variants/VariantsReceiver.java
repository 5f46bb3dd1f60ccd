/*
 * Receives the variants result. On success it stores the response on the activity and updates the
 * fragment's views itself, without calling the base onSuccess. Failures are logged and passed to
 * the base receiver.
 */
package com.belvifen.exist.net.variants;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class VariantsReceiver<T extends VariantsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public VariantsReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");

        activity.setVariantsResponse(response);

        // Unchecked cast of the base getter's result back to F so updateViews takes the typed
        // response.
        F fragment = (F) getFragment();
        fragment.updateViews(response);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }
}
