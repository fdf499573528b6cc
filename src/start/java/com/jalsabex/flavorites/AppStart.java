package com.jalsabex.flavorites;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import recipeapi.RecipeApiServer;

/**
 * The app's start under Robolectric, its host (mvn -q test -Dtest=AppStart): runs the recipe API
 * stand-in on loopback and points the app at it, launches the manifest's launcher activity as
 * Android does, follows the activities the app opens by itself and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		RecipeApiServer server = new RecipeApiServer(new File("stubs/recipe-api/images"),
				new File("src/main/assets/AllFlavors.json"), new File("src/main/assets/AllRecipies.json"),
				new File("stubs/recipe-api/catalog.json"));
		System.setProperty("recipe.api.url", server.getBaseUrl());
		System.out.println("Recipe API stand-in at " + server.getBaseUrl());

		Intent intent = Host.launcherIntent();
		while (intent != null) {
			Activity activity = Host.start(intent);
			System.out.println("== " + activity.getClass().getSimpleName());
			print(activity.getWindow().getDecorView(), "  ");
			intent = waitForNextActivity();
		}
		server.stop();
	}

	/** Runs the app's main thread until it opens another activity, or has nothing left to do for 3 s. */
	private static Intent waitForNextActivity() throws Exception {
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			Host.idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next != null) {
				return next.getComponent() == null ? null : next;
			}
			Thread.sleep(20);
		}
		return null;
	}

	private static void print(View view, String indent) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + ((TextView) view).getText().toString().replace("\n", " / "));
		} else if (view instanceof AdapterView) {
			System.out.println(indent + "(a list of " + ((AdapterView<?>) view).getCount() + " rows)");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
