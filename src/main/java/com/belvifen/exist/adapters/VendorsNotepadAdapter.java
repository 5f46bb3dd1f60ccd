/*
 * Drives a spinner of price vendors while extending StringSpinnerAdapter. It passes null to the
 * parent as its data and reads counts, items, ids and both kinds of row from its own vendor list.
 * Closed-state rows and drop-down rows use separate layouts and show the vendor name. The prompt
 * view is stored in the inherited promptView and given full width with centred gravity.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.net.catalogs.CatalogsResponse;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class VendorsNotepadAdapter extends StringSpinnerAdapter {

	public final ExistActivity activity;

	private final LayoutInflater mInflater;
	private final int layoutItem;
	private final int dropLayoutItem;
	private ArrayList<CatalogsResponse.PriceVendor> items;

	public VendorsNotepadAdapter(Context activity, int itemlayoutID, int dropLayout, ArrayList<CatalogsResponse.PriceVendor> items) {
		// Null is passed as the parent's data. getCount, getItem, getItemId and both view methods
		// read items instead.
		super(activity, itemlayoutID, dropLayout, null);
		this.activity = (ExistActivity) activity;
		mInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutItem = itemlayoutID;
		dropLayoutItem = dropLayout;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The vendor id is used rather than the position, so the spinner's selected id identifies
		// the vendor.
		return items.get(i).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		StringSpinnerHolder holder;
		View v = convertView;
		if (v == null) {
			// Rows for the closed state use layoutItem, and getDropDownView uses dropLayoutItem.
			// Both layouts need R.id.textView.
			v = mInflater.inflate(layoutItem, null);
			holder = new StringSpinnerHolder();
			holder.textView = (TextView) v.findViewById(R.id.textView);
			v.setTag(holder);
		} else
			holder = (StringSpinnerHolder) v.getTag();

		CatalogsResponse.PriceVendor item = items.get(position);
		holder.textView.setText(item.getName());
		return v;
	}

	@Override
	public
	@Nullable
	View getDropDownView(int position, View convertView, ViewGroup parent) {
		StringSpinnerHolder holder;
		View v = convertView;
		if (v == null) {
			v = mInflater.inflate(dropLayoutItem, null);
			holder = new StringSpinnerHolder();
			holder.textView = (TextView) v.findViewById(R.id.textView);
			v.setTag(holder);
		} else
			holder = (StringSpinnerHolder) v.getTag();

		CatalogsResponse.PriceVendor item = items.get(position);
		holder.textView.setText(item.getName());
		return v;

	}

	class StringSpinnerHolder {
		public TextView textView;
	}

	@Override
	public void setPromptView(View view) {
		// promptView is inherited, and getPromptView returns the same view.
		promptView = view;
		// The width matches the parent and the height wraps the content. The gravity applies when
		// the prompt sits in a LinearLayout.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		promptView.setLayoutParams(layoutParams);
	}

	@Override
	public View getPromptView() {
		return promptView;
	}

}
