/*
 * Binds auto-complete suggestion items to single-text rows for an ExistActivity, recycling each
 * row's TextView through a holder in the view tag. Besides the standard position-based id, it
 * exposes each item's own string ID so a chosen suggestion can be mapped back to that item's
 * identifier.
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
import com.belvifen.exist.net.auto_complete.AutoCompleteResponse.Item;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class AutoCompleteAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private int layoutItem;
    private ExistActivity activity;

    private Typeface type;

    public List<Item> itms;

    /**
     * The context is cast to ExistActivity, so any other context type fails here.
     */
    public AutoCompleteAdapter(Context context, int layoutItem, List<Item> itms) {
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.layoutItem = layoutItem;
        this.itms = itms;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VariantsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new VariantsHolder();
            holder.variantTextView = (TextView) convertView.findViewById(R.id.variantTextView);
            convertView.setTag(holder);

        } else holder = (VariantsHolder) convertView.getTag();

        final Item item = itms.get(position);

        holder.variantTextView.setText(item.getText());

        return convertView;
    }

    class VariantsHolder {
        public TextView variantTextView;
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
     * Unlike getItemId, which returns the position, this returns the ID string carried by the item
     * at that position.
     */
    public String getItemStringId(final int position) {
        return itms.get(position).getID();
    }
}
