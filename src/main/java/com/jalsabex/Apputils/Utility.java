/*
 * Static helpers shared by the app's screens. They read device, display and package information,
 * load a bitmap from private storage or a text asset, size and position views, build slide
 * animations and keep usage statistics. The timing helpers share static fields on MyApplication.
 * An activity's onPause stores lastPauseTime. resumeTimer, called from onResume, either folds a
 * short pause into totalPauseTime or reports the elapsed time and restarts the clock.
 * sendTrackerDataOnAppClose reports once isAnyActivityOpen finds no other tracked screen.
 * Per-screen time is kept in TimeSpentModelDB rows, and the entered-before flag lives in
 * SharedPreferences.
 */
package com.jalsabex.Apputils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.jalsabex.flavorites.AgeGateActivity;
import com.jalsabex.flavorites.AppMainTabActivity;
import com.jalsabex.flavorites.DatabasePackage.TimeSpentModelDB;
import com.jalsabex.flavorites.MyApplication;
import com.jalsabex.flavorites.MyFacebookActivity;
import com.jalsabex.flavorites.PartyFaceBookActivity;
import com.jalsabex.flavorites.SplashActivity;
import com.splunk.mint.Mint;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

import org.apache.commons.io.FilenameUtils;

public class Utility {

    /**
     * Returns the Settings.Secure ANDROID_ID string, read through the context's content resolver.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the last path segment of the URL without its extension, via
     * FilenameUtils.getBaseName; for ".../img/logo.png" this yields "logo".
     */
    public static String fileNameInURL(String URL) {
        return FilenameUtils.getBaseName(URL);
    }

