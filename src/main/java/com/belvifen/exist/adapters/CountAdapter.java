/*
 * Drives a basket quantity spinner for one basket item. The closed view always shows the item's
 * current count, and each dropdown row shows one candidate quantity. Tapping a row calls the
 * spinner's onDetachedFromWindow and asks the activity to start a count-change task for that item
 * with the chosen quantity, so the change goes through ExistActivity rather than through the
 * spinner's selection.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.basket_for_order.BasketForOrderResponse;
import com.belvifen.exist.other.BasketSpinner;
import com.belvifen.exist.ui.ExistActivity;
import com.belvifen.exist.ui.fragments.BasketFragment;

import java.util.ArrayList;

public class CountAdapter extends BaseAdapter implements SpinnerAdapter {

    private Typeface type;

    private LayoutInflater mInflater;
    private int layout_item, layout_item_dropdown;
    private ArrayList<Integer> items;
    private ExistActivity activity;
    private final BasketSpinner spinner;
    private final BasketFragment basketFragment;
    private final BasketForOrderResponse.Item item;

    public CountAdapter(Context context, int layout_item, int layout_item_dropdown, ArrayList<Integer> items,
                        final BasketSpinner spinner, final BasketForOrderResponse.Item item, final BasketFragment basketFragment) {

        this.mInflater = LayoutInflater.from(context);
        this.layout_item = layout_item;
        this.layout_item_dropdown = layout_item_dropdown;

        this.items = items;
        activity = (ExistActivity) context;
        this.spinner = spinner;
        this.basketFragment = basketFragment;
        this.item = item;
    }

    /**
     * The position is ignored here: the shown count comes from the basket item, whichever row the
     * spinner reports as selected.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout_item, null);
            holder = new CountHolder();
            holder.find(convertView);
            convertView.setTag(holder);
        } else holder = (CountHolder) convertView.getTag();
        holder.countTextView.setText("" + item.getCount());
        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout_item_dropdown, null);
            holder = new CountHolder();
            holder.find(convertView);
            convertView.setTag(holder);
        } else holder = (CountHolder) convertView.getTag();
        final Integer count = items.get(position);
        holder.countTextView.setText("" + count);
        // A new listener is set on every bind, so a recycled row always acts for its current
        // position.
        holder.countTextView.setClickable(true);
        holder.countTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getItemId returns the quantity itself, not the position. With items [1, 2, 5],
                // tapping position 2 sends "5".
                final long count = getItemId(position);
                spinner.onDetachedFromWindow();
                activity.startChangeProductCountTask(basketFragment, item, "" + count);
            }
        });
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

    /**
     * Returns the Integer stored at the position, widened to long, so ids equal quantities and
     * would repeat if a quantity were listed twice.
     */
    @Override
    public long getItemId(int position) {
        return items.get(position);
    }

    class CountHolder {
        public TextView countTextView;

        public void find(final View view) {
            countTextView = (TextView) view.findViewById(R.id.countTextView);
        }
    }
}
