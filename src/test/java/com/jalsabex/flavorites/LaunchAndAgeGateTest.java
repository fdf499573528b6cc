/*
 * Drives the app's launch through the age gate. Each test gets an AgeGateActivity from launch(),
 * acts on its views, then checks the database, the session, toasts and the next started activity.
 * The first launch is expected to import the bundled flavors and recipes before the gate shows.
 * pickBirthDate holds the shared steps: open the picker, set and confirm a date, drain the main
 * looper, then press Enter. One test deletes a row and calls newProcess() to show that a later
 * launch reads the stored database instead of importing again.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndAgeGateTest extends AppTestSupport {

    @Test
    public void firstLaunchImportsTheBundledDataThenOpensTheAgeGate() throws Exception {
        AgeGateActivity gate = launch();

        assertEquals(8, FlavorsDB.getAllFlavors().size());
        assertEquals(16, RecipeDB.getAllRecipes().size());
        // The import links each recipe to its flavor row and keeps each flavor's bottle image
        // name, so these lines check relations as well as row counts.
        assertEquals("Blueberry", RecipeDB.getRecipe("Berry Breeze").getFlavorsDB().getTitle());
        assertEquals("featured_eighty_proof", FlavorsDB.getFlavor("Classic").getBottle_name());
        assertEquals(16, SessionManager.getRecipeArray().size());
        // This flag is what lets a later launch skip the import, as the last part of the
        // twenty-one-or-more test shows.
        assertTrue(SharedPref.getIsDataLoaded(app));
        assertTrue(view(gate.getWindow().getDecorView(), R.id.ageGateActivityMainLayout).isShown());
    }

    @Test
    public void enterWithoutADateAsksForIt() throws Exception {
        AgeGateActivity gate = launch();

        view(gate.getWindow().getDecorView(), R.id.button1).performClick();

        assertEquals("Please fill date first!", ShadowToast.getTextOfLatestToast());
        // Without a date no activity starts, so the user stays on the gate.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void underTwentyOneOpensTheResponsibilitySite() throws Exception {
        AgeGateActivity gate = launch();
        // Dates are set relative to the current year so the test does not go stale. Born March 5
        // of thisYear-20, the user is 19 or 20 on any day, always under 21.
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);

        pickBirthDate(gate, thisYear - 20, Calendar.MARCH, 5);

        // The field shows month/day/year with two-digit padding and a 1-based month, so
        // Calendar.MARCH (2) is shown as "03".
        assertEquals("03/05/" + (thisYear - 20), gate.dateOfBirthEditText.getText().toString());
        Intent site = nextStarted();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.centurycouncil.org", site.getDataString());
    }

    @Test
    public void twentyOneOrMoreOpensTheMainTabsAndALaterLaunchSkipsTheGate() throws Exception {
        AgeGateActivity gate = launch();

        pickBirthDate(gate, Calendar.getInstance().get(Calendar.YEAR) - 21, Calendar.NOVEMBER, 12);

        AppMainTabActivity main = Host.start(nextStarted());
        assertEquals(0, ((android.widget.TabHost) main.findViewById(android.R.id.tabhost)).getCurrentTab());
        // The gate finishes itself after starting the tabs, so Back from the tabs cannot return to
        // it.
        assertTrue(gate.isFinishing());

        // A second launch in the same app data reads the database and goes straight to the tabs.
        RecipeDB.deleteRecipe(16);
        // Deleting recipe 16 first makes the later count of 15 differ from a fresh import of 16.
        // That difference shows the second launch read the stored rows.
        newProcess();
        launch();
        assertEquals(AppMainTabActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(15, SessionManager.getRecipeArray().size());
    }

    @Test
    public void footerLinksOpenTheirPages() throws Exception {
        AgeGateActivity gate = launch();

        view(gate.getWindow().getDecorView(), R.id.footerTextView2).performClick();
        assertEquals("http://brand.example/privacy", nextStarted().getDataString());
        view(gate.getWindow().getDecorView(), R.id.footerTextView3).performClick();
        assertEquals("http://www.distiller.example/responsibility-statement", nextStarted().getDataString());
    }

    /**
     * Sets a birth date through the real DatePickerDialog and presses Enter. Callers then read the
     * activity this started with nextStarted().
     */
    private void pickBirthDate(AgeGateActivity gate, int year, int month, int day) throws Exception {
        view(gate.getWindow().getDecorView(), R.id.editTextAge).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the pending main-looper work after the positive button, so the date is in the field
        // before Enter reads it.
        shadowOf(Looper.getMainLooper()).idle();
        view(gate.getWindow().getDecorView(), R.id.button1).performClick();
    }
}
