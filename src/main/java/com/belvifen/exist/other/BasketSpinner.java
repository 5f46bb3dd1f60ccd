package com.belvifen.exist.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * Count spinner of a basket item. CountAdapter closes its drop-down by calling
 * onDetachedFromWindow, so that method is public here.
 */
public class BasketSpinner extends Spinner {

    public BasketSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
