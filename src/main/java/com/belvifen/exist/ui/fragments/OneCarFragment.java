/*
 * Shows one car from a CarsResponse item as a header banner with its title, VIN, year and image,
 * followed by a list of five actions that each pass the car or its id to an activity method. The
 * car must be given through setCar before the fragment resumes, or come back from saved state,
 * because onResume reads its title straight away. onSaveInstanceState stores it under the key car,
 * and onCreateView reads it back from that key.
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
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;

import java.util.ArrayList;

public class OneCarFragment<T extends BaseResponse> extends BaseFragment<T> {
	
	/**
	 * Set by setCar or restored from saved state; it must be non-null by the time onResume runs.
	 */
	private CarsResponse.Item car;
	
	private LinearLayout carLinearLayout;
	private ListView oneCarListView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_one_car, null);
		if (view != null) {
			carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
			oneCarListView = (ListView) view.findViewById(R.id.oneCarListView);
		}
		// Restoring here replaces any car set before recreation; the key must match the one
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			car = (CarsResponse.Item) savedInstanceState.getSerializable("car");
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(car.getTitle());
		updateViews();
	}
	
	private void updateViews() {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View banner = layoutInflater.inflate(R.layout.item_car, null);
		TextView carNameTextView = (TextView) banner.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) banner.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) banner.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) banner.findViewById(R.id.carImageView);
		
		ImageView arrowImageView = (ImageView) banner.findViewById(R.id.arrowImageView);
		arrowImageView.setVisibility(View.GONE); // hide arrow
		
		carNameTextView.setText(car.getTitle());
		carVinTextView.setText("VIN: " + car.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y, car.getYear()));
		activity.getImageLoader().displayImage("http:" + car.getImageUri(), carImageView);

		// Clearing first keeps a single banner, since this method runs again on every resume.
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(banner);

		// The order of these entries defines the click positions handled below, 0 through 4, so
		// adding or moving one needs the switch changed to match.
		ArrayList<String> strings = new ArrayList<String>();
		strings.add(activity.getString(R.string.to));
		strings.add(activity.getString(R.string.common_catalog));
		strings.add(activity.getString(R.string.requests_vin));
		strings.add(activity.getString(R.string.notepad));
		strings.add(activity.getString(R.string.characteristics));

		StringAdapter adapter = new StringAdapter(activity, R.layout.item_textview_with_arrow, strings);
		oneCarListView.setAdapter(adapter);
		oneCarListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0:
					activity.openSparePartsFragment(car);
					break;
				case 1:
					// The catalog is opened by the car's id, with null as the second argument and
					// the common_catalog string as the third.
					activity.openTecDocGroupsFragment(car.getCarId(), null, activity.getString(R.string.common_catalog));
					break;
				case 2:
					activity.openAutoCompleteFragment(car); 
					break;
				case 3:
					activity.openNotepadFragment(car);
					break;
				case 4:
					activity.openCharacteristicsFragment(car);
					break;
				}
			}
		});
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
	}

	public CarsResponse.Item getCar() {
		return car;
	}

	public void setCar(CarsResponse.Item car) {
		this.car = car;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("car", car);
	}
}
