/*
 * Receives pages of current orders for the orders fragment's refreshable list. beforeLoading
 * records the page number that onSuccess later uses. onSuccess stores non-empty pages on the
 * activity under that number, hides loading, stops the orders scroll listener when present, ends
 * the list's refresh state and records the refresh time. Both failure paths end the refresh and
 * hide loading before the base handling runs.
 */
package com.belvifen.exist.net.orders;

import android.content.Context;

import com.belvifen.exist.net.base.BaseReceiver;
import com.belvifen.exist.other.OrdersScrollListener;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BaseFragment;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.evtato.android.commons.log.AppLog;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class OrdersReceiver<T extends OrdersResponse, F extends BaseFragment<T>> extends BaseReceiver<T, F> {
    private final ExistActivity activity;
    /**
     * Page of the current load, set by beforeLoading.
     */
    private String pageNumber;

    public OrdersReceiver(@NotNull Context context, @NotNull F fragment) {
        super(context, fragment);
        activity = (ExistActivity) context;
    }

    public void beforeLoading(String pageNum) {
        pageNumber = pageNum;
        // The loading indicator appears only for page "1" while the list has no adapter yet, so a
        // refresh of a list already showing rows keeps them visible.
        if (pageNum.equals("1")) {
            OrdersFragment fragment = ((OrdersFragment) getFragment());
            if (fragment.ordersListView.getRefreshableView().getAdapter() == null) {
                fragment.showOrdersLoading();
            }
        }
    }

    @Override
    public void onSuccess(T result) {
        AppLog.d("ex1st", "onSuccess (OrdersReceiver)");
        OrdersFragment ordersFragment = ((OrdersFragment) getFragment());
        // Null or zero-length item arrays are not stored, so an empty page leaves the activity's
        // saved pages unchanged.
        if (result.getItems() != null && result.getItems().length > 0) {
            activity.addOrdersResponse(pageNumber, result);
        }
        ((OrdersFragment) getFragment()).hideOrdersLoading();
        super.onSuccess(result);
        OrdersScrollListener orderScrollListener = ordersFragment.getOrdersScrollListener();
        if (orderScrollListener != null) {
            orderScrollListener.stop();
        }
        ordersFragment.ordersListView.onRefreshComplete();
        // Stamps the current time as the fragment's last refresh date.
        ordersFragment.lastRefreshDate = new Date(System.currentTimeMillis());
    }

    @Override
    public void onFailure(String errorMsg) {
        AppLog.d("ex1st", "onFailure (OrdersReceiver 1)");
        OrdersFragment fragment = ((OrdersFragment) getFragment());
        fragment.ordersListView.onRefreshComplete();
        fragment.hideOrdersLoading();
        super.onFailure(errorMsg);
    }

    @Override
    public void onFailure(String errorMsg, int code) {
        AppLog.d("ex1st", "onFailure (OrdersReceiver 2)");
        OrdersFragment baseFragment = ((OrdersFragment) getFragment());
        baseFragment.ordersListView.onRefreshComplete();
        baseFragment.hideOrdersLoading();
        // The scroll listener may be null, as in onSuccess.
        if (baseFragment.getOrdersScrollListener() != null) {
            baseFragment.getOrdersScrollListener().stop();
        }
        super.onFailure(errorMsg, code);
    }
}
