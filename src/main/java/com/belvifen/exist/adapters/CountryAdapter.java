package com.belvifen.exist.adapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * Spinner adapter over the settings screen's country names: Russia, Ukraine, Belarus, in this
 * order. The item id is the country code kept in the preferences: 0, 3 and 4.
 */
public class CountryAdapter extends StringSpinnerAdapter {

    private static final long[] COUNTRY_CODES = {0, 3, 4};

    public CountryAdapter(Context context, int layoutItemParam, int dropLayoutItemParam, ArrayList<String> itmsParam) {
        super(context, layoutItemParam, dropLayoutItemParam, itmsParam);
    }

    @Override
    public long getItemId(int position) {
        return COUNTRY_CODES[position];
    }
}
