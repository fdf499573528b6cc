package com.jalsabex.flavorites.network;

import com.jalsabex.Apputils.AppConstants;

import retrofit.RestAdapter;

/**
 * Builds the Retrofit ApiService on the recipe API's base URL. The base URL is a setting: the
 * Java system property "recipe.api.url" when set (ending in "/"), else AppConstants.BASE_URL.
 */
public class RestClient {

    public static String getBaseUrl() {
        return System.getProperty("recipe.api.url", AppConstants.BASE_URL);
    }

    public static ApiService getApiService() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(getBaseUrl())
                .setRequestInterceptor(new SessionRequestInterceptor())
                .build();
        return restAdapter.create(ApiService.class);
    }
}
