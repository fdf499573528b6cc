/*
 * Exercises the flavors tab. The grid lists eight flavors in a fixed order; a cell opens that
 * flavor's recipe list, a row opens its detail, and the two back buttons unwind that stack. It
 * also checks the horizontal strip of bottles: one child per flavor, with an extra child on one of
 * them. The strip scrolls by itself, does so again when the app is reopened in the same process,
 * and is built from the flavor list held in SessionManager.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalsabex.Appfragments.FlavorRecipeDetailFragment;
import com.jalsabex.Appfragments.FlavoreFragment;
import com.jalsabex.Appfragments.RecipeListFragment;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.model.Item;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlavorsTabTest extends AppTestSupport {

    /**
     * Expected order for both the grid cells and the strip's bottles.
     */
    private static final List<String> ORDER = Arrays.asList("Classic", "100 Proof", "Cucumber Lime", "Blueberry",
            "Blue Raspberry", "Citrus", "Vanilla", "Watermelon");

    @Test
    public void aFlavorOpensItsRecipesAndARecipeItsDetail() throws Exception {
        AppMainTabActivity main = openFlavors();
        GridView grid = main.findViewById(R.id.gridView1);
        // The adapter is filled after the tab opens, so the count of eight is awaited rather than
        // read at once.
        waitFor(() -> grid.getAdapter().getCount() == 8);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            cells.add(((Item) grid.getAdapter().getItem(i)).getTitle());
        }
        assertEquals(ORDER, cells);

        // Cell 3 is Blueberry, whose list has two recipes; row 1 of that list is Midnight Berry.
        grid.performItemClick(null, 3, 3);
        Host.idle();
        assertTrue(current(main) instanceof RecipeListFragment);
        ListView recipes = main.findViewById(R.id.listView1);
        assertEquals(2, recipes.getAdapter().getCount());
        recipes.performItemClick(null, 1, 1);
        Host.idle();
        assertTrue(current(main) instanceof FlavorRecipeDetailFragment);
        assertEquals("Midnight Berry", ((TextView) main.findViewById(R.id.textView1)).getText().toString());

        main.findViewById(R.id.imageButtonBackRecipeDetail).performClick();
        Host.idle();
        assertTrue(current(main) instanceof RecipeListFragment);
        main.findViewById(R.id.imageButtonBackRecipeList).performClick();
        Host.idle();
        assertTrue(current(main) instanceof FlavoreFragment);
    }

    @Test
    public void theBottleStripIsOrderedBadgedScrollsByItselfAndOpensAFlavor() throws Exception {
        AppMainTabActivity main = openFlavors();
        LinearLayout strip = main.findViewById(R.id.linearLayout1);
        HorizontalScrollView scroll = main.findViewById(R.id.horizontalScrollView1);

        assertEquals(8, strip.getChildCount());
        for (int i = 0; i < 8; i++) {
            // Each bottle is a group; Cucumber Lime's holds a second child, the badge, while every
            // other bottle holds one.
            assertEquals(ORDER.get(i).equals("Cucumber Lime") ? 2 : 1, ((ViewGroup) strip.getChildAt(i)).getChildCount());
        }
        // No input is given, so any positive offset shows the strip scrolled by itself.
        waitFor(() -> scroll.getScrollX() > 0);

        ((ViewGroup) strip.getChildAt(1)).getChildAt(0).performClick();
        Host.idle();
        // Tapping the bottle at position 1 records 100 Proof as the selected flavor before its
        // recipe list opens.
        assertEquals("100 Proof", SessionManager.getSelectedFlavor().getTitle());
        assertTrue(current(main) instanceof RecipeListFragment);
    }

    @Test
    public void theStripScrollsAgainWhenTheAppIsOpenedAgainInTheSameProcess() throws Exception {
        AppMainTabActivity main = openFlavors();
        // MyApplication.isScrollStarted is a static flag that outlives the finished activity. The
        // newly started activity must still scroll past 10 pixels although the flag is already
        // set.
        waitFor(() -> MyApplication.isScrollStarted);
        main.finish();
        Host.idle();
        launch();
        tab(main = Host.start(nextStarted()), 1);
        HorizontalScrollView scroll = main.findViewById(R.id.horizontalScrollView1);
        waitFor(() -> scroll.getScrollX() > 10);
    }

    @Test
    public void theBottlesAreTheSessionsFlavors() throws Exception {
        AppMainTabActivity main = enterApp();
        ArrayList<FlavorsDB> fewer = FlavorsDB.getAllFlavors();
        // Removing the last of the eight flavors from the session's list before the tab opens must
        // leave seven bottles, so the strip follows the session list rather than the table.
        fewer.remove(7);
        SessionManager.setFeaturedRecipeObject(fewer);

        tab(main, 1);

        assertEquals(7, ((LinearLayout) main.findViewById(R.id.linearLayout1)).getChildCount());
    }

    private AppMainTabActivity openFlavors() throws Exception {
        AppMainTabActivity main = enterApp();
        tab(main, 1);
        return main;
    }
}
