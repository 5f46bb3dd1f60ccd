/*
 * Uses StringSpinnerAdapter's binding unchanged, then shrinks the text of the closed view, the
 * drop-down rows and the prompt view. The new size comes from the font_size_14 dimension. Each
 * override calls the parent first and adjusts the returned view's R.id.textView if that view
 * exists.
 */
package com.belvifen.exist.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvifen.exist.R;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class StringSpinnerAdapterLowSize extends StringSpinnerAdapter {

  	public StringSpinnerAdapterLowSize(Context context, int layoutItemParam, int dropLayoutItemParam, ArrayList<String> itmsParam){
  		super(context, layoutItemParam, dropLayoutItemParam, itmsParam);
  	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		if (textView != null) {
			// getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
			// without scaling it a second time.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_size_14));
		}
		return view;
	}

	@Override
	@Nullable
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		View view = super.getDropDownView(position, convertView, parent);
		TextView textView = (TextView) view.findViewById(R.id.textView);
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_size_14));
		}

		// The parent call has already hidden the keyboard for position 0, so it is hidden again
		// here.
		if (position == 0) {
			activity.hideKeyboard();
		}
		return view;
	}

	/**
	 * setPromptView must have been called first; otherwise the parent returns null and
	 * findViewById throws NullPointerException.
	 */
	@Override
	public View getPromptView() {
		View view = super.getPromptView();
		TextView textView = (TextView) view.findViewById(R.id.textView);
		if (textView != null) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(R.dimen.font_size_14));
		}
		return view;
	}
}
