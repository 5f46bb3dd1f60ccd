/*
 * Shows the offers for one product ID, and can restore its list scroll position. onResume first
 * makes sure the part-group response is loaded. That response then triggers the article request
 * for the product ID, with or without analogs. The parts adapter is built only once both responses
 * are cached in the activity. The product ID, title, analog flag, part number and scroll position
 * come through setters or the saved state, and are written back on save.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.PartAdapter;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.part_group.PartGroupResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

public class SearchPartsFragment<T extends BaseResponse> extends BaseFragment<T> {

    /**
     * Set in onCreateView from getActivity(), so it is null until the view has been created.
     */
    private ExistActivity activity;
    private ListView partsListView;

    private String productID;
    private String title;
    private boolean showAnalogs;
    private String partNumber;
    /**
     * firstItem is the first visible row and firstScrollItemPosition its offset, captured in
     * onPause and reapplied by setScrollPosition.
     */
    private int firstItem;
    private int firstScrollItemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            productID = (String) savedInstanceState.getSerializable("productID");
            title = (String) savedInstanceState.getSerializable("title");
            showAnalogs = savedInstanceState.getBoolean("showAnalogs");
            partNumber = (String) savedInstanceState.getSerializable("partNumber");

            // Unboxed directly, so a saved state must contain both scroll keys;
            // onSaveInstanceState always writes them.
            firstItem = (Integer) savedInstanceState.getSerializable("firstItem");
            firstScrollItemPosition = (Integer) savedInstanceState.getSerializable("firstScrollItemPosition");

        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ExistActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_search_parts, null);
        if (view != null) {
            partsListView = (ListView) view.findViewById(R.id.partsListView);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (activity.getPartGroupResponse() == null) {
            // Without a cached part-group response, a task is started and its result comes back
            // through updateViews.
            activity.startPartGroupTask(this, false);
        } else {
            updateViews((T) activity.getPartGroupResponse());
        }

        activity.getSupportActionBar().setTitle(R.string.offers_and_prices);

        // Called here and again after the adapter is set, because the list may be filled only
        // later, when a task finishes.
        setScrollPosition();

    }

    private void setScrollPosition() {
        // A position of 0 with offset 0 is the default top, so nothing is posted.
        if (firstScrollItemPosition != 0 || firstItem != 0) {
            // Posting defers the jump until the list has been laid out with its current adapter.
            partsListView.post(new Runnable() {
                @Override
                public void run() {
                    partsListView.setSelectionFromTop(firstItem, firstScrollItemPosition);
                }

            });
        }
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);

        if (response instanceof ArticleResponse) {
            updateArticleViews();
        } else if (response instanceof PartGroupResponse) {
            updatePartGroupViews((PartGroupResponse) response);
        }
    }

    private void updatePartGroupViews(PartGroupResponse response) {
        // The article response is reused only if it exists and has a parts list; otherwise it is
        // requested again with the analog flag.
        if (activity.getPartArticleResponse(productID) == null || activity.getPartArticleResponse(productID).getParts() == null) {
            activity.startArticleTask(this, productID, Boolean.valueOf(showAnalogs));
        } else {
            // The loading indicator is hidden before cached data is shown, since no task will
            // finish to hide it.
            hideLoading();
            updateViews((T) activity.getPartArticleResponse(productID));
        }
    }

    public void updateAddToBasketViews() {
        ExistUtils.showToastMsg(activity, activity.getResources(), R.string.added_to_basket, 400);
        activity.openBasketFragment();
    }

    private void updateArticleViews() {
        ArticleResponse articleResponse = activity.getPartArticleResponse(productID);
        // Needs both the cached article response for productID and the part-group response, which
        // the onResume chain loads first.
        PartAdapter partAdapter = new PartAdapter(activity, R.layout.item_search_part, R.layout.item_search_header_part, articleResponse.getParts(), this, activity.getPartGroupResponse().getGroups());
        partsListView.setAdapter(partAdapter);
        partsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getProduct may return null for rows without a product, and such clicks are
                // ignored.
                ArticleResponse.Part product = partAdapter.getProduct(position);
                if (product != null) {
                    activity.openProductFragment(product);
                }
            }
        });

        setScrollPosition();

    }

    public String getProductID() {
        return productID;
    }

    public void setProductID(String productID) {
        this.productID = productID;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public boolean isShowAnalogs() {
        return showAnalogs;
    }

    public void setShowAnalogs(boolean showAnalogs) {
        this.showAnalogs = showAnalogs;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("productID", productID);
        outState.putSerializable("title", title);
        outState.putBoolean("showAnalogs", showAnalogs);
        outState.putSerializable("partNumber", partNumber);

        outState.putSerializable("firstItem", firstItem);
        outState.putSerializable("firstScrollItemPosition", firstScrollItemPosition);
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartNumber() {
        return partNumber;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Capturing the position here lets it survive returning to this screen and, through
        // onSaveInstanceState, re-creation.
        firstScrollItemPosition = getFirstItemScrollPosition(partsListView);
        firstItem = partsListView.getFirstVisiblePosition();
    }

    /**
     * Resets the stored position so the next resume starts at the top of the list.
     */
    public void clearScroll() {
        firstItem = 0;
        firstScrollItemPosition = 0;
    }
}
