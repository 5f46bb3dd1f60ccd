/*
 * Presents a list of city names in a spinner. The closed view shows a fixed caption above the
 * selected city, while each dropdown row shows only the city name. The class passes its arguments
 * to StringSpinnerAdapter but keeps its own copies and overrides counting, item lookup and both
 * view methods, so all the rows are built here.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class CitiesAdapter extends StringSpinnerAdapter {

    private final ArrayList<String> itms;
    private final LayoutInflater mInflater;
    private final int layoutItem;
    private final int dropLayoutItem;
    private final ExistActivity activity;
    private final String caption;

    /**
     * The caption is the same text for every position. The context is cast to ExistActivity, so
     * any other type fails here.
     */
    public CitiesAdapter(Context context, int layoutItem, int dropLayoutItem, ArrayList<String> itms, final String caption) {
        super(context, layoutItem, dropLayoutItem, itms);
        activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.dropLayoutItem = dropLayoutItem;
        this.itms = itms;
        this.caption = caption;
    }

    @Override
    public int getCount() {
        return itms.size();
    }

    @Override
    public Object getItem(int position) {
        return itms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * For the selected position, the caption goes in the upper text view and the city name in the
     * lower one. For example, a caption of "City" with the item "Odesa" shows "City" over "Odesa".
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CitiesHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new CitiesHolder();
            holder.itemTextView = (TextView) convertView.findViewById(R.id.itemTextView);
            holder.subItemTextView = (TextView) convertView.findViewById(R.id.subItemTextView);
            convertView.setTag(holder);
        } else holder = (CitiesHolder) convertView.getTag();
        final String item = itms.get(position);
        holder.itemTextView.setText(caption);
        holder.subItemTextView.setText(item);
        return convertView;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The dropdown layout needs a view with the id textView, and the holder keeps it so that
        // recycled rows skip the lookup.
        DropDownHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(dropLayoutItem, null);
            holder = new DropDownHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else holder = (DropDownHolder) convertView.getTag();
        final String item = itms.get(position);
        holder.textView.setText(item);
        return convertView;
    }

    /**
     * Returns the live list held by the adapter, not a copy, so any change made through it affects
     * what the spinner shows.
     */
    public ArrayList<String> getItms() {
        return itms;
    }

    class CitiesHolder {
        public TextView itemTextView;

        public TextView subItemTextView;
    }

    class DropDownHolder {
        public TextView textView;
    }
}
