/*
 * Lists the catalogs (vendors) that offer a given part number, and opens the parts screen for the
 * chosen one. onResume uses the activity's cached article response for the part number, or starts
 * a request whose result comes back through updateViews. The list scroll position is captured on
 * pause, saved with the part number, and reapplied after the adapter is set.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.VendorAdapter;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.ui.ExistActivity;

public class SearchVendorsFragment<T extends BaseResponse> extends BaseFragment<T> implements NetConstants {
    /**
     * Assigned in onCreateView, so lifecycle methods that use it rely on the view having been
     * created.
     */
    private ExistActivity activity;
    private ListView vendorsListView;

    private String partNumber;
    private int firstItem;
    private int firstScrollItemPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            partNumber = (String) savedInstanceState.getSerializable("partNumber");
            // Unboxed directly, so both scroll keys must be present in a saved state, as
            // onSaveInstanceState always writes them.
            firstItem = (Integer) savedInstanceState.getSerializable("firstItem");
            firstScrollItemPosition = (Integer) savedInstanceState.getSerializable("firstScrollItemPosition");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = (ExistActivity) getActivity();

        View view = inflater.inflate(R.layout.fragment_search_vendors, null);
        if (view != null) {
            vendorsListView = (ListView) view.findViewById(R.id.vendorsListView);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports this fragment to the activity each time it becomes visible.
        activity.logFragment(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // partNumber must be set through setPartNumber or restored from the saved state before
        // resume; it is both the cache key and the request argument.
        if (activity.getArticleResponse(partNumber) == null) {
            activity.startArticleTask(this, partNumber);
        } else {
            updateViews((T) activity.getArticleResponse(partNumber));
        }

        activity.getSupportActionBar().setTitle(String.format(activity.getString(R.string.art_s), partNumber));

        setScrollPosition();

    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        // Every response is cast to ArticleResponse, so only article results may be delivered to
        // this fragment.
        updateArticleViews((ArticleResponse) response);
    }

    public void updateArticleViews(final ArticleResponse response) {
        // With null catalogs, the list keeps whatever adapter it had, and no scroll restore is
        // attempted.
        if (response.getCatalogs() != null) {
            final VendorAdapter vendorAdapter = new VendorAdapter(activity, R.layout.item_search_vendor, response.getCatalogs(), partNumber);
            vendorsListView.setAdapter(vendorAdapter);
            vendorsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The clicked position is used directly as the index into the catalog list.
                    // The title is the art_s format filled in with the part number.
                    activity.openSearchPartsFragment(response.getCatalogs().get(position).getProductId(), String.format(getString(R.string.art_s), partNumber), partNumber, true);
                }
            });

            // Reapplied after the adapter is set, because a response arriving after onResume
            // replaces the list contents.
            setScrollPosition();

        }
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getPartNumber() {
        return partNumber;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("partNumber", partNumber);
        outState.putSerializable("firstItem", firstItem);
        outState.putSerializable("firstScrollItemPosition", firstScrollItemPosition);

    }

    @Override
    public void applyFonts() {
        super.applyFonts();
        // Needs a created view, since the title view is looked up from getView().
        TextView titleTextView = (TextView) getView().findViewById(R.id.titleTextView);
        titleTextView.setTypeface(activity.robotoRegular);
    }

    @Override
    public void onPause() {
        super.onPause();
        firstScrollItemPosition = getFirstItemScrollPosition(vendorsListView);
        firstItem = vendorsListView.getFirstVisiblePosition();
    }

    private void setScrollPosition() {
        // Zero row and zero offset mean the top, so no scroll is posted; otherwise it runs after
        // layout.
        if (firstScrollItemPosition != 0 || firstItem != 0) {
            vendorsListView.post(new Runnable() {
                @Override
                public void run() {
                    vendorsListView.setSelectionFromTop(firstItem, firstScrollItemPosition);
                }
            });
        }
    }

    /**
     * Clearing both values makes the next resume show the list from its first row.
     */
    public void clearScroll() {
        firstItem = 0;
        firstScrollItemPosition = 0;
    }
}
