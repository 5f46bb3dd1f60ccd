/*
 * Shows the list of offices from an offices response held by the hosting activity, and opens a
 * single office or the office map from it. onCreate registers the fragment with the activity.
 * onResume either starts the activity's offices task with this fragment or, when a response is
 * already held, rebuilds the list at once. updateGeoViews repeats that rebuild on demand, and a
 * list click hands an office id and optional distance text back to the activity.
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
import android.widget.ListView;
import android.widget.TabHost;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.OfficeAdapter;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.offices.OfficesResponse;

public class OfficesFragment<T extends OfficesResponse> extends BaseFragment<T> implements NetConstants {

    private ListView officesListView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
        activity.setOfficesFragment(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null parent means the layout's root parameters are not resolved against the
        // container; officesListView stays null if inflation returns null.
        View view = inflater.inflate(R.layout.fragment_offices, null);
        if (view != null) {
            officesListView = (ListView) view.findViewById(R.id.officesListView);
        }
        return view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResume() {
        super.onResume();
        activity.showMenuActionBar(true);
        // A null response means nothing has been loaded yet, so the task is started instead of
        // drawing an empty list.
        if (activity.getOfficesResponse() == null) {
            activity.startOfficesTask(this);
        } else {
            updateViews((T)activity.getOfficesResponse());
        }
        activity.getSupportActionBar().setTitle(activity.getString(R.string.offices));
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        // Items are read from the activity's stored response, not from the argument, so this needs
        // the activity to hold a response already.
        final OfficeAdapter officeAdapter = new OfficeAdapter(activity, R.layout.item_office, R.layout.item_header_office, activity.getOfficesResponse().getItems(), true);
        officesListView.setAdapter(officeAdapter);

        officesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Integer officeId = officeAdapter.getOfficeId(position);
                // -1 is the adapter's value for a position with no office, so such clicks open
                // nothing.
                if (officeId != -1) {
                    float distance = officeAdapter.getDistance(officeId);
                    String distanceString = null;
                    // A distance of 0 sends null instead of text; any other value, such as 1.5, is
                    // formatted by the adapter.
                    if (distance != 0) {
                        distanceString = officeAdapter.getDistanceString(distance);
                    }
                    activity.openOfficeFragment(officeId, distanceString);
                }
            }
        });

    }

    /**
     * Builds two tabs on the TabHost in the given view: tab1 labelled with on_map at index 0 and
     * tab2 labelled with list at index 1, starting on the map tab. setup() must run before addTab
     * for a TabHost obtained through findViewById.
     */
    public void initTabs(View view) {
        TabHost tabs = (TabHost) view.findViewById(android.R.id.tabhost);
        tabs.setup();

        TabHost.TabSpec tabSpec = tabs.newTabSpec("tag1");
        tabSpec.setContent(R.id.tab1);
        tabSpec.setIndicator(getString(R.string.on_map));
        tabs.addTab(tabSpec);

        tabSpec = tabs.newTabSpec("tag2");
        tabSpec.setContent(R.id.tab2);
        tabSpec.setIndicator(getString(R.string.list));
        tabs.addTab(tabSpec);

        tabs.setCurrentTab(0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.office_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only showOnMapItem has an action; true is returned for every item, so the menu event is
        // consumed even when nothing happens.
        switch (item.getItemId()) {
            case R.id.showOnMapItem:
                activity.openOfficeMapFragment();
                break;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public void updateGeoViews(){
        if (activity.getOfficesResponse() != null)
            updateViews((T) activity.getOfficesResponse());
    }
}
