/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics), which does
 * not resolve from any registry. It accepts the app's set-up calls and sends nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLocalDispatchPeriod(int seconds) {
    }

    /**
     * configResId names the tracker's XML configuration, which the stand-in does not read.
     */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
