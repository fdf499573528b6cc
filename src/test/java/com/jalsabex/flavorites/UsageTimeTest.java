/*
 * Drives the app under Robolectric and reads back the analytics hits that the Tracker stub writes
 * to the log. Visiting tabs stores per-screen time in TimeSpentModelDB. A pause longer than the
 * screen-switch threshold followed by a resume sends the session and screen times. Pressing back
 * on the home screen sends the session time, and four minutes of looper time send the timed
 * summary and the Facebook app events.
 */
package com.jalsabex.flavorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.jalsabex.flavorites.DatabasePackage.TimeSpentModelDB;
import com.google.android.gms.analytics.Tracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Session and per-screen time reach the analytics tracker; the timed app events are logged. */
@RunWith(RobolectricTestRunner.class)
public class UsageTimeTest extends AppTestSupport {

    @Test
    public void aResumeAfterAPauseSendsTheSessionAndEachScreensTimeOnce() throws Exception {
        AppMainTabActivity main = enterApp();
        tab(main, 1);
        tab(main, 3);
        tab(main, 2);
        assertTrue(TimeSpentModelDB.getAllTimeSpentByName("Flavor") != null);
        assertTrue(TimeSpentModelDB.getAllTimeSpentByName("Top Rated") != null);
        assertEquals(null, TimeSpentModelDB.getAllTimeSpentByName("Recipe Detail"));
        ShadowLog.clear();

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        // Sleeping 150 ms puts the gap between pause and resume above the 100 ms threshold, so
        // this resume counts as a return to the app.
        Thread.sleep(150);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);

        List<String> hits = hits();
        assertTrue(hits.get(0), hits.get(0).contains("category=App Usage Android, action=Time Spent In Single"));
        assertTrue(hits.toString(), hits.stream().anyMatch(h -> h.contains("category=Time Spent On Each Screen, action=Flavor,")));
        // Sending empties the table, so a later resume cannot send the same screen time a second
        // time.
        assertEquals(0, TimeSpentModelDB.getAllTimeSpent().size());

        // A pause of less than 100 ms is a switch between screens: nothing is sent.
        ShadowLog.clear();
        // Setting the pause time to now makes the gap close to 0 ms, below the threshold.
        MyApplication.lastPauseTime = System.currentTimeMillis();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        assertEquals(0, hits().size());
    }

    @Test
    public void leavingTheAppFromHomeSendsTheSessionTime() throws Exception {
        AppMainTabActivity main = enterApp();
        ShadowLog.clear();

        main.onBackPressed();
        Host.idle();

        assertTrue(main.isFinishing());
        assertTrue(hits().toString(), hits().stream().anyMatch(h -> h.contains("action=Time Spent In Single")));
    }

    @Test
    public void theTimedSummaryAndAppEventsGoOutAfterOneTwoAndFourMinutes() throws Exception {
        // Debug mode plus APP_EVENTS logging make the Facebook SDK write each app event to the
        // log, where ShadowLog can read its name.
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        enterApp();

        // Advancing the main looper by four minutes runs the delayed tasks due by then without
        // real waiting; four minutes is 240000 ms, the value the summary hit must carry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(4));

        assertTrue(hits().stream().anyMatch(h -> h.contains("action=Time Spent In Single, label=, value=240000")));
        String events = ShadowLog.getLogs().toString();
        for (String event : new String[] {"1 Minute Spent", "2 Minutes Spent", "4 Minutes Spent"}) {
            assertTrue(event, events.contains(event));
        }
    }

    private static List<String> hits() {
        List<String> hits = new ArrayList<>();
        // Only the two usage categories are kept, in logging order, so get(0) is the first usage
        // hit since the last ShadowLog.clear().
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Tracker.TAG)) {
            if (item.msg.contains("category=App Usage Android") || item.msg.contains("category=Time Spent On Each Screen")) {
                hits.add(item.msg);
            }
        }
        return hits;
    }
}
