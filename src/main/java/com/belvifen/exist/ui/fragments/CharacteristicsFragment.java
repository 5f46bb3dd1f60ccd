/*
 * Shows one car's header card and a list of its characteristic key/value rows. setItem must be
 * called before the fragment resumes, because onResume reads the car id to request its fields, and
 * updateCarFieldsViews reads the same item to build the card. When a CarFieldsResponse comes back
 * through updateViews, both containers are cleared and rebuilt, so repeated resumes replace the
 * content instead of adding to it.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.car_fields.CarFieldsResponse;
import com.belvifen.exist.net.cars.CarsResponse;

public class CharacteristicsFragment<T extends BaseResponse> extends BaseFragment<T>{

	/**
	 * The car being described. It stays null until setItem is called, and onResume dereferences
	 * it.
	 */
	private CarsResponse.Item item;
	private LinearLayout carLinearLayout;
	private LinearLayout characteristicsLinearLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_characteristics, null);
		if (view != null) {
			carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
			characteristicsLinearLayout = (LinearLayout) view.findViewById(R.id.characteristicsLinearLayout);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		activity.getSupportActionBar().setTitle(activity.getString(R.string.characteristics));
		// The request runs on every resume; passing this fragment lets the fetched fields come
		// back to updateViews below.
		activity.startCarFieldsTask(this, item.getCarId());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void updateViews(T response) {
		super.updateViews(response);
		// Any other response type gets only the base class handling.
		if (response instanceof CarFieldsResponse) {
			updateCarFieldsViews((CarFieldsResponse) response);
		}
	}

	private void updateCarFieldsViews(final CarFieldsResponse response) {
		LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View carView = layoutInflater.inflate(R.layout.item_car, null);
		TextView carNameTextView = (TextView) carView.findViewById(R.id.carNameTextView);
		TextView carVinTextView = (TextView) carView.findViewById(R.id.carVinTextView);
		TextView carYearTextView = (TextView) carView.findViewById(R.id.carYearTextView);
		ImageView carImageView = (ImageView) carView.findViewById(R.id.carImageView);
		ImageView arrowImageView = (ImageView) carView.findViewById(R.id.arrowImageView);
		// The arrow in the shared car row layout is hidden because no click listener is attached
		// to this card.
		arrowImageView.setVisibility(View.GONE);
		carNameTextView.setText(item.getTitle());
		carVinTextView.setText("VIN: " + item.getVin());
		carYearTextView.setText(activity.getString(R.string.s_y, item.getYear()));
		activity.getImageLoader().displayImage("http:" + item.getImageUri(), carImageView);
		carLinearLayout.removeAllViews();
		carLinearLayout.addView(carView);
		
		characteristicsLinearLayout.removeAllViews();
		// A null item array leaves the characteristics area empty, since it was already cleared
		// above.
		if (response.getItems() != null) {
			for (int i = 0; i < response.getItems().length; i++) {
				View carFieldView = layoutInflater.inflate(R.layout.include_param, null);
				// Each row is read as a key at index 0 and a value at index 1, so every row needs
				// at least two entries.
				String[] carField = response.getItems()[i];
				TextView productParamKeyTextView = (TextView) carFieldView.findViewById(R.id.productParamKeyTextView);
				String key = carField[0];
				// The key is split at its last comma. The part up to and including the comma is
				// black, and the rest, skipping the one character after the comma, is grey.
				// Example: "Engine, cc" has the comma at 6, giving black "Engine," and grey "cc". A
				// comma at the end leaves the grey part empty. With no comma, or a comma only at
				// index 0, the key is shown unchanged.
				int pos = key.lastIndexOf(",");
				if (pos > 0) {
					// Math.min keeps the start index inside the string when the comma is the last
					// character. For "Power," pos is 5 and the length is 6, so pos + 2 = 7 is
					// capped to 6, giving an empty range instead of an exception.
					key = "<font color=#000000>"+key.subSequence(0, pos + 1)+"</font>" + " " + "<font color=#C0C0C0>"+key.subSequence(Math.min(pos + 2, key.length()), key.length()) +"</font>";
				}
				// Every key goes through Html.fromHtml, not only the split ones, so any markup
				// already inside a key is interpreted as well.
				productParamKeyTextView.setText(Html.fromHtml(key));
				productParamKeyTextView.setTypeface(activity.robotoRegular);
				TextView productParamValueTextView = (TextView) carFieldView.findViewById(R.id.productParamValueTextView);
				productParamValueTextView.setText(carField[1]);
				productParamValueTextView.setTypeface(activity.robotoRegular);
				
				// Rows are added in the same order as the response array.
				characteristicsLinearLayout.addView(carFieldView);
			}
		}
	}
	
	public CarsResponse.Item getItem() {
		return item;
	}

	public void setItem(CarsResponse.Item item) {
		this.item = item;
	}
}
