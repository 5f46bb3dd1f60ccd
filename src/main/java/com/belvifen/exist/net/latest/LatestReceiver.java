/*
 * Handles the result of the latest-requests call, following the same flow as HistoryReceiver. It
 * keeps the requested page, and on success it stores the response on the activity under that page.
 * It then runs the base handling and, for a SearchFragment, stops that fragment's scroll listener.
 */
package com.belvifen.exist.net.latest;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class LatestReceiver<T extends LatestResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    private String pageNumber;

    public LatestReceiver(@NotNull Context context, @NotNull F fragment, String pageNumber) {
        super(context, fragment);
        this.pageNumber = pageNumber;
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + getClass().toString() + ")");
        // The response is stored under the page recorded by the last beforeLoading call, so the
        // page and the response stay paired.
        activity.setLatestResponse(pageNumber, result);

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
     * Only an exact "1" shows the fragment's loading state, so later pages load without it. For
     * example, "2" or "01" skip the call, and a null page throws NullPointerException at equals.
     */
    public void beforeLoading(String pageNumber) {
        this.pageNumber = pageNumber;
        if(pageNumber.equals("1")) {
            getFragment().showLoading();
        }
    }
}
