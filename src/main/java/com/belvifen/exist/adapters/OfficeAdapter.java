/*
 * Lists offices grouped into distance bands from the user's current location, for a sectioned
 * header list. When a location is known, the constructor measures each office's distance, sorts
 * the list nearest first, records the nearest office id on the activity and counts the offices in
 * each band: under 3000 m, 3000 to under 7000 m, and 7000 m or more. Because the list is sorted,
 * each band is a contiguous run, so getRowItem maps a section and row to a list index by adding
 * the counts of earlier bands. Without a location there is a single section holding all offices,
 * each shown with an unknown distance.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.offices.OfficesResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class OfficeAdapter extends SectionAdapter implements NetConstants {
    private LayoutInflater mInflater;
    private int layoutItem;
    private int headerLayoutItem;
    public ArrayList<OfficesResponse.Item> itms;
    /**
     * Ascending band limits in meters; empty when no location was available, which the section
     * methods check to fall back to one section.
     */
    private final ArrayList<Float> radiuses;
    /**
     * Office count per section, computed once in the constructor; later changes to itms are not
     * reflected here.
     */
    private final ArrayList<Integer> inRadiuses;
    private final boolean hasSectionHeaderView;

    /**
     * Distance in meters keyed by office id; null when no location was known. Offices sharing an
     * id share one entry.
     */
    private HashMap<Integer, Float> distances;

    private ExistActivity activity;

    public OfficeAdapter(Context context, int layoutItem, int headerLayoutItem, ArrayList<OfficesResponse.Item> itms, boolean hasSectionHeaderView) {
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.headerLayoutItem = headerLayoutItem;
        this.itms = itms;
        this.hasSectionHeaderView = hasSectionHeaderView;
        radiuses = new ArrayList<>();
        inRadiuses = new ArrayList<>();

        if (activity.getMyLocation() != null) {
            radiuses.add(3000f);
            radiuses.add(7000f);

            distances = new HashMap<>(itms.size());

            for (int i = 0; i < itms.size(); i++) {
                OfficesResponse.Item item = itms.get(i);
                // Location.distanceBetween writes the distance in meters to index 0, the only
                // element read afterwards.
                float resultArray[] = new float[99];
                Location.distanceBetween(activity.getMyLocation().getLatitude(), activity.getMyLocation().getLongitude(), item.getLat(), item.getLng(), resultArray);
                distances.put(item.getId(), resultArray[0]);
            }

            // Sorting must come after every distance is stored, since the comparator looks up each
            // id in distances.
            sortItemsByDistance(itms);

            // After sorting, the first item is the closest office.
            if (!itms.isEmpty())
                activity.setNearestOfficeId(itms.get(0).getId());

            // One more section than limits, for the offices beyond the last limit.
            for (int i = 0; i < radiuses.size() + 1; i++) {
                inRadiuses.add(getCountForSection(i));
            }
        }
    }

    private void sortItemsByDistance(ArrayList<OfficesResponse.Item> itms) {
        Collections.sort(itms, new Comparator<OfficesResponse.Item>() {
            @Override
            public int compare(OfficesResponse.Item lhs, OfficesResponse.Item rhs) {
                return distances.get(lhs.getId()).compareTo(distances.get(rhs.getId()));
            }
        });
    }

    /**
     * The lower bound is inclusive and the upper exclusive, so an office exactly 3000 m away
     * counts in the second band, not the first.
     */
    public int getItemsCountInRadius(float startRadius, float stopRadius) {
        int count = 0;
        for (int i = 0; i < itms.size(); i++) {
            if (distances.get(itms.get(i).getId()) >= startRadius && distances.get(itms.get(i).getId()) < stopRadius) {
                count++;
            }
        }
        return count;
    }

    public int getItemsCountOutOfRadius(Float stopRadius) {
        int count = 0;
        for (int i = 0; i < itms.size(); i++) {
            if (distances.get(itms.get(i).getId()) >= stopRadius) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int numberOfSections() {
        return radiuses.size() + 1;
    }

    @Override
    public int numberOfRows(int section) {
        // Without limits inRadiuses is empty, so the full list size serves the single section.
        return radiuses.size() == 0 ? itms.size() : inRadiuses.get(section);
    }

    /**
     * Section 0 counts the band [0, 3000), section 1 [3000, 7000), and section 2, past the last
     * limit, counts offices 7000 m or farther. Requires a non-empty radiuses list; the constructor
     * only calls it after adding the limits.
     */
    public int getCountForSection(int section) {
        int count;
        if (section < radiuses.size()) {
            float startRadius = section == 0 ? 0 : radiuses.get(section - 1);
            float stopRadius = radiuses.get(section);
            count = getItemsCountInRadius(startRadius, stopRadius);
        } else {
            count = getItemsCountOutOfRadius(radiuses.get(section - 1));
        }
        return count;
    }

    @Override
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        OfficeHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new OfficeHolder();

            convertView.setTag(holder);
        } else {
            holder = (OfficeHolder) convertView.getTag();
        }

        // find only looks up views that are still null, so the lookups and typeface setup run once
        // per inflated view.
        holder.find(convertView);

        OfficesResponse.Item item = (OfficesResponse.Item) getRowItem(section, row);

        String distance;

        if (distances != null) {
            Float distanceFloat = distances.get(item.getId());
            distance = getDistanceString(distanceFloat);
        } else {
            // Without a location no distances exist, so every row shows the unknown text.
            distance = activity.getString(R.string.unknown);
        }

        holder.officeAddressTextView.setText(item.getAddress());
        holder.officeDistanceTextView.setText(distance);

        return convertView;
    }

    /**
     * Values from 1000 m up are divided by 1000 and formatted with the kilometer string, e.g. 2500
     * becomes 2.5 in distance_km; smaller values go unchanged into the meter string.
     */
    public String getDistanceString(Float distanceFloat) {
        String distance;
        if (distanceFloat >= 1000) {
            distance = String.format(activity.getString(R.string.distance_km), (distanceFloat / 1000));
        } else {
            distance = String.format(activity.getString(R.string.distance_m), distanceFloat);
        }
        return distance;
    }

    /**
     * Same split as getDistanceString but with a header-specific kilometer format; the 3000 limit
     * is passed as 3.0 to distance_km_header.
     */
    private String getDistanceStringForHeader(Float distanceFloat) {
        String distance;
        if (distanceFloat >= 1000) {
            distance = String.format(activity.getString(R.string.distance_km_header), (distanceFloat / 1000));
        } else {
            distance = String.format(activity.getString(R.string.distance_m), distanceFloat);
        }
        return distance;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return hasSectionHeaderView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        OfficeHeaderHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(headerLayoutItem, null);
            holder = new OfficeHeaderHolder();
            convertView.setTag(holder);
        } else {
            holder = (OfficeHeaderHolder) convertView.getTag();
        }

        holder.find(convertView);

        // No limits means one section with every office, labelled like the far band.
        if (radiuses.size() == 0) {
            holder.radiusTextView.setText(activity.getString(R.string.other_radius));
        } else if (section < radiuses.size()) {
            // For example, section 0 is labelled with near_than followed by the formatted 3 km
            // limit.
            holder.radiusTextView.setText(activity.getString(R.string.near_than) + " " + getDistanceStringForHeader(radiuses.get(section)));
        } else {
            holder.radiusTextView.setText(activity.getString(R.string.other_radius));
        }

        return convertView;
    }

    @Override
    public Object getRowItem(int section, int row) {
        if (radiuses.size() == 0) {
            return itms.get(row);
        }
        int count = 0;
        // With band counts 2, 3 and 4, section 2 row 1 maps to list index 2 + 3 + 1 = 6.
        for (int i = 0; i < section; i++) {
            count += inRadiuses.get(i);
        }
        count += row;
        return itms.get(count);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class OfficeHeaderHolder {
        public TextView radiusTextView;

        public void find(View view) {
            if (radiusTextView == null) {
                radiusTextView = (TextView) view.findViewById(R.id.radiusTextView);
            }
        }
    }

    class OfficeHolder {
        public TextView officeAddressTextView;
        public TextView officeDistanceTextView;
        public ImageView officeLogoImageView;

        public void find(View view) {
            if (officeAddressTextView == null) {
                officeAddressTextView = (TextView) view.findViewById(R.id.officeAddressTextView);
                officeAddressTextView.setTypeface(activity.robotoRegular);
            }
            if (officeDistanceTextView == null) {
                officeDistanceTextView = (TextView) view.findViewById(R.id.officeDistanceTextView);
                officeDistanceTextView.setTypeface(activity.robotoRegular);
            }
            if (officeLogoImageView == null) {
            }
        }
    }

    /**
     * Converts a flat list position into section and row through the base class; returns -1 if
     * either lookup reports -1, otherwise the id of the office at that slot.
     */
    public Integer getOfficeId(int position) {
        int row = getRowInSection(position);
        int section = getSection(position);
        return (row == -1 || section == -1) ? -1 : ((OfficesResponse.Item) getRowItem(section, row)).getId();
    }

    public float getDistance(Integer officeId){
        // Returns 0 when no location was known and distances were never built.
        return distances != null ? distances.get(officeId) : 0;
    }
}
