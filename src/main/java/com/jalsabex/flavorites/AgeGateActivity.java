/*
 * Age gate screen shown at launch: the user picks a birth date, and Enter either sends an under-21
 * user to an external page or opens AppMainTabActivity. onCreate starts a NetworkService data
 * fetch when the last fetch is over a day old and logs the screen view. It skips the gate when a
 * stored age, a pending notification message or the entered-before flag allows it; the later skip
 * checks test isFinishing, so only one launch happens. When the flavor and recipe lists aren't yet
 * cached in SessionManager, LoadFlavorInBack and then LoadRecipeInBack fill them before the main
 * screen opens. The lifecycle callbacks feed the usage timer in Utility and the app indexing
 * client.
 */
package com.jalsabex.flavorites;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.BurnettFonts;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.customtab.AutoResizeTextView;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.network.NetworkService;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("NewApi")
public class AgeGateActivity extends FragmentActivity {
    TextView dateOfBirthEditText;
    /**
     * Static, so both years are shared across instances; both stay null until the date picker is
     * first used, and the Enter handler checks yearSelected for that.
     */
    private static Integer yearNow = null;
    private static Integer yearSelected = null;
    private AutoResizeTextView footerTextView;
    private AutoResizeTextView footerTextView2;
    private AutoResizeTextView footerTextView3;
    private RelativeLayout ageGateFotterLayout;
    private GifImageView gifView;
    private int screenWidth;
    private GoogleApiClient client;
    List<FlavorsDB> featuredRecipesArray;
    /**
     * The live instance, read by Utility.isAnyActivityOpen through getActivity and cleared in
     * onDestroy.
     */
    public static Activity mActivity;

