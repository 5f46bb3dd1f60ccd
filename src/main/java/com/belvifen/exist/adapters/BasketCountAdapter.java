/*
 * Supplies a wheel of quantity labels from 1 to 99, where each label is its index plus one.
 */
package com.belvifen.exist.adapters;

import android.content.Context;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class BasketCountAdapter extends AbstractWheelTextAdapter {

    private static final int count = 99;

    public BasketCountAdapter(Context context) {
        super(context);
    }

    protected BasketCountAdapter(Context context, int itemResource) {
        super(context, itemResource);
    }

    protected BasketCountAdapter(Context context, int itemResource, int itemTextResource) {
        super(context, itemResource, itemTextResource);
    }

    /**
     * Index 0 yields "1" and the last index, 98, yields "99"; the count field bounds the indices.
     */
    @Override
    protected CharSequence getItemText(int index) {
        return "" + (index + 1);
    }

    @Override
    public int getItemsCount() {
        return count;
    }
}
