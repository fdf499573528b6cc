/*
 * Holds the app-wide string constants: server and recipe web addresses with their request paths,
 * tab identifiers used in fragment navigation, keys for values stored by SharedPref, and asset
 * paths of the fonts applied by BurnettFonts.
 */
package com.jalsabex.Apputils;

public class AppConstants {

	public static final String BASE_URL = "http://api.vendor.example/recipe_api/2015/";
	public static final String RECIPE_BASE_URL = "http://www.brand.example/recipe/";

	public static final String ALL_RECIPE_URL = "/get_all_recipes.php?type=android";
	public static final String ALL_FLAVORS_URL = "/get_all_flavors.php?type=android";
	public static final String DEVICE_REGISTER_URL = "/register_device.php";

	public static final String RECIPE_EMAIL_STRUCTURE = "jalsabex-recipe-email.html";

	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	public static final String DISPLAY_MESSAGE_ACTION = "com.jalsabex.flavorites.DISPLAY_MESSAGE";

	public static final String EXTRA_MESSAGE = "message";
	
	public static final String DEFAULT_NOTIFICATION_MESSAGE = "Acme Vodka is Proud to Announce its Latest";
	
	/**
	 * Tab identifiers; TopratedFragment passes TOPRATED_TAB to pushFragments so the detail screen
	 * opens inside the top-rated tab.
	 */
	public static final String FAVORITES_TAB = "favorites_tab";
	public static final String FLAVOR_TAB = "flavor_tab";
	public static final String HOME_TAB = "home_tab";
	public static final String RECIPIES_TAB = "recipies_tab";
	public static final String TOPRATED_TAB = "toprated_tab";
	public static final String APP_PREFERENCES = "burnett_app_Preferences";
	public static final String SERVER_DATA = "server_data";
	/**
	 * These keys and the ones below name values in the default shared preferences through
	 * SharedPref; changing a key's text makes values saved under the old text unreadable.
	 */
	public static final String IS_DATA_AVAILABLE = "isDataAvailable";
	public static final String IS_ALREADY_IN = "isAlreadyIn";
	
	public static final String VERSION_CODE = "versionCode";
	public static final String WHEN_SERVER_DATA_PENDING = "server_data_pending";
	
	public static final String REGISTRATION_STATUS = "status";
	public static final String LAST_SERVER_DATA_FETCH_Time = "last_server_data_fetch_time";
	public static final String USER_AGE = "user_age";
	public static final String APPLICATION_TIME_SPENT = "time_spent_on_app";

	public static final String SPLUNK_KEY = "YOUR_SPLUNK_KEY";
	
	public static final String ageGateFooter1 = "Acme® Vodka & Flavored Vodka. Springfield, ST 30-40% Alc./Vol. © 2016. Think Wisely. Drink Wisely.®";
	
	
	/**
	 * Paths relative to the app's assets, opened through the AssetManager that BurnettFonts passes
	 * to TypefaceCache.
	 */
	public static final String fontProximaNovaRegular = "fonts/ProximaNova-Regular.otf";
	public static final String fontHelveticaRounded = "fonts/HelveticaRoundedLTStd-BdCn.otf";
	public static final String fontNovaSbold = "fonts/Proxima_Nova-Sbold.otf";
}
