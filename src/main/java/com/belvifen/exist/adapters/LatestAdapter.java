/*
 * Feeds a sectioned list of parts. Section 0 lists the current items under a today header, and
 * section 1 lists the history items under an all-period header. Each row shows a part number above
 * its catalog name, and each header shows a fixed string resource. Views are inflated once and
 * reused through tag holders whose find methods also apply the activity's robotoRegular typeface.
 * The section count starts at 1 and is changed from outside through setNumberOfSections, while
 * addNewItems and addNewHistoryItems append data to the two lists.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnozo.headerlistview.SectionAdapter;
import com.belvifen.exist.R;
import com.belvifen.exist.net.latest.LatestResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;
import java.util.List;

public class LatestAdapter extends SectionAdapter {
    public List<LatestResponse.Item> itms;
    public List<LatestResponse.Item> historyItms;
    private ExistActivity activity;
    private LayoutInflater mInflater;
    private int layoutItem;
    private final int layoutHeaderItem;
    private Typeface type;
    /**
     * numberOfSections reports this value, so with the initial 1 only section 0 is reported.
     */
    private int numberOfSections;

    /**
     * The items list is held by reference, so addNewItems also grows the caller's list; the
     * history list always starts empty and belongs to the adapter.
     */
    public LatestAdapter(Context context, int resource, int headerLayout, List<LatestResponse.Item> items) {
        activity = (ExistActivity) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = resource;
        layoutHeaderItem = headerLayout;
        itms = items;
        historyItms = new ArrayList<LatestResponse.Item>();
        numberOfSections = 1;
    }

    @Override
    // This method is used to build or find an existing
    // view to display in the list
    public View getRowView(int section, int row, View convertView, ViewGroup parent) {
        LatestHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new LatestHolder();
            holder.find(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LatestHolder) convertView.getTag();
        }

        // The section picks the list: 0 reads the current items and 1 the history items, and the
        // row index is relative to that section's list.
        switch (section) {
            case 0: {
                LatestResponse.Item item = itms.get(row);
                holder.latestTitleTextView.setText(item.getPartNumber());
                holder.latestDescriptionTextView.setText(item.getCatalogName());

                break;
            }
            case 1: {
                LatestResponse.Item item = historyItms.get(row);
                holder.latestTitleTextView.setText(item.getPartNumber());
                holder.latestDescriptionTextView.setText(item.getCatalogName());
                break;
            }
        }

        return convertView;
    }

    @Override
    public View getSectionHeaderView(int section, View convertView,
                                     ViewGroup parent) {
        LatestTitleHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutHeaderItem, null);
            holder = new LatestTitleHolder();
            holder.find(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LatestTitleHolder) convertView.getTag();
        }

        switch (section) {
            case 0: {
                holder.titleTextView.setText(R.string.today);
                break;
            }
            case 1: {
                holder.titleTextView.setText(R.string.all_period);
                break;
            }
        }
        return convertView;
    }

    @Override
    public int numberOfSections() {
        return numberOfSections;
    }

    @Override
    public int numberOfRows(int section) {
        // Sections other than 0 and 1 report zero rows.
        switch (section) {
            case 0:
                return itms.size();
            case 1:
                return historyItms.size();
        }
        return 0;
    }

    class LatestHolder {
        public TextView latestTitleTextView;
        public TextView latestDescriptionTextView;

        public void find(View view) {
            latestTitleTextView = (TextView) view.findViewById(R.id.latestTitleTextView);
            latestDescriptionTextView = (TextView) view.findViewById(R.id.latestDescriptionTextView);

            latestTitleTextView.setTypeface(activity.robotoRegular);
            latestDescriptionTextView.setTypeface(activity.robotoRegular);
        }
    }

    class LatestTitleHolder {
        public TextView titleTextView;

        public void find(View view) {
            titleTextView = (TextView) view.findViewById(R.id.titleTextView);

            titleTextView.setTypeface(activity.robotoRegular);
        }
    }

    @Override
    public Object getRowItem(int section, int row) {
        // Returns null for any section other than 0 or 1.
        switch (section) {
            case 0:
                return itms.get(row);
            case 1:
                return historyItms.get(row);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not stay with an item when the lists change.
        return position;
    }

    @Override
    public int getSectionHeaderViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasSectionHeaderView(int section) {
        return true;
    }

    /**
     * Appends to the end of the current items; the caller's original list is the same object and
     * grows too.
     */
    public void addNewItems(ArrayList<LatestResponse.Item> newItems) {
        itms.addAll(newItems);
    }

    public void addNewHistoryItems(ArrayList<LatestResponse.Item> newItems) {
        historyItms.addAll(newItems);
    }

    public int getNumberOfSections() {
        return numberOfSections;
    }

    public void setNumberOfSections(int numberOfSections) {
        // Rows, headers and row items are handled only for sections 0 and 1, so a value above 2
        // reports extra sections that have no rows.
        this.numberOfSections = numberOfSections;
    }
}
