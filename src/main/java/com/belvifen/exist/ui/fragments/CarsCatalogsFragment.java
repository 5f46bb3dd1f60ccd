/*
 * Reuses the paged car list to pick a vehicle for a catalog. catalogType is set by the caller and
 * kept in the saved state across recreation, and it decides where a tapped car leads: type 0 opens
 * the spare parts screen with the car, type 1 opens the TecDoc groups for its car id, and any
 * other value ignores the tap.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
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

public class CarsCatalogsFragment<T extends BaseResponse> extends CarsFragment {

    private int catalogType;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        // Restored only on recreation; a new fragment keeps the value from setCatalogType, or 0 if
        // it was never set.
        if (savedInstanceState != null) {
            catalogType = (Integer) savedInstanceState.getSerializable ("catalogType");
        }
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState (outState);
        // Stored as a boxed Integer, which onCreate unboxes.
        outState.putSerializable ("catalogType", catalogType);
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
                        switch (catalogType) {
                            case 0:
                                activity.openSparePartsFragment (item);
                                break;

                            case 1:
                                activity.openTecDocGroupsFragment (item.getCarId (), null, activity.getString (R.string.common_catalog));
                                break;

                            default:
                                break;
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
        // Runs after CarsFragment has restarted loading, and replaces the title set in onStart.
        activity.getSupportActionBar ().setTitle (activity.getString (R.string.select_ts));
    }

    public int getCatalogType () {
        return catalogType;
    }

    public void setCatalogType (int catalogType) {
        this.catalogType = catalogType;
    }
}
