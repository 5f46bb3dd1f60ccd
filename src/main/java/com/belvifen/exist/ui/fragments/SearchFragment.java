/*
 * Drives the search screen: it sends a typed article number to the activity, shows a list of cars
 * and a list of latest items, and routes an article result to the vendor screen, the parts screen
 * or back to the cars list. Results come back through updateViews, which dispatches on the
 * response type. A cars result rebuilds or extends the cars lists and, on its first page, requests
 * the latest items, so responses arrive in a chain. The page number on each loadable list decides
 * whether a response replaces the adapter or is appended through the list's new-items listener. On
 * phones the layout is split into three tabs; tablets show it without tabs.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.adapters.LatestAdapter;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.history.HistoryResponse;
import com.belvifen.exist.net.latest.LatestResponse;
import com.belvifen.exist.other.CarsScrollListener;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.LatestScrollListener;
import com.belvifen.exist.other.LoadableListView;
import com.evtato.android.commons.log.AppLog;

import java.util.ArrayList;

public class SearchFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {

    /**
     * Values accepted by setSearch; set before the view is created, they choose the starting tab
     * on phones (VIN selects tab index 2, CAR selects index 1, anything else keeps tab 0).
     */
    public static final String SEARCH_BY_ARTICLE = "SEARCH_BY_ARTICLE";
    public static final String SEARCH_BY_CAR = "SEARCH_BY_CAR";
    public static final String SEARCH_BY_VIN = "SEARCH_BY_VIN";

    private EditText articleEditText;
    private Button searchArticleButton;

    private LoadableListView<CarsResponse.Item> vinCarsListView;
    private LoadableListView<LatestResponse.Item> latestLoadableListView;

    private ListView catalogCarsListView;
    private TabHost tabs;

    private CarsScrollListener carsScrollListener;
    private LatestScrollListener latestScrollListener;

    private String partNumber;
    private String search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this instance with the hosting activity, which also receives the task
        // callbacks started from this fragment.
        activity.setSearchFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // One of two layouts is inflated, for phone or for tablet; both must contain every view id
        // looked up below.
        View view = inflateLayout(inflater, R.layout.fragment_search, R.layout.fragment_search_tablet);
        if (view != null) {

            articleEditText = (EditText) view.findViewById(R.id.articleEditText);

            // The IME search key reuses the button's click path. searchArticleButton is assigned a
            // few lines later, before any editor action can fire.
            articleEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchArticleButton.performClick();
                        handled = true;
                    }
                    // Returning false for other actions leaves them to the default editor
                    // handling.
                    return handled;
                }
            });

            searchArticleButton = (Button) view.findViewById(R.id.searchArticleButton);
            vinCarsListView = (LoadableListView<CarsResponse.Item>) view.findViewById(R.id.vinCarsListView);
            catalogCarsListView = (ListView) view.findViewById(R.id.catalogCarsListView);
            latestLoadableListView = (LoadableListView<LatestResponse.Item>) view.findViewById(R.id.latestLoadableListView);

            searchArticleButton.setOnClickListener(this);
            // The cars scroll listener is built once per view and later receives the total row
            // count through setMax.
            carsScrollListener = new CarsScrollListener(activity, vinCarsListView, this);
            vinCarsListView.setOnScrollListener(carsScrollListener);

            // Called when a later page of cars arrives: the new rows are appended to the existing
            // adapter, which is then refreshed.
            vinCarsListView.setNewItemsListener(new LoadableListView.NewItemsListener<CarsResponse.Item>() {
                @Override
                public void addNewItems(ArrayList<CarsResponse.Item> newItems, ListAdapter adapter) {
                    CarsAdapter carsAdapter = (CarsAdapter) adapter;
                    carsAdapter.addNewItems(newItems);
                    carsAdapter.notifyDataSetChanged();
                }
            });

            latestLoadableListView.setNewItemsListener(new LoadableListView.NewItemsListener<LatestResponse.Item>() {
                @Override
                public void addNewItems(ArrayList<LatestResponse.Item> newItems, ListAdapter adapter) {
                    LatestAdapter latestAdapter = (LatestAdapter) adapter;
                    // With one section the items are added as plain latest items; with two, as
                    // history items. Any other section count only triggers a refresh.
                    switch (latestAdapter.getNumberOfSections()) {
                        case 1:
                            latestAdapter.addNewItems(newItems);
                            break;
                        case 2:
                            latestAdapter.addNewHistoryItems(newItems);
                            break;
                    }
                    latestAdapter.notifyDataSetChanged();
                }
            });
        }

        // Tabs exist only in the phone layout, so initTabs and the tab selection run only when the
        // activity is not a tablet.
        if (!activity.isTablet()) {
            initTabs(view);
            if (SEARCH_BY_VIN.equals(search)) tabs.setCurrentTab(2);
            if (SEARCH_BY_CAR.equals(search)) tabs.setCurrentTab(1);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.showMenuActionBar(true);
        applyFonts();
        // The latest scroll listener is recreated on every resume, bound to the same list and this
        // fragment.
        latestScrollListener = new LatestScrollListener(activity, latestLoadableListView, this);
        latestLoadableListView.setOnScrollListener(latestScrollListener);

        // Resetting both lists to page 0 makes the next cars and latest responses build new
        // adapters instead of appending to old ones.
        vinCarsListView.setPageNumber(0);
        latestLoadableListView.setPageNumber(0);
        // Page "1" with "10" rows of cars is requested only when the activity has none cached. A
        // cached response is applied directly, which also starts the latest-items request.
        if (activity.getCarsResponse("1") == null) {
            activity.startCarsTask(this, "1", "10", false);
        } else {
            updateCarsResponse(activity.getCarsResponse("1"));
        }
        activity.getSupportActionBar().setTitle(activity.getString(R.string.search));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the soft keyboard so it does not stay open over the next screen.
        activity.hideKeyboard();
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);

        // Each response sets the edit text back to the light typeface, overriding the regular one
        // applied in applyFonts during onResume.
        searchArticleButton.setTypeface(activity.robotoRegular);
        articleEditText.setTypeface(activity.robotoLight);

        if (response instanceof ArticleResponse) {
            ArticleResponse articleResponse = (ArticleResponse) response;
            // Parts empty or null and at least one catalog, for example 0 parts and 3 catalogs,
            // opens the vendor list for the typed part number.
            if ((articleResponse.getParts() == null || articleResponse.getParts().size() == 0) && articleResponse.getCatalogs() != null && articleResponse.getCatalogs().size() != 0) {
                activity.openSearchVendorsFragment(partNumber);
            } else if ((articleResponse.getCatalogs() == null || articleResponse.getCatalogs().size() == 0) && articleResponse.getParts() != null && articleResponse.getParts().size() != 0) {
                String productID = articleResponse.getParts().get(0).getProductID();
                activity.openSearchPartsFragment(productID, String.format(getString(R.string.art_s), partNumber), partNumber, true);
            } else {
                // When both lists are empty, or both are filled, the screen falls back to the cars
                // list: it starts the cars task, or feeds the cached cars response back through
                // updateViews into the CarsResponse branch.
                if (activity.getCarsResponse("1") == null) {
                    activity.startCarsTask(this, "1", "10");
                } else {
                    updateViews((T) activity.getCarsResponse("1"));
                }
            }
        } else if (response instanceof CarsResponse) {
            updateCarsResponse((CarsResponse) response);
        } else if (response instanceof LatestResponse) {
            updateLatestResponse((LatestResponse) response);
        } else if (response instanceof HistoryResponse) {
            updateHistoryResponse((HistoryResponse) response);
        }
    }

    /**
     * Page 0 creates a new adapter and sets the scroll limit from the row count. Later pages
     * append through the list, which calls the cars new-items listener.
     */
    private void updateCarsResponse(CarsResponse response) {
        if (vinCarsListView.getPageNumber() == 0) {
            CarsAdapter carsAdapter = new CarsAdapter(activity, R.layout.item_car_garage, response.getItems());
            vinCarsListView.setAdapter(carsAdapter);
            carsScrollListener.setMax(response.getRowsCount());
        } else {
            vinCarsListView.addNewItems(response.getItems());
        }
        // A click is handled only when the list wraps its adapter in a HeaderViewListAdapter,
        // which ListView does when header or footer views are present. The car at the clicked
        // position then opens the autocomplete screen.
        vinCarsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.d("ex1st", "CarsVinFragment, onClick");
                if (vinCarsListView.getAdapter() instanceof HeaderViewListAdapter
                        && ((HeaderViewListAdapter) vinCarsListView.getAdapter()).getWrappedAdapter() instanceof ListAdapter) {
                    CarsAdapter carsAdapter = (CarsAdapter) ((HeaderViewListAdapter) vinCarsListView.getAdapter()).getWrappedAdapter();
                    CarsResponse.Item item = (CarsResponse.Item) carsAdapter.getItem(position);
                    activity.openAutoCompleteFragment(item);
                }
            }
        });

        // The catalog list gets a fresh adapter holding only this response's items on every call,
        // whatever the page number.
        CarsAdapter carsAdapter = new CarsAdapter(activity, R.layout.item_car_garage, response.getItems());
        catalogCarsListView.setAdapter(carsAdapter);
        catalogCarsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppLog.d("ex1st", "catalogCarsListView.onClick");
                CarsAdapter carsAdapter = (CarsAdapter) catalogCarsListView.getAdapter();
                CarsResponse.Item item = (CarsResponse.Item) carsAdapter.getItem(position);
                activity.openSearchCatalogsFragment(item);
            }
        });

        // The first page of cars, including the cached one applied in onResume, requests page 1
        // (10 rows) of latest items; later pages of cars leave the latest list as it is.
        if (vinCarsListView.getPageNumber() == 0)
            activity.startLatestTask(this, "1", "10");
    }

    /**
     * Both branches append through the list's new-items listener. Page 0 also sets the scroll
     * limit from the history row count.
     */
    private void updateHistoryResponse(HistoryResponse response) {
        if (latestLoadableListView.getPageNumber() == 0) {
            latestScrollListener.setMax(response.getRowsCount());
            latestLoadableListView.addNewItems(response.getItems());
        } else {
            latestLoadableListView.addNewItems(response.getItems());
        }
    }

    private void updateLatestResponse(LatestResponse response) {
        // Same page rule as for cars: page 0 replaces the adapter and sets the scroll limit, and
        // later pages are appended.
        if (latestLoadableListView.getPageNumber() == 0) {
            LatestAdapter latestAdapter = new LatestAdapter(activity, R.layout.item_latest, R.layout.item_title, response.getItems());
            latestLoadableListView.setAdapter(latestAdapter);
            latestScrollListener.setMax(response.getRowsCount());
        } else {
            latestLoadableListView.addNewItems(response.getItems());
        }

        latestLoadableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LatestResponse.Item item = null;
                // The clicked item is read from the wrapped adapter when the list has headers or
                // footers, otherwise directly from the adapter. With any other adapter type, item
                // stays null and the click is ignored.
                if (parent.getAdapter() instanceof HeaderViewListAdapter) {
                    if (((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter() instanceof LatestAdapter) {
                        LatestAdapter adapter = (LatestAdapter) ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
                        item = (LatestResponse.Item) adapter.getItem(position);
                    }
                } else {
                    if (parent.getAdapter() instanceof LatestAdapter) {
                        item = (LatestResponse.Item) parent.getAdapter().getItem(position);
                    }
                }
                if (item != null) {
                    AppLog.d("ex1st", "item=" + item.toString());
                    activity.openSearchPartsFragment(item.getProductID(), String.format(getString(R.string.art_s), item.getPartNumber()), item.getPartNumber(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchArticleButton:
                // With no network connection, an error is shown and nothing else happens, not even
                // closing the keyboard.
                if (!ExistUtils.internetAvailable(activity)) {
                    ExistUtils.showErrorCrouton(activity, R.string.error_network_connect);
                    return;
                }
                partNumber = articleEditText.getText().toString();
                // Surrounding spaces are removed, so "  AB12 " is searched as "AB12". Input made
                // only of spaces becomes empty and triggers the shake animation instead of a
                // request.
                partNumber = partNumber.trim();
                activity.hideKeyboard();
                if (!partNumber.isEmpty()) {
                    activity.startArticleTask(this, partNumber);
                } else {
                    Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                    articleEditText.startAnimation(shake);
                }
                break;
        }

    }

    private void initTabs(View view) {
        // A TabHost looked up by id needs setup() before tabs can be added.
        tabs = (TabHost) view.findViewById(android.R.id.tabhost);
        tabs.setup();

        // Tabs are added in the order article, car, VIN, giving the indexes 0, 1 and 2 used in
        // onCreateView.
        TabHost.TabSpec spec = tabs.newTabSpec("tag1");
        spec.setContent(R.id.tab_search1);
        View tabView = activity.getTabView(getString(R.string.by_article));
        spec.setIndicator(tabView);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag2");

        tabView = activity.getTabView(getString(R.string.by_car));
        spec.setContent(R.id.tab_search2);
        spec.setIndicator(tabView);
        tabs.addTab(spec);

        spec = tabs.newTabSpec("tag3");
        tabView = activity.getTabView(getString(R.string.by_vin));
        spec.setContent(R.id.tab_search3);
        spec.setIndicator(tabView);
        tabs.addTab(spec);

        tabs.getTabWidget().setDividerDrawable(null);

    }

    /**
     * Read only in onCreateView, so the value must be set before the view is created to affect the
     * starting tab.
     */
    public void setSearch(String search) {
        this.search = search;
    }

    public String getSearch() {
        return search;
    }

    @Override
    public void applyFonts() {
        super.applyFonts();
        articleEditText.setTypeface(activity.robotoRegular);
        searchArticleButton.setTypeface(activity.robotoRegular);
    }

    public CarsScrollListener getCarsScrollListener() {
        return carsScrollListener;
    }

    public LatestScrollListener getLatestScrollListener() {
        return latestScrollListener;
    }
}
