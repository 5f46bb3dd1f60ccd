/*
 * Receives pages of order history and updates the orders fragment around each load. The task calls
 * beforeLoading with the page number before the request, and that number is kept so onSuccess can
 * store the result on the activity under that page. Each outcome hides the history loading
 * indicator and stops the history scroll listener when one exists, then runs the base handling.
 */
package com.belvifen.exist.net.orders;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.OrdersScrollListener;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.evtato.android.commons.log.AppLog;

import org.jetbrains.annotations.NotNull;

public class HistoryOrdersReceiver<T extends HistoryOrdersResponse, F extends OrdersFragment<T>> extends BaseReceiver<T, F> {
    private final ExistActivity activity;
    /**
     * Set by beforeLoading and read in onSuccess, so a result is filed under the page most
     * recently announced.
     */
    private String pageNumber;

    public HistoryOrdersReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
        activity = (ExistActivity) context;
    }

    public void beforeLoading(String pageNum) {
        pageNumber = pageNum;
        // Only the first page shows the loading indicator; later pages, such as "2", load without
        // it. pageNum must not be null, because equals is called on it.
        if (pageNum.equals("1")) {
            ((OrdersFragment) getFragment()).showHistoryLoading();
        }
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (HistoryOrdersReceiver)");
        OrdersFragment baseFragment = ((OrdersFragment) getFragment());
        activity.addHistoryOrdersResponse(pageNumber, result);
        ((OrdersFragment) getFragment()).hideHistoryLoading();
        super.onSuccess(result);
        // The scroll listener is stopped only after the base success handling has run.
        OrdersScrollListener orderScrollListener = baseFragment.getOrdersHistoryScrollListener();
        if (orderScrollListener != null) {
            orderScrollListener.stop();
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (HistoryOrdersReceiver 1)");
        ((OrdersFragment) getFragment()).hideHistoryLoading();
        // The scroll listener may be null, as in onSuccess.
        if (((OrdersFragment) getFragment()).getOrdersHistoryScrollListener() != null) {
            ((OrdersFragment) getFragment()).getOrdersHistoryScrollListener().stop();
        }
        super.onFailure(errorMsg);
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        AppLog.d("ex1st", "onFailure (HistoryOrdersReceiver 2)");
        OrdersFragment baseFragment = ((OrdersFragment) getFragment());
        baseFragment.hideHistoryLoading();
        if (baseFragment.getOrdersHistoryScrollListener() != null) {
            baseFragment.getOrdersHistoryScrollListener().stop();
        }
        super.onFailure(errorMsg, code);
    }
}
