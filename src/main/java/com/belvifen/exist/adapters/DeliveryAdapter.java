/*
 * Supplies delivery options to a spinner, showing each option's name in both the closed view and
 * the drop-down rows. The two views differ only in the layout they inflate. Each one sets the
 * activity's robotoRegular typeface when a row is first inflated and caches the TextView in a tag
 * holder for reuse. Item ids are the delivery ids, and getItemById maps such an id back to a list
 * position.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.get_payments_and_delivery.GetPaymentAndDeliveryResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

public class DeliveryAdapter extends StringSpinnerAdapterLowSize {
    private ExistActivity activity;
    private LayoutInflater mInflater;
    private int layout_item, layout_item_dropdown;
    public ArrayList<GetPaymentAndDeliveryResponse.Delivery> items;
    private Typeface type;

    /**
     * The context must be an ExistActivity, since rows read its robotoRegular typeface; the items
     * list is held by reference, not copied.
     */
    public DeliveryAdapter(Context context, int resource, int dropLayout, ArrayList<GetPaymentAndDeliveryResponse.Delivery> items) {
        super(context, resource, dropLayout, null);
        mInflater = LayoutInflater.from(context);
        layout_item = resource;
        layout_item_dropdown = dropLayout;
        this.items = items;
        activity = (ExistActivity) context;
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
        // Uses the delivery id rather than the position, so getItemById can turn it back into an
        // index.
        return items.get(position).getDeliveryID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeliveryHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout_item, null);
            holder = new DeliveryHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            // Set only on first inflation; recycled views already carry the typeface.
            holder.textView.setTypeface(activity.robotoRegular);

            convertView.setTag(holder);
        } else {
            holder = (DeliveryHolder) convertView.getTag();
        }

        GetPaymentAndDeliveryResponse.Delivery item = items.get(position);
        holder.textView.setText(item.getDeliveryName());

        return convertView;
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DeliveryHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout_item_dropdown, null);
            holder = new DeliveryHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.textView.setTypeface(activity.robotoRegular);

            convertView.setTag(holder);
        } else {
            holder = (DeliveryHolder) convertView.getTag();
        }

        GetPaymentAndDeliveryResponse.Delivery item = items.get(position);
        holder.textView.setText(item.getDeliveryName());

        return convertView;
    }

    private class DeliveryHolder {
        public TextView textView;
    }

    /**
     * Linear search that returns the index of the first delivery whose id equals the given one, or
     * -1 when none matches or the id is -1. For example, with deliveries of ids 5 and 9,
     * getItemById(9) returns 1 and getItemById(7) returns -1.
     */
    public int getItemById(long id) {
        if (id != -1) {
            for (int i = 0; i < items.size(); i++) {
                GetPaymentAndDeliveryResponse.Delivery delivery = items.get(i);
                if (id == delivery.getDeliveryID()) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }
}
