package com.jalsabex.flavorites.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SessionManager;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.ApiResponse.AllFlavorsMain;
import com.jalsabex.flavorites.ApiResponse.FeaturedAllMain;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Started with "msg" = "server_data": fetches the flavors, then the recipes, from the recipe API
 * and, once both have arrived, stores them the way the first-launch import stores the bundled
 * JSON, refreshes the session lists and records the fetch time. A failed fetch stores nothing.
 */
public class NetworkService extends IntentService {

    private static final String TAG = "NetworkService";

    public NetworkService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || !AppConstants.SERVER_DATA.equals(intent.getStringExtra("msg"))) {
            return;
        }
        final Context context = getApplicationContext();
        final ApiService api = RestClient.getApiService();
        api.getAllFlavors(new Callback<AllFlavorsMain>() {
            @Override
            public void success(final AllFlavorsMain flavors, Response response) {
                api.getAllRecipe(new Callback<FeaturedAllMain>() {
                    @Override
                    public void success(final FeaturedAllMain recipes, Response response) {
                        // Storing reads and writes the database and fetches images, so it runs
                        // off the UI thread that Retrofit calls back on.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                storeServerData(context, flavors, recipes);
                            }
                        }).start();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e(TAG, "Recipes not fetched: " + error.getMessage());
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e(TAG, "Flavors not fetched: " + error.getMessage());
            }
        });
    }

    /**
     * New flavors and recipes are added and known ones updated by id; a stored recipe keeps the
     * user's own rating. Recipes whose product matches no flavor are skipped.
     */
    private static void storeServerData(Context context, AllFlavorsMain flavorsMain, FeaturedAllMain recipesMain) {
        try {
            if ("yes".equalsIgnoreCase(flavorsMain.getSuccess())) {
                for (AllFlavorsMain.Flavor item : flavorsMain.getAFlavors()) {
                    int flavorId = Integer.parseInt(item.getId());
                    FlavorsDB flavor = FlavorsDB.getFlavorById(flavorId);
                    if (flavor == null) {
                        flavor = new FlavorsDB();
                        flavor.setFlavor_id(flavorId);
                    }
                    flavor.setTitle(item.getName());
                    // The same rewrites as SplashActivity.addStaticFlavorData
                    flavor.setImage_name(item.getImage().replaceAll("80proof", "eighty_proof").replaceAll("100proof", "hundred_proof"));
                    flavor.setBottle_name(item.getBottle().replaceAll(" ", "_").replaceAll("slider", "featured").replaceAll("80_proof", "eighty_proof").replaceAll("100_proof", "hundred_proof"));
                    flavor.save();
                    saveBottleImage(context, item.getBottle(), flavor.getBottle_name());
                }
            }
            if ("yes".equalsIgnoreCase(recipesMain.getSuccess())) {
                for (FeaturedAllMain.Recipe item : recipesMain.getARecipes()) {
                    FlavorsDB flavor = FlavorsDB.getFlavorByName(item.getProduct());
                    if (flavor == null) {
                        continue;
                    }
                    RecipeDB recipe = RecipeDB.getRecipesById(item.getRecipe_id());
                    if (recipe == null) {
                        recipe = new RecipeDB();
                        recipe.setRecipe_id(item.getRecipe_id());
                    }
                    recipe.setTitle(item.getDrink_name());
                    recipe.setImage_name(item.getImage());
                    recipe.setDirections(item.getDirections());
                    recipe.setIngredients(item.getIngredients());
                    // "null" gives 0 and both figures are truncated, as in the first-launch import.
                    String average = item.getFinalAverageRating();
                    recipe.setRating_value(average == null || average.equalsIgnoreCase("null") ? 0 : (int) Double.parseDouble(average));
                    String count = item.getFinalTotalNumOfSubmission();
                    recipe.setRating_count(count == null || count.equalsIgnoreCase("null") ? 0 : (int) Double.parseDouble(count));
                    recipe.setRecipe_flavor_id(flavor.getFlavor_id());
                    recipe.setRecipe_flavor_name(item.getProduct());
                    recipe.setFlavorsDB(flavor);
                    recipe.save();
                }
            }
            SessionManager.setFlavorsArray(FlavorsDB.getAllFlavors());
            SessionManager.setFeaturedRecipeObject(FlavorsDB.getAllFlavors());
            SessionManager.setRecipeArray(RecipeDB.getAllRecipes());
            SharedPref.setLastServerDataFetch(context, System.currentTimeMillis());
        } catch (Exception e) {
            Log.e(TAG, "Server data not stored", e);
        }
    }

    /**
     * A bottle the app does not bundle is saved into the private "imageDir" as the file that
     * FlavoreFragment falls back to: the bottle's lowercase base name with ".png".
     */
    private static void saveBottleImage(Context context, String url, String bottleName) {
        String name = Utility.fileNameInURL(bottleName).toLowerCase();
        if (!Utility.isResourcePresent(context, name)) {
            File file = new File(context.getDir("imageDir", Context.MODE_PRIVATE), name + ".png");
            try {
                FileUtils.copyURLToFile(new URL(url.replace(" ", "%20")), file);
            } catch (IOException e) {
                Log.e(TAG, "Bottle image not saved: " + url);
            }
        }
    }
}
