package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.cars.CarsResponse;

/**
 * Add car fragment showing the selected car
 */
public class AddCar2Fragment<T extends BaseResponse> extends BaseFragment<T> {

	private String vin, producerId, year;
	private int modelId, modelTypeId, engineId;
	private CarsResponse.Item car;
	private LinearLayout addCarParamsLinearLayout, carLinearLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_add_car2, null);
		if (view != null) {
			addCarParamsLinearLayout = (LinearLayout) view.findViewById(R.id.addCarParamsLinearLayout);
			carLinearLayout = (LinearLayout) view.findViewById(R.id.carLinearLayout);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		updateViews();
	}

	private void updateViews() {
		activity.fillCarLayout(carLinearLayout, car);
	}

	/**
	 * Adds one key/value row to the parameters layout, with the key split at its last comma.
	 */
	private void addParam(String key, String value) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.include_param, null);
		View itemView = inflater.inflate(R.layout.include_param, null);
		TextView productParamKeyTextView = (TextView) itemView.findViewById(R.id.productParamKeyTextView);
		// For pos > 0, the text before and including the comma is drawn black, and the text from
		// pos + 2 onward is drawn grey. This skips the comma and one following character. For
		// example, "Engine, cc" gives a black "Engine," and a grey "cc". A comma at the end leaves
		// the grey part empty. With no comma, or a comma at index 0, the key is shown as is.
		int pos = key.lastIndexOf(",");
		productParamKeyTextView.setText(Html.fromHtml(pos > 0 ? "<font color=#000000>" + key.substring(0, pos + 1) + "</font> <font color=#C0C0C0>" + key.substring(Math.min(pos + 2, key.length())) + "</font>" : key));
		productParamKeyTextView.setTypeface(activity.robotoRegular);
		TextView productParamValueTextView = (TextView) itemView.findViewById(R.id.productParamValueTextView);
		productParamValueTextView.setText(value);
		productParamValueTextView.setTypeface(activity.robotoRegular);
		addCarParamsLinearLayout.addView(itemView);
	}

	public void setParams(String year, String vin, String producerId, int modelId, int modelTypeId, int engineId) {
		this.year = year;
		this.vin = vin;
		this.producerId = producerId;
		this.modelId = modelId;
		this.modelTypeId = modelTypeId;
		this.engineId = engineId;
	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);
	}
}
