/*
 * Supplies the map marker popup content: a freshly inflated layout whose single text view shows
 * the marker's title. getInfoWindow returns null so the map keeps its default window frame and
 * calls getInfoContents for the inner view instead.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.belvifen.exist.R;
import com.belvifen.exist.ui.ExistActivity;

public class OfficeInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final ExistActivity activity;
    public OfficeInfoWindowAdapter(Context context) {
        // The context must be an ExistActivity, or this cast fails.
        this.activity = (ExistActivity) context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated on every call, each one showing the title of the marker passed
        // in.
        View v = inflater.inflate(R.layout.item_map_office_title, null);
        TextView titleMapTextView=(TextView) v.findViewById(R.id.titleMapTextView);
        titleMapTextView.setText(marker.getTitle());
        return v;
    }
}
