/*
 * Turns the car list from CarsFragment into a notepad screen. Tapping a car row looks up that
 * car's item and passes it to the activity, which opens the notepad for that car. On resume the
 * action bar shows the notepad title, and an options menu is inflated from the notepad menu
 * resource.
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
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.CarsAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.evtato.android.commons.log.AppLog;

public class CarsNotepadFragment<T extends BaseResponse> extends CarsFragment{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this flag the fragment's onCreateOptionsMenu is not called, and the notepad menu
		// would never appear.
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent builds its view first, so carsListView is only used after super.onCreateView
		// has returned.
		View view = super.onCreateView(inflater, container, savedInstanceState);

		carsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, final int position, final long id) {
				AppLog.d("ex1st", "CarsBasketFragment, onClick");

				// The wrapped adapter is taken out only when the list's adapter is a
				// HeaderViewListAdapter; with any other adapter a tap does nothing.
				if (carsListView.getAdapter() instanceof HeaderViewListAdapter && ((HeaderViewListAdapter) carsListView.getAdapter()).getWrappedAdapter() instanceof ListAdapter) {

					CarsAdapter carsAdapter = (CarsAdapter) ((HeaderViewListAdapter) carsListView.getAdapter()).getWrappedAdapter();
					CarsResponse.Item item = (CarsResponse.Item) carsAdapter.getItem(position);
					activity.openNotepadFragment(item);
				}
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The action bar and title are set again on every resume, so coming back to this screen
		// restores its notepad title.
		activity.showMenuActionBar(true);
    	activity.getSupportActionBar().setTitle(activity.getString(R.string.notepad));
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.cars_notepad, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return true;
	}
}
