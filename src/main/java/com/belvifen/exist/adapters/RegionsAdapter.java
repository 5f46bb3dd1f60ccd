/*
 * Spinner adapter over regions that reuses StringSpinnerAdapter but passes it no string list. It
 * keeps its own region list and overrides the count, item, id and both view methods so that only
 * that list is read. The closed spinner shows a fixed caption above the selected region's name,
 * while the drop-down lists region names alone.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.regions.RegionsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class RegionsAdapter extends StringSpinnerAdapter {

  	class RegionHolder {
  		public TextView itemTextView;
  		public TextView subItemTextView;
  	}
  	class DropDownHolder {
  		public TextView textView;
  	}

  	/**
  	 * Layout inflated for drop-down rows; it must contain R.id.textView.
  	 */
  	private final int dropLayoutItem;
	private final LayoutInflater mInflater;
	private final int layoutItem;
	/**
	 * The same caption text appears on every closed-state view, whichever region is selected.
	 */
	private final String caption;
	private final ArrayList<RegionsResponse.Region> itms;
	private final ExistActivity activity;



  	/**
  	 * The parent is given a null list, so every parent method that reads its own list has to stay
  	 * overridden here.
  	 */
  	public RegionsAdapter(Context context, int layoutItemParam, int dropLayoutItemParam, ArrayList<RegionsResponse.Region> itmsParam, String captionParam){
  		super(context, layoutItemParam, dropLayoutItemParam, null);
  		activity = (ExistActivity) context;
  		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		layoutItem = layoutItemParam;
  		dropLayoutItem = dropLayoutItemParam;
  		itms = itmsParam;
  		caption = captionParam;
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
		// Returns the region's own id rather than its position, so the selected item id identifies
		// the region.
		return itms.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RegionHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new RegionHolder();
			holder.itemTextView = (TextView) convertView.findViewById(R.id.itemTextView);
			holder.subItemTextView = (TextView) convertView.findViewById(R.id.subItemTextView);
			convertView.setTag(holder);
		} else {
			holder = (RegionHolder) convertView.getTag();
		}
		final RegionsResponse.Region item = itms.get(position);
		// The caption goes in the upper text view and the region name in the sub text view.
		holder.itemTextView.setText(caption);
		holder.subItemTextView.setText(item.getName());
		return convertView;
	}
	
	/**
	 * Unlike the parent's version, this drop-down binding does not hide the keyboard for the first
	 * row.
	 */
	@Override
	@Nullable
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
		final RegionsResponse.Region item = itms.get(position);
		holder.textView.setText(item.getName());
		return convertView;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<RegionsResponse.Region> getItms() {
		return itms;
	}

}
