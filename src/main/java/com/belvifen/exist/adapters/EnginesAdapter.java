/*
 * Shows a list of EnginesResponse.Engine in a spinner, with each engine's name as the text of both
 * the closed view and the drop-down rows. getView and getDropDownView both go through bindView,
 * each passing its own layout. bindView inflates only when no view is recycled; otherwise it
 * reuses the ViewHolder stored as the view's tag. The list given to the constructor backs
 * getCount, getItem and binding, while the superclass gets null for its items.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.engines.EnginesResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

/**
 * Spinner adapter for engines. The collapsed view and the drop-down rows show the engine name.
 */
public class EnginesAdapter extends StringSpinnerAdapterLowSize {
    public final ExistActivity activity;
    private final LayoutInflater mInflater;
    private final int layoutItem, dropLayoutItem;
    private final ArrayList<EnginesResponse.Engine> itms;

    public EnginesAdapter(Context context, int resource, int dropLayout, ArrayList<EnginesResponse.Engine> items) {
        super(context, resource, dropLayout, null);
        // The context must be an ExistActivity, or this cast throws ClassCastException; the
        // activity also supplies the inflater and hideKeyboard.
        this.activity = (ExistActivity) context;
        this.mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = resource;
        dropLayoutItem = dropLayout;
        // Stored without copying, so later changes to the caller's list show through getCount and
        // bindView.
        itms = items;
    }

    public int getCount() {
        return itms.size();
    }

    public Object getItem(int position) {
        return itms.get(position);
    }

    public long getItemId(int position) {
        // Ids are positions, not engine ids.
        return position;
    }

    class ViewHolder {
        public TextView textView;
    }

    private View bindView(int layout, int position, View convertView) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layout, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // position must lie within itms, or get throws IndexOutOfBoundsException.
        holder.textView.setText(itms.get(position).getName());

        return convertView;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(layoutItem, position, convertView);
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        convertView = bindView(dropLayoutItem, position, convertView);

        // Binding row 0 hides the soft keyboard, on every bind of that row.
        if (position == 0) {
            activity.hideKeyboard();
        }

        return convertView;
    }
}
