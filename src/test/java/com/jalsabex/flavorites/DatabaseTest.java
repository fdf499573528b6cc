/*
 * Checks the database layer against the bundled data. Restarting the application object keeps or
 * empties the tables, depending on whether a version code was stored. Mixer lookups return the
 * recipes matching the given mixers. The top-rated query returns twelve recipes in falling rating,
 * and screen time adds up per screen name. Each test first brings the app up through enterApp or
 * launch, then calls the static query methods directly.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.DatabasePackage.TimeSpentModelDB;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's tables and queries, over the ActiveAndroid replacement, with the bundled data. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest extends AppTestSupport {

    @Test
    public void aUserRatingSurvivesARestartAndTheDataIsKeptOnceAVersionCodeIsStored() throws Exception {
        enterApp();
        // The rating comes first and the recipe id second, as the getter below shows: this stores
        // rating 4 for recipe 7.
        RecipeDB.setUserRatingForRecipe(4, 7);

        // Running the application's onCreate again simulates a restart over the same stored
        // tables.
        app.onCreate();

        assertEquals(4, RecipeDB.getUserRatingForRecipe(7));
        // Sixteen recipes, with exactly one of id 7, show that the restart neither cleared nor
        // re-inserted the bundled rows.
        assertEquals(16, RecipeDB.getAllRecipes().size());
        assertEquals(1, RecipeDB.getAllRecipes().stream().filter(r -> r.getRecipe_id() == 7).count());
    }

    @Test
    public void aRunWithoutAStoredVersionCodeWipesRecipesAndFlavors() throws Exception {
        launch();
        assertEquals(8, FlavorsDB.getAllFlavors().size());

        // Without a stored version code, this onCreate must empty both the flavor and recipe
        // tables that launch filled with eight flavors.
        app.onCreate();

        assertEquals(0, FlavorsDB.getAllFlavors().size());
        assertEquals(0, RecipeDB.getAllRecipes().size());
    }

    @Test
    public void mixersAreJoinedWithAndAndTopRatedTakesTheTwelveBest() throws Exception {
        launch();

        // titles sorts its result, so the order the query returns rows in does not matter; both
        // mixers together must match just these two recipes.
        assertEquals(Arrays.asList("Berry Breeze", "Pink Fizz"),
                titles(RecipeDB.getRecipesForMixers(new ArrayList<>(Arrays.asList("Cranberry Juice", "Club Soda")))));
        assertEquals(Arrays.asList("Dusk Float", "Vanilla Sky"),
                titles(RecipeDB.getRecipesForMixers(new ArrayList<>(Arrays.asList("Cola")))));

        List<RecipeDB> top = RecipeDB.getTopRatedRecipes();
        assertEquals(12, top.size());
        // Each neighbouring pair must not rise in rating, and the twelfth entry sits at rating 2
        // in the bundled data.
        for (int i = 1; i < top.size(); i++) {
            assertTrue(top.get(i - 1).getRating_value() >= top.get(i).getRating_value());
        }
        assertEquals(2, top.get(11).getRating_value());
    }

    @Test
    public void screenTimeAccumulatesPerScreen() throws Exception {
        launch();

        Utility.addScreenDataTime("Flavor", 100);
        Utility.addScreenDataTime("Recipes", 30);
        // Flavor gets 100 then 50, Recipes 30: two rows must result, Flavor's holding 150, so a
        // repeated name adds to its row instead of creating another.
        Utility.addScreenDataTime("Flavor", 50);

        assertEquals(2, TimeSpentModelDB.getAllTimeSpent().size());
        assertEquals(150, TimeSpentModelDB.getAllTimeSpentByName("Flavor").getTimeSpent());
    }

    static List<String> titles(List<RecipeDB> recipes) {
        List<String> titles = new ArrayList<>();
        for (RecipeDB recipe : recipes) {
            titles.add(recipe.getTitle());
        }
        // A null comparator sorts by natural String order, which is why the expected lists above
        // are written alphabetically.
        titles.sort(null);
        return titles;
    }
}
