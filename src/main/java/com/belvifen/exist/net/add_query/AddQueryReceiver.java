/*
 * Handles the reply to the query request: the response is always stored on the activity, and the
 * fragment's views are refreshed only when the fragment is resumed. Failures go to the base
 * handling.
 */
package com.belvifen.exist.net.add_query;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class AddQueryReceiver<T extends AddQueryResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    public AddQueryReceiver(@NotNull Context activity, @NotNull F fragment) {
        super(activity, fragment);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        activity.setAddQueryResponse(response);

        // super.onSuccess is not called here; a fragment that is not resumed is not updated, and
        // only the activity's copy remains.
        if (getFragment().isResumed()) {
            getFragment().updateViews(response);
        }
    }

    @Override
    public void onFailure(String msg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(msg);
    }
}
