/*
 * A pull-to-refresh list of orders that also carries paging state. It holds the current page, set
 * to 1 by every constructor, the last orders response and a history flag. Other code reads and
 * writes these through the accessors; the view changes them only in init.
 */
package com.belvifen.exist.other;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvifen.exist.net.orders.OrdersResponse;

public class ExistOrdersListView extends PullToRefreshListView {
    /**
     * Null until setLastResponse is called.
     */
    private OrdersResponse lastResponse;
    private int currentPage;
    /**
     * False by default, as no constructor sets it.
     */
    private boolean history;

    public ExistOrdersListView(Context context) {
        super(context);
        init();
    }

    public ExistOrdersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExistOrdersListView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
        init();
    }

    public ExistOrdersListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
        init();
    }

    /**
     * Public, so calling it again resets the page to 1 without touching the last response or the
     * history flag.
     */
    public void init() {
        currentPage = 1;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public OrdersResponse getLastResponse() {
        return lastResponse;
    }

    public void setLastResponse(OrdersResponse lastResponse) {
        this.lastResponse = lastResponse;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }
}
