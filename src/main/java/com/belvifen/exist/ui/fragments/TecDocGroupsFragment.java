/*
 * Shows one level of a car's catalog group tree: a car header, then the child nodes of the current
 * node, or of the top level when node is null. carId, node, title and the list's first visible
 * position come from the opener or from saved state. onResume uses the activity's response cached
 * per car id or starts a task for it, then restores the scroll position and picks the caption from
 * the title. A tapped node with a sub-node list opens another instance of this fragment; a node
 * without one opens the parts screen for its group id.
 */
package com.belvifen.exist.ui.fragments;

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
import com.belvifen.exist.adapters.TecDocGroupsAdapter;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

public class TecDocGroupsFragment<T extends TecDocGroupsResponse> extends
		BaseFragment<T> {

	private LinearLayout carLinearLayout;
	private ListView tecDocGroupsListView;
	private TextView titleTextView;
	private TextView noDataTextView;

	private String carId;
	private String title;

	private TecDocGroupsResponse.Node node;

	/**
	 * Recorded in onPause and reapplied in onResume, so coming back to this level keeps the list
	 * where it was.
	 */
	private int firstVisiblePosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Strings are read with getSerializable because onSaveInstanceState stores them with
			// putSerializable.
			carId = (String) savedInstanceState.getSerializable("carId");
			node = (TecDocGroupsResponse.Node) savedInstanceState.getSerializable("node");
			firstVisiblePosition = savedInstanceState.getInt("firstVisiblePosition");
			title = (String) savedInstanceState.getSerializable("title");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tec_doc, null);
		if (view != null) {
			carLinearLayout = (LinearLayout) view
					.findViewById(R.id.carLinearLayout);
			tecDocGroupsListView = (ListView) view
					.findViewById(R.id.tecDocGroupsListView);
			titleTextView = (TextView) view.findViewById(R.id.titleTextView);
			noDataTextView = (TextView) view.findViewById(R.id.noDataTextView);
		}

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();

		// The position is recorded only when a list has been shown; otherwise the earlier value is
		// kept.
		if (tecDocGroupsListView.getAdapter() != null) {
			firstVisiblePosition = tecDocGroupsListView.getFirstVisiblePosition();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		if (activity.getTecDocGroupsResponse(carId) == null) {
			activity.startTecDocGroupsTask(this, carId);
		} else {
			updateViews((T) activity.getTecDocGroupsResponse(carId));
		}

		// When the response had to be fetched, the adapter can still be null here, and then the
		// position is not reapplied.
		if (tecDocGroupsListView.getAdapter() != null) {
			tecDocGroupsListView.setSelection(firstVisiblePosition);
		}


		activity.getSupportActionBar().setTitle(title);
		// Only a title equal to the common catalog string gets the select-section caption; any
		// other title, null included, gets select-item.
		if (activity.getString(R.string.common_catalog).equals(title)) {
			titleTextView.setText(activity.getString(R.string.select_section));
		} else {
			titleTextView.setText(activity.getString(R.string.select_item));
		}

	}

	@Override
	public void updateViews(T response) {
		super.updateViews(response);

		if (response.getItems() != null && response.getItems().size() > 0) {

			// The car is looked up by id in the cars response stored under key "1" and must be
			// present there.
			CarsResponse.Item car = activity.getCarsResponse("1")
					.getCar(carId);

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

			carLinearLayout.removeAllViews();
			carLinearLayout.addView(view);

			// A null group id stands for the top level when no node was given.
			String groupId = (node == null) ? null : node.getGroupId();

			ArrayList<TecDocGroupsResponse.Node> nodes = response
					.getNodesByGroupId(response.getItems(), groupId);
			
			final TecDocGroupsAdapter tecDocGroupsAdapter = new TecDocGroupsAdapter(
					activity, R.layout.item_textview_with_arrow, nodes);

			// Only the first adapter is installed; later calls keep the adapter already on the
			// list.
			if (tecDocGroupsListView.getAdapter() == null) {
				tecDocGroupsListView.setAdapter(tecDocGroupsAdapter);
			}

			tecDocGroupsListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							TecDocGroupsResponse.Node node = (TecDocGroupsResponse.Node) tecDocGroupsAdapter
									.getItem(position);

							// A non-null sub-node list, even an empty one, opens a deeper level
							// rather than the parts screen.
							if (node.getNodes() != null) {

								activity.openTecDocGroupsFragment(carId, node,
										node.getName());

							} else {
								activity.openTecDocPartsFragment(carId,
										node.getGroupId());
							}

						}
					});
		} else {

			// With no items the error crouton appears, and the list and caption are replaced by
			// the no-data text.
			ExistUtils.showErrorCrouton(activity, R.string.no_data_for_auto);

			noDataTextView.setVisibility(View.VISIBLE);
			titleTextView.setVisibility(View.GONE);
			tecDocGroupsListView.setVisibility(View.GONE);

		}

	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("carId", carId);
		outState.putSerializable("node", node);
		outState.putInt("firstVisiblePosition", firstVisiblePosition);
		outState.putSerializable("title", title);


	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setNode(TecDocGroupsResponse.Node node) {
		this.node = node;
	}

	public TecDocGroupsResponse.Node getNode() {
		return node;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
