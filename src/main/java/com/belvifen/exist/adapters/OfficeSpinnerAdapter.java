/*
 * Feeds registration offices to a spinner, showing each office's address and city name in both the
 * closed view and the drop-down rows. It extends StringSpinnerAdapter but passes it no list, and
 * overrides the count, item and id lookups to read its own office list instead. Both view methods
 * reuse recycled views through a holder kept in the view tag and differ only in the layout they
 * inflate.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.reg_office.RegOfficeResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class OfficeSpinnerAdapter extends StringSpinnerAdapter {

    private final LayoutInflater mInflater;
    private final int layoutItem;
    private final int dropLayoutItem;
    private final ArrayList<RegOfficeResponse.Office> itms;
    private final ExistActivity activity;

    public OfficeSpinnerAdapter(Context context, int layoutItem, int dropLayoutItem, ArrayList<RegOfficeResponse.Office> itms) {
        // The parent receives null for its items; every lookup in this class reads itms instead.
        super(context, layoutItem, dropLayoutItem, null);
        activity = (ExistActivity) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.dropLayoutItem = dropLayoutItem;
        this.itms = itms;
    }

    public int getCount() {
        return itms.size();
    }

    @Override
    public Object getItem(int position) {
        return itms.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the office's own id rather than its position, so a selected id identifies the
        // office directly.
        return itms.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OfficeHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new OfficeHolder();
            holder.officeAddressTextView = (TextView) convertView.findViewById(R.id.officeAddressTextView);
            // This view is filled with the city name below, not with a distance.
            holder.officeDistanceTextView = (TextView) convertView.findViewById(R.id.officeDistanceTextView);

            convertView.setTag(holder);
        } else {
            holder = (OfficeHolder) convertView.getTag();
        }

        RegOfficeResponse.Office item = itms.get(position);

        holder.officeAddressTextView.setText(item.getAddress());
        holder.officeDistanceTextView.setText(item.getCityName());

        return convertView;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        OfficeHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(dropLayoutItem, null);
            holder = new OfficeHolder();
            holder.officeAddressTextView = (TextView) convertView.findViewById(R.id.officeAddressTextView);
            holder.officeDistanceTextView = (TextView) convertView.findViewById(R.id.officeDistanceTextView);

            convertView.setTag(holder);
        } else {
            holder = (OfficeHolder) convertView.getTag();
        }

        RegOfficeResponse.Office item = itms.get(position);

        holder.officeAddressTextView.setText(item.getAddress());
        holder.officeDistanceTextView.setText(item.getCityName());

        return convertView;
    }

    /**
     * Holds the two looked-up text views so that recycled rows skip findViewById.
     */
    class OfficeHolder {
        public TextView officeAddressTextView;
        public TextView officeDistanceTextView;
    }
}
