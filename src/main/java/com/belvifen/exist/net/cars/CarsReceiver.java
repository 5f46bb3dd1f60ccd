/*
 * Handles the results of paged car list requests. beforeLoading records the page being fetched and
 * shows loading only for page "1". onSuccess stores the response on the activity under that page
 * number, then runs the base handling. After a success, the scroll listener of a SearchFragment or
 * CarsFragment is stopped. On failure only a SearchFragment's listener is stopped, before the base
 * failure handling.
 */
package com.belvifen.exist.net.cars;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.CarsFragment;
import com.belvifen.exist.ui.fragments.SearchFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class CarsReceiver<T extends CarsResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {

    /**
     * This field is not final because beforeLoading overwrites it on each request. onSuccess
     * stores each response under the page last passed to beforeLoading.
     */
    private String pageNumber;

    public CarsReceiver(@NotNull Context context, @NotNull F fragment, String pageNumber, boolean hideLoadingOnFinish) {
        super(context, fragment);
        this.pageNumber = pageNumber;
        setHideLoadingOnFinish(hideLoadingOnFinish);
    }

    @Override
    public void onSuccess(T response) {
        AppLog.d("ex1st", "onSuccess (" + this.getClass().toString() + ")");
        activity.setCarsResponse(pageNumber, response);
        super.onSuccess(response);
        if (getFragment() instanceof SearchFragment) {
            ((SearchFragment) getFragment()).getCarsScrollListener().stop();
        }
        if (getFragment() instanceof CarsFragment) {
            ((CarsFragment) getFragment()).getCarsScrollListener().stop();
        }
    }

    @Override
    public void onFailure(String error_msg) {
        AppLog.d("ex1st", "onFailure (" + this.getClass().toString() + ")");
        if (getFragment() instanceof SearchFragment) {
            ((SearchFragment) getFragment()).getCarsScrollListener().stop();
        }
        super.onFailure(error_msg);
    }

    // Only the first page shows the loading indicator
    public void beforeLoading(String pageNumber) {
        this.pageNumber = pageNumber;
        // pageNumber must not be null, because equals is called on it.
        if (pageNumber.equals("1")) {
            getFragment().showLoading();
        }
    }
}
