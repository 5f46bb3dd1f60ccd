/*
 * Shows every office in the activity's OfficesResponse as a pin on a full-screen map. The map is
 * centered at zoom 12 on the current location, or on a fixed position when that is unknown. Each
 * resume recreates the embedded map and polls every 500 ms until it is ready, then sets it up
 * once. Tapping a pin's info window finds the office whose address matches the marker title and
 * opens it. While the map is shown, the drawer stays locked closed, and the menu action calls
 * activity.goBack.
 */
package com.belvifen.exist.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.OfficeInfoWindowAdapter;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.ui.ExistActivity;

/**
 * A plain support Fragment rather than a BaseFragment, so it keeps its own activity reference and
 * has no updateViews.
 */
public class OfficeMapFragment extends Fragment implements NetConstants{

    private ExistActivity activity;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private FrameLayout mapFrameLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an ExistActivity; every later call goes through this field.
        activity = (ExistActivity) getActivity();
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_offices_map, null);
        if (view != null) {
            mapFrameLayout = (FrameLayout) view.findViewById(R.id.mapFrameLayout);

        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.logFragment(this);
    }

    private void addMapFragment() {
        mapFrameLayout.removeAllViews();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        // The map fragment of the previous resume goes, so they do not pile up.
        if (mapFragment != null) {
            ft.remove(mapFragment);
        }
        mapFragment = new SupportMapFragment();
        ft.add(R.id.mapFrameLayout, mapFragment);
        // Unlike OfficeFragment, this commit tolerates state loss, so it does not throw if the
        // state was already saved.
        ft.commitAllowingStateLoss();
        // The map is not ready right after the commit, so set it up a bit later
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupMap();
                if (googleMap != null) {
                    handler.removeCallbacksAndMessages(null);
                } else if (isResumed()) {
                    // Not ready yet: tried again while the screen is shown.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    private void setupMap() {
        activity.getSupportFragmentManager();
        if (mapFragment != null) {

            googleMap = mapFragment.getMap();

            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                if (activity.getMyLocation() != null) {
                    double myLocationLat = activity.getMyLocation().getLatitude();
                    double myLocationLng = activity.getMyLocation().getLongitude();
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocationLat, myLocationLng), 12));
                    ExistUtils.addMyMarker(googleMap, myLocationLat, myLocationLng, "", null, null);
                } else {
                    // Fallback position when the current location is unknown
                    double myLocationLat = 55.75;
                    double myLocationLng = 37.62;
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(myLocationLat, myLocationLng), 12));
                }
                googleMap.setInfoWindowAdapter(new OfficeInfoWindowAdapter(activity));

                // Without an offices reply, the map shows no office pins.
                if (activity.getOfficesResponse() != null) {
                    for (int i = 0; i < activity.getOfficesResponse().getItems().size(); i++) {
                        OfficesResponse.Item item = activity.getOfficesResponse().getItems().get(i);
                        ExistUtils.addMarker(activity, googleMap, item, BitmapDescriptorFactory
                                .fromResource(R.drawable.map_pin));
                    }
                }

                googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        // Markers are traced back to offices by title; -1 means no office address
                        // matched, and the tap is ignored.
                        final int officeId = activity.getOfficesResponse().getItemIdByAddress(marker.getTitle());
                        if (officeId != -1) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    activity.openOfficeFragment(officeId, null);
                                }
                            });
                        }
                    }
                });
            }
        }


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.office_map, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.showOfficesListItem:
                activity.goBack();
                break;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // showMenuActionBar(false) is called and the title set before the map is rebuilt.
        activity.showMenuActionBar(false);
        activity.getSupportActionBar().setTitle(activity.getString(R.string.offices));
        addMapFragment();
        // Locked closed while the map is shown; onPause unlocks it, so the two calls have to stay
        // paired.
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onPause() {
        super.onPause();
        activity.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }
}
