package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * Stand-in for an App Indexing action (not served by any registry): a user action on a page,
 * with its type, title and addresses.
 */
public class Action {

    public static final String TYPE_VIEW = "http://schema.org/ViewAction";

    private final String description;

    private Action(String description) {
        this.description = description;
    }

    public static Action newAction(String type, String title, Uri webUrl, Uri appUri) {
        return new Action(type + " " + title + " " + webUrl + " " + appUri);
    }

    @Override
    public String toString() {
        return description;
    }
}
