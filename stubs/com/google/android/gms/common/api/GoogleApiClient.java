package com.google.android.gms.common.api;

import android.content.Context;

/**
 * Stand-in for the Google Play services client (not served by any registry): there are no Play
 * services here, so connecting and disconnecting do nothing.
 */
public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
