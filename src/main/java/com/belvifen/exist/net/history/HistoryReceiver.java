/*
 * Handles the history request's result. It remembers which page was requested, and on success it
 * stores the response on the activity under that page before running the base handling. If the
 * fragment is a SearchFragment, it then stops that fragment's scroll listener. HistoryTask updates
 * the page through beforeLoading before each request.
 */
package com.belvifen.exist.net.history;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class HistoryReceiver<T extends HistoryResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private String pageNumber;

    public HistoryReceiver(@NotNull Context context, @NotNull F fragment, String pageNumber) {
        super(context, fragment);
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // The response is stored under pageNumber, so the value set by beforeLoading must match
        // the request being answered.
        activity.setHistoryResponse(pageNumber, result);

        super.onSuccess(result);

        if(getFragment() instanceof SearchFragment) {
            ((SearchFragment)getFragment()).getLatestScrollListener().stop();
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + getClass().toString() + ")");
        super.onFailure(errorMsg);
    }

    /**
     * HistoryTask.doInBackground calls this before sending the request. A null pageNumber throws
     * NullPointerException at equals.
     */
    public void beforeLoading(String pageNumber) {
        this.pageNumber = pageNumber;
        if(pageNumber.equals("1")) {
        }
    }

}
