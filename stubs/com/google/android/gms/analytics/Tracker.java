package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the Google Analytics tracker (not served by any registry): a sent hit is written
 * to the log under the tag "Analytics", with the screen name and the hit's fields.
 */
public class Tracker {

    public static final String TAG = "Analytics";

    private final String propertyId;
    private String screenName;

    Tracker(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public void enableAutoActivityTracking(boolean enabled) {
    }

    public void send(Map<String, String> hit) {
        Log.i(TAG, propertyId + " screen=" + screenName + " " + hit);
    }
}
