/*
 * Walks the five-tab bar. tap() clicks a tab widget child and asserts that the tab changed;
 * openAFlavor opens a flavor's recipe list from the grid in tab 1. The one test checks tab
 * backgrounds, that tapping a tab pops its stack back to the root fragment, and the Back order:
 * pop inside a tab, then return to the home tab, then finish.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.TabHost;

import com.jalsabex.Appfragments.FlavoreFragment;
import com.jalsabex.Appfragments.HomeFragment;
import com.jalsabex.Appfragments.RecipeListFragment;
import com.jalsabex.Appfragments.RecipesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The five tabs, each with its own fragment stack. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends AppTestSupport {

    @Test
    public void tabsSwitchFromTheBarReturnToTheirRootAndBackGoesHomeThenLeaves() throws Exception {
        AppMainTabActivity main = enterApp();
        TabHost tabs = main.findViewById(android.R.id.tabhost);

        tap(tabs, 1);
        assertTrue(current(main) instanceof FlavoreFragment);
        // Only the selected tab, index 1 here, uses selected_back; the other four use tab_bg.
        for (int i = 0; i < 5; i++) {
            assertEquals(i == 1 ? R.drawable.selected_back : R.drawable.tab_bg,
                    shadowOf(tabs.getTabWidget().getChildAt(i).getBackground()).getCreatedFromResId());
        }
        openAFlavor(main);
        // Tapping the tab that is already current pops its recipe list back to FlavoreFragment.
        tap(tabs, 1);
        assertTrue(current(main) instanceof FlavoreFragment);

        openAFlavor(main);
        main.onBackPressed();
        Host.idle();
        assertTrue(current(main) instanceof FlavoreFragment);

        tap(tabs, 2);
        assertTrue(current(main) instanceof RecipesFragment);
        // Back at the root of a non-home tab switches to tab 0 instead of leaving the app.
        main.onBackPressed();
        Host.idle();
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(current(main) instanceof HomeFragment);

        // Back at the home root finishes the activity.
        main.onBackPressed();
        Host.idle();
        assertTrue(main.isFinishing());
    }

    private static void openAFlavor(AppMainTabActivity main) throws Exception {
        ((GridView) main.findViewById(R.id.gridView1)).performItemClick(null, 2, 2);
        Host.idle();
        assertTrue(current(main) instanceof RecipeListFragment);
    }

    private static void tap(TabHost tabs, int index) throws Exception {
        tabs.getTabWidget().getChildAt(index).performClick();
        Host.idle();
        assertEquals(index, tabs.getCurrentTab());
    }
}
