/*
 * Shows an article's vendors as rows with the vendor name, a description and a part number. Rows
 * are recycled through a VendorHolder kept in the view tag, and the font is set only when a row is
 * first inflated because reused rows keep it. The constructor keeps the caller's list, and it
 * keeps realPartNumber for the comparison in getView. The Context passed in must be an
 * ExistActivity.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.belvifen.exist.net.article.ArticleResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class VendorAdapter extends BaseAdapter implements NetConstants{

    private ExistActivity activity;

    private final String realPartNumber;
    private LayoutInflater mInflater;
    private Typeface type;
    private int layoutItem;
    public List<ArticleResponse.Vendor> itms;

    public VendorAdapter(Context activity, int itemlayoutID, List<ArticleResponse.Vendor> items, String realPartNumber) {
        this.activity = (ExistActivity) activity;
        mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = itemlayoutID;
        itms = items;
        this.realPartNumber = realPartNumber;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        VendorHolder holder;
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(layoutItem, null);
            holder = new VendorHolder();
            holder.find(v);
            // This needs activity.robotoRegular to be loaded before the first row is built.
            holder.vendorTextView.setTypeface(activity.robotoRegular);
            holder.partTextView.setTypeface(activity.robotoRegular);
            holder.realPartNumberTextView.setTypeface(activity.robotoRegular);
            v.setTag(holder);
        } else
            holder = (VendorHolder) v.getTag();
        ArticleResponse.Vendor item = itms.get(position);
        holder.vendorTextView.setText(item.getName());
        // A null or empty description falls back to the string resource. A description made only
        // of spaces is not empty, so it shows as blank.
        if (item.getDescription() == null || item.getDescription().isEmpty())
            holder.partTextView.setText(activity.getString(R.string.no_description));
        else {
            holder.partTextView.setText(item.getDescription());
        }
        // realPartNumber must not be null, because equals is called on it. A null part number on
        // the item counts as different.
        if(!realPartNumber.equals(item.getPartNumber()))
            holder.realPartNumberTextView.setText(item.getPartNumber());
        else
            holder.realPartNumberTextView.setText(realPartNumber);
        return v;
    }

    class VendorHolder {
        public TextView vendorTextView;
        public TextView partTextView;
        public TextView realPartNumberTextView;

        /**
         * Only fields that are still null are looked up, so calling find again on the same holder
         * does no extra lookups.
         */
        public void find(View view) {
            if (vendorTextView == null)
                vendorTextView = (TextView) view.findViewById(R.id.vendorTextView);
            if (partTextView == null)
                partTextView = (TextView) view.findViewById(R.id.partTextView);
            if (realPartNumberTextView == null)
                realPartNumberTextView = (TextView) view.findViewById(R.id.realPartNumberTextView);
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
        // The position serves as the id.
        return position;
    }

}
