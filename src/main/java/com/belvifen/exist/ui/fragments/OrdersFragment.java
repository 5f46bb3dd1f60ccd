/*
 * Shows the user's orders in two tabs, a pull-to-refresh list of current orders and a paged
 * archive list, and turns a tapped order into a part lookup. Fetched pages are cached in the
 * hosting activity in maps keyed by page number; onResume either replays those maps through the
 * page handlers or requests the first page. Every network result arrives at the generic
 * updateViews(T), which dispatches on its runtime type: order pages build or extend an
 * OrdersAdapter, and an ArticleResponse, which follows a tap that set selectedItem, decides which
 * search screen opens. Loading overlays and adapter changes are posted to the UI thread.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.OrdersAdapter;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.orders.HistoryOrdersReceiver;
import com.belvifen.exist.net.orders.HistoryOrdersResponse;
import com.belvifen.exist.net.orders.HistoryOrdersTask;
import com.belvifen.exist.net.orders.OrdersResponse;
import com.belvifen.exist.other.ExistOrdersListView;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.OrdersScrollListener;
import com.evtato.android.commons.auth.DefaultParams;
import com.evtato.android.commons.auth.Params;

import igor.shutrov.LoadingView;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.ocpsoft.prettytime.PrettyTime;

public class OrdersFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {

    private TextView noOrdersTextView;

    private Button goToSearchButton;

    private Button goToSearchButton2;

    public ExistOrdersListView ordersListView;

    public ExistOrdersListView ordersHistoryListView;

    private TextView noOrdersArchiveTextView;

    /**
     * Drives the pull label's relative "last updated" text; it is saved and restored across
     * recreation, and while it is null the label is left untouched.
     */
    public Date lastRefreshDate;

    /**
     * Page size sent with every current and archive request, 10 unless changed through
     * setLoadCount.
     */
    private int loadCount = 10;

    private OrdersScrollListener ordersScrollListener;

    private OrdersScrollListener ordersHistoryScrollListener;

    /**
     * The order the user last tapped; updateArticleViews reads its part number when the lookup
     * returns, so it is saved with the instance state to survive recreation in between.
     */
    private OrdersResponse.Item selectedItem;

    private LoadingView historyLoadingView;

    private LoadingView ordersLoadingView;

    private int lastRequestSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this fragment with the hosting activity as soon as it is created, before any
        // view exists.
        activity.setOrdersFragment(this);
        // Restores both values saved in onSaveInstanceState, so a lookup result that arrives after
        // recreation can still read selectedItem.
        if (savedInstanceState != null) {
            lastRefreshDate = (Date) savedInstanceState.get("lastRefreshDate");
            selectedItem = (OrdersResponse.Item) savedInstanceState.getSerializable("selectedItem");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout parameters are not applied; tab
        // setup happens after the view lookups.
        final View view = inflater.inflate(R.layout.fragment_orders, null);
        if (view != null) {
            ordersListView = (ExistOrdersListView) view.findViewById(R.id.ordersListView);
            ordersListView.getLoadingLayoutProxy().setPullLabel(activity.getString(R.string.last_refresh));
            ordersListView.getLoadingLayoutProxy().setRefreshingLabel(activity.getString(R.string.loading));
            ordersListView.getLoadingLayoutProxy().setReleaseLabel(activity.getString(R.string.last_refresh));
            // Scrolling is blocked while page 1 reloads, so the rows that are about to be replaced
            // cannot be scrolled in the meantime.
            ordersListView.setScrollingWhileRefreshingEnabled(false);
            ordersListView.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<ListView>() {
                @Override
                public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                    if (lastRefreshDate != null) {
                        // The elapsed time since lastRefreshDate is formatted in the Russian
                        // locale and recomputed on every pull event, so the label stays current
                        // while the user drags.
                        PrettyTime prettyTime = new PrettyTime(new Locale("ru"));
                        ordersListView.getLoadingLayoutProxy().setLastUpdatedLabel(prettyTime.format(lastRefreshDate));
                    }
                }
            });
            // Captured because inside the anonymous listener "this" refers to the listener, not
            // the fragment.
            final OrdersFragment fragment = this;
            ordersListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    // A refresh resets the list to page 1 and gives the activity an empty cache,
                    // so the returned page rebuilds the adapter instead of appending to the old
                    // rows.
                    ordersListView.setCurrentPage(1);
                    activity.setOrdersResponses(new HashMap<Integer, OrdersResponse>());
                    ordersListView.getLoadingLayoutProxy().setLastUpdatedLabel(null);
                    ordersListView.getLoadingLayoutProxy().setTextTypeface(activity.robotoRegular);
                    activity.startOrdersTask(fragment, ordersListView.getCurrentPage(), loadCount);
                }
            });
            ordersHistoryListView = (ExistOrdersListView) view.findViewById(R.id.ordersHistoryListView);
            // Pull-to-refresh is off for the archive, so it grows only through its scroll
            // listener.
            ordersHistoryListView.setMode(PullToRefreshBase.Mode.DISABLED);
            noOrdersTextView = (TextView) view.findViewById(R.id.noOrdersTextView);
            noOrdersArchiveTextView = (TextView) view.findViewById(R.id.noOrdersArchiveTextView);
            goToSearchButton = (Button) view.findViewById(R.id.goToSearchButton);
            goToSearchButton2 = (Button) view.findViewById(R.id.goToSearchButton2);
            goToSearchButton.setOnClickListener(this);
            goToSearchButton2.setOnClickListener(this);
            // Each list gets its own scroll listener, built with that list and this fragment, so
            // the two lists keep separate paging.
            ordersScrollListener = new OrdersScrollListener(activity, ordersListView, this, ordersListView);
            ordersListView.setOnScrollListener(ordersScrollListener);
            ordersHistoryScrollListener = new OrdersScrollListener(activity, ordersHistoryListView, this, ordersHistoryListView);
            ordersHistoryListView.setOnScrollListener(ordersHistoryScrollListener);
            historyLoadingView = (LoadingView) view.findViewById(R.id.historyLoadingView);
            ordersLoadingView = (LoadingView) view.findViewById(R.id.ordersLoadingView);
            // Marks the archive list as the history list, as opposed to the current-orders list.
            ordersHistoryListView.setHistory(true);
        }
        initTabs(view);
        return view;
    }

    /**
     * Three cases: with nothing cached the current page is requested; with current pages but no
     * archive the current pages are replayed and archive page 1 is requested; with both cached
     * both are replayed without network calls.
     */
    public void onResume() {
        super.onResume();
        activity.clearOrdersCountInMenu();
        activity.showMenuActionBar(true);
        // Action bar elevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getSupportActionBar().setElevation(0);
        }
        if (activity.getOrdersResponses().size() == 0) {
            activity.startOrdersTask(this, ordersListView.getCurrentPage(), loadCount);
        } else {
            if (activity.getHistoryOrdersResponses().size() == 0) {
                updateViews(activity.getOrdersResponses());
                startHistoryOrdersTask(ordersHistoryListView.getCurrentPage(), loadCount);
            } else {
                updateViews(activity.getOrdersResponses());
                updateHistoryViews(activity.getHistoryOrdersResponses());
            }
        }
        activity.getSupportActionBar().setTitle(activity.getString(R.string.my_orders));
    }

    /**
     * Only the map's keys are used; each page's response is fetched again from the activity by
     * key.
     */
    private void updateHistoryViews(HashMap<Integer, HistoryOrdersResponse> responses) {
        Iterator<Integer> iterator = responses.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            HistoryOrdersResponse historyOrdersResponse = activity.getHistoryOrdersResponse(key);
            // The list follows the replayed page, so the next scroll asks for the page after it.
            ordersHistoryListView.setCurrentPage(key);
            updateHistoryOrdersViews(historyOrdersResponse);
        }
    }

    private void updateViews(HashMap<Integer, OrdersResponse> responses) {
        Iterator<Integer> iterator = responses.keySet().iterator();
        while (iterator.hasNext()) {
            Integer key = iterator.next();
            OrdersResponse ordersResponse = activity.getOrdersResponse(key);
            // Page 1 builds the adapter and later pages are appended to it.
            ordersListView.setCurrentPage(key);
            updateOrdersViews(ordersResponse);
        }
    }

    /**
     * Both adapters are emptied so that replaying cached pages on resume does not duplicate rows:
     * the archive handler keeps an existing adapter and appends to it, so without this every page
     * would appear twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        // The list view wraps its adapter in a HeaderViewListAdapter, so the OrdersAdapter is
        // reached through getWrappedAdapter.
        if ((ordersHistoryListView.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter) && (((HeaderViewListAdapter) ordersHistoryListView.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof OrdersAdapter)) {
            OrdersAdapter adapter = (OrdersAdapter) ((HeaderViewListAdapter) ordersHistoryListView.getRefreshableView().getAdapter()).getWrappedAdapter();
            adapter.setItems(new OrdersResponse.Item[]{});
        }
        if ((ordersListView.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter) && (((HeaderViewListAdapter) ordersListView.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof OrdersAdapter)) {
            OrdersAdapter adapter = (OrdersAdapter) ((HeaderViewListAdapter) ordersListView.getRefreshableView().getAdapter()).getWrappedAdapter();
            adapter.setItems(new OrdersResponse.Item[]{});
        }
    }

    /**
     * Single entry point for every result; a response that is none of the three types, such as a
     * cars response, reaches only the base class.
     */
    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        if (response instanceof HistoryOrdersResponse) {
            updateHistoryOrdersViews(((HistoryOrdersResponse) response));
        } else if (response instanceof OrdersResponse) {
            updateOrdersViews(((OrdersResponse) response));
        } else if (response instanceof ArticleResponse) {
            updateArticleViews(((ArticleResponse) response));
        }
    }

    /**
     * With P meaning parts is non-null and non-empty and C meaning catalogs is non-null and
     * non-empty: C without P opens vendor search; P without C opens part search for the first
     * part's product; both or neither show the first cars page. For example, two parts and no
     * catalogs open part search for parts[0].
     */
    private void updateArticleViews(ArticleResponse response) {
        if (response instanceof ArticleResponse) {
            if ((response.getParts() != null && response.getParts().size() != 0) || (response.getCatalogs() == null || response.getCatalogs().size() == 0)) {
                if ((response.getCatalogs() != null && response.getCatalogs().size() != 0) || (response.getParts() == null || response.getParts().size() == 0)) {
                    // The cars page "1" of size "10" is taken from the activity cache when
                    // present, otherwise requested; either way it returns through updateViews(T).
                    if (activity.getCarsResponse("1") == null) {
                        activity.startCarsTask(this, "1", "10");
                    } else {
                        updateViews((T) activity.getCarsResponse("1"));
                    }
                } else {
                    String productID = response.getParts().get(0).getProductID();
                    activity.openSearchPartsFragment(productID, String.format(getString(R.string.art_s), selectedItem.getPartNumber()),
                            selectedItem.getPartNumber(), true);
                }
            } else {
                activity.openSearchVendorsFragment(selectedItem.getPartNumber());
            }
        }
    }

    /**
     * Unlike the current list, the archive decides between build and append by whether an adapter
     * exists, not by page number.
     */
    private void updateHistoryOrdersViews(final HistoryOrdersResponse response) {
        ordersHistoryListView.setLastResponse(response);

        // Before the first setAdapter the list has no adapter; an empty first page hides the list
        // and leaves the adapter unset, so the next page builds it.
        if (ordersHistoryListView.getRefreshableView().getAdapter() == null) {
            if (response.getItems().length == 0) {
                ordersHistoryListView.setVisibility(View.GONE);
            } else {
                OrdersAdapter ordersArchiveAdapter = new OrdersAdapter(activity, R.layout.item_order, R.layout.item_header_order,
                        response.getItems(), true);
                ordersHistoryListView.setAdapter(ordersArchiveAdapter);
            }
        } else {
            // Made visible again in case an empty first page or the loading overlay hid it.
            ordersHistoryListView.setVisibility(View.VISIBLE);
            if ((ordersHistoryListView.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter)
                    && (((HeaderViewListAdapter) ordersHistoryListView.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof OrdersAdapter)) {
                final OrdersAdapter adapter = (OrdersAdapter) ((HeaderViewListAdapter) ordersHistoryListView.getRefreshableView().getAdapter()).getWrappedAdapter();

                // The append and the change notice are posted to the UI thread, because adapter
                // data must change on that thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addNewItems(response.getItems());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        final OrdersFragment fragment = this;
        // The click listener is replaced on each page, so the list always has exactly one handler.
        ordersHistoryListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored, apart from an error notice, while there is no connection, and
                // selectedItem then keeps its previous value.
                if (!ExistUtils.internetAvailable(activity)) {
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                } else {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
                    // The row id, not the position, indexes the wrapped adapter, since position
                    // also counts the wrapper's header rows.
                    selectedItem = (OrdersResponse.Item) ((OrdersAdapter) adapter.getWrappedAdapter()).getItem((int) id);
                    // With a catalog id the lookup is narrowed to that catalog, otherwise it uses
                    // the part number alone; the result comes back as an ArticleResponse.
                    if (selectedItem.getCatalogId() != null) {
                        activity.startArticleTask(fragment, selectedItem.getPartNumber(), selectedItem.getCatalogId());
                    } else {
                        activity.startArticleTask(fragment, selectedItem.getPartNumber());
                    }
                }
            }
        });
        ordersHistoryListView.getRefreshableView().setDividerHeight(0);
    }

    /**
     * Page 1, after a refresh or during replay, always gets a new adapter, which drops the old
     * rows; any later page is appended to the existing adapter.
     */
    private void updateOrdersViews(final OrdersResponse response) {
        ordersListView.setLastResponse(response);
        if (ordersListView.getCurrentPage() == 1) {
            // An empty first page hides the list and sets no adapter, so the empty-state views
            // beneath it can be seen.
            if (response.getItems().length == 0) {
                ordersListView.setVisibility(View.GONE);

            } else {
                OrdersAdapter ordersAdapter = new OrdersAdapter(activity, R.layout.item_order, R.layout.item_header_order, response.getItems(),
                        false);
                ordersListView.setAdapter(ordersAdapter);
            }
        } else {
            ordersListView.setVisibility(View.VISIBLE);
            if ((ordersListView.getRefreshableView().getAdapter() instanceof HeaderViewListAdapter)
                    && (((HeaderViewListAdapter) ordersListView.getRefreshableView().getAdapter()).getWrappedAdapter() instanceof OrdersAdapter)) {
                final OrdersAdapter adapter = (OrdersAdapter) ((HeaderViewListAdapter) ordersListView.getRefreshableView().getAdapter()).getWrappedAdapter();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.addNewItems(response.getItems());
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        final OrdersFragment fragment = this;
        // Same tap handling as the archive list: check the connection, resolve the item by id,
        // then start the article lookup.
        ordersListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!ExistUtils.internetAvailable(activity)) {
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                } else {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) parent.getAdapter();
                    selectedItem = (OrdersResponse.Item) ((OrdersAdapter) adapter.getWrappedAdapter()).getItem((int) id);
                    if (selectedItem.getCatalogId() != null) {
                        activity.startArticleTask(fragment, selectedItem.getPartNumber(), selectedItem.getCatalogId());
                    } else {
                        activity.startArticleTask(fragment, selectedItem.getPartNumber());
                    }
                }
            }
        });
        ordersListView.getRefreshableView().setDividerHeight(0);
    }

    /**
     * Page and size go to the task as strings, for example page 2 and size 10 become "2" and "10";
     * the receiver is given this fragment so that the result can reach updateViews(T).
     */
    public void startHistoryOrdersTask(int pageNumber, int pageSize) {
        HistoryOrdersTask historyOrdersTask = new HistoryOrdersTask(activity, new HistoryOrdersReceiver(activity, this));
        DefaultParams params = new DefaultParams();
        params.set("pageNumber", "" + pageNumber);
        params.set("pageSize", "" + pageSize);
        historyOrdersTask.execute(new Params[]{params});
    }

    /**
     * Builds the current-orders tab and the archive tab; setup must run before addTab on a TabHost
     * found in a layout.
     */
    private void initTabs(View view) {
        TabHost tabs = (TabHost) view.findViewById(android.R.id.tabhost);
        tabs.setup();
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        View indicator = activity.getTabView(getString(R.string.current_orders));
        spec.setContent(R.id.tab1);
        spec.setIndicator(indicator);
        tabs.addTab(spec);
        spec = tabs.newTabSpec("tag2");
        indicator = activity.getTabView(getString(R.string.archive_orders));
        spec.setContent(R.id.tab2);
        spec.setIndicator(indicator);
        tabs.addTab(spec);
        tabs.getTabWidget().setDividerDrawable(null);
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            public void onTabChanged(String tabId) {
                // Opening the archive tab requests the archive's current page only while the
                // activity holds no archive pages, so switching back and forth does not request it
                // again.
                if ("tag2".equals(tabId)) {
                    if (activity.getHistoryOrdersResponses().size() == 0) {
                        startHistoryOrdersTask(ordersHistoryListView.getCurrentPage(), getLoadCount());
                    }
                }
            }
        });
    }

    /**
     * Both empty-state buttons open the article search screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goToSearchButton:
            case R.id.goToSearchButton2:
                activity.openSearchFragment("SEARCH_BY_ARTICLE");
                break;
            default:
                break;
        }
    }

    public int getLoadCount() {
        return loadCount;
    }

    public void setLoadCount(int loadCount) {
        this.loadCount = loadCount;
    }

    public int getLastRequestSize() {
        return lastRequestSize;
    }

    public void setLastRequestSize(int lastRequestSize) {
        this.lastRequestSize = lastRequestSize;
    }

    public OrdersScrollListener getOrdersScrollListener() {
        return ordersScrollListener;
    }

    public void setOrdersScrollListener(OrdersScrollListener ordersScrollListener) {
        this.ordersScrollListener = ordersScrollListener;
    }

    public OrdersScrollListener getOrdersHistoryScrollListener() {
        return ordersHistoryScrollListener;
    }

    public void setOrdersHistoryScrollListener(OrdersScrollListener ordersHistoryScrollListener) {
        this.ordersHistoryScrollListener = ordersHistoryScrollListener;
    }

    /**
     * Replaces the archive list with a running loading animation on the UI thread;
     * hideHistoryLoading reverses it.
     */
    public void showHistoryLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyLoadingView.setVisibility(View.VISIBLE);
                historyLoadingView.startLoadingAnimation();
                ordersHistoryListView.setVisibility(View.GONE);
            }
        });
    }

    public void hideHistoryLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                historyLoadingView.setVisibility(View.GONE);
                historyLoadingView.stopLoadingAnimation();
                ordersHistoryListView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Same swap for the current-orders list; hideOrdersLoading stops the animation and shows the
     * list again.
     */
    public void showOrdersLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ordersLoadingView.setVisibility(View.VISIBLE);
                ordersLoadingView.startLoadingAnimation();
                ordersListView.setVisibility(View.GONE);
            }
        });
    }

    public void hideOrdersLoading() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ordersLoadingView.setVisibility(View.GONE);
                ordersLoadingView.stopLoadingAnimation();
                ordersListView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lastRefreshDate", lastRefreshDate);
        outState.putSerializable("selectedItem", selectedItem);
    }
}
