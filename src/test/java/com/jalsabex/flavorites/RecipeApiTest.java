/*
 * Tests server sync, device registration and ratings against a RecipeApiServer on loopback. The
 * server is fed stub images, the bundled flavor and recipe assets, and a catalog file. @Before
 * starts a fresh server and points the app at it through the recipe.api.url system property.
 * @After stops the server and clears the property, so no later test reaches a closed port. Tests
 * treat a non-zero last-fetch time in SharedPref as the sign that a sync finished. serverRecipe
 * reads the server's own listing to see when a rating has arrived.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.model.Item;
import com.jalsabex.flavorites.network.NetworkService;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import recipeapi.RecipeApiServer;

/** Server sync, device registration and ratings, against the recipe API stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public class RecipeApiTest extends AppTestSupport {

    private RecipeApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new RecipeApiServer(new File("stubs/recipe-api/images"), new File("src/main/assets/AllFlavors.json"),
                new File("src/main/assets/AllRecipies.json"), new File("stubs/recipe-api/catalog.json"));
        // Set before any launch, so every sync a test triggers goes to this server's base URL.
        System.setProperty("recipe.api.url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("recipe.api.url");
    }

    @Test
    public void theFirstAgeGateSyncsWhatOnlyTheServerHas() throws Exception {
        AppMainTabActivity main = enterApp();
        // The last-fetch time stays 0 until a sync succeeds, so polling it is the only completion
        // signal here.
        waitFor(() -> SharedPref.getLastServerDataFetch(app) != 0);

        // Recipe 17 and its Pomegranate flavor exist only on the server. Flavors grow from 8
        // bundled to 9 and recipes from 16 to 17.
        assertEquals("Pomegranate", RecipeDB.getRecipesById(17).getFlavorsDB().getTitle());
        assertEquals(9, SessionManager.getFlavorsArray().size());
        assertEquals(17, SessionManager.getRecipeArray().size());
        // Known rows are updated, not added again.
        assertEquals(16 + 1, RecipeDB.getAllRecipes().size());
        // Only images the app lacks are downloaded into imageDir. The new bottle is there, and the
        // bundled eighty-proof bottle was never fetched.
        assertTrue(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "featured_pomegranate.png").isFile());
        assertFalse(new File(app.getDir("imageDir", Context.MODE_PRIVATE), "featured_eighty_proof.png").exists());

        // Its bottle shows in the flavors tab, read back from imageDir.
        tab(main, 1);
        // Child 6 of the nine bottles is the Pomegranate one, whose background must be a bitmap
        // loaded from imageDir.
        ViewGroup bottle = (ViewGroup) ((ViewGroup) main.findViewById(R.id.linearLayout1)).getChildAt(6);
        assertEquals(9, ((ViewGroup) bottle.getParent()).getChildCount());
        assertNotNull(((BitmapDrawable) bottle.getChildAt(0).getBackground()).getBitmap());

        // Its grid cell and its recipe's detail show their pictures; the recipe is shared on Twitter with its picture.
        GridView grid = main.findViewById(R.id.gridView1);
        waitFor(() -> grid.getAdapter().getCount() == 9);
        // The test does not fix the grid order, so it finds the cell by title.
        int cell = 0;
        while (!"Pomegranate".equals(((Item) grid.getAdapter().getItem(cell)).getTitle())) {
            cell++;
        }
        assertNotNull(((Item) grid.getAdapter().getItem(cell)).getImage());
        grid.performItemClick(null, cell, cell);
        Host.idle();
        // Row 0 of Pomegranate's recipe list opens the recipe's detail.
        RecipesTabTest.click((ListView) main.findViewById(R.id.listView1), 0);
        View detail = current(main).getView();
        assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.imageView3)).getDrawable()).getBitmap());
        installTwitter();
        DetailScreensTest.share(detail, R.id.sharetwitter);
        // The started intent wraps the share intent in EXTRA_INTENT. The wrapped intent must carry
        // the recipe name and a stream URI that points to a real file.
        Intent tweet = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains("Pomegranate Punch"));
        assertTrue(new File(((Uri) tweet.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
    }

    @Test
    public void aStartWithinADayDoesNotSyncAgain() throws Exception {
        // One hour ago falls inside the one-day window, so this launch must not sync.
        long lastFetch = System.currentTimeMillis() - 3600000;
        SharedPref.setLastServerDataFetch(app, lastFetch);

        launch();
        // Nothing should happen here, so there is no event to wait for. The test idles 50 times
        // with 10 ms sleeps, about half a second, before checking that the time is unchanged and
        // flavor 9 never arrived.
        for (int i = 0; i < 50; i++) {
            Host.idle();
            Thread.sleep(10);
        }

        assertEquals(lastFetch, SharedPref.getLastServerDataFetch(app));
        assertNull(FlavorsDB.getFlavorById(9));
    }

    @Test
    public void aRatingReachesTheServerAndTheNextSyncShowsTheNewAverage() throws Exception {
        AppMainTabActivity main = enterApp();
        waitFor(() -> SharedPref.getLastServerDataFetch(app) != 0);
        // Presets the user's own rating of recipe 6 to 3, so the later check shows the one-star
        // tap replacing it.
        RecipeDB.setUserRatingForRecipe(3, 6);
        // Row 0 of the top-rated list is recipe 6, the one rated here.
        View detail = openTopRatedDetail(main, 0);

        detail.findViewById(R.id.imageButton1).performClick();
        detail.findViewById(R.id.onestarswhole).performClick();
        waitFor(() -> "41".equals(serverRecipe(6, "finalTotalNumOfSubmission")));

        // Forces a sync through NetworkService, because the one-day window would otherwise skip
        // it.
        app.startService(new Intent(app, NetworkService.class).putExtra("msg", "server_data"));
        waitFor(() -> RecipeDB.getRecipesById(6).getRating_count() == 41);
        // After the sync the stored average is 4, and the user's own rating is the 1 from the
        // one-star button.
        assertEquals(4, RecipeDB.getRecipesById(6).getRating_value());
        assertEquals(1, RecipeDB.getUserRatingForRecipe(6));
    }

    @Test
    public void withTheServerStoppedSyncStoresNothingAndARatingShowsAnError() throws Exception {
        // Stopping the server before entering makes the first sync fail. The failure shows only as
        // a NetworkService log entry, so the test polls the log.
        server.stop();
        AppMainTabActivity main = enterApp();
        waitFor(() -> ShadowLog.getLogsForTag("NetworkService").size() > 0);
        View detail = openTopRatedDetail(main, 0);

        detail.findViewById(R.id.imageButton1).performClick();
        detail.findViewById(R.id.twostarswhole).performClick();

        waitFor(() -> "Error could not rate".equals(ShadowToast.getTextOfLatestToast()));
        // The failed sync leaves the time at 0 and adds no flavor, yet the user's two-star choice
        // is still stored locally despite the error toast.
        assertEquals(0, SharedPref.getLastServerDataFetch(app));
        assertNull(FlavorsDB.getFlavorById(9));
        assertEquals(2, RecipeDB.getUserRatingForRecipe(6));
    }

    @Test
    public void aDeviceWithARegistrationIdIsRegistered() throws Exception {
        // The push service's answer to the registration request
        app.startService(new Intent("com.google.android.c2dm.intent.REGISTRATION").setClass(app, GCMIntentService.class)
                .putExtra("registration_id", "device-token-1"));
        // GCMRegistrar stores the id when the service handles the intent, which happens later than
        // this call, so the test polls for it.
        waitFor(() -> !GCMRegistrar.getRegistrationId(app).isEmpty());

        enterApp();

        // After entering, the app sends the id to the server and marks the status "yes". The
        // server keys the device by its token.
        waitFor(() -> "yes".equals(SharedPref.getRegistrationStatus(app)));
        assertNotNull(server.getDevices().get("device-token-1"));
    }

    /**
     * Opens the detail of the given row in the top-rated tab (index 3).
     */
    private View openTopRatedDetail(AppMainTabActivity main, int row) throws Exception {
        tab(main, 3);
        RecipesTabTest.click((ListView) main.findViewById(R.id.listView1), row);
        return current(main).getView();
    }

    private String serverRecipe(int id, String field) throws Exception {
        // Each call reads the server's full listing. It returns the field as a string, such as
        // "41", or null when no recipe has that id.
        InputStreamReader reader = new InputStreamReader(new URL(server.getBaseUrl() + "get_all_recipes.php").openStream(), "UTF-8");
        for (JsonElement recipe : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("aRecipes")) {
            if (recipe.getAsJsonObject().get("recipe_id").getAsInt() == id) {
                return recipe.getAsJsonObject().get(field).getAsString();
            }
        }
        return null;
    }
}
