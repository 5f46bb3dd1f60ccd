/*
 * Spinner adapter over strings, with one layout for the closed state and another for drop-down
 * rows. Both layouts must contain R.id.textView. Binding the first drop-down row hides the soft
 * keyboard through the activity. An optional prompt view can be stored with centred, full-width
 * layout params for callers to fetch; subclasses reuse the public activity field for resources.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.belvifen.exist.R;
import com.belvifen.exist.ui.ExistActivity;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class StringSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {

  	class StringSpinnerHolder {
  		public TextView textView;
  	}

  	/**
  	 * Stays null until setPromptView is called.
  	 */
  	public View promptView;
  	private final int dropLayoutItem;
	private final LayoutInflater mInflater;
	private final int layoutItem;
	private final ArrayList<String> itms;
	public final ExistActivity activity;
	


  	/**
  	 * The list may be null only when a subclass overrides every method that reads it, as
  	 * RegionsAdapter does.
  	 */
  	public StringSpinnerAdapter(Context context, int layoutItemParam, int dropLayoutItemParam, ArrayList<String> itmsParam){
  		activity = (ExistActivity) context;
  		mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		layoutItem = layoutItemParam;
  		dropLayoutItem = dropLayoutItemParam;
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
		StringSpinnerHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(layoutItem, null);
			holder = new StringSpinnerHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (StringSpinnerHolder) convertView.getTag();
		}
		final String item = itms.get(position);
		holder.textView.setText(item);
		return convertView;
	}

	@Nullable
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		StringSpinnerHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(dropLayoutItem, null);
			holder = new StringSpinnerHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(holder);
		} else {
			holder = (StringSpinnerHolder) convertView.getTag();
		}
		final String item = itms.get(position);
		holder.textView.setText(item);

		// The keyboard is hidden whenever the first drop-down row is bound, which happens as the
		// drop-down list is shown from its top.
		if (position == 0) {
			activity.hideKeyboard();
		}
		return convertView;
	}
	
	/**
	 * Gives the view full-width, wrap-content layout params with centred gravity before storing
	 * it. The params are LinearLayout ones, so they fit a LinearLayout parent.
	 */
	public void setPromptView(View view) {
		promptView = view;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    params.gravity = Gravity.CENTER;
	    promptView.setLayoutParams(params);
	}
	
	public View getPromptView() {
		return promptView;
	}



}
