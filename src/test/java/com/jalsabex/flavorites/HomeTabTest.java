/*
 * Tests the home tab's two columns of tiles. Recipe tiles are chosen by MyApplication's random
 * index lists, and party and photo tiles appear in the other column. Tapping a tile's image
 * reveals an overlay whose buttons rate, favourite and share; the rating and sharing panels belong
 * to main and are found there by id. Expected content is parsed from the same JSON assets with
 * Gson and indexed by the drawn random numbers, so the checks hold for any draw. One test lets
 * more than a minute pass on the main looper and expects a new home screen to draw new lists.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalsabex.Appfragments.HomeFragment;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.model.HomePartySectionMain;
import com.jalsabex.flavorites.model.HomePhotoSectionMain;
import com.jalsabex.flavorites.model.HomeRecipeSection;
import com.jalsabex.flavorites.model.HomeRecipeSectionMain;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest extends AppTestSupport {

    /**
     * Set by each test before the helpers below read sections and panels from it.
     */
    private AppMainTabActivity main;

    @Test
    public void recipeTilesShowTheirOverlayAndRateAndFavouriteTheirRecipe() throws Exception {
        main = enterApp();
        List<ViewGroup> tiles = tiles();
        // Both columns together hold twelve tiles.
        assertEquals(12, tiles.size());
        ViewGroup tile = recipeTiles().get(0);
        HomeRecipeSection recipe = homeRecipe(0);
        // Child 2 of a recipe tile holds its directions text, which recipeTiles also uses to match
        // tiles to drawn recipes.
        assertEquals(recipe.getDirections(), ((TextView) tile.getChildAt(2)).getText().toString());

        // Tapping the image shows its overlay and hides the others; tapping elsewhere hides it.
        image(recipeTiles().get(1)).performClick();
        image(tile).performClick();
        assertEquals(View.VISIBLE, overlay(tile).getVisibility());
        assertEquals(View.INVISIBLE, overlay(recipeTiles().get(1)).getVisibility());
        main.findViewById(R.id.homeLogo).performClick();
        assertEquals(View.GONE, overlay(tile).getVisibility());

        image(tile).performClick();
        // Overlay child 0 is the rating star, child 1 the favourite and child 2 the share button.
        ImageView star = (ImageView) overlay(tile).getChildAt(0);
        star.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rating_layout).getVisibility());
        main.findViewById(R.id.fourstarswhole).performClick();
        // Recipe ids are strings in the JSON but integers in the database, hence the parse.
        int id = Integer.parseInt(recipe.getRecipe_id());
        waitFor(() -> RecipeDB.getUserRatingForRecipe(id) == 4);
        assertEquals(R.drawable.star_four, shadowOf(star.getDrawable()).getCreatedFromResId());
        // Tapping the star again reopens the panel, and cancel closes it without storing a new
        // rating.
        star.performClick();
        main.findViewById(R.id.cancelbuttonrating).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.rating_layout).getVisibility());

        ImageView favourite = (ImageView) overlay(tile).getChildAt(1);
        // Seeding only a Royale entry lets the add be seen at the end and the removal shown to
        // drop just this drink's name.
        app.getSharedPreferences("favorites", 0).edit().putString("favorites", "," + recipe.getDrink_name() + " Royale").commit();
        favourite.performClick();
        assertTrue(favourites().endsWith("," + recipe.getDrink_name()));
        assertEquals(R.drawable.addto_fav_button, shadowOf(favourite.getDrawable()).getCreatedFromResId());
        favourite.performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Confirm Delete", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals("," + recipe.getDrink_name() + " Royale", favourites());

        // A new home screen shows the stored rating on the tile.
        main.pushFragments("home_tab", new HomeFragment(), false, true);
        Host.idle();
        assertEquals(R.drawable.star_four, shadowOf(((ImageView) overlay(recipeTiles().get(0)).getChildAt(0)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void recipePartyAndPhotoTilesShareByMessageMailFacebookAndTwitter() throws Exception {
        main = enterApp();
        HomeRecipeSection recipe = homeRecipe(0);
        // The expected party and photo messages are those at the first drawn index; the loop below
        // finds their tiles by matching text.
        String party = new Gson().fromJson(Utility.loadJSONFromAsset(app, "homePartySection.json"), HomePartySectionMain.class)
                .getHomePartySection()[MyApplication.listOfFourPartyRandomNumbers.get(0)].getMessage();
        String photo = new Gson().fromJson(Utility.loadJSONFromAsset(app, "homeLivePhotographySection.json"), HomePhotoSectionMain.class)
                .getHomeLivePhotographySection()[MyApplication.listOfFourPhotoRandomNumbers.get(0)].getMessage();
        ViewGroup recipeTile = recipeTiles().get(0);
        ViewGroup partyTile = null;
        ViewGroup photoTile = null;
        for (ViewGroup tile : tiles()) {
            // Tiles without a TextView at child 1 count as empty text and so match neither
            // message.
            CharSequence message = tile.getChildAt(1) instanceof TextView ? ((TextView) tile.getChildAt(1)).getText() : "";
            if (message.toString().equals(party)) {
                partyTile = tile;
            } else if (message.toString().equals(photo)) {
                photoTile = tile;
            }
        }

        share(recipeTile, 2, R.id.sharemessage);
        assertTrue(nextStarted().getStringExtra("sms_body").contains(recipe.getDrink_name()));
        share(recipeTile, 2, R.id.sharemail);
        Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Acme " + recipe.getDrink_name() + " Recipe", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(recipe.getDirections()));
        share(recipeTile, 2, R.id.sharefacebook);
        assertEquals(MyFacebookActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(recipe.getDrink_name(), SessionManager.getSingletonObject().getFbRecipeobject().getTitle());
        share(recipeTile, 2, R.id.sharetwitter);
        // Twitter is not installed at this point, so the recipe tile's tweet starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        share(partyTile, 0, R.id.sharemessage);
        Intent mms = nextStarted();
        // The party SMS goes to the MMS compose activity with Party.png attached as a stream.
        assertEquals("com.android.mms.ui.ComposeMessageActivity", mms.getComponent().getClassName());
        assertTrue(mms.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/Party.png"));
        share(partyTile, 0, R.id.sharemail);
        mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Acme Party Moment", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains(party));
        share(partyTile, 0, R.id.sharefacebook);
        assertEquals(PartyFaceBookActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(party, SessionManager.getSingletonObject().getPartyFbRecipeobject().getMessage());

        share(photoTile, 0, R.id.sharemessage);
        assertEquals(photo, nextStarted().getStringExtra("sms_body"));
        share(photoTile, 0, R.id.sharemail);
        assertEquals("Acme Live Photography", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        share(photoTile, 0, R.id.sharefacebook);
        assertEquals(PhotoFacebookActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(photo, SessionManager.getSingletonObject().getPhotoFbObject().getMessage());

        installTwitter();
        share(photoTile, 0, R.id.sharetwitter);
        Intent tweet = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(photo, tweet.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.twitter.android", tweet.getPackage());
    }

    @Test
    public void aMinuteAfterTheListsWereDrawnANewHomeScreenDrawsNewOnes() throws Exception {
        main = enterApp();
        List<Integer> drawn = MyApplication.listOfFourRecipeRandomNumbers;

        // Idling 61 seconds on the main looper runs the one-minute timer that sets canDataUpdated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(MyApplication.canDataUpdated);
        main.pushFragments("home_tab", new HomeFragment(), false, true);
        Host.idle();

        // Pushing a new HomeFragment clears the flag and redraws; assertNotSame only shows that
        // the list object was replaced.
        assertTrue(!MyApplication.canDataUpdated);
        assertNotSame(drawn, MyApplication.listOfFourRecipeRandomNumbers);
        assertTrue(current(main) instanceof HomeFragment);
        assertEquals(12, tiles().size());
    }

    private void share(ViewGroup tile, int button, int panelButton) throws Exception {
        image(tile).performClick();
        overlay(tile).getChildAt(button).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.sharing_layout).getVisibility());
        main.findViewById(panelButton).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.sharing_layout).getVisibility());
    }

    private HomeRecipeSection homeRecipe(int tile) {
        // The tile position indexes the drawn list, whose value indexes the asset's array, for
        // example position 0 drawn as 5 reads entry 5.
        return new Gson().fromJson(Utility.loadJSONFromAsset(app, "homeRecipeSection.json"), HomeRecipeSectionMain.class)
                .getHomeRecipeSection()[MyApplication.listOfFourRecipeRandomNumbers.get(tile)];
    }

    /** The tiles of both home columns, in the order the rows were drawn. */
    private List<ViewGroup> tiles() {
        // Recipe section tiles come first, then the party and photo column, each in child order.
        List<ViewGroup> tiles = new ArrayList<>();
        for (int column : new int[] {R.id.recipeSection, R.id.partyMovementAndPhotoSection}) {
            ViewGroup section = main.findViewById(column);
            for (int i = 0; i < section.getChildCount(); i++) {
                tiles.add((ViewGroup) section.getChildAt(i));
            }
        }
        return tiles;
    }

    /** Recipe tiles (their overlay holds rate, favourite and share), row by row. */
    private List<ViewGroup> recipeTiles() {
        List<ViewGroup> recipes = new ArrayList<>();
        // Rows 0 to 3 are scanned in turn, so entry n is the tile showing drawn recipe n. Each
        // pass rebuilds tiles and reparses the asset through homeRecipe.
        for (int row = 0; row < 4; row++) {
            for (ViewGroup tile : tiles()) {
                if (overlay(tile).getChildCount() == 3 && ((TextView) tile.getChildAt(2)).getText().toString().equals(homeRecipe(row).getDirections())) {
                    recipes.add(tile);
                }
            }
        }
        return recipes;
    }

    private static View image(ViewGroup tile) {
        // Tile child 0 is a group holding the image at 0 and the overlay at 1.
        return ((ViewGroup) tile.getChildAt(0)).getChildAt(0);
    }

    private static ViewGroup overlay(ViewGroup tile) {
        return (ViewGroup) ((ViewGroup) tile.getChildAt(0)).getChildAt(1);
    }

    private String favourites() {
        return app.getSharedPreferences("favorites", 0).getString("favorites", "");
    }
}
