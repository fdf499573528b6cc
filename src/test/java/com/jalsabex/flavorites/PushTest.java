/*
 * Sends GCM push payloads to GCMIntentService, checks the notification it posts, and follows where
 * tapping it leads. push() first enters the app and stores the main tabs activity in main. It then
 * starts the service with a RECEIVE intent carrying the JSON and polls for notification 0,
 * checking its title and text. tap() replays the notification's saved intent, which must be the
 * age gate, and requires the gate to bring back that same main activity exactly once. A "tab" key
 * in the payload picks the destination. Without one, the message text can name a new flavor;
 * otherwise the notification opens the splash screen.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.jalsabex.Appfragments.RecipeDetailFragment;
import com.jalsabex.Appfragments.RecipeListFragment;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Push messages, sent the way a push service would (it starts GCMIntentService), their
 * notifications, and where tapping an action notification lands.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestSupport {

    /**
     * Set by push(). tabs() and the assertions read it, so every test that uses it must call
     * push() first.
     */
    private AppMainTabActivity main;

    @Test
    public void flavorRecipesOpensThatFlavorsRecipeList() throws Exception {
        // flavor_id 6 resolves to Vanilla in the bundled data. The recipe list is not yet on top
        // when tap() returns, so this test polls for it.
        tap(push("{\"data\":{\"message\":\"New recipes\",\"tab\":\"flavor_recipes\",\"flavor_id\":\"6\"}}"));
        waitFor(() -> current(main) instanceof RecipeListFragment);
        assertEquals(1, tabs().getCurrentTab());
        assertEquals("Vanilla", SessionManager.getSelectedFlavor().getTitle());
    }

    @Test
    public void flavorsListingOpensTheFlavorsTab() throws Exception {
        tap(push("{\"data\":{\"message\":\"See our flavors\",\"tab\":\"flavors_listing\"}}"));
        assertEquals(1, tabs().getCurrentTab());
    }

    @Test
    public void recipesListingOpensTheRecipesTab() throws Exception {
        // A flavor_id of "0" with recipes_listing still lands on the recipes tab, index 2.
        tap(push("{\"data\":{\"message\":\"See our recipes\",\"tab\":\"recipes_listing\",\"flavor_id\":\"0\"}}"));
        assertEquals(2, tabs().getCurrentTab());
    }

    @Test
    public void recipeDetailOpensThatRecipeInTheRecipesTab() throws Exception {
        tap(push("{\"data\":{\"message\":\"Try this\",\"tab\":\"recipe_detail\",\"recipe_id\":\"13\"}}"));
        assertEquals(2, tabs().getCurrentTab());
        assertTrue(current(main) instanceof RecipeDetailFragment);
        // recipe_id 13 resolves to Sparkling Lemonade, whose detail opens inside tab 2.
        assertEquals("Sparkling Lemonade", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void topRatedOpensTheTopRatedTab() throws Exception {
        tap(push("{\"data\":{\"message\":\"Best rated\",\"tab\":\"top_rated\"}}"));
        assertEquals(3, tabs().getCurrentTab());
    }

    @Test
    public void aNewFlavorAnnouncementOpensItsRecipeList() throws Exception {
        // There is no tab key here. The app finds the flavor named in the message text (Citrus),
        // selects it and opens its recipe list in tab 1.
        tap(push("{\"data\":{\"message\":\"Northwind Spirits is Proud to Announce its Latest Citrus flavor\"}}"));
        assertEquals(1, tabs().getCurrentTab());
        assertTrue(current(main) instanceof RecipeListFragment);
        assertEquals("Citrus", SessionManager.getSelectedFlavor().getTitle());
    }

    @Test
    public void aPlainMessageOpensTheSplashScreen() throws Exception {
        Notification notification = push("{\"data\":{\"message\":\"Cheers from us\"}}");
        // This notification is not tapped. Its intent targets the splash screen instead of the age
        // gate, so the tabs stay on 0.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, tabs().getCurrentTab());
    }

    @Test
    public void aMessageWithoutTextStillNotifies() throws Exception {
        // With no message field the service still posts a notification, and it falls back to the
        // splash screen target.
        Notification notification = push("{\"data\":{}}");
        assertEquals(SplashActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void registrationAndErrorsAreBroadcastAndWakeTheDevice() throws Exception {
        // Three service starts each produce one DISPLAY_MESSAGE_ACTION broadcast: a registration
        // id, a report of 3 deleted messages, and a registration error. The wake lock the service
        // takes must be released once the first start is handled.
        launch();
        app.startService(service("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-7"));
        waitFor(() -> ShadowPowerManager.getLatestWakeLock() != null);
        assertTrue(!ShadowPowerManager.getLatestWakeLock().isHeld());
        app.startService(service("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
                .putExtra("total_deleted", "3"));
        app.startService(service("com.google.android.c2dm.intent.REGISTRATION").putExtra("error", "ACCOUNT_MISSING"));
        waitFor(() -> shadowOf(app).getBroadcastIntents().size() >= 3);
        List<String> messages = new ArrayList<>();
        // Every recorded broadcast must carry the display action. containsAll leaves the order of
        // the three messages unchecked.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            assertEquals(AppConstants.DISPLAY_MESSAGE_ACTION, broadcast.getAction());
            messages.add(broadcast.getStringExtra("message"));
        }
        assertTrue(messages.containsAll(Arrays.asList("Your device registred with GCM", "Server deleted 3 pending messages",
                "Error: ACCOUNT_MISSING")));
    }

    @Test
    public void theCustomNotificationShowsWhenABroadcastReachesIt() throws Exception {
        launch();
        // An explicit broadcast to the Notificationmassage receiver posts notification 0 with the
        // custom layout. Its tap target is the main tabs, not the age gate.
        app.sendBroadcast(new Intent().setClass(app, Notificationmassage.class));
        Host.idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertNotNull(notification);
        assertEquals(R.layout.customnotification, notification.contentView.getLayoutId());
        assertEquals(AppMainTabActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A user who entered the app gets the message; returns its notification. */
    private Notification push(String json) throws Exception {
        // The app is entered first, so the later tap finds a running main activity that it can
        // bring back.
        main = enterApp();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        app.startService(service("com.google.android.c2dm.intent.RECEIVE").putExtra("message", json));
        // The notification appears after the service handles the intent off the test's call, so
        // the test polls for it.
        waitFor(() -> shadowOf(manager).getNotification(0) != null);
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Recipe news", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification text must occur inside the sent JSON, tying it to the payload's message
        // value.
        assertTrue(json.contains(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString()));
        return notification;
    }

    /** Taps the notification: it opens the age gate, which opens the main tabs once. */
    private void tap(Notification notification) throws Exception {
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AgeGateActivity.class.getName(), open.getComponent().getClassName());
        Host.start(open);
        // The identity check requires the gate to reuse the existing main activity. The null check
        // after idling shows no second activity is started.
        assertTrue(main == Host.start(shadowOf(app).getNextStartedActivity()));
        Host.idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private Intent service(String action) {
        // An explicit component sends the intent straight to GCMIntentService.
        return new Intent(action).setClass(app, GCMIntentService.class);
    }

    private TabHost tabs() {
        return main.findViewById(android.R.id.tabhost);
    }
}
