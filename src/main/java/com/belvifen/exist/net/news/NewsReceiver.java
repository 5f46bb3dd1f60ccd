/*
 * Handles a news request's result. Success stores the response and the current time on the
 * activity. Both success and failure end the list refresh when the fragment is a NewsFragment,
 * before the base receiver's handling runs.
 */
package com.belvifen.exist.net.news;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.NewsFragment;
import com.evtato.android.commons.log.AppLog;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class NewsReceiver <T extends NewsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    public NewsReceiver(@NotNull Context context,
                          @NotNull F fragment, boolean hideLoadingOnFinish) {
        super(context, fragment);
        // hideLoadingOnFinish is passed straight through and decides whether loading is hidden
        // when the request finishes.
        setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        activity.setNewsResponse(result);
        // The cast is guarded by instanceof, so other fragment types skip the refresh call instead
        // of throwing ClassCastException.
        if (getFragment() instanceof NewsFragment)
            ((NewsFragment)getFragment()).newsListView.onRefreshComplete();
        // Recorded only on success, so a failed refresh keeps the previous date.
        activity.setLastNewsRefreshDate(new Date(System.currentTimeMillis()));
        super.onSuccess(result);
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        if (getFragment() instanceof NewsFragment)
            ((NewsFragment)getFragment()).newsListView.onRefreshComplete();
        super.onFailure(errorMsg);
    }

    /**
     * Unlike the one-argument overload, this path writes no debug log, but it still ends the list
     * refresh.
     */
    @Override
    public void onFailure(String errorMsg, int code) {
        if (getFragment() instanceof NewsFragment)
            ((NewsFragment)getFragment()).newsListView.onRefreshComplete();
        super.onFailure(errorMsg, code);
    }
}
