/*
 * Backs a spinner of countries from a list of country responses. The closed spinner shows a fixed
 * caption above the selected country's name, while each drop-down row shows only a country name.
 * Both views inflate their layout once and keep the found TextViews in a holder set as the view's
 * tag, so a recycled view skips the lookups. Counts, items and ids all come from the list given to
 * the constructor, not from the superclass, which receives null.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.countries.CountriesResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class CountriesAdapter extends StringSpinnerAdapter {
    private final ExistActivity activity;
    private final LayoutInflater mInflater;
    private final int layoutItem;
    private final int dropLayoutItem;
    private final ArrayList<CountriesResponse.Country> itms;
    private final String caption;

    /**
     * The context must be an ExistActivity or the cast throws ClassCastException; items is kept by
     * reference, so later changes to the caller's list show up in the spinner.
     */
    public CountriesAdapter(Context context, int resource, int dropLayout, ArrayList<CountriesResponse.Country> items, String caption) {
        super(context, resource, dropLayout, null);
        this.activity = (ExistActivity) context;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutItem = resource;
        dropLayoutItem = dropLayout;
        itms = items;
        this.caption = caption;
    }

    public int getCount() {
        return itms.size();
    }

    public Object getItem(int position) {
        return itms.get(position);
    }

    public long getItemId(int position) {
        // Uses the country's own id rather than its position, so an id stays tied to a country if
        // the list is reordered.
        return itms.get(position).getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        CountryHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(layoutItem, null);
            holder = new CountryHolder();
            holder.itemTextView = (TextView) convertView.findViewById(R.id.itemTextView);
            holder.subItemTextView = (TextView) convertView.findViewById(R.id.subItemTextView);
            convertView.setTag(holder);
        } else {
            holder = (CountryHolder) convertView.getTag();
        }

        CountriesResponse.Country item = itms.get(position);
        // The top line is the same caption for every position; only the second line varies with
        // the selection.
        holder.itemTextView.setText(caption);
        holder.subItemTextView.setText(item.getName());

        return convertView;
    }

    @Nullable
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        DropDownHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(dropLayoutItem, null);
            holder = new DropDownHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            convertView.setTag(holder);
        } else {
            holder = (DropDownHolder) convertView.getTag();
        }

        CountriesResponse.Country item = itms.get(position);
        holder.textView.setText(item.getName());

        return convertView;
    }


    class DropDownHolder {
        public TextView textView;
    }

    class CountryHolder {
        public TextView itemTextView;
        public TextView subItemTextView;
    }

    /**
     * Returns the backing list itself, not a copy, so changes made through it reach the adapter.
     */
    public ArrayList<CountriesResponse.Country>  getItms(){
        return itms;
    }
}
