/*
 * Lists the requests made for one car under a header row built from the cached car data; the car
 * id is set through setCarId or restored from saved state. Each resume reloads the requests for
 * that car. The response reaches updateViews, which draws the header and a sectioned list, and a
 * null response restarts the load. Successful requests open a part search, and the menu adds a
 * request for the same car.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.QueriesAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.queries.QueriesResponse;

public class QueriesFragment<T extends BaseResponse> extends BaseFragment<T>{

	private TextView noQueriesTextView;
	private ListView queriesListView;
	private LinearLayout carLinearLayout;
	
	/**
	 * Identifies the car whose requests are shown; kept across recreation through
	 * onSaveInstanceState and onCreate.
	 */
	private String carId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity.setQueriesFragment(this);
		setHasOptionsMenu(true);
		if (savedInstanceState != null) {
	        carId = (String) savedInstanceState.getSerializable("carId");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_queries, null);
		
		if(view != null){
			carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
			queriesListView = (ListView) view.findViewById(R.id.queriesListView);
			noQueriesTextView = (TextView) view.findViewById(R.id.noQueriesTextView);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(R.string.request_to_manager);
		// Requests are fetched on every resume rather than read from a cache.
		activity.startQueriesTask(this, carId);
	}
	
	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		
		if(response instanceof QueriesResponse){
			updateQueriesViews((QueriesResponse) response);
			
		}else if(response == null){
			activity.startQueriesTask(this, getCarId());
		}
	}
	
	private void updateQueriesViews(QueriesResponse queriesResponse){

		// The car comes from the cars response cached under "1", so that response must be present
		// and contain carId before this runs.
		final CarsResponse.Item car = activity.getCarsResponse("1").getCar(carId);
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_car, null);

		TextView carNameTextView = (TextView) view.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) view.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) view.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) view.findViewById(R.id.carImageView);
		ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);

        // The arrow is hidden because this header row has no click action here.
        arrowImageView.setVisibility(View.GONE);

		carNameTextView.setText(car.getTitle());
		carVinTextView.setText("VIN: " + car.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y, car.getYear()));
		activity.getImageLoader().displayImage("http:" + car.getImageUri(), carImageView);

		// Replaces any header from an earlier response instead of stacking a second one.
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(view);
		
		// адаптер запросов
		final QueriesAdapter queriesAdapter = new QueriesAdapter(activity, R.layout.item_query, R.layout.item_header_query, queriesResponse.getAllQueries(), this);
		queriesListView.setAdapter(queriesAdapter);
		queriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// позиция в списке переводится в секцию и строку внутри секции
				int section = queriesAdapter.getSection(position);
				int rowInSection = queriesAdapter.getRowInSection(position);
				
				QueriesResponse.Item item = (QueriesResponse.Item) queriesAdapter.getRowItem(section, rowInSection);
				
				// Taps on requests that are not successful do nothing. A successful one opens the
				// part search by product id, titled with the part number through the art_s format.
				if(item.isSuccess()){
					activity.openSearchPartsFragment(item.getProductId(), String.format(getString(R.string.art_s), item.getPartNumber()), item.getPartNumber(), true);
				}
			}
		});
		
		// A null or empty list shows the no-requests text in place of the list; one or more items
		// shows the list.
		if(queriesResponse.getAllQueries() != null && queriesResponse.getAllQueries().size() > 0){
				noQueriesTextView.setVisibility(View.GONE);
				queriesListView.setVisibility(View.VISIBLE);
		}else{
			noQueriesTextView.setVisibility(View.VISIBLE);
			queriesListView.setVisibility(View.GONE);
		}
	}
	
	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.queries, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.addToQueriesItem:
			// Looks the car up again in the cache under "1" and opens autocomplete for it; the
			// method returns true for any item.
			CarsResponse.Item carItem = activity.getCarsResponse("1").getCar(carId);
			activity.openAutoCompleteFragment(carItem);
			break;

		default:
			break;
		}
		
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	    // Stored as a serializable so onCreate can restore it after recreation.
	    outState.putSerializable("carId", carId);
	}
}
