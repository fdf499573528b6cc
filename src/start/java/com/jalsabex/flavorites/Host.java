package com.jalsabex.flavorites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a run under Robolectric: what Android does for the app and Robolectric leaves
 * to its caller, i.e. running the app's main thread, starting the services the app asks for, and
 * starting and showing an activity from the intent that names it.
 */
public final class Host {

	/** Runs the main thread's pending work and starts each service the app asked for. */
	public static void idle() throws ClassNotFoundException {
		shadowOf(Looper.getMainLooper()).idle();
		Intent service;
		while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
			Robolectric.buildService(type, service).create().startCommand(0, 1);
		}
	}

	/** The manifest's launcher activity, as Android starts the app. */
	public static Intent launcherIntent() {
		return RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
	}

	/** Starts the activity that the intent names and shows it. */
	public static <T extends Activity> T start(Intent intent) throws ClassNotFoundException {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