    /**
     * Reads a bitmap saved under the given file name in the app's private "imageDir" directory,
     * which getDir creates if it is absent. Returns null when the file can't be opened or decoded;
     * the exception is only printed.
     */
    public static Bitmap loadImageFromStorage(Context context, String name) {
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        String path = directory.getAbsolutePath();
        Bitmap b = null;
        try {
            File f = new File(path, name);
            FileInputStream stream = new FileInputStream(f);
            b = BitmapFactory.decodeStream(stream);
            stream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;

    }

    /**
     * Looks the name up only among this package's drawables; getIdentifier returns 0 when no such
     * resource exists, so any other id means the resource is present.
     */
    public static boolean isResourcePresent(Context context, String resourceName) {
        int checkExistense = context.getResources().getIdentifier(resourceName, "drawable", context.getPackageName());
        return checkExistense != 0;  // the resource exists...
    }

    /**
     * Width in pixels of the activity's default display as reported by Display.getSize; the height
     * getter below works the same way with size.y.
     */
    public static int getDeviceScreenWidth(Activity mActivity) {

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    public static int getDeviceScreenHight(Activity mActivity) {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    /**
     * Zero for either size means leave that dimension unchanged, so MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) can still be set. The view must already hold layout params, because they
     * are edited in place and then re-applied so the change takes effect.
     */
    public static void setLayoutParams(View view, int position_width, int position_height) {

        // Change Height and Width of Views
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (position_height != 0) {
            params.height = position_height;
        }
        if (position_width != 0) {
            params.width = position_width;
        }
        view.setLayoutParams(params);
    }

    /**
     * Replaces the view's layout params with new RelativeLayout params of the given size, margins
     * and rules, so the parent must be a RelativeLayout. The Boolean flags are unboxed and must
     * each be non-null; each anchor view may be null to skip its rule.
     */
    public static void setRelativeLayoutMargins(View view,
                                                int position_width,
                                                int position_height,
                                                int leftMargin,
                                                int topMargin,
                                                int rightMargin,
                                                int buttomMargin,
                                                Boolean alignParentLeft,
                                                Boolean alignParentTop,
                                                Boolean alignParentRight,
                                                Boolean alignParentButtom,
                                                Boolean centerVertical,
                                                Boolean centerHorizontal,
                                                View aboveView,
                                                View belowView,
                                                View rightOfView,
                                                View leftOfView) {

        // Change Height and Width of Views
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(position_width, position_height);
        params.setMargins(leftMargin, topMargin, rightMargin, buttomMargin);
        if (alignParentLeft) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        if (alignParentTop) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        }
        if (alignParentRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        if (alignParentButtom) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        }


        if (centerVertical) {
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        }

        if (centerHorizontal) {
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        }

        // Relative rules refer to the anchor by getId, so an anchor needs an id set for its rule
        // to match.
        if (aboveView != null) {
            params.addRule(RelativeLayout.ABOVE, aboveView.getId());
        }

        if (belowView != null) {
            params.addRule(RelativeLayout.BELOW, belowView.getId());
        }

        if (rightOfView != null) {
            params.addRule(RelativeLayout.RIGHT_OF, rightOfView.getId());
        }

        if (leftOfView != null) {
            params.addRule(RelativeLayout.LEFT_OF, leftOfView.getId());
        }
        view.setLayoutParams(params);
    }

    /**
     * Returns a value in min..max inclusive: for min 1 and max 6, nextInt(6) gives 0..5 and adding
     * 1 gives 1..6. max must not be below min, or nextInt throws IllegalArgumentException for the
     * non-positive bound.
     */
    public static int randInt(int min, int max) {

        // NOTE: Usually this should be a field rather than a method
        // variable so that it is not re-seeded every call.
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Marks the start of the tracked session in MyApplication.appStartTime, the base from which
     * reported usage time is measured.
     */
    public static void startTimer() {
        MyApplication.appStartTime = Calendar.getInstance().getTimeInMillis();
    }

    public static void resumeTimer() {

        // A resume within 100 ms of the last pause counts as a move between screens: paused at
        // 10000 and resumed at 10050 adds 50 to totalPauseTime. A longer gap ends the session and
        // reports now minus totalPauseTime minus appStartTime.
        if (Calendar.getInstance().getTimeInMillis() - MyApplication.lastPauseTime > 100) {

            MyApplication.setTrackerEvent(MyApplication.context, Calendar.getInstance().getTimeInMillis() - MyApplication.totalPauseTime - MyApplication.appStartTime);

            // Restarts the clock and clears both pause counters, so the next session is measured
            // from here.
            MyApplication.appStartTime = Calendar.getInstance().getTimeInMillis();
            MyApplication.totalPauseTime = 0;
            MyApplication.lastPauseTime = 0;
        } else
            MyApplication.totalPauseTime += Calendar.getInstance().getTimeInMillis() - MyApplication.lastPauseTime;
    }

    /**
     * Called when a screen closes; it reports the active time only when isAnyActivityOpen finds no
     * other tracked screen still open.
     */
    public static void sendTrackerDataOnAppClose(Activity mActivity) {

        // send the total usage time once no other tracked activity is open
        if (!isAnyActivityOpen(mActivity)) {
            MyApplication.setTrackerEvent(MyApplication.context, Calendar.getInstance().getTimeInMillis() - MyApplication.totalPauseTime - MyApplication.appStartTime);
        }
    }

    /**
     * Returns true when any of the five tracked screens' static activity references is non-null
     * and is not mActivity itself. Each non-null entry equals its own getter's value, so it always
     * hits one branch, and null entries never do. With the main tab screen alive while the age
     * gate closes, the result is true and no usage is sent.
     */
    public static boolean isAnyActivityOpen(Activity mActivity) {
        boolean isAnyActivityOpened = false;

        ArrayList<Activity> activities = new ArrayList<>();


        activities.add(SplashActivity.getActivity());
        activities.add(AgeGateActivity.getActivity());
        activities.add(AppMainTabActivity.getActivity());
        activities.add(MyFacebookActivity.getActivity());
        activities.add(PartyFaceBookActivity.getActivity());

        for (int i = 0; i < activities.size(); i++) {
            if (activities.get(i) != mActivity) {
                if (activities.get(i) == SplashActivity.getActivity() && SplashActivity.getActivity() != null) {
                    isAnyActivityOpened = true;
                    break;
                } else if (activities.get(i) == AgeGateActivity.getActivity() && AgeGateActivity.getActivity() != null) {
                    isAnyActivityOpened = true;
                    break;
                } else if (activities.get(i) == AppMainTabActivity.getActivity() && AppMainTabActivity.getActivity() != null) {
                    isAnyActivityOpened = true;
                    break;
                } else if (activities.get(i) == MyFacebookActivity.getActivity() && MyFacebookActivity.getActivity() != null) {
                    isAnyActivityOpened = true;
                    break;
                } else if (activities.get(i) == PartyFaceBookActivity.getActivity() && PartyFaceBookActivity.getActivity() != null) {
                    isAnyActivityOpened = true;
                    break;
                }
            }
        }
        return isAnyActivityOpened;
    }

    /**
     * Returns this package's versionCode, or 0 when the package info lookup throws; the error
     * message is logged under the context's class name.
     */
    public static int getVersionCode(Context context) {
        int currentVersionCode = 0;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
        } catch (Exception e) {
            if (e.getMessage() != null)
                Log.e(context.getClass().getName(), e.getMessage());
        }
        return currentVersionCode;
    }


    // enable product crash reporting through splunk mint
    public static void splunkConfig(final Context context) {
        // Starts the Mint crash reporting session on a new thread, so the caller returns without
        // waiting for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Mint.initAndStartSession(context, "YOUR_MINT_API_KEY");
            }
        }).start();
    }


    /**
     * Reads the whole asset as UTF-8 text in one read, with the buffer sized by available().
     * Returns null on any IOException.
     */
    public static String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(filename);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; anything else throws
     * ClassCastException.
     */
    private static Point getDisplaySize(Context context) {

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();

        // This value will be returned
        Point size = new Point();

        display.getSize(size);
        return size;
    }

    /**
     * Slides the view up by its own height over 500 ms, from an offset of the screen height to the
     * screen height minus the view height. On a 1920 px tall display with a 400 px view, it moves
     * from 1920 to 1520. A view not yet laid out has height 0 and doesn't move.
     */
    public static TranslateAnimation ViewUpAnimation(Context context, View view) {

        Point size = getDisplaySize(context);

        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                size.y,
                -view.getHeight() + size.y);

        animate.setDuration(500);
        return animate;
    }

    /**
     * The reverse of ViewUpAnimation: it runs from the screen height minus the view height back
     * down to the screen height, also over 500 ms.
     */
    public static TranslateAnimation ViewDownAnimation(Context context, View view) {
        Point size = getDisplaySize(context);

        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                -view.getHeight() + size.y,
                size.y);
        animate.setDuration(500);
        return animate;
    }

    /**
     * Adds dataTime to the stored total for the named screen and creates the row on first use; an
     * existing 3000 plus 500 is saved as 3500.
     */
    public static void addScreenDataTime(String timeScreenName, long dataTime) {
        if (TimeSpentModelDB.getAllTimeSpentByName(timeScreenName) != null) {
            TimeSpentModelDB prev = TimeSpentModelDB.getAllTimeSpentByName(timeScreenName);
            prev.setTimeSpent(prev.getTimeSpent() + dataTime);
            prev.save();
        } else {
            TimeSpentModelDB obj = new TimeSpentModelDB(timeScreenName, dataTime);
            obj.save();
        }
    }

    /**
     * Saves the entered-before flag in the app preferences. apply writes asynchronously, and
     * isAlreadyIn reads the flag back with false as the default.
     */
    public static void setAlreadyIn(Context mContext, boolean isAlreadyIn) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean(AppConstants.IS_ALREADY_IN, isAlreadyIn);
        editor.apply();
    }

    public static boolean isAlreadyIn(Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences(AppConstants.APP_PREFERENCES, Context.MODE_PRIVATE);
        return prefs.getBoolean(AppConstants.IS_ALREADY_IN, false);
    }

}
