/*
 * Shows a fixed two-row menu of catalog choices and passes the tapped row's position to the
 * activity, which opens the matching cars catalog screen. The list is filled in onResume, not
 * onCreateView, so its adapter and click listener are rebuilt each time the fragment returns to
 * the foreground.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belvifen.exist.R;
import com.belvifen.exist.adapters.StringAdapter;
import com.belvifen.exist.net.catalogs.CatalogsResponse;

import java.util.ArrayList;

public class CatalogsFragment<T extends CatalogsResponse> extends BaseFragment<T>{

	private ListView catalogsListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container's layout parameters are not
		// applied to its root.
		View view = inflater.inflate(R.layout.fragment_catalogs, null);
		if (view != null) {
			catalogsListView = (ListView) view.findViewById(R.id.catalogsListView);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
    	activity.showMenuActionBar(true);
    	activity.getSupportActionBar().setTitle(activity.getString(R.string.catalog));
		updateViews();
	}
	
	private void updateViews() {
		final ArrayList<String> arrayList = new ArrayList<String>();
		// The order of these two entries fixes the positions passed on: 0 for the first string, 1
		// for the second.
		arrayList.add(activity.getString(R.string.to));
		arrayList.add(activity.getString(R.string.common_catalog));
		StringAdapter stringAdapter = new StringAdapter(activity, R.layout.item_textview_with_arrow, arrayList);
		catalogsListView.setAdapter(stringAdapter);
		catalogsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				activity.openCarsCatalogsFragment(position);
			}
		});
	}

	@Override
	public void updateViews(T response) {
		// Responses get only the base class handling, because the menu here does not depend on any
		// network data.
		super.updateViews(response);
	}
}
