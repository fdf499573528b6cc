/*
 * Shows the splash animation while loading flavor and recipe data into SessionManager, then moves
 * on to AgeGateActivity. On first launch, when the SharedPref data-loaded flag is unset, it parses
 * bundled JSON assets and saves each flavor and then each recipe to the database; later launches
 * read both lists from the database instead. Each path is a chain of two AsyncTasks, in which the
 * first task's onPostExecute starts the second on the UI thread, so recipes are handled only after
 * flavors exist. The parsers reach the asset loader through the static mActivity, which onCreate
 * sets before any task starts.
 */
package com.jalsabex.flavorites;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends Activity {

    public static Activity mActivity;
    public static Activity getActivity() {
        return mActivity;
    }

    private GifImageView gifView;
    /**
     * Device screen width taken from Utility; setViews sizes the GIF from it.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utility.splunkConfig(this);
        setContentView(R.layout.activity_splash);

        // Must be set before assignViews starts the background tasks, because addStaticFlavorData
        // and addStaticRecipesData load their assets through getActivity().
        mActivity = SplashActivity.this;

        initializeViews();
        assignViews();
        setViews();

    }

    private void initializeViews() {
        gifView = (GifImageView) findViewById(R.id.gifView);
        screenWidth = Utility.getDeviceScreenWidth(this);
    }

    private void assignViews() {

        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this, getString(R.string.app_id));

        // First launch imports the bundled JSON into the database; later launches read from it
        if(!SharedPref.getIsDataLoaded(SplashActivity.this)){
            new AddFlavorInBack().execute("");
        }else{
            new LoadFlavorInBack().execute("");
        }
    }

    private void setViews() {

        // A square at half the screen width; multiplying before dividing keeps integer precision,
        // e.g. a width of 1080 gives 1080*50/100 = 540 for both sides.
        Utility.setLayoutParams(gifView, screenWidth * 50 / 100, screenWidth * 50 / 100);

    }


    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
        Utility.resumeTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors activateApp in onResume, so app events follow this screen being in the
        // foreground.
        AppEventsLogger.deactivateApp(this);
        MyApplication.lastPauseTime = Calendar.getInstance().getTimeInMillis();


    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Utility.sendTrackerDataOnAppClose(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A destroyed screen is no longer open (Utility.isAnyActivityOpen).
        mActivity = null;
        Utility.sendTrackerDataOnAppClose(this);
    }


    /**
     * First-launch step one: imports flavors off the UI thread, then chains to the recipe import,
     * which needs those flavors saved.
     */
    private class AddFlavorInBack extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            addStaticFlavorData();

            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {

            // Runs even when the flavor import failed, because addStaticFlavorData catches any
            // Exception and doInBackground returns normally.
            new AddRecipeInBack().execute("");
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * Later-launch step one: fills SessionManager's flavor list and featured object from the
     * database, then chains to LoadRecipeInBack.
     */
    private class LoadFlavorInBack extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            SessionManager.setFlavorsArray(FlavorsDB.getAllFlavors());
            SessionManager.setFeaturedRecipeObject(FlavorsDB.getAllFlavors());


            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {
            new LoadRecipeInBack().execute("");
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    private class LoadRecipeInBack extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            // On this path recipes come wholly from the database, and no asset is parsed.
            SessionManager.setRecipeArray(RecipeDB.getAllRecipes());


            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {
            // finish() takes the splash off the back stack, so Back from the age gate does not
            // return here.
            Intent intent = new Intent(SplashActivity.this, AgeGateActivity.class);
            startActivity(intent);
            finish();

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    private class AddRecipeInBack extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            addStaticRecipesData();


            return ("Executed");
        }

        @Override
        protected void onPostExecute(String result) {
            // The flag is written only here, once the recipe task ends, whatever the parsers
            // caught; a launch that stops before this point runs the import again on the next
            // start.
            SharedPref.setIsDataLoaded(SplashActivity.this, true);

            Intent intent = new Intent(SplashActivity.this, AgeGateActivity.class);
            startActivity(intent);
            finish();

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }



    /**
     * Parses AllFlavors.json, saves one FlavorsDB row per entry and hands the list to
     * SessionManager. Nothing is stored when the success field is not "yes" in any letter case,
     * and any exception is printed and swallowed.
     */
    private void addStaticFlavorData() {
        try {
            ArrayList<FlavorsDB> flavorsArray = new ArrayList<>();

            JSONObject jsonObj = new JSONObject(Utility.loadJSONFromAsset(SplashActivity.getActivity(), "AllFlavors.json"));


            if (jsonObj.getString("success").equalsIgnoreCase("Yes")) {
                Integer flavorId;
                String title;
                String imageName;
                String bottleName;
                JSONObject flavorInJSON;
                JSONArray flavorsArrayInJSON = jsonObj.getJSONArray("aFlavors");
                for (int i = 0; i < jsonObj.getJSONArray("aFlavors").length(); i++) {
                    flavorInJSON = flavorsArrayInJSON.getJSONObject(i);
                    // The id is a string in the JSON and is parsed here; a non-numeric id throws,
                    // which ends the loop with earlier flavors already saved and skips the
                    // SessionManager update.
                    flavorId = Integer.parseInt(flavorInJSON.getString("id"));
                    title = flavorInJSON.getString("name");
                    // For example, "vanilla_80proof.png" becomes "vanilla_eighty_proof.png".
                    imageName = flavorInJSON.getString("image").replaceAll("80proof", "eighty_proof").replaceAll("100proof", "hundred_proof");
                    // Spaces become underscores first so that the later "80_proof" match applies:
                    // "slider 80 proof" becomes "slider_80_proof", then "featured_80_proof", then
                    // "featured_eighty_proof".
                    bottleName = flavorInJSON.getString("bottle").replaceAll(" ", "_").replaceAll("slider", "featured").replaceAll("80_proof", "eighty_proof").replaceAll("100_proof", "hundred_proof");


                    FlavorsDB flavor = new FlavorsDB(
                            flavorId,
                            title,
                            imageName,
                            bottleName
                    );

                    flavor.save();
                    flavorsArray.add(flavor);

                }
                // Both session values receive the same list of newly saved flavors.
                SessionManager.setFlavorsArray(flavorsArray);
                SessionManager.setFeaturedRecipeObject(flavorsArray);

            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Parses AllRecipies.json into RecipeDB rows and links each row to the saved flavor whose name
     * matches its product field, so it must run after addStaticFlavorData.
     */
    private void addStaticRecipesData() {
        try {
            ArrayList<RecipeDB> recipeArray = new ArrayList<>();

            JSONObject jsonObj = new JSONObject(Utility.loadJSONFromAsset(SplashActivity.getActivity(), "AllRecipies.json"));

            if (jsonObj.getString("success").equalsIgnoreCase("yes")) {
                String imageName;
                String title;
                String directions;
                String ingredients;
                int rating_value = 0;
                int rating_count = 0;
                JSONArray recipeArrayInJSON = jsonObj.getJSONArray("aRecipes");
                for (int i = 0; i < jsonObj.getJSONArray("aRecipes").length(); i++) {
                    JSONObject recipeInJSON = recipeArrayInJSON.getJSONObject(i);

                    int recipeId = recipeInJSON.getInt("recipe_id");
                    title = recipeInJSON.getString("drink_name");
                    imageName = recipeInJSON.getString("image");
                    directions = recipeInJSON.getString("directions");
                    ingredients = recipeInJSON.getString("ingredients");
                    // Every imported recipe starts with a user rating of 0.
                    int rating_value_user = 0;
                    String flavorName = recipeInJSON.getString("product");

                    // An average that is missing or the literal "null" counts as 0; any other
                    // value is truncated toward zero, e.g. "4.7" gives 4.
                    if (!recipeInJSON.has("finalAverageRating")) {
                        rating_value = 0;
                    } else if (recipeInJSON.getString("finalAverageRating").equalsIgnoreCase("null")) {
                        rating_value = 0;
                    } else {
                        rating_value = (int) Double.parseDouble(recipeInJSON.getString("finalAverageRating"));
                    }
                    if (!recipeInJSON.has("finalTotalNumOfSubmission")) {
                        rating_count = 0;
                    } else if (recipeInJSON.getString("finalTotalNumOfSubmission").equalsIgnoreCase("null")) {
                        rating_count = 0;

                    } else {
                        // Truncated like the average, so a decimal such as "4.0" gives 4.
                        rating_count = (int) Double.parseDouble(recipeInJSON.getString("finalTotalNumOfSubmission"));

                    }

                    // A recipe whose product matches no saved flavor is dropped: it is neither
                    // saved nor listed.
                    FlavorsDB flavor = FlavorsDB.getFlavorByName(recipeInJSON.getString("product"));
                    if (flavor != null) {
                        int recipe_flavor_id = flavor.getFlavor_id();

                        RecipeDB recipeDB = new RecipeDB(

                                recipeId,
                                title,
                                imageName,
                                directions,
                                ingredients,
                                rating_value,
                                rating_count,
                                rating_value_user,
                                recipe_flavor_id,
                                flavorName,
                                flavor
                        );
                        recipeArray.add(recipeDB);
                        recipeDB.save();
                    }
                }
                // Reached only when no exception occurred, and SessionManager then holds exactly
                // the recipes that were saved.
                SessionManager.setRecipeArray(recipeArray);

            } else {
                Log.d("Splash", "Show Error");
            }

        } catch (
                Exception e) {
            e.printStackTrace();
        }
    }

}