    public static Activity getActivity() {
        return mActivity;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Keeps the selected-style background when the field already holds a date, such as after
        // returning from another screen.
        dateOfBirthEditText = (TextView) findViewById(R.id.editTextAge);
        if (!dateOfBirthEditText.getText().toString().equalsIgnoreCase("")) {
            dateOfBirthEditText.setBackground(getResources().getDrawable(R.drawable.age_spinner_selected));
        }

        //resume timer for tracking application usage
        Utility.resumeTimer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //config mint

        Utility.splunkConfig(this);
        setContentView(R.layout.activity_age_gate);
        // Set right after setContentView so that getActivity, used below to read the stored age,
        // returns this instance.
        mActivity = this;

        // Zero elapsed time means no fetch was ever recorded. 86400000 ms is 24 hours, so data is
        // fetched on first run or once a day has passed; a last fetch 25 hours ago gives 90000000
        // and triggers it.
        long timeSinceLastFetch = 0;
        if ((SharedPref.getLastServerDataFetch(this)) != 0) {
            timeSinceLastFetch = System.currentTimeMillis() - SharedPref.getLastServerDataFetch(this);
        }
        if (timeSinceLastFetch >= 86400000 || timeSinceLastFetch == 0) {
            Intent msgIntent = new Intent(this, NetworkService.class);
            msgIntent.putExtra("msg", AppConstants.SERVER_DATA);
            startService(msgIntent);
        }

        // Activates Facebook app events and sends an "Age Gate" screen view hit to the app
        // tracker.
        AppEventsLogger.activateApp(this, getString(R.string.app_id));
        Tracker t = ((MyApplication) getApplication()).getTracker(MyApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Age Gate");
        t.send(new HitBuilders.AppViewBuilder().build());


        featuredRecipesArray = new ArrayList<FlavorsDB>();

        dateOfBirthEditText = (TextView) findViewById(R.id.editTextAge);
        RelativeLayout ageGateActivityLayoutForAlreadyLogin = (RelativeLayout) findViewById(R.id.ageGateActivityHideLayout);

        RelativeLayout ageGateActivityMainLayout = (RelativeLayout) findViewById(R.id.ageGateActivityMainLayout);


        gifView = (GifImageView) findViewById(R.id.gifView);
        screenWidth = Utility.getDeviceScreenWidth(this);
        setViews();

        AutoResizeTextView textViewLabel = (AutoResizeTextView) findViewById(R.id.textViewLabel);
        textViewLabel.setLineSpacing(1, 1.4f);
        BurnettFonts.setFontProximaNovaRegular(getAssets(), textViewLabel);

        Typeface type = Typeface.createFromAsset(getAssets(), AppConstants.fontHelveticaRounded);
        dateOfBirthEditText.setTypeface(type);
        dateOfBirthEditText.setTypeface(dateOfBirthEditText.getTypeface(), Typeface.BOLD_ITALIC);
        dateOfBirthEditText.setTextColor(Color.WHITE);


        ageGateFotterLayout = (RelativeLayout) findViewById(R.id.ageGateFotterLayout);
        int deviceWidth = Utility.getDeviceScreenWidth(AgeGateActivity.this);
        // The footer spans the full width, with a height of width*1277/10000 in integer pixels: on
        // a 1080 px wide screen, 1379160/10000 gives 137.
        Utility.setLayoutParams(ageGateFotterLayout, deviceWidth, ((deviceWidth) * 1277) / 10000);

        footerTextView = (AutoResizeTextView) findViewById(R.id.footerTextView);
        footerTextView2 = (AutoResizeTextView) findViewById(R.id.footerTextView2);
        footerTextView3 = (AutoResizeTextView) findViewById(R.id.footerTextView3);

        footerTextView.setText("Brandname® Vodka & Flavored Vodka. Anytown, ST 30-40% Alc./Vol. © 2016. Think Wisely. Drink Wisely.®");
        BurnettFonts.setFontNovaSbold(getAssets(), footerTextView);
        BurnettFonts.setFontNovaSbold(getAssets(), footerTextView2);
        BurnettFonts.setFontNovaSbold(getAssets(), footerTextView3);

        footerTextView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://brand.example/privacy"));
                startActivity(browserIntent);
            }
        });

        footerTextView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.distiller.example/responsibility-statement"));
                startActivity(browserIntent);
            }
        });

        dateOfBirthEditText.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {

                // Hide keyboard
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dateOfBirthEditText.getWindowToken(), 0);

                // The picker opens on today's date, and the current year is stored as yearNow for
                // the age check.
                final Calendar c = Calendar.getInstance();
                final Integer mYear = c.get(Calendar.YEAR);
                final Integer mMonth = c.get(Calendar.MONTH);
                final Integer mDay = c.get(Calendar.DAY_OF_MONTH);

                setYearNow(mYear);

                DatePickerDialog dpd = new DatePickerDialog(AgeGateActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {

                                TextView dateOfBirthEditText = (TextView) findViewById(R.id.editTextAge);

                                dateOfBirthEditText.setBackground(getResources().getDrawable(R.drawable.age_spinner_selected));

                                // monthOfYear is zero-based, so 1 is added, and a single-digit
                                // month or day gets a leading zero: March 5 2000 (monthOfYear 2)
                                // shows as 03/05/2000.
                                if ((monthOfYear + 1) > 9 && dayOfMonth > 9) {
                                    dateOfBirthEditText.setText((monthOfYear + 1) + "/" + dayOfMonth + "/"
                                            + year);
                                } else if ((monthOfYear + 1) > 9 && dayOfMonth <= 9) {
                                    dateOfBirthEditText.setText((monthOfYear + 1) + "/0" + dayOfMonth + "/"
                                            + year);
                                } else if ((monthOfYear + 1) <= 9 && dayOfMonth > 9) {
                                    dateOfBirthEditText.setText("0" + (monthOfYear + 1) + "/" + dayOfMonth + "/"
                                            + year);
                                } else {
                                    dateOfBirthEditText.setText("0" + (monthOfYear + 1) + "/0" + dayOfMonth + "/"
                                            + year);
                                }

                                // Only the year is kept for the age check.
                                setYearSelected(year);
                            }
                        }, mYear, mMonth, mDay);
                // Shows only the spinner-style picker, without the calendar view.
                dpd.getDatePicker().setCalendarViewShown(false);

                dpd.show();

            }
        });
        final ImageView enterButton = (ImageView) findViewById(R.id.button1);


        // Skip the age gate if the user's age is already stored
        if (SharedPref.getUserAge(AgeGateActivity.getActivity()) != null
                && !SharedPref.getUserAge(AgeGateActivity.getActivity()).equals("")) {
            // Marks the age as verified, swaps to the placeholder layout and opens the main tab
            // screen. finish makes the later isFinishing checks skip their own launches.
            MyApplication.isAgeVerified = true;

            ageGateActivityMainLayout.setVisibility(View.GONE);
            ageGateActivityLayoutForAlreadyLogin.setVisibility(View.VISIBLE);

            // Starting Home screen

            Intent homeIntent = new Intent(this, AppMainTabActivity.class);
            if (MyApplication.notificationMessage != null || !MyApplication.notificationMessage.equals("")) {
                homeIntent.putExtra("notificationMessage", MyApplication.notificationMessage);
            }

            // Records the entered-before flag so that isAlreadyIn lets later launches skip the
            // gate.
            Utility.setAlreadyIn(this, true);
            startActivity(homeIntent);
            finish();
        }

        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Without a picked date, a toast asks for one.
                if (yearSelected != null) {
                    // Age is the difference of calendar years only. When the picker opened in
                    // 2016, any date in 1996 gives 20 and goes to the external page, while 1995
                    // gives 21 and passes.
                    if (((yearNow - yearSelected) < 21)) {
                        // Under age: leave the app for the responsibility site
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.centurycouncil.org"));
                        startActivity(browserIntent);
                    } else {

                        MyApplication.isAgeVerified = true;
                        // With a notification message set, the main screen opens directly only
                        // when both the flavor and the recipe list are already cached in
                        // SessionManager. Otherwise LoadFlavorInBack loads them and the main
                        // screen opens afterwards.
                        if ((MyApplication.notificationMessage == null && MyApplication.notificationMessage.equals("")) || (SessionManager.getFlavorsArray() != null && SessionManager.getRecipeArray() != null)) {
                            //starting home screen
                            Intent homeIntent = new Intent(AgeGateActivity.this, AppMainTabActivity.class);

                            Utility.setAlreadyIn(AgeGateActivity.this, true);

                            startActivity(homeIntent);
                            finish();
                        } else {
                            new LoadFlavorInBack().execute("");
                        }

                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please fill date first!", Toast.LENGTH_LONG).show();
                }
            }
        });


        //if user go from notification so open main menu, unless the block above already did
        if (MyApplication.isAgeVerified && MyApplication.isActionMessage && !isFinishing()) {
            // Only a non-empty notification message opens the main screen here, carrying that
            // message as an extra.
            if (!MyApplication.notificationMessage.equals("")) {

                ageGateActivityMainLayout.setVisibility(View.GONE);
                ageGateActivityLayoutForAlreadyLogin.setVisibility(View.VISIBLE);

                MyApplication.isAgeVerified = true;
                Intent mainTabIntent = new Intent(this, AppMainTabActivity.class);
                Utility.setAlreadyIn(this, true);
                mainTabIntent.putExtra("notificationMessage", MyApplication.notificationMessage);

                startActivity(mainTabIntent);
                finish();
            }
        }
        // A user who has entered before skips the gate, unless a block above already opened the
        // main screen. The lists are loaded in the background first unless the condition below
        // holds.
        if (Utility.isAlreadyIn(this) && !isFinishing()) {

            ageGateActivityMainLayout.setVisibility(View.GONE);
            ageGateActivityLayoutForAlreadyLogin.setVisibility(View.VISIBLE);

            // Same test as the Enter handler; here the message extra is added without first
            // checking it.
            if ((MyApplication.notificationMessage == null && MyApplication.notificationMessage.equals("")) || (SessionManager.getFlavorsArray() != null && SessionManager.getRecipeArray() != null)) {
                MyApplication.isAgeVerified = true;
                Intent mainTabIntent = new Intent(this, AppMainTabActivity.class);

                Utility.setAlreadyIn(this, true);
                mainTabIntent.putExtra("notificationMessage", MyApplication.notificationMessage);

                startActivity(mainTabIntent);
                finish();
            } else {

                new LoadFlavorInBack().execute("");
            }

        }

        // Create your client instance
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    private void setViews() {
        // Sizes the GIF as a square half the screen width, 540 by 540 px on a 1080 px wide screen.
        Utility.setLayoutParams(gifView, (screenWidth * 50) / 100, (screenWidth * 50) / 100);
    }


    /**
     * Static setters called from the date picker; their values feed the Enter handler's age check.
     */
    public static void setYearSelected(Integer yearSelected) {
        AgeGateActivity.yearSelected = yearSelected;
    }

    public static void setYearNow(Integer yearNow) {
        AgeGateActivity.yearNow = yearNow;
    }


    // Loads the flavors in the background, then the recipes, before opening the main tab screen
    private class LoadFlavorInBack extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread. The flavor list is queried twice, once for the flavors
            // array and once as the featured recipe object.
            SessionManager.setFlavorsArray(FlavorsDB.getAllFlavors());
            SessionManager.setFeaturedRecipeObject(FlavorsDB.getAllFlavors());
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread after the flavors are stored, so the recipes load strictly
            // after them.
            new LoadRecipeInBack().execute("");
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }

    private class LoadRecipeInBack extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs on a worker thread; the recipes cached here make the cached-lists test in
            // onCreate and the Enter handler pass on later calls.
            SessionManager.setRecipeArray(RecipeDB.getAllRecipes());

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs once the recipes are cached: opens the main tab screen with the notification
            // message, sets the entered-before flag and finishes the gate.
            Intent mainTabIntent = new Intent(AgeGateActivity.this, AppMainTabActivity.class);

            if (MyApplication.notificationMessage != null || !MyApplication.notificationMessage.equals("")) {
                mainTabIntent.putExtra("notificationMessage", MyApplication.notificationMessage);
            }

            Utility.setAlreadyIn(AgeGateActivity.this, true);
            startActivity(mainTabIntent);
            finish();
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }
    }


    @Override
    protected void onPause() {
        // Records the pause time that the next Utility.resumeTimer compares against its 100 ms
        // threshold.
        super.onPause();

        //Track how long the user spends in the application
        MyApplication.lastPauseTime = Calendar.getInstance().getTimeInMillis();
    }

    @Override
    public void onStart() {
        super.onStart();
        // client is built at the end of onCreate, which runs before onStart; the view action
        // begins only after connecting.
        client.connect();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, "AgeGate Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.jalsabex.flavorites/http/host/path"));
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction(Action.TYPE_VIEW, "AgeGate Page", Uri.parse("http://host/path"), Uri.parse("android-app://com.jalsabex.flavorites/http/host/path"));
        // Ends the view action before disconnecting, in the reverse order of onStart.
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    @Override
    public void onBackPressed() {
        // super finishes the screen; usage is then reported if no other tracked screen remains.
        super.onBackPressed();
        //For tracking application data usage
        Utility.sendTrackerDataOnAppClose(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is no longer open (Utility.isAnyActivityOpen).
        mActivity = null;
        //For tracking application data usage
        Utility.sendTrackerDataOnAppClose(this);
    }
}
