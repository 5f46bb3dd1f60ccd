/*
 * Lists TecDocGroupsResponse.Node entries by name, inflating one layoutItem row per node and
 * placing the name in R.id.textView. Holders cached in view tags let recycled rows skip the
 * lookup. Item ids are list positions, not node identifiers.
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
import com.belvifen.exist.net.tec_doc_groups.TecDocGroupsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.List;

public class TecDocGroupsAdapter  extends BaseAdapter {

  	class TecDocGroupsHolder {
  		public TextView textView;
  	}
	
  	public List<TecDocGroupsResponse.Node> itms;
  	private ExistActivity activity;
  	private LayoutInflater mInflater;
  	private int layoutItem;
  	private Typeface type;


  	/**
  	 * The context must be an ExistActivity; the node list is kept by reference.
  	 */
  	public TecDocGroupsAdapter(Context context, int layoutItemParam, List<TecDocGroupsResponse.Node> itmsParam){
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
		TecDocGroupsHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new TecDocGroupsHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (TecDocGroupsHolder) convertView.getTag();
		}
		// Positions map straight onto the list, so indices run from 0 to getCount() - 1.
		final TecDocGroupsResponse.Node item = itms.get(position);
		holder.textView.setText(item.getName());
		return convertView;
	}


}
