/*
 * Loads the next page of orders when the scroll listener's load() fires, for either the current or
 * the history orders list. It reads the last response kept by the ExistOrdersListView and proceeds
 * only when internet is available and that response held at least one item, so an empty last page
 * ends paging. The list view's current page is then incremented. The history task on the fragment
 * or the orders task on the activity is then started for that page with the fragment's load count.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.widget.ListView;

import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.orders.OrdersResponse;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.OrdersFragment;
import com.evtato.android.commons.log.AppLog;

public class OrdersScrollListener extends LoadScrollListener implements NetConstants {

    private Context context;

    private OrdersFragment fragment;

    private ExistOrdersListView existOrdersListView;

    public OrdersScrollListener(Context context, ExistOrdersListView list, OrdersFragment fragment,
                                ExistOrdersListView existOrdersListView) {

        // The base listener gets the inner ListView from the list's refreshable view, while the
        // separate existOrdersListView argument is the one load() reads and updates.
        super(context, list.getRefreshableView());

        this.context = context;
        this.fragment = fragment;
        this.existOrdersListView = existOrdersListView;
    }

    public OrdersScrollListener(Context context, int resId, ListView list, OrdersFragment fragment,
                                ExistOrdersListView existOrdersListView) {
        super(context, resId, list);

        this.context = context;
        this.fragment = fragment;
        this.existOrdersListView = existOrdersListView;
    }

    @Override
    public void load() {
        AppLog.d("ex1st", "load())");

        final ExistActivity activity = (ExistActivity) context;

        OrdersResponse lastResponse = existOrdersListView.getLastResponse();

        if (ExistUtils.internetAvailable(activity) && lastResponse != null && lastResponse.getItems().length > 0) {
            super.load();
            AppLog.d("ex1st", "load task");

            existOrdersListView.setCurrentPage(existOrdersListView.getCurrentPage() + 1);
            if (existOrdersListView.isHistory()) {
                fragment.startHistoryOrdersTask(existOrdersListView.getCurrentPage(), fragment.getLoadCount());
            } else {
                activity.startOrdersTask(fragment, existOrdersListView.getCurrentPage(), fragment.getLoadCount());
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
    }
}
