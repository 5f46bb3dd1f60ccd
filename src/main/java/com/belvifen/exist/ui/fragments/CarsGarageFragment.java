/*
 * Shows the user's garage on top of the paged car list: a tapped car opens its own screen, and the
 * options menu offers adding a car. onResume lets CarsFragment reload the first page, then shows
 * the menu bar and the garage title, which replace the defaults from BaseFragment.onStart.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.evtato.android.commons.log.AppLog;

public class CarsGarageFragment<T extends BaseResponse> extends CarsFragment {

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setHasOptionsMenu (true);
    }

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView (inflater, container, savedInstanceState);

        carsListView.setOnItemClickListener (new OnItemClickListener () {

            @Override
            public void onItemClick (AdapterView<?> adapterView, View view, int position, long id) {
                AppLog.d ("ex1st", "CarsCatalogsFragment, onClick");
                // The tapped position goes to the wrapped CarsAdapter; nothing happens when the
                // list's adapter is not a HeaderViewListAdapter.
                if (carsListView.getAdapter () instanceof HeaderViewListAdapter) {
                    HeaderViewListAdapter adapter = (HeaderViewListAdapter) carsListView.getAdapter ();
                    if (adapter.getWrappedAdapter () instanceof ListAdapter) {
                        CarsAdapter carsAdapter = (CarsAdapter) ((HeaderViewListAdapter) carsListView.getAdapter ()).getWrappedAdapter ();
                        CarsResponse.Item item = (CarsResponse.Item) carsAdapter.getItem (position);
                        // A null item from the adapter is ignored.
                        if (item != null) {
                            activity.openOneCarFragment (item);
                        }
                    }
                }
            }

        });

        return view;
    }

    @Override
    public void onResume () {
        super.onResume ();

        // Runs after BaseFragment.onStart has hidden the menu bar, so it turns the bar back on for
        // this screen.
        activity.showMenuActionBar (true);
        activity.getSupportActionBar ().setTitle (activity.getString (R.string.garage));
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate (R.menu.garage, menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item) {
        switch (item.getItemId ()) {
            case R.id.addCarItem:
                activity.openAddCarFragment ();
                break;

            default:
                break;
        }

        // True is returned for every item, including ones this fragment does not handle, so the
        // selection is not passed on.
        return true;
    }
}
