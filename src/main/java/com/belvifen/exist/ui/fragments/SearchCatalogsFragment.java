/*
 * Offers two catalog entries for one car, under a header row showing that car; the car is set
 * through setCar or restored from saved state. On resume, the cars response cached under "1" is
 * used if present, otherwise it is loaded, and updateViews draws the header from it. The entries
 * open either the service parts screen or the general catalog groups for the car.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.StringAdapter;
import com.belvifen.exist.net.cars.CarsResponse;

import java.util.ArrayList;

public class SearchCatalogsFragment<T extends CarsResponse> extends BaseFragment<T>{

	private ListView catalogsListView;
	private LinearLayout carLinearLayout;
	
	/**
	 * Kept across recreation through onSaveInstanceState. setCar must run before the first
	 * updateViews, because the car id is read from it.
	 */
	private CarsResponse.Item car;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
	        car = (CarsResponse.Item) savedInstanceState.getSerializable("car");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_catalogs, null);

		if(view != null){
			carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
			catalogsListView = (ListView) view.findViewById(R.id.catalogsListView);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if(activity.getCarsResponse("1") == null){
			activity.startCarsTask(this, "1", "10");
		}else{
			updateViews((T) activity.getCarsResponse("1"));
		}
	}
	
	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		
		// The response argument is not read; the header uses the car found in the cached cars
		// response by the stored car's id.
		final CarsResponse.Item item = activity.getCarsResponse("1").getCar(car.getCarId());
		View view = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_car, null);

		TextView carNameTextView = (TextView) view.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) view.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) view.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) view.findViewById(R.id.carImageView);
		ImageView arrowImageView = (ImageView) view.findViewById(R.id.arrowImageView);

        arrowImageView.setVisibility(View.GONE);

		carNameTextView.setText(item.getTitle());
		carVinTextView.setText("VIN: " + item.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y, item.getYear()));
		
		activity.getImageLoader().displayImage("http:" + item.getImageUri(), carImageView);
		
		// Replaces the previous header so repeated resumes keep a single one.
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(view);
		
		// Order matters: positions 0 and 1 are matched in the click switch below.
		ArrayList<String> catalogs = new ArrayList<String>();
		catalogs.add(activity.getString(R.string.to));
		catalogs.add(activity.getString(R.string.common_catalog));
		
		StringAdapter stringAdapter = new StringAdapter(activity, R.layout.item_string48, catalogs);
		catalogsListView.setAdapter(stringAdapter);
		catalogsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,int position, long id) {
				
				switch (position) {
				case 0: // to
					// Passes the stored car object, not the one re-read for the header.
					activity.openSparePartsFragment(car);
					break;

				case 1: // tecdoc catalog
					// Passes the car id, null as the second argument, and the common_catalog text
					// as the title.
					activity.openTecDocGroupsFragment(car.getCarId(), null, activity.getString(R.string.common_catalog));
					break;
					
				default:
					break;
				}
			}
		});
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putSerializable("car", car);
	}
	
	public void setCar(CarsResponse.Item item){
		this.car = item;
	}
	
	public CarsResponse.Item getCar(){
		return car;
	}
}
