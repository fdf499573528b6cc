/*
 * Retrofit interface declaring three GET endpoints whose paths come from AppConstants; each method
 * returns void and delivers its parsed response, or error, asynchronously through the Callback
 * argument.
 */
package com.jalsabex.flavorites.network;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.flavorites.ApiResponse.AllFlavorsMain;
import com.jalsabex.flavorites.ApiResponse.FeaturedAllMain;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ApiService {
    /**
     * Registers this device; deviceToken is its GCM registration id.
     */
    @GET(AppConstants.DEVICE_REGISTER_URL)
    void registerDevice(@Query("device_token") String deviceToken, @Query("device_id") String deviceId, @Query("device") String deviceName, Callback<RegistrationResponse> callback);

    /**
     * Sends no query parameters; the parsed body arrives as FeaturedAllMain.
     */
    @GET(AppConstants.ALL_RECIPE_URL)
    void getAllRecipe(Callback<FeaturedAllMain> callback);

    @GET(AppConstants.ALL_FLAVORS_URL)
    void getAllFlavors(Callback<AllFlavorsMain> callback);

}
