/*
 * Supplies price vendors to a spinner. getView builds the row for the closed state from
 * layout_item, and getDropDownView builds the list rows from layout_item_dropdown. Both show only
 * the vendor name and keep a PriceVendorHolder in the view tag so recycled views skip the lookup.
 * Item ids are vendor ids rather than positions, so a spinner's selected id is a vendor id.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VendorsAdapter extends BaseAdapter implements SpinnerAdapter {
    private final ExistActivity activity;
    private final ArrayList<CatalogsResponse.PriceVendor> items;
    private final LayoutInflater mInflater;
    private final int layout_item;
    private final int layout_item_dropdown;


    public VendorsAdapter(Context activity, int layout_item, int layout_item_dropdown, ArrayList<CatalogsResponse.PriceVendor> items) {
        // The inflater is obtained without a cast, but the cast below still needs an
        // ExistActivity.
        this.mInflater = LayoutInflater.from(activity);
        this.layout_item = layout_item;
        this.layout_item_dropdown = layout_item_dropdown;
        this.items = items;
        this.activity = (ExistActivity) activity;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the vendor's id: a vendor with id 17 at position 0 gives 17, not 0.
        return items.get(position).getId();
    }

    @Override
    public
    @Nullable
    View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PriceVendorHolder holder;
        if (v == null) {
            // Views for the closed state come from layout_item, while drop-down rows come from
            // layout_item_dropdown below.
            v = mInflater.inflate(layout_item, null);
            holder = new PriceVendorHolder();
            holder.find(v);
            v.setTag(holder);
        } else
            holder = (PriceVendorHolder) v.getTag();

        CatalogsResponse.PriceVendor item = items.get(position);
        holder.textView.setText(item.getName());
        return v;
    }

    @Override
    public
    @Nullable
    View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        PriceVendorHolder holder;
        if (v == null) {
            v = mInflater.inflate(layout_item_dropdown, null);
            holder = new PriceVendorHolder();
            holder.find(v);
            v.setTag(holder);
        } else
            holder = (PriceVendorHolder) v.getTag();

        CatalogsResponse.PriceVendor item = items.get(position);
        holder.textView.setText(item.getName());
        return v;
    }

    public class PriceVendorHolder {
        public TextView textView;

        public void find(View v) {
            // Both layouts must contain R.id.textView, or textView is null and setText throws.
            textView = (TextView) v.findViewById(R.id.textView);
        }

    }

}
