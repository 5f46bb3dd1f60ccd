/*
 * Shows one office's address, tappable phone numbers, working hours and a map pin, with the
 * distance in the title. officeId and distance are set before the fragment is shown, or restored
 * from saved state. onResume shows the distance, recreates the embedded map, and either fills the
 * views from the activity's stored OfficeResponse or starts a task whose reply arrives through
 * updateViews. The pin and route coordinates come from the activity's OfficesResponse item whose
 * id equals officeId parsed as an integer. updateGeoViews recomputes the distance from the current
 * location to the office.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.belvifen.exist.R;
import com.belvifen.exist.adapters.OfficeInfoWindowAdapter;
import com.belvifen.exist.net.base.BaseResponse;
import com.belvifen.exist.net.manager.ManagerResponse;
import com.belvifen.exist.net.office.OfficeResponse;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.other.ExistUtils;
import com.belvifen.exist.other.IntentUtils;

/**
 * Serves as click listener only for the add-to-contacts image; each phone row gets its own
 * listener.
 */
public class OfficeFragment<T extends BaseResponse> extends BaseFragment<T> implements View.OnClickListener {

    private TextView officeAddressTextView;
    private TextView officeWorkTimeTextView;
    private LinearLayout officePhonesLinearLayout;
    private ImageView addToContactsImageView;
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private FrameLayout officeMapFrameLayout;
    private TextView makeRouteTextView;
    /**
     * Formatted distance text for the title; while it is null, the title is left unchanged.
     */
    private String distance;

