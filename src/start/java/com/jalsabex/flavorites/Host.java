package com.jalsabex.flavorites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a run under Robolectric: what Android does for the app and Robolectric leaves
 * to its caller, i.e. running the app's main thread, starting the services the app asks for,
 * starting and showing an activity from the intent that names it, and destroying the activities
 * that finished.
 */
public final class Host {

	private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

	/**
	 * Runs the main thread for one frame (its pending work, then layout and drawing), starts each
	 * service the app asked for and destroys each started activity that finished.
	 */
	public static void idle() throws ClassNotFoundException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
		forgetEarlierRuns();
		for (Iterator<ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
			ActivityController<? extends Activity> controller = i.next();
			if (controller.get().isFinishing()) {
				i.remove();
				controller.pause().stop().destroy();
			}
		}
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

	/**
	 * Starts the activity that the intent names and shows it; an activity whose manifest entry
	 * is not of the standard launch mode and that is still running gets the intent instead.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T start(Intent intent) throws Exception {
		Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
		forgetEarlierRuns();
		for (ActivityController<? extends Activity> running : started) {
			if (info.launchMode != ActivityInfo.LAUNCH_MULTIPLE && running.get().getClass() == type && !running.get().isFinishing()) {
				return (T) running.newIntent(intent).get();
			}
		}
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		started.add(controller);
		return controller.get();
	}

	/** Each run (each test) has its own application; activities of an earlier one are gone. */
	private static void forgetEarlierRuns() {
		for (Iterator<ActivityController<? extends Activity>> i = started.iterator(); i.hasNext(); ) {
			if (i.next().get().getApplication() != RuntimeEnvironment.getApplication()) {
				i.remove();
			}
		}
	}
}
