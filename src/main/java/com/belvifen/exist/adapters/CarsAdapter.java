/*
 * Binds car records to rows that show a title, VIN, year and picture, recycling views through a
 * CarsHolder kept in the view tag. The holder is public and non-static, so CarsSpinnerAdapter
 * builds its rows with the same lookups. Pictures are handed to the activity's image loader, and
 * addNewItems appends to the backing list.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.cars.CarsResponse.Item;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;
import java.util.List;

public class CarsAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int layoutItem;
    private ExistActivity activity;

    private Typeface type;

    public List<Item> itms;

    public CarsAdapter(Context context, int layoutItem, List<Item> itms) {
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutItem = layoutItem;
        this.itms = itms;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CarsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);

            holder = new CarsHolder();
            holder.find(convertView);

            convertView.setTag(holder);

        } else {
            holder = (CarsHolder) convertView.getTag();
        }

        final Item itm = itms.get(position);

        holder.carNameTextView.setText(itm.getTitle());
        holder.carVinTextView.setText("VIN: " + itm.getVin());
        // The year is passed as the format argument of the s_y string resource.
        holder.carYearTextView.setText(activity.getString(R.string.s_y, itm.getYear()));

        activity.getImageLoader().displayImage("http:" + itm.getImageUri(), holder.carImageView);

        return convertView;
    }

    public class CarsHolder {
        public TextView carNameTextView;
        public TextView carVinTextView;
        public TextView carYearTextView;
        public ImageView carImageView;

        /**
         * Each field is looked up only while it is still null, so calling find again on the same
         * holder keeps the views already found.
         */
        public void find(final View convertView) {
            if (carNameTextView == null) {
                carNameTextView = (TextView) convertView.findViewById(R.id.carNameTextView);
            }
            if (carVinTextView == null) {
                carVinTextView = (TextView) convertView.findViewById(R.id.carVinTextView);
            }
            if (carYearTextView == null) {
                carYearTextView = (TextView) convertView.findViewById(R.id.carYearTextView);
            }
            if (carImageView == null) {
                carImageView = (ImageView) convertView.findViewById(R.id.carImageView);
            }
        }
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
     * Appends to the same list the adapter reads from, which is the one passed to the constructor.
     * Observers are not notified here, so the caller must call notifyDataSetChanged before the new
     * rows appear.
     */
    public void addNewItems(final ArrayList<Item> items) {
        itms.addAll(items);
    }
}
