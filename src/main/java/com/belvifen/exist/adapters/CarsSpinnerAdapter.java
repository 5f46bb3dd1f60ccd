/*
 * Shows car records in a spinner, using one layout for the closed selection and another for the
 * dropdown rows, while binding both the same way: title, VIN, formatted year and picture. It
 * reuses CarsAdapter's CarsHolder for the view lookups, and creating those inner holder objects
 * needs a CarsAdapter instance.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

import com.belvifen.exist.R;
import com.belvifen.exist.net.cars.CarsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

public class CarsSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

    private Typeface type;

    private LayoutInflater mInflater;
    private int layout_item, layout_item_dropdown;
    private ArrayList<CarsResponse.Item> items;
    private ExistActivity activity;

    /**
     * Kept only as the enclosing instance for CarsAdapter.CarsHolder. It wraps the same items list
     * but is never attached to a view here.
     */
    private final CarsAdapter carsAdapter;

    /**
     * The context must be an ExistActivity, because both the string formatting and the image
     * loader come from it.
     */
    public CarsSpinnerAdapter(Context context, int layout_item, int layout_item_dropdown, ArrayList<CarsResponse.Item> items) {

        this.mInflater = LayoutInflater.from(context);
        this.layout_item = layout_item;
        this.layout_item_dropdown = layout_item_dropdown;

        this.items = items;
        activity = (ExistActivity) context;

        carsAdapter = new CarsAdapter(activity, R.layout.item_car, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarsAdapter.CarsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout_item, null);

            // Uses the syntax for creating an inner-class object, so the holder is bound to
            // carsAdapter, and find fills its four views from this row.
            holder = carsAdapter.new CarsHolder();
            holder.find(convertView);

            convertView.setTag(holder);

        } else {
            holder = (CarsAdapter.CarsHolder) convertView.getTag();
        }

        final CarsResponse.Item itm = items.get(position);

        holder.carNameTextView.setText(itm.getTitle());
        holder.carVinTextView.setText("VIN: " + itm.getVin());
        holder.carYearTextView.setText(activity.getString(R.string.s_y, itm.getYear()));

        activity.getImageLoader().displayImage("http:" + itm.getImageUri(), holder.carImageView);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CarsAdapter.CarsHolder holder;
        if (convertView == null) {
            // Dropdown rows inflate their own layout but otherwise repeat the binding done in
            // getView, so both layouts must contain the four view ids that find looks up.
            convertView = mInflater.inflate(layout_item_dropdown, null);

            holder = carsAdapter.new CarsHolder();
            holder.find(convertView);

            convertView.setTag(holder);

        } else {
            holder = (CarsAdapter.CarsHolder) convertView.getTag();
        }

        final CarsResponse.Item itm = items.get(position);

        holder.carNameTextView.setText(itm.getTitle());
        holder.carVinTextView.setText("VIN: " + itm.getVin());
        holder.carYearTextView.setText(activity.getString(R.string.s_y, itm.getYear()));

        activity.getImageLoader().displayImage("http:" + itm.getImageUri(), holder.carImageView);

        return convertView;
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
        return position;
    }
}
