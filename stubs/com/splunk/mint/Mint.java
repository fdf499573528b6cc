package com.splunk.mint;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Splunk Mint crash reporter (not served by any registry): no crash-reporting
 * service here, so starting a session is only logged.
 */
public class Mint {

    public static void initAndStartSession(Context context, String apiKey) {
        Log.d("Mint", "session started for " + context.getPackageName());
    }
}
