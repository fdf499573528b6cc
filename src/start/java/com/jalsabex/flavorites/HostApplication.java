package com.jalsabex.flavorites;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

/**
 * The host's part of a run under Robolectric, done before the app starts: Android grants the
 * manifest's INTERNET permission (the Facebook share dialog checks it), and this device has no
 * Google Play services, so the advertising-id service the Facebook SDK binds to is unbindable.
 */
public class HostApplication extends MyApplication {

	@Override
	public void onCreate() {
		shadowOf(this).grantPermissions(Manifest.permission.INTERNET);
		shadowOf(this).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
		super.onCreate();
	}
}
