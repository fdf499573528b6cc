package com.jalsabex.flavorites;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TabHost;

import com.jalsabex.Apputils.SessionManager;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app the way Android would, in a new process (HostApplication does the host's part):
 * the app's static state as a new process has it; launches activities from the intents the app
 * starts and waits for its background work.
 */
public abstract class AppTestSupport {

    protected Application app;

    @Before
    public void newProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No recipe API here unless a test runs its stand-in: requests are refused at once.
        System.setProperty("recipe.api.url", "http://127.0.0.1:9/recipe_api/2015/");
        // Robolectric keeps the app's classes between tests; a new process starts their statics anew.
        for (Class<?> type : new Class<?>[] {SessionManager.class, SplashActivity.class, AgeGateActivity.class,
                AppMainTabActivity.class, MyFacebookActivity.class, PartyFaceBookActivity.class, PhotoFacebookActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? false : null);
                }
            }
        }
    }

    /** Idles the main looper until the condition holds, letting background tasks run meanwhile. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            Host.idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    /** The next activity the app started, as its intent; waits for it. */
    protected Intent nextStarted() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(app).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Launches the app from the manifest's launcher activity and returns the age gate it opens. */
    protected AgeGateActivity launch() throws Exception {
        Host.start(Host.launcherIntent());
        return Host.start(nextStarted());
    }

    /** Launches the app and passes the age gate with a birth date 30 years back. */
    protected AppMainTabActivity enterApp() throws Exception {
        AgeGateActivity gate = launch();
        view(gate.getWindow().getDecorView(), R.id.editTextAge).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 30, Calendar.JANUARY, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        view(gate.getWindow().getDecorView(), R.id.button1).performClick();
        return Host.start(nextStarted());
    }

    /** Taps the tab bar's tab. */
    protected static void tab(AppMainTabActivity main, int index) throws Exception {
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(index).performClick();
        Host.idle();
    }

    /** The fragment that the current tab shows. */
    protected static Fragment current(AppMainTabActivity main) {
        return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
    }

    /** Installs an app named twitter that takes shared images. */
    protected void installTwitter() {
        ResolveInfo twitter = new ResolveInfo();
        twitter.activityInfo = new ActivityInfo();
        twitter.activityInfo.packageName = "com.twitter.android";
        twitter.activityInfo.name = "com.twitter.composer.ComposerActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/*"), twitter);
    }

    protected static <T extends View> T view(View root, int id) {
        T view = root.findViewById(id);
        assertNotNull(view);
        return view;
    }
}
