package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API token (not served by any registry): names an API that a
 * GoogleApiClient is built with.
 */
public class Api {
}
