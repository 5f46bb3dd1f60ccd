/*
 * Sets up analytics services once per process when the application is created. Flurry gets verbose
 * logging and a key from string resources, Parse is initialised with an application id and client
 * key, and a Google Analytics tracker is then built from an XML config and kept in a static field
 * for getTracker.
 */
package com.belvifen.exist.ui;

import android.app.Application;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.belvifen.exist.R;
import com.belvifen.exist.net.NetConstants;
import com.parse.Parse;

import org.jetbrains.annotations.NotNull;

public class ExistApplication extends Application implements NetConstants {

    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();

        String flurry_api_key = getString(R.string.flurry_release_api_key);

        FlurryAgent.setLogEnabled(true);
        FlurryAgent.setLogEvents(true);
        FlurryAgent.setLogLevel(Log.VERBOSE);
        FlurryAgent.init(this, flurry_api_key);

        Parse.initialize(this, "YOUR_PARSE_APPLICATION_ID", "YOUR_PARSE_CLIENT_KEY");

        createTracker();
    }

    /**
     * Returns null until onCreate has run createTracker.
     */
    public static Tracker getTracker() {
        return tracker;
    }

    @NotNull
    private void createTracker() {
        analytics = GoogleAnalytics.getInstance(this);
        // Locally queued hits are dispatched every 1800 seconds, that is every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker(R.xml.global_tracker);
        tracker.enableExceptionReporting(true);
        tracker.enableAutoActivityTracking(true);
    }
}
