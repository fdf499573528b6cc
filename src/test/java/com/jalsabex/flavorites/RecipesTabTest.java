/*
 * Exercises the recipes tab (index 2): the A-to-Z list of letter sections and items, the side
 * letter index, text search, and the flavor and mixer filter popups. openRecipes sets the shared
 * main field that every helper reads, so each test calls it first. Popups are read by reflection
 * from RecipesFragment's private popWindow field. tap() scrolls a row into view and returns its
 * real child view; click() builds a detached row view through the adapter.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalsabex.Adapters.AlphabetListAdapter;
import com.jalsabex.Appfragments.RecipeDetailFragment;
import com.jalsabex.Appfragments.RecipesFragment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecipesTabTest extends AppTestSupport {

    /**
     * Set by openRecipes(). All helpers read it.
     */
    private AppMainTabActivity main;

    @Test
    public void theAToZListHasAHeaderPerLetterAndARecipeOpensItsDetail() throws Exception {
        openRecipes();
        ListView list = main.findViewById(R.id.listView1);

        // The list holds 16 recipes plus 11 section headers, one per distinct first letter. The
        // side index has one entry per header.
        assertEquals(16 + 11, list.getAdapter().getCount());
        assertEquals("B", ((AlphabetListAdapter.Section) list.getAdapter().getItem(0)).text);
        assertEquals(11, ((LinearLayout) main.findViewById(R.id.sideIndex)).getChildCount());

        click(list, 2);
        assertTrue(current(main) instanceof RecipeDetailFragment);
        assertEquals("Berry Breeze", ((TextView) main.findViewById(R.id.textView1)).getText().toString());
    }

    @Test
    public void searchFindsRecipesByNameAndAnEmptyFieldAsksForText() throws Exception {
        openRecipes();
        EditText field = main.findViewById(R.id.editText1);

        // With an empty field, search only shows this toast.
        main.findViewById(R.id.buttonSearch).performClick();
        assertEquals("Please Enter Text For Search", ShadowToast.getTextOfLatestToast());

        field.setText("berry");
        // The IME search action triggers search as well as the button. "berry" matches in any case
        // and anywhere in the title, and the results are regrouped under their own letters.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(Arrays.asList("B", "Berry Breeze", "M", "Midnight Berry"), rows());
    }

    @Test
    public void theIndexSelectsTheLetterUnderTheTouchUpToTheLast() throws Exception {
        openRecipes();
        ListView list = main.findViewById(R.id.listView1);

        // The index splits its height into 11 equal letter slots. 2.5/11 is the middle of the
        // third slot; with letters B, C, D in order, that selects D and scrolls its header to the
        // top.
        touchIndexAt(2.5f / 11);
        assertEquals("D", ((AlphabetListAdapter.Section) list.getAdapter().getItem(list.getFirstVisiblePosition())).text);
        // A touch at the bottom selects the last letter, which brings the final row, position 26
        // of 27, into view.
        touchIndexAt(0.99f);
        assertEquals(26, list.getLastVisiblePosition());

        // A search whose results all start alike leaves a single letter.
        ((EditText) main.findViewById(R.id.editText1)).setText("Sunrise");
        main.findViewById(R.id.buttonSearch).performClick();
        Host.idle();
        // When only one letter remains, every touch height maps to it, and the list stays at
        // position 0.
        touchIndexAt(0.5f);
        assertEquals(0, list.getFirstVisiblePosition());
    }

    @Test
    public void theFlavorFilterShowsTheChosenFlavorsRecipesAndAToZShowsAllAgain() throws Exception {
        openRecipes();
        // Button 2 opens the flavor filter and is marked selected, while the A-to-Z button 1 is
        // deselected.
        PopupWindow popup = openPopup(R.id.button2);
        assertTrue(main.findViewById(R.id.button2).isSelected());
        assertFalse(main.findViewById(R.id.button1).isSelected());

        ListView choices = popup.getContentView().findViewById(R.id.flavorNamesListView);
        List<String> flavors = items(choices);
        // Choices are found by name because the test does not assume their order. A chosen row is
        // painted app_red.
        tap(choices, flavors.indexOf("Vanilla"));
        View citrus = tap(choices, flavors.indexOf("Citrus"));
        assertEquals(main.getResources().getColor(R.color.app_red), ((ColorDrawable) citrus.getBackground()).getColor());
        popup.getContentView().findViewById(R.id.imageButtonContinue).performClick();
        Host.idle();

        assertFalse(popup.isShowing());
        // The result keeps recipes of either chosen flavor, Vanilla or Citrus, grouped by letter.
        assertEquals(Arrays.asList("C", "Citrus Spritz", "D", "Dusk Float", "S", "Sparkling Lemonade", "V", "Vanilla Sky"), rows());

        // The A-to-Z button drops the filter and restores all 27 rows.
        main.findViewById(R.id.button1).performClick();
        Host.idle();
        assertEquals(27, rows().size());
    }

    @Test
    public void theMixerFilterKeepsRecipesHoldingEveryChosenMixerAfterAReset() throws Exception {
        openRecipes();
        PopupWindow popup = openPopup(R.id.button3);
        ListView choices = popup.getContentView().findViewById(R.id.flavorNamesListView);
        // The mixer popup reuses the same list view id and offers 10 mixers.
        assertEquals(10, choices.getAdapter().getCount());

        tap(choices, 2);
        tap(choices, 0);
        // Reset clears the two earlier taps, so only the mixer tapped next takes effect.
        popup.getContentView().findViewById(R.id.imageButtonReset).performClick();
        Host.idle();
        tap(choices, 1);
        popup.getContentView().findViewById(R.id.imageButtonContinue).performClick();
        Host.idle();
        assertEquals(Arrays.asList("D", "Dusk Float", "V", "Vanilla Sky"), rows());

        popup = openPopup(R.id.button3);
        choices = popup.getContentView().findViewById(R.id.flavorNamesListView);
        tap(choices, 2);
        tap(choices, 0);
        popup.getContentView().findViewById(R.id.imageButtonContinue).performClick();
        Host.idle();
        // Mixers 2 and 0 together keep only recipes that contain both.
        assertEquals(Arrays.asList("B", "Berry Breeze", "P", "Pink Fizz"), rows());

        popup = openPopup(R.id.button3);
        choices = popup.getContentView().findViewById(R.id.flavorNamesListView);
        tap(choices, 1);
        tap(choices, 9);
        popup.getContentView().findViewById(R.id.imageButtonContinue).performClick();
        Host.idle();
        // No recipe contains both mixer 1 and mixer 9. The empty list shows the empty message
        // instead.
        assertEquals(0, rows().size());
        assertEquals(View.VISIBLE, main.findViewById(R.id.emptymsgtext).getVisibility());

        popup = openPopup(R.id.button2);
        // Cancel closes the popup without applying a filter.
        popup.getContentView().findViewById(R.id.imageButtonCancel).performClick();
        assertFalse(popup.isShowing());
    }

    private void openRecipes() throws Exception {
        main = enterApp();
        tab(main, 2);
    }

    private PopupWindow openPopup(int button) throws Exception {
        main.findViewById(button).performClick();
        Host.idle();
        // The fragment's popup, shown in its own window
        Field popup = RecipesFragment.class.getDeclaredField("popWindow");
        // popWindow is private, so the field must be made accessible before it is read from the
        // current fragment.
        popup.setAccessible(true);
        return (PopupWindow) popup.get(current(main));
    }

    private void touchIndexAt(float fraction) throws Exception {
        View index = main.findViewById(R.id.sideIndex);
        long now = SystemClock.uptimeMillis();
        // Sends only ACTION_DOWN at x 5 and y = height × fraction. No ACTION_UP follows, so the
        // letter is chosen on the down event.
        index.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, index.getHeight() * fraction, 0));
        Host.idle();
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = main.findViewById(R.id.listView1);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Flattens each row to a string: a header gives its letter, an item gives its title.
            rows.add(row instanceof AlphabetListAdapter.Section ? ((AlphabetListAdapter.Section) row).text
                    : ((AlphabetListAdapter.ListItem) row).title);
        }
        return rows;
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            items.add((String) list.getAdapter().getItem(i));
        }
        return items;
    }

    /** Scrolls the row into view and taps it. */
    private static View tap(ListView list, int position) throws Exception {
        // Scrolling first gives the row a child view. getChildAt needs the position minus the
        // first visible position.
        list.setSelection(position);
        Host.idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, position);
        Host.idle();
        return row;
    }

    static void click(ListView list, int position) throws Exception {
        // Passes a detached view built by the adapter, so the row need not be on screen. It is
        // static so that other test classes can open details the same way.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        Host.idle();
    }
}
