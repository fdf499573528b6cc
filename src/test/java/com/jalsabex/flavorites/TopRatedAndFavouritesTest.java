/*
 * Checks the top-rated list in tab 3 and the favourites list in tab 4. Favourites are seeded
 * through the "favorites" SharedPreferences string, a comma-separated list of titles with a
 * leading comma. delete() performs the long press, the first dialog item, and Done. It removes one
 * title and rewrites that string.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsabex.flavorites.DatabasePackage.RecipeDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TopRatedAndFavouritesTest extends AppTestSupport {

    @Test
    public void topRatedRanksTheTenBestByRatingThenTitle() throws Exception {
        AppMainTabActivity main = openTab(3);
        ListView list = main.findViewById(R.id.listView1);

        // The list keeps the ten best of the 16 recipes, ordered by rating and then by title.
        assertEquals(Arrays.asList("Classic Tonic", "Watermelon Smash", "Berry Breeze", "Cucumber Cooler", "Pink Fizz",
                "Vanilla Sky", "Blue Lagoon Cooler", "Citrus Spritz", "Harbor Sunset", "Sparkling Lemonade"), titles(list));
        View third = list.getAdapter().getView(2, null, list);
        // The rank label is 1-based, so position 2 shows "3".
        assertEquals("3", ((TextView) third.findViewById(R.id.numberText)).getText().toString());
        assertEquals(View.VISIBLE, third.findViewById(R.id.numberView).getVisibility());
    }

    @Test
    public void favouritesListTheSavedRecipesAndALongPressDeletesOne() throws Exception {
        // Pink Fizz Royale is not in the database until it is saved below. The tab, opened later,
        // finds every title.
        app.getSharedPreferences("favorites", 0).edit().putString("favorites", ",Dusk Float,Pink Fizz,Pink Fizz Royale").commit();
        AppMainTabActivity main = enterApp();
        RecipeDB fizz = RecipeDB.getRecipe("Pink Fizz");
        // This copy's title starts with "Pink Fizz", so deleting "Pink Fizz" must remove only the
        // exact title, as the stored string checked below shows.
        new RecipeDB(99, "Pink Fizz Royale", fizz.getImage_name(), fizz.getDirections(), fizz.getIngredients(), 4, 1, 0,
                fizz.getRecipe_flavor_id(), fizz.getRecipe_flavor_name(), fizz.getFlavorsDB()).save();
        tab(main, 4);
        ListView list = main.findViewById(R.id.listView1);
        assertEquals(Arrays.asList("Dusk Float", "Pink Fizz", "Pink Fizz Royale"), titles(list));
        assertEquals(View.GONE, main.findViewById(R.id.noFavImage).getVisibility());

        delete(list, 1);
        assertEquals(Arrays.asList("Dusk Float", "Pink Fizz Royale"), titles(list));
        assertEquals(",Dusk Float,Pink Fizz Royale", app.getSharedPreferences("favorites", 0).getString("favorites", null));
        delete(list, 1);
        delete(list, 0);
        // Once the last favourite is gone, the empty image replaces the list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.noFavImage).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    private void delete(ListView list, int position) throws Exception {
        // Calls the long-click listener directly with a detached row view, so no scrolling is
        // needed.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Host.idle();
        AlertDialog done = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Item Deleted", shadowOf(done).getMessage().toString());
        // Back does not dismiss the "Item Deleted" dialog, and the list is stored only when Done
        // is pressed.
        done.onBackPressed();
        assertTrue("the list is stored only on Done", done.isShowing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private AppMainTabActivity openTab(int index) throws Exception {
        AppMainTabActivity main = enterApp();
        tab(main, index);
        return main;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Favourites and top-rated rows are RecipeDB objects, read here by title.
            titles.add(((RecipeDB) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }
}
