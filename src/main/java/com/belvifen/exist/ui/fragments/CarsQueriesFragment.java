/*
 * Reuses the CarsFragment car list for VIN queries. After the superclass builds the screen, a tap
 * on a car opens the queries of that car by its id. onResume shows the menu action bar and sets
 * the title.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;

/**
 * Car list from CarsFragment reused for VIN queries: tapping a car opens the queries of that car.
 */
public class CarsQueriesFragment<T extends BaseResponse> extends CarsFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Set after the superclass call, so this listener takes the place of any the superclass
		// put on the list.
		carsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap does nothing unless the list's adapter is a HeaderViewListAdapter; the car
				// comes from the adapter it wraps, at the position the list reports.
				if (carsListView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) carsListView.getAdapter()).getWrappedAdapter() instanceof ListAdapter) {
					CarsAdapter carsAdapter = (CarsAdapter) ((HeaderViewListAdapter) carsListView.getAdapter()).getWrappedAdapter();
					CarsResponse.Item item = (CarsResponse.Item) carsAdapter.getItem(position);
					activity.openQueriesFragment(item.getCarId());
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.showMenuActionBar(true);
		activity.getSupportActionBar().setTitle(activity.getString(R.string.requests_vin));
	}
}
