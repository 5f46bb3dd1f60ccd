/*
 * A text view that hides its text whenever it is offered no more height than it already has, and
 * shows it again when offered more. Each constructor stores the text it was created with, so it
 * can be put back later.
 */
package com.belvifen.exist.ui.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.belvifen.exist.net.NetConstants;
import com.evtato.android.commons.log.AppLog;

class NoQueriesTextView extends TextView implements NetConstants {

	private String txt;
	public NoQueriesTextView(Context context) {
		super(context);
		// Keeps the starting text, e.g. from layout XML, to restore in onMeasure.
		txt = getText().toString();
	}

	public NoQueriesTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		txt = getText().toString();
	}

	public NoQueriesTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		txt = getText().toString();
	}

	public NoQueriesTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		txt = getText().toString();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int proposedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int actualHeight = getHeight();
		AppLog.d("ex1st", "proposedHeight = " + proposedHeight + ", actualHeight = " + actualHeight);
		// Hide the text when the offered height is not larger than the current one
		if (actualHeight >= proposedHeight) {
			setText("");
		} else {
			setText(txt);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
