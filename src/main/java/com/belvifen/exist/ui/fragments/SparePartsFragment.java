/*
 * Shows the spare parts list for one car: a header built from the car's entry in the cached cars
 * response, then the parts, or an empty message when there are none. The car must be given through
 * setCar, or restored from saved state, before onResume. onResume then either reuses the
 * activity's response cached per car id or asks the activity to start a task for it. Tapping a
 * part opens a part search when it has a product id; otherwise it asks first and can open the
 * autocomplete screen.
 */
package com.belvifen.exist.ui.fragments;

import android.content.DialogInterface;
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
import com.belvifen.exist.adapters.SparePartsAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.spare_parts.SparePartTOItem;
import com.belvifen.exist.net.spare_parts.SparePartsResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

public class SparePartsFragment<T extends SparePartsResponse> extends
		BaseFragment<T> {

	private LinearLayout carLinearLayout;
	private TextView captionTextView;
	private ListView sparePartsListView;
	private TextView emptyTextView;

	/**
	 * Only the car id of this car is used for lookups; the whole object is saved and restored
	 * under the key "car".
	 */
	private CarsResponse.Item car;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			car = (CarsResponse.Item) savedInstanceState
					.getSerializable("car");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		View view = inflater.inflate(R.layout.fragment_spare_parts, null);
		if (view != null) {
			carLinearLayout = (LinearLayout) view
					.findViewById(R.id.carLinearLayout);
			sparePartsListView = (ListView) view
					.findViewById(R.id.sparePartsListView);
			emptyTextView = (TextView) view
					.findViewById(R.id.emptyTextView);
			captionTextView = (TextView) view
					.findViewById(R.id.captionTextView);
		}

		return view;
	}

	@Override
	public void onResume() {
		activity.getSupportActionBar().setTitle(
				activity.getString(R.string.to));
		super.onResume();

		// Responses are cached on the activity per car id; car must be non-null here.
		if (activity.getSparePartsResponse(car.getCarId()) == null) {
			activity.startSparePartsFragmentTask(this, car.getCarId());
		} else {
			updateViews((T) activity.getSparePartsResponse(car.getCarId()));
		}

	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);

		// The header takes the car again by id from the cars response under key "1", shadowing the
		// field, so that car must be present there.
		CarsResponse.Item car = activity
				.getCarsResponse("1").getCar(this.car.getCarId());

		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(ExistActivity.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_car, null);

		TextView carNameTextView = (TextView) view
				.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) view
				.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) view
				.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) view
				.findViewById(R.id.carImageView);
		ImageView arrowImageView = (ImageView) view
				.findViewById(R.id.arrowImageView);

		arrowImageView.setVisibility(View.GONE);

		carNameTextView.setText(car.getTitle());
		carVinTextView.setText("VIN: " + car.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y,
				car.getYear()));

		activity.getImageLoader().displayImage(
				"http:" + car.getImageUri(), carImageView);

		// Clearing first keeps exactly one header when updateViews runs again.
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(view);

		// A null or empty parts list takes the else branch.
		if (response.getParts() != null && response.getParts().size() > 0) {

			final SparePartsAdapter sparePartsAdapter = new SparePartsAdapter(
					activity, R.layout.item_spare_part,
					response.getParts());

			sparePartsListView.setAdapter(sparePartsAdapter);

			sparePartsListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							final SparePartTOItem item = (SparePartTOItem) sparePartsAdapter
									.getItem(position);

							// With no product id the user gets a yes/no prompt; yes opens the
							// autocomplete screen for this fragment's car with the item's
							// description.
							if (item == null || item.getProductId() == null) {

								ExistUtils.showYesNoMessage(
										activity,
										R.string.ask_go_to_vin,
										R.string.exist_title,
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

												activity.openAutoCompleteFragment(
														SparePartsFragment.this.car,
														item.getDescription());
											}
										}, null);

							} else {
								activity.openSearchPartsFragment(
										item.getProductId(),
										item.getDescription(),
										item.getPartNumber(), true);
							}

						}
					});

		} else {
			ExistUtils.showErrorCrouton(activity,
					R.string.no_data_for_auto);

			// The empty state hides the list and its caption and shows the empty text in their
			// place.
			sparePartsListView.setVisibility(View.GONE);
			captionTextView.setVisibility(View.GONE);
			emptyTextView.setVisibility(View.VISIBLE);

		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("car", car);
	}

	public void setCar(CarsResponse.Item car) {
		this.car = car;
	}

	public CarsResponse.Item getCar() {
		return car;
	}

}
