/*
 * Opens the recipe detail screen from each place the app offers it: the recipes, flavors,
 * top-rated and favourites tabs, and the detail fragment pushed onto the home tab. It then runs
 * one shared check, checkDetail, on the resulting root view. That check compares title,
 * ingredients and directions with the database row. It then rates, removes a favourite after
 * confirming, and drives the SMS, mail, Facebook and Twitter shares through the share panel,
 * asserting each started intent. Before the removal step it saves an extra recipe and favourite
 * named after the title plus " Royale", so the removal can be shown to leave other entries alone.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsabex.Appfragments.FeatureRecipeDetailFragment;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;

import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The five recipe detail screens, each opened the way the app opens it: content, rating,
 * favourite and the four shares.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest extends AppTestSupport {

    /**
     * Set by each entry path; checkDetail presses back on it while a rating request is still open.
     */
    private AppMainTabActivity main;

    @Test
    public void recipesTabDetail() throws Exception {
        View detail = openFromList(2, 2);
        checkDetail(detail, "Berry Breeze");
    }

    @Test
    public void flavorsTabDetail() throws Exception {
        main = enterApp();
        tab(main, 1);
        ((android.widget.GridView) main.findViewById(R.id.gridView1)).performItemClick(null, 0, 0);
        Host.idle();
        ListView list = main.findViewById(R.id.listView1);
        list.performItemClick(null, 0, 0);
        Host.idle();
        // The detail is a fragment inside main, so its root is reached through its title view.
        checkDetail(main.findViewById(R.id.textView1).getRootView(), "Classic Tonic");
    }

    @Test
    public void topRatedDetail() throws Exception {
        View detail = openFromList(3, 1);
        checkDetail(detail, "Watermelon Smash");
    }

    @Test
    public void favouritesDetail() throws Exception {
        // The stored favourites string is a comma before each title; seeding it before entering
        // makes Dusk Float row 0 of the favourites tab.
        app.getSharedPreferences("favorites", 0).edit().putString("favorites", ",Dusk Float").commit();
        View detail = openFromList(4, 0);
        checkDetail(detail, "Dusk Float");
    }

    @Test
    public void homeDetailPushedWithTheHomeDetailRecipe() throws Exception {
        main = enterApp();
        // The home detail fragment is shown with the recipe put into the session singleton, so it
        // is set before the push.
        SessionManager.getSingletonObject().setHomeDetailRecipe(RecipeDB.getRecipe("Pink Fizz"));
        main.pushFragments("home_tab", new FeatureRecipeDetailFragment(), false, true);
        Host.idle();
        checkDetail(main.findViewById(R.id.textView1).getRootView(), "Pink Fizz");
    }

    @Test
    public void recipesTabDetailTweetsARecipeWithoutItsPicture() throws Exception {
        tweetWithoutPicture(2, 2, "Berry Breeze");
    }

    @Test
    public void favouritesDetailTweetsARecipeWithoutItsPicture() throws Exception {
        app.getSharedPreferences("favorites", 0).edit().putString("favorites", ",Dusk Float").commit();
        tweetWithoutPicture(4, 0, "Dusk Float");
    }

    private void tweetWithoutPicture(int tab, int row, String title) throws Exception {
        main = enterApp();
        RecipeDB recipe = RecipeDB.getRecipe(title);
        // Saving an image name with no matching picture makes the tweet go out without one; its
        // text must still carry the title.
        recipe.setImage_name("no_such_picture");
        recipe.save();
        tab(main, tab);
        RecipesTabTest.click((ListView) main.findViewById(R.id.listView1), row);
        installTwitter();
        share(main.findViewById(R.id.textView1).getRootView(), R.id.sharetwitter);
        // The started intent is a chooser, and the tweet itself travels as its EXTRA_INTENT.
        Intent tweet = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains(title));
    }

    private View openFromList(int tab, int row) throws Exception {
        main = enterApp();
        tab(main, tab);
        RecipesTabTest.click((ListView) main.findViewById(R.id.listView1), row);
        return main.findViewById(R.id.textView1).getRootView();
    }

    private void checkDetail(View detail, String title) throws Exception {
        RecipeDB recipe = RecipeDB.getRecipe(title);
        assertEquals(title, text(detail, R.id.textView1));
        // Ingredients show one per line, each after a bullet and two spaces; only the first line
        // and the start of the second are compared.
        assertTrue(text(detail, R.id.textView3).startsWith("\u2022  " + recipe.getIngredients().split("\n")[0] + "\n\u2022  "));
        assertEquals(recipe.getDirections(), text(detail, R.id.textView4));
        // Taken before any clicks; it decides whether the add step below must run before the
        // removal can be tried.
        boolean favourite = favourites().contains(title);
        // Id 99, rating values 4, 1, 0 and the same flavor make a second recipe; adding it to
        // favourites lets the removal check show that only this title is dropped.
        new RecipeDB(99, title + " Royale", recipe.getImage_name(), recipe.getDirections(), recipe.getIngredients(), 4, 1, 0,
                recipe.getRecipe_flavor_id(), recipe.getRecipe_flavor_name(), recipe.getFlavorsDB()).save();
        app.getSharedPreferences("favorites", 0).edit().putString("favorites", favourites() + "," + title + " Royale").commit();

        // Rating: the badge opens the panel; a star stores the user's rating and shows it.
        detail.findViewById(R.id.imageButton1).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rating_layout).getVisibility());
        detail.findViewById(R.id.threestarswhole).performClick();
        // The stored rating may appear after the click returns, so the test polls until rating 3
        // is read back for this recipe id.
        waitFor(() -> RecipeDB.getUserRatingForRecipe(recipe.getRecipe_id()) == 3);
        assertEquals(R.drawable.star_three, shadowOf(detail.findViewById(R.id.imageButton1).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, detail.findViewById(R.id.rating_layout).getVisibility());

        // Favourite: added at once, removed after confirming.
        if (!favourite) {
            detail.findViewById(R.id.imageButton2).performClick();
            assertEquals("Recipe added to favorites", ShadowToast.getTextOfLatestToast());
            assertTrue(favourites().endsWith("," + title));
        }
        // addto_fav_button marks the favourite state; after the confirmed removal the button shows
        // add_to_fav_selected.
        assertEquals(R.drawable.addto_fav_button, shadowOf(detail.findViewById(R.id.imageButton2).getBackground()).getCreatedFromResId());
        detail.findViewById(R.id.imageButton2).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Confirm Delete", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        // Only the Royale entry remains, so removal took out exactly ",title" and nothing else.
        assertEquals("," + title + " Royale", favourites());
        assertEquals(R.drawable.add_to_fav_selected, shadowOf(detail.findViewById(R.id.imageButton2).getBackground()).getCreatedFromResId());

        // Shares
        share(detail, R.id.sharemessage);
        Intent sms = nextStarted();
        assertEquals("sms:", sms.getDataString());
        // The body must carry the title and a link ending in /recipe/ plus the recipe id, for
        // example /recipe/11 for a recipe with id 11.
        assertTrue(sms.getStringExtra("sms_body").contains(title) && sms.getStringExtra("sms_body").contains("/recipe/" + recipe.getRecipe_id()));

        share(detail, R.id.sharemail);
        // Mail goes through a chooser and carries type message/rfc822.
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(title));
        // The body is HTML, so its URL spans are searched for a link equal to the image name, and
        // its text must hold no leftover percent signs.
        Spanned html = (Spanned) mail.getCharSequenceExtra(Intent.EXTRA_TEXT);
        String body = html.toString();
        assertTrue(body, body.contains(title) && body.contains(recipe.getDirections()) && !body.contains("%"));
        assertTrue(Arrays.stream(html.getSpans(0, html.length(), URLSpan.class)).anyMatch(link -> link.getURL().equals(recipe.getImage_name())));

        share(detail, R.id.sharefacebook);
        assertEquals(MyFacebookActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The recipe reaches MyFacebookActivity through the session singleton, not through the
        // intent.
        assertEquals(title, SessionManager.getSingletonObject().getFbRecipeobject().getTitle());

        // Twitter: without an app named twitter nothing opens; with one, its chooser does.
        share(detail, R.id.sharetwitter);
        // No app named twitter is installed yet, so the share starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        installTwitter();
        share(detail, R.id.sharetwitter);
        Intent chooser = nextStarted();
        Intent tweet = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.twitter.android", tweet.getPackage());
        assertTrue(tweet.getStringExtra(Intent.EXTRA_TEXT).contains(title));
        // The chooser lists no extra initial intents beside the tweet.
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        // A rating whose request fails after the screen is left still tells so.
        try (ServerSocket server = new ServerSocket(0)) {
            // The recipe.api.url system property points the rating request at this socket.
            System.setProperty("recipe.api.url", "http://127.0.0.1:" + server.getLocalPort() + "/");
            detail.findViewById(R.id.imageButton1).performClick();
            detail.findViewById(R.id.twostarswhole).performClick();
            Socket request = server.accept();
            main.onBackPressed();
            Host.idle();
            request.close();
        }
        waitFor(() -> "Error could not rate".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void share(View detail, int button) throws Exception {
        // The share button must open the panel, and any target inside it must close the panel
        // again.
        detail.findViewById(R.id.shareButton).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.sharing_layout).getVisibility());
        detail.findViewById(button).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.sharing_layout).getVisibility());
    }

    private String favourites() {
        // Mode 0 is private mode; a missing key reads as the empty string.
        return app.getSharedPreferences("favorites", 0).getString("favorites", "");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
