/*
 * Shows SparePartTOItem entries in a plain list, one inflated layoutItem row per entry. Each row
 * gets the description, the trimmed comments and the count. The comments view is hidden when the
 * comments are null or blank.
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
import com.belvifen.exist.net.spare_parts.SparePartTOItem;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class SparePartsAdapter extends BaseAdapter {
	
  	/**
  	 * Caches the three text views found in layoutItem so recycled rows skip findViewById.
  	 */
  	class SparePartsHolder {
  		public TextView sparePartNameTextView;
  		public TextView sparePartCommentsTextView;
  		public TextView countTextView;
  	}
  	
  	public List<SparePartTOItem> itms;
  	private ExistActivity activity;
  	private LayoutInflater mInflater;
  	private int layoutItem;
  	private Typeface type;


  	/**
  	 * The context must be an ExistActivity for the cast to succeed.
  	 */
  	public SparePartsAdapter(Context context, int layoutItemParam, List<SparePartTOItem> itmsParam){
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
		SparePartsHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new SparePartsHolder();
			holder.sparePartNameTextView = (TextView) convertView.findViewById(R.id.sparePartNameTextView);
			holder.sparePartCommentsTextView = (TextView) convertView.findViewById(R.id.sparePartCommentsTextView);
			holder.countTextView = (TextView) convertView.findViewById(R.id.countTextView);
			convertView.setTag(holder);
		} else {
			holder = (SparePartsHolder) convertView.getTag();
		}
		final SparePartTOItem item = itms.get(position);
		holder.sparePartNameTextView.setText(item.getDescription());
		// Whitespace-only comments count as empty. Visibility is set in both branches because a
		// recycled row may carry the state of a different item.
		if (item.getComments() == null || item.getComments().trim().isEmpty()) {
			holder.sparePartCommentsTextView.setVisibility(View.GONE);
		} else {
			// Trimmed text is shown, so " bolt " appears as "bolt".
			holder.sparePartCommentsTextView.setText(item.getComments().trim());
			holder.sparePartCommentsTextView.setVisibility(View.VISIBLE);
		}
		// Concatenating with the empty string turns the count into a String, so the CharSequence
		// overload of setText is used whatever numeric type the count has.
		holder.countTextView.setText("" + item.getCount());
		return convertView;
	}

}
