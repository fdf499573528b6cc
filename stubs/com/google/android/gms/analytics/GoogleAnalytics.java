package com.google.android.gms.analytics;

import android.content.Context;

/**
 * Stand-in for the Google Analytics client (not served by any registry): hands out trackers that
 * write each hit to the log instead of sending it.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String propertyId) {
        return new Tracker(propertyId);
    }
}