    /**
     * Passed as a String to the office task and cache, but parsed with Integer.parseInt for the
     * offices list, so it must be numeric text there.
     */
    private String officeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState != null) {
            officeId = (String) savedInstanceState.getSerializable("officeId");
            // Both values were stored as Strings in onSaveInstanceState, so these casts match.
            distance = (String) savedInstanceState.getSerializable("distance");
        }
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_office, null);
        if (view != null) {
            officeAddressTextView = (TextView) view.findViewById(R.id.officeAddressTextView);
            officeWorkTimeTextView = (TextView) view.findViewById(R.id.officeWorkTimeTextView);
            officePhonesLinearLayout = (LinearLayout) view.findViewById(R.id.officePhonesLinearLayout);
            addToContactsImageView = (ImageView) view.findViewById(R.id.addToContactsImageView);
            addToContactsImageView.setOnClickListener(this);
            officeMapFrameLayout = (FrameLayout) view.findViewById(R.id.officeMapFrameLayout);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        updateDistanceTitle();
        addMapFragment();
        // A stored reply is rendered directly through an unchecked cast to T, without a new
        // request.
        if (activity.getOfficeResponse(officeId) == null) {
            activity.startOfficeTask(this, officeId);
        } else {
            updateViews((T) activity.getOfficeResponse(officeId));
        }
    }

    private void updateDistanceTitle() {
        if (distance != null) {
            activity.getSupportActionBar().setTitle(String.format(activity.getString(R.string.office_s), distance));
        }
    }

    @Override
    public void updateViews(T response) {
        super.updateViews(response);
        int dp5 = 0;
        if (response instanceof OfficeResponse) {
            OfficeResponse officeResponse = (OfficeResponse) response;
            officeAddressTextView.setText(officeResponse.getAddress());
            // 5dp converted to pixels for the vertical padding of each phone row; at a density of
            // 2.0 this gives 10 px.
            dp5 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
            // Old rows are removed first, so a repeated reply does not list the phones twice.
            officePhonesLinearLayout.removeAllViews();
            LayoutInflater ltInflater = (LayoutInflater) activity.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if (officeResponse.getPhones() != null) {
                for (int i = 0; i < officeResponse.getPhones().size(); i++) {

                    View view = ltInflater.inflate(R.layout.fragment_office_phone, null);
                    // Final copy captured by this row's click listener, which dials it.
                    final String phone = officeResponse.getPhones().get(i);
                    TextView officePhoneTextView = (TextView) view.findViewById(R.id.officePhoneTextView);
                    officePhoneTextView.setText(officeResponse.getPhones().get(i));
                    officePhoneTextView.setTextColor(activity.getResources().getColor(R.color.text_main_blue));
                    // The dimension resource is read in pixels, hence the COMPLEX_UNIT_PX unit.
                    officePhoneTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.normal_text_size));
                    view.setBackgroundResource(R.drawable.item_selector);
                    // Every phone row except the last gets the divider line in place of it.
                    if (i != officeResponse.getPhones().size() - 1) {
                        view.setBackgroundResource(R.drawable.gray_line_under_1px);
                    }
                    // Padding is set after the background, since setting a background resource can
                    // replace the padding with the drawable's own.
                    view.setPadding(0, dp5, 0, dp5);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentUtils.doCall(activity, phone);
                        }
                    });
                    officePhonesLinearLayout.addView(view);
                }
            }

            // Commas become HTML line breaks, so "Mon-Fri 9-18,Sat 10-16" shows on two lines after
            // Html.fromHtml; getWorkTime must not return null.
            String workTime = officeResponse.getWorkTime().replace(",", "<BR>");
            officeWorkTimeTextView.setText(Html.fromHtml(workTime));
        } else if (response instanceof ManagerResponse) {
            ManagerResponse managerResponse = (ManagerResponse) response;
        }
    }

    public void setOfficeId(String officeId) {
        this.officeId = officeId;
    }

    public String getOfficeId() {
        return officeId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addToContactsImageView:
                OfficeResponse office = activity.getOfficeResponse(officeId);
                if (office != null) {
                    activity.addContact(office.getAddress(), office.getPhones().toArray(new String[0]));
                }
                break;
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        inflater.inflate(R.menu.office, menu);
        MenuItem makeRouteMenuItem = menu.findItem(R.id.makeRouteItem);
        // Makes the route item visible whatever the menu resource sets.
        makeRouteMenuItem.setVisible(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()) {
            case R.id.makeRouteItem:
                // Route coordinates come from the offices list entry, not from the single office
                // reply.
                int id = Integer.parseInt(officeId);
                double lat = activity.getOfficesResponse().getItemById(id).getLat();
                double lng = activity.getOfficesResponse().getItemById(id).getLng();
                openGoogleMaps(lat, lng);
                break;
        }
        return true;
    }
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
    /**
     * Opens a directions URL with daddr set to "lat,lng", for example lat 10.5 and lng 20.25 give
     * daddr=10.5,20.25. Any comma inside a number's text is turned into a dot so the pair stays
     * separable.
     */
    public void openGoogleMaps(double lat, double lng) {
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=" + ("" + lat).replace(",", ".") + "," + ("" + lng).replace(",", ".")));
        startActivity(mapIntent);
    }

    private void addMapFragment() {
        // onResume adds a new map fragment each time, so the container is cleared first and the
        // previous one removed.
        officeMapFrameLayout.removeAllViews();
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        if (mapFragment != null) {
            ft.remove(mapFragment);
        }
        mapFragment = new SupportMapFragment();
        ft.add(R.id.officeMapFrameLayout, mapFragment);
        // commit, unlike commitAllowingStateLoss, throws when called after the state is saved;
        // here it runs during onResume.
        ft.commit();
        // The map is not ready right after the commit, so set it up a bit later
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setupMap();
                // Once the map exists, further retries are dropped, so setup runs once per map
                // fragment; if the fragment is no longer resumed, polling also stops.
                if (googleMap != null) {
                    handler.removeCallbacksAndMessages(null);
                } else if (isResumed()) {
                    // Not ready yet: tried again while the screen is shown.
                    handler.postDelayed(this, 500);
                }
            }
        }, 500);
    }

    /**
     * On a ready map, it turns on the my-location layer, sets the info window adapter, pins this
     * office and centers on it at zoom 12. The office has to be present in the activity's
     * OfficesResponse.
     */
    private void setupMap() {
        activity.getSupportFragmentManager();
        if (mapFragment != null) {

            googleMap = mapFragment.getMap();

            if (googleMap != null) {
                googleMap.setMyLocationEnabled(true);
                googleMap.setInfoWindowAdapter(new OfficeInfoWindowAdapter(activity));
                googleMap.getUiSettings().setZoomControlsEnabled(false);
                double lat;
                double lng;

                int id = Integer.parseInt(officeId);
                OfficesResponse.Item item = activity.getOfficesResponse().getItemById(id);
                ExistUtils.addMarker(activity, googleMap, item, BitmapDescriptorFactory
                        .fromResource(R.drawable.map_pin));
                lat = activity.getOfficesResponse().getItemById(id).getLat();
                lng = activity.getOfficesResponse().getItemById(id).getLng();
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 12));
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Recomputes the distance from the activity's current location to the stored office and
     * refreshes the title; if either is missing, nothing changes.
     */
    public void updateGeoViews() {
        Location myLocation = activity.getMyLocation();
        OfficeResponse officeResponse = activity.getOfficeResponse(officeId);
        if (officeResponse != null && myLocation != null) {
            float[] resultArray = new float[99];
            // distanceBetween writes the distance in meters into element 0, which is the only
            // element read.
            Location.distanceBetween(myLocation.getLatitude(), myLocation.getLongitude(), officeResponse.getLat(), officeResponse.getLng(), resultArray);
            this.distance = getDistanceString(resultArray[0]);
            updateDistanceTitle();
        }
    }

    /**
     * 1000 m and more use distance_km, smaller values use distance_m; 1500 becomes 1.5 in the km
     * format and 850 becomes 850.0 in the m format. A null argument throws on unboxing.
     */
    public String getDistanceString(Float distance) {
        String distanceString;
        if (distance >= 1000) {
            distanceString = String.format(activity.getString(R.string.distance_km), distance / 1000f);
        } else {
            distanceString = String.format(activity.getString(R.string.distance_m), distance);
        }
        return distanceString;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are read back in onCreate.
        outState.putSerializable("officeId", officeId);
        outState.putSerializable("distance", distance);

    }



}
