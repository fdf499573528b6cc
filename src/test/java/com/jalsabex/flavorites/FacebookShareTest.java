/*
 * Drives the three Facebook share activities through a publish login and reads back what would be
 * posted. Each test puts the item to share into the SessionManager singleton, starts the activity
 * with Host.start and takes the login intent it started. It then feeds that login a result built
 * by FacebookLoginAnswer. On success the activity starts the SDK's feed dialog and finishes, and
 * shareAfterLogin returns that dialog's params bundle. The last test feeds a cancelled answer and
 * an error answer to each activity and expects a toast and finishing.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.login.FacebookLoginAnswer;
import com.google.gson.Gson;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.model.HomeLivePhotographySection;
import com.jalsabex.flavorites.model.HomePartySection;
import com.jalsabex.flavorites.model.HomePartySectionMain;
import com.jalsabex.flavorites.model.HomePhotoSectionMain;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The three Facebook share activities: each asks the SDK to log in for publishing; the test
 * answers as Facebook's login activity would, and on success the share dialog opens with the
 * content built from SessionManager's object.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookShareTest extends AppTestSupport {

    @Test
    public void aRecipeIsSharedWithItsTitleDescriptionLinkAndImage() throws Exception {
        launch();
        // MyFacebookActivity takes its recipe from the session singleton, so the recipe is set
        // before the activity starts.
        SessionManager.getSingletonObject().setFbRecipeobject(RecipeDB.getRecipe("Pink Fizz"));

        Bundle shared = shareAfterLogin(MyFacebookActivity.class);

        assertEquals("Pink Fizz", shared.getString("name"));
        assertTrue(shared.getString("description").contains(" Pink Fizz "));
        // Link and picture are built from the recipe's id and image name: id 11 and pink_fizz.png
        // for Pink Fizz.
        assertEquals("http://recipes.example/recipe/11", shared.getString("link"));
        assertEquals("http://brand-site.example/images/recipes/pink_fizz.png", shared.getString("picture"));
    }

    @Test
    public void aPartyMomentIsSharedWithItsImage() throws Exception {
        launch();
        // The item is parsed from the same bundled asset the app reads, so the expected picture
        // comes from the data instead of a literal.
        HomePartySection party = new Gson().fromJson(Utility.loadJSONFromAsset(app, "homePartySection.json"),
                HomePartySectionMain.class).getHomePartySection()[2];
        SessionManager.getSingletonObject().setPartyFbRecipeobject(party);

        Bundle shared = shareAfterLogin(PartyFaceBookActivity.class);

        assertEquals(party.getImage_url(), shared.getString("picture"));
    }

    @Test
    public void aPhotoIsSharedWithItsMessageAndJpgImage() throws Exception {
        launch();
        HomeLivePhotographySection photo = new Gson().fromJson(Utility.loadJSONFromAsset(app, "homeLivePhotographySection.json"),
                HomePhotoSectionMain.class).getHomeLivePhotographySection()[1];
        SessionManager.getSingletonObject().setPhotoFbObject(photo);

        Bundle shared = shareAfterLogin(PhotoFacebookActivity.class);

        assertEquals(photo.getMessage(), shared.getString("description"));
        // A photo listed as .png in the asset is shared as .jpg under the live_photography path,
        // for example a.png becomes live_photography/a.jpg.
        assertEquals("http://acme.example/images/live_photography/" + photo.getImage().replace(".png", ".jpg"), shared.getString("picture"));
    }

    @Test
    public void aCancelledLoginOrALoginErrorIsToldAndFinishes() throws Exception {
        launch();
        SessionManager.getSingletonObject().setFbRecipeobject(RecipeDB.getRecipe("Pink Fizz"));
        // Each type is started twice, first answered with a cancel and then with an error; each
        // run starts its own login intent.
        for (Class<? extends Activity> type : new Class[] {MyFacebookActivity.class, PartyFaceBookActivity.class, PhotoFacebookActivity.class}) {
            Activity activity = Host.start(new Intent(app, type));
            Intent login = nextStarted();
            // A cancelled login with RESULT_CANCELED must show Publish cancelled and finish the
            // activity.
            shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, FacebookLoginAnswer.cancel(login));
            assertEquals("Publish cancelled", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());

            activity = Host.start(new Intent(app, type));
            login = nextStarted();
            // The error answer comes with RESULT_OK, so the activity must tell the failure apart
            // by the answer's content rather than by the result code.
            shadowOf(activity).receiveResult(login, Activity.RESULT_OK, FacebookLoginAnswer.error(login));
            assertEquals("Error posting story", ShadowToast.getTextOfLatestToast());
            assertTrue(activity.isFinishing());
        }
    }

    /** Starts the activity, answers its publish login with success and returns the shared content. */
    private Bundle shareAfterLogin(Class<? extends Activity> type) throws Exception {
        Activity activity = Host.start(new Intent(app, type));
        Intent login = nextStarted();
        // The login must go through the SDK's FacebookActivity and ask for both publishing
        // permissions.
        assertEquals("com.facebook.FacebookActivity", login.getComponent().getClassName());
        assertTrue(FacebookLoginAnswer.permissions(login).containsAll(Arrays.asList("publish_actions", "publish_pages")));

        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, FacebookLoginAnswer.success(login));

        Intent dialog = nextStarted();
        // The activity finishes once the feed dialog is started.
        assertTrue(activity.isFinishing());
        // The post fields sit under params, inside the platform protocol's METHOD_ARGS bundle,
        // next to the action name feed.
        Bundle args = dialog.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
        assertEquals("feed", args.getString("action"));
        return args.getBundle("params");
    }
}
