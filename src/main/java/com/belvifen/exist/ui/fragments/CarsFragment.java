/*
 * Shows a paged list of cars. On each resume it resets the list to page 0, clears the activity's
 * cached car replies and asks for the first page. For page 0, updateViews builds a new CarsAdapter
 * and passes the total row count to the CarsScrollListener. Later pages go to
 * LoadableListView.addNewItems, and the listener set here appends them to the CarsAdapter wrapped
 * in the list's HeaderViewListAdapter. Subclasses add click handling after calling onCreateView.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.other.CarsScrollListener;
import com.belvifen.exist.other.LoadableListView;

import java.util.ArrayList;

public class CarsFragment<T extends CarsResponse> extends BaseFragment<T> implements OnClickListener {

    /**
     * Public so subclasses can attach item click listeners after super.onCreateView returns.
     */
    public LoadableListView<CarsResponse.Item> carsListView;
    private CarsScrollListener carsScrollListener;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate (R.layout.fragment_cars, null);
        if (view != null) {
            carsListView = (LoadableListView) view.findViewById (R.id.carsListView);
            carsListView.setNewItemsListener (new LoadableListView.NewItemsListener<CarsResponse.Item> () {

                @Override
                public void addNewItems (ArrayList newItems, ListAdapter listAdapter) {
                    // New items are appended only when the list's adapter is a
                    // HeaderViewListAdapter; otherwise they are dropped.
                    if (carsListView.getAdapter () instanceof HeaderViewListAdapter) {
                        HeaderViewListAdapter adapter = (HeaderViewListAdapter) carsListView.getAdapter ();
                        if (adapter.getWrappedAdapter () instanceof ListAdapter) {
                            CarsAdapter carsAdapter = (CarsAdapter) ((HeaderViewListAdapter) carsListView.getAdapter ()).getWrappedAdapter ();
                            carsAdapter.addNewItems (newItems);
                            carsAdapter.notifyDataSetChanged ();
                        }
                    }
                }

            });
        }

        return view;
    }

    @Override
    public void onResume () {
        super.onResume ();
        // A new scroll listener is made on each resume, and updateViews uses it for page 0, so a
        // reply must not arrive before onResume.
        carsScrollListener = new CarsScrollListener (activity, carsListView, this);
        carsListView.setOnScrollListener (carsScrollListener);
        carsListView.setPageNumber (0);

        activity.clearCarsResponses ();
        // The page number is reset first, so the reply to this request counts as page 0 and
        // replaces the adapter.
        activity.startCarsTask (this, "1", "10");
    }

    @Override
    public void updateViews (T response) {
        super.updateViews (response);

        if (carsListView.getPageNumber () == 0) {
            @SuppressWarnings("unchecked")
            CarsAdapter carsAdapter = new CarsAdapter (activity, R.layout.item_car_garage, response.getItems ());
            carsListView.setAdapter (carsAdapter);
            // Passes the total row count from the reply to the scroll listener as its maximum.
            carsScrollListener.setMax (response.getRowsCount ());
        } else {
            carsListView.addNewItems (response.getItems ());
        }
    }

    @Override
    public void onClick (View view) {

    }

    public CarsScrollListener getCarsScrollListener () {
        return carsScrollListener;
    }
}
