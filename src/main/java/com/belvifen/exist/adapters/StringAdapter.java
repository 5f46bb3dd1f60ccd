/*
 * Adapter over a list of plain strings, one inflated layoutItem row each, with the string placed
 * in the R.id.textView view. Item ids are positions.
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
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class StringAdapter extends BaseAdapter {

  	/**
  	 * Holds the single text view so recycled rows skip the lookup.
  	 */
  	class StringAdapterHolder {
  		public TextView textView;
  	}

	
  	public List<String> itms;
  	private ExistActivity activity;
  	private LayoutInflater mInflater;
  	private int layoutItem;
  	private Typeface type;


  	/**
  	 * The list is held by reference; the context must be an ExistActivity.
  	 */
  	public StringAdapter(Context context, int layoutItemParam, List<String> itmsParam){
  		activity = (ExistActivity) context;
  		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		layoutItem = layoutItemParam;
  		itms = itmsParam;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringAdapterHolder holder;
		// A new view gets a holder stored in its tag; a recycled view reuses the holder from its
		// tag.
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new StringAdapterHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (StringAdapterHolder) convertView.getTag();
		}
		final String item = itms.get(position);
		holder.textView.setText(item);
		return convertView;
	}

}
