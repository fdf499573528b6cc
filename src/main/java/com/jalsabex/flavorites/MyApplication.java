/*
 * Sets up process-wide state when the app starts: it registers three database model classes,
 * clears old recipe and flavor rows when no version code is stored, starts the Facebook and GCM
 * libraries, and picks random layout flags and item indices for the Home screen. The picks live in
 * static lists that updateHomeData rebuilds, and canDataUpdated turns true 60 seconds after each
 * build. Delayed handlers on the main thread log Facebook session events at one, two and four
 * minutes, and send a Google Analytics time event at four minutes. A broadcast receiver registered
 * here wakes the screen whenever displayMessageOnScreen sends its action, and the wake-lock pair
 * keeps at most one lock in a field.
 */
package com.jalsabex.flavorites;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.PowerManager;
import android.support.multidex.MultiDex;

import com.activeandroid.ActiveAndroid;
import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.Apputils.SharedPref;
import com.jalsabex.Apputils.Utility;
import com.jalsabex.flavorites.DatabasePackage.FlavorsDB;
import com.jalsabex.flavorites.DatabasePackage.RecipeDB;
import com.jalsabex.flavorites.DatabasePackage.TimeSpentModelDB;
import com.jalsabex.flavorites.model.HomePartySectionMain;
import com.jalsabex.flavorites.model.HomePhotoSectionMain;
import com.jalsabex.flavorites.model.HomeRecipeSectionMain;
import com.jalsabex.flavorites.network.ApiService;
import com.jalsabex.flavorites.network.RegistrationResponse;
import com.jalsabex.flavorites.network.RestClient;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyApplication extends Application {

	/**
	 * Set to the application context in onCreate; sendGA4Mins reads it four minutes later, so it
	 * is non-null by the time that runnable runs.
	 */
	public static Context context = null;
	/**
	 * Four flags, each 0 or 1, alternating from a random start; for example, an odd pick gives
	 * [1,0,1,0].
	 */
	public static ArrayList<Integer> randomHomeRecipesList = new ArrayList<Integer>();
	/**
	 * Four flags: the first two equal a random start, and the last two both equal the opposite of
	 * the first flag in randomHomeRecipesList.
	 */
	public static ArrayList<Integer> randomHomePartyAndPhotoList = new ArrayList<Integer>();
	/**
	 * Four distinct indices into the section array read from homeRecipeSection.json; the two lists
	 * below do the same for the photography and party assets.
	 */
	public static ArrayList<Integer> listOfFourRecipeRandomNumbers = new ArrayList<Integer>();
	public static ArrayList<Integer> listOfFourPhotoRandomNumbers = new ArrayList<Integer>();
	public static ArrayList<Integer> listOfFourPartyRandomNumbers = new ArrayList<Integer>();

	/**
	 * False right after each rebuild of the Home picks, and set true by a handler 60 seconds
	 * later.
	 */
	public static Boolean canDataUpdated = false;
	public static String notificationMessage="",notificationTabName="",notificationFlavorId="",notificationRecipeId="";
	public static Boolean isActionMessage = false,isAgeVerified=false,isHomeVisible=false,isSimpleActionMessage = false;
	/*** For Session Timer
	 isScrollStarted is used to count if user is scrolling or not **/
	public static Boolean isScrollStarted = false;
	/**
	 * Milliseconds; MyFacebookActivity stores the Calendar time in lastPauseTime when it pauses,
	 * and onCreate resets both to zero.
	 */
	public static long totalPauseTime = 0,lastPauseTime = 0;
	public static long appStartTime;

	public static Tracker tracker;
	static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	/**
	 * Caches one Tracker per TrackerName for getTracker; every entry is created with the same
	 * PROPERTY_ID.
	 */
	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * Refers to this same instance, because getApplicationContext on an Application returns the
	 * application; the message receiver calls the wake-lock methods through it.
	 */
	MyApplication aController;

	public enum TrackerName {
		APP_TRACKER,
		GLOBAL_TRACKER,
		ECOMMERCE_TRACKER,
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Utility.splunkConfig(this);

		// Static fields are reset so that a new process starts from a known notification,
		// age-check, scroll and pause state.
		notificationMessage = "";
		isActionMessage = false;
		isAgeVerified = false;
		canDataUpdated = false;
		isScrollStarted = false;
		isHomeVisible = false;

		totalPauseTime = 0;
		lastPauseTime = 0;

		notificationTabName="";
		notificationFlavorId="";
		notificationRecipeId="";
		isSimpleActionMessage=false;
		// ActiveAndroid is set up first because migration, at the end of onCreate, queries and
		// deletes RecipeDB and FlavorsDB rows.
		initializeDB();

		FacebookSdk.sdkInitialize(this);
		AppEventsLogger.activateApp(this);
		// The deferred app-link callback is empty, so the fetch result is not used here.
		AppLinkData.fetchDeferredAppLinkData(this,
				new AppLinkData.CompletionHandler() {
					@Override
					public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
					}
				});

		/** Home Random Items **/
		MyApplication.context = getApplicationContext();
		// The first Home picks are made and the 60-second update gate is armed at startup;
		// updateHomeData repeats the same pair later.
		homeRandomGeneration();
		homeChangeData();
		// Holds the result of getApplicationContext, which is this Application, for the receiver
		// to use.
		aController = (MyApplication) getApplicationContext();
		// Ensure the current device is running a compatible version of Android before registering it on GCM
		GCMRegistrar.checkDevice(this);
		// Ensure the app was installed and is configured correctly before
		// attempting to register on GCM
		GCMRegistrar.checkManifest(this);
		// Register our broadcast receiver, to receive messages when a message
		// is received
		registerReceiver(mHandleMessageReceiver, new IntentFilter(AppConstants.DISPLAY_MESSAGE_ACTION));
		// Check device is already registered, if not register it
		if (GCMRegistrar.getRegistrationId(this).equals("")) {
			// Runs only when GCMRegistrar has no stored id, because an empty string means the
			// device is not registered yet.
			GCMRegistrar.register(this, AppConstants.SENDER_ID);

		}

		// Each Handler is created on the main thread, so the delayed runnables run there and log
		// one Facebook event each at 1, 2 and 4 minutes after start, as long as the process is
		// still alive.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.this);
				logger.logEvent("1 Minute Spent In Single Session");
			}
		}, 60000);

		Handler handler2 = new Handler();

		handler2.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.this);
				logger.logEvent("2 Minutes Spent In Single Session");
			}
		}, 120000);

		Handler handler3 = new Handler();

		handler3.postDelayed(new Runnable() {
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(MyApplication.this);
				logger.logEvent("4 Minutes Spent In Single Session");
			}
		}, 240000);

		Utility.startTimer();

		// migration must come after initializeDB, because it reads and deletes model rows.
		migration();
		sendGA4Mins();
	}

	/**
	 * Initialize database settings: register the model classes with ActiveAndroid
	 */
	protected void initializeDB() {

		// ActiveAndroid.initialize must run before any of these three models is queried, which is
		// why onCreate calls this method first.
		com.activeandroid.Configuration.Builder configurationBuilder = new com.activeandroid.Configuration.Builder(this);
		configurationBuilder.addModelClasses(RecipeDB.class);
		configurationBuilder.addModelClasses(FlavorsDB.class);
		configurationBuilder.addModelClasses(TimeSpentModelDB.class);
		ActiveAndroid.initialize(configurationBuilder.create());
	}

	/** DB refreshing when no version code has been stored yet **/
	private void migration() {
		// Only a null, empty or "0" stored version code triggers the wipe; TimeSpentModelDB rows
		// are left alone.
		if (SharedPref.getVersionCode(this) == null || SharedPref.getVersionCode(this).equals("") || SharedPref.getVersionCode(this).equals("0")) {
			deletePreviousData();
		}
	}

	private void deletePreviousData(){

		// All rows are fetched first and then deleted one by one; a null or empty list skips that
		// table.
		ArrayList<RecipeDB> recipeDBs = RecipeDB.getAllRecipes();
		List<FlavorsDB> flavorsDBs = FlavorsDB.getAllFlavors();

		if(recipeDBs != null && recipeDBs.size() > 0){
			for (int i = 0; i < recipeDBs.size(); i++) {
				RecipeDB.deleteRecipe(recipeDBs.get(i));
			}
		}

		if(flavorsDBs != null && flavorsDBs.size() > 0){
			for (int i = 0; i < flavorsDBs.size(); i++) {
				FlavorsDB.deleteFlavor(flavorsDBs.get(i));
			}
		}
	}

	/*** Regenerates the Home data and restarts the 60 Secs update timer **/
	public void updateHomeData() {
		// New picks are made before the gate is closed and a fresh 60-second timer is started, so
		// canDataUpdated stays false until that timer fires.
		homeRandomGeneration();
		canDataUpdated = false;
		homeChangeData();
	}

	/*** Allows the Home data to be changed after 60 Secs ***/
	private void homeChangeData(){

		Handler homeDataHandler = new Handler();
		homeDataHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				canDataUpdated = true;
			}
		}, 60000);
	}

	/*** Generating some random data for Home Page ***/
	private void homeRandomGeneration(){

		randomHomeRecipesList = new ArrayList<Integer>();
		randomHomePartyAndPhotoList = new ArrayList<Integer>();

		listOfFourRecipeRandomNumbers = new ArrayList<Integer>();
		listOfFourPhotoRandomNumbers = new ArrayList<Integer>();
		listOfFourPartyRandomNumbers = new ArrayList<Integer>();

		/************ Updating randomHomeRecipesList ************/

		int pick = Utility.randInt(1, 30);
		// The parity of pick chooses the starting flag; for example, pick 12 is even, so the list
		// begins with 0.
		if ((pick % 2) == 0) { // Even or Odd
			randomHomeRecipesList.add(0);
		} else {
			randomHomeRecipesList.add(1);
		}

		// Each of the next three entries is the opposite of the one before it, giving [0,1,0,1] or
		// [1,0,1,0].
		for (int k = 0; k < 3; k++) { // Alternate 0 and 1 after the first value
			if (randomHomeRecipesList.get(k) == 0) {
				randomHomeRecipesList.add(1);
			} else if (randomHomeRecipesList.get(k) == 1) {
				randomHomeRecipesList.add(0);
			}
		}

		/************ Updating randomHomePartyAndPhotoList ************/

		pick = Utility.randInt(1, 30);
		if ((pick % 2) == 0) { // Even or Odd
			randomHomePartyAndPhotoList.add(0);
		} else {
			randomHomePartyAndPhotoList.add(1);
		}

		// The second entry copies the first.
		randomHomePartyAndPhotoList.add(randomHomePartyAndPhotoList.get(0));

		// k = 0 appends the opposite of randomHomeRecipesList[0], and k = 1 appends
		// randomHomeRecipesList[1], which is that same opposite. For example, recipes [1,0,1,0]
		// with an even pick gives [0,0,0,0], and with an odd pick gives [1,1,0,0].
		for (int k = 0; k < 2; k++) {
			if (k == 0) {
				if (randomHomeRecipesList.get(k) == 0)
				{
					randomHomePartyAndPhotoList.add(1);
				} else {
					randomHomePartyAndPhotoList.add(0);
				}
			} else {
				if (randomHomeRecipesList.get(k) == 1) {
					randomHomePartyAndPhotoList.add(1);
				} else {
					randomHomePartyAndPhotoList.add(0);
				}
			}
		}

		/***** HomeRecipeSection Randome number generation *****/

		String jsonString = loadJSONFromAsset("homeRecipeSection.json");
		Gson gsonObj = new Gson();
		HomeRecipeSectionMain homeRecipeSectionMain;
		homeRecipeSectionMain = gsonObj.fromJson(jsonString, HomeRecipeSectionMain.class);

		// Draws random indices within the array's range and keeps only unseen ones until four are
		// held; the asset must list at least four sections for the loop to finish.
		while (listOfFourRecipeRandomNumbers.size() != 4) {

			int random = Utility
					.randInt(0, (homeRecipeSectionMain.getHomeRecipeSection().length) - 1);
			if (!listOfFourRecipeRandomNumbers.contains(random)) {
				listOfFourRecipeRandomNumbers.add(random);
			}
		}

		/***** HomePhotoSection Randome number generation *****/

		jsonString = loadJSONFromAsset("homeLivePhotographySection.json");
		gsonObj = new Gson();
		HomePhotoSectionMain homePhotoSectionMain;
		homePhotoSectionMain = gsonObj.fromJson(jsonString, HomePhotoSectionMain.class);

		// This is the same distinct-four draw over the photography section array, which also needs
		// at least four entries.
		while (listOfFourPhotoRandomNumbers.size() != 4) {

			int random1 = Utility.randInt(0, (homePhotoSectionMain.getHomeLivePhotographySection().length) - 1);
			if (!listOfFourPhotoRandomNumbers.contains(random1)) {
				listOfFourPhotoRandomNumbers.add(random1);
			}
		}

		/***** HomePartySection Randome number generation *****/

		jsonString = loadJSONFromAsset("homePartySection.json");
		gsonObj = new Gson();
		HomePartySectionMain homePartySectionMain;
		homePartySectionMain = gsonObj.fromJson(jsonString, HomePartySectionMain.class);

		// This is the same distinct-four draw over the party section array, which also needs at
		// least four entries.
		while (listOfFourPartyRandomNumbers.size() != 4) {

			int random2 = Utility.randInt(0, (homePartySectionMain.getHomePartySection().length) - 1);
			if (!listOfFourPartyRandomNumbers.contains(random2)) {
				listOfFourPartyRandomNumbers.add(random2);
			}
		}
	}

	/*** To get Json Data From Asset File ****/
	public String loadJSONFromAsset(String filename) {
		// Reads the asset into a buffer sized by available() with one read call and decodes it as
		// UTF-8; on an IOException it prints the trace and returns null.
		String json = null;
		try {

			InputStream is = getAssets().open(filename);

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

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Creates one Tracker per key on the first request and returns the cached one afterwards;
	 * synchronized so that two threads asking for the same new key do not both create one.
	 */
	synchronized public Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker t =  analytics.newTracker(PROPERTY_ID);

			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	/************ For GCM ********************/
	void register(final String regId) {
		// Skips the server call when the stored status is already "yes" in any letter case.
		if (SharedPref.getRegistrationStatus(getApplicationContext())
				.equals("")
				|| !SharedPref
				.getRegistrationStatus(getApplicationContext())
				.toLowerCase().equals("yes")) {

			ApiService api = RestClient.getApiService();

			api.registerDevice(regId, Utility.getDeviceId(getApplicationContext()), "android", new Callback<RegistrationResponse>() {

				@Override
				public void success(RegistrationResponse registrationResponse, Response response) {

					// The status is saved only when the response says yes and carries a non-empty
					// device_id; saving it makes later calls skip the request, while a failure
					// stores nothing, so the next call tries again.
					if (registrationResponse != null
							&& (registrationResponse.getSuccess().toLowerCase().equals("yes") || registrationResponse
							.getSuccess().equals("yes"))) {
						if (registrationResponse.getDevice_id() != null
								&& !registrationResponse.getDevice_id().isEmpty()) {
							SharedPref.setRegistrationStatus(
									getApplicationContext(),
									registrationResponse.getSuccess());
						}
					}
				}

				@Override
				public void failure(RetrofitError error) {

				}
			});

		}

	}

	/* for receiving message is arrived */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		// Receives the broadcast sent by displayMessageOnScreen, since both use
		// DISPLAY_MESSAGE_ACTION; the lock uses ACQUIRE_CAUSES_WAKEUP and ON_AFTER_RELEASE, so
		// taking and then releasing it turns the screen on and keeps it on for a while afterwards.
		@Override
		public void onReceive(Context context, Intent intent) {
			// Waking up mobile if it is sleeping
			aController.acquireWakeLock(getApplicationContext());

			aController.releaseWakeLock();
		}
	};

	/* reusable method to display the message on app screen */
	void displayMessageOnScreen(Context context, String message) {
		Intent intent = new Intent(AppConstants.DISPLAY_MESSAGE_ACTION);
		intent.putExtra(AppConstants.EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}

	private PowerManager.WakeLock wakeLock;

	/**
	 * Any lock still held is released before a new one is made, so the field never drops a lock
	 * that is still acquired.
	 */
	public void acquireWakeLock(Context context) {
		if (null != wakeLock)
			wakeLock.release();

		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock((PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE),
						"WakeLock");
		wakeLock.acquire();
	}

	public void releaseWakeLock() {
		if (null != wakeLock)
			wakeLock.release();
		// Nulling the field makes a second call, or the next acquireWakeLock, skip the release.
		wakeLock = null;
	}

	/**
	 * Sends the given time as one event and counts the send in SharedPref; it then sends one event
	 * per stored screen row and deletes that row by screen name, so each row is reported once.
	 */
	public static void setTrackerEvent(Context context, long timeSpent) {

		GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
		Tracker t = analytics.newTracker(PROPERTY_ID);

		t.send(new HitBuilders.EventBuilder("App Usage Android",
				"Time Spent In Single")
				.setLabel("")
				.setValue(timeSpent)
				.build());

		SharedPref.setGAData(context, SharedPref.getGAData(context) + 1);

		if (TimeSpentModelDB.getAllTimeSpent() != null && TimeSpentModelDB.getAllTimeSpent().size() > 0) {

			ArrayList<TimeSpentModelDB> timeSpentModelDBs = TimeSpentModelDB.getAllTimeSpent();

			for (int i = 0; i < timeSpentModelDBs.size(); i++) {
				Tracker t1 = analytics.newTracker(PROPERTY_ID);
				t1.send(new HitBuilders.EventBuilder()
						.setCategory("Time Spent On Each Screen")
						.setAction(timeSpentModelDBs.get(i).getScreenName())
						.setLabel("")
						.setValue(timeSpentModelDBs.get(i).getTimeSpent())
						.build());

				TimeSpentModelDB.deleteTimeSpent(timeSpentModelDBs.get(i).getScreenName());
			}
		}
	}

	/**
	 * Four minutes after start, sends a fixed value of 240000 and the per-screen rows. The rows
	 * are deleted once sent, so a later setTrackerEvent call reports only newer time.
	 */
	private void sendGA4Mins() {

		// The handler is created on the main thread; its runnable reads the static context, which
		// onCreate sets long before the 240000 ms delay ends.
		Handler gacountdownHandler = new Handler();
		gacountdownHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
				Tracker t = analytics.newTracker(PROPERTY_ID);

				t.send(new HitBuilders.EventBuilder("App Usage Android",
						"Time Spent In Single")
						.setLabel("")
						.setValue(240000)
						.build());

				if (TimeSpentModelDB.getAllTimeSpent() != null && TimeSpentModelDB.getAllTimeSpent().size() > 0) {

					ArrayList<TimeSpentModelDB> timeSpentModelDBs = TimeSpentModelDB.getAllTimeSpent();

					for (int i = 0; i < timeSpentModelDBs.size(); i++) {
						Tracker t1 = analytics.newTracker(PROPERTY_ID);
						t1.send(new HitBuilders.EventBuilder()
								.setCategory("Time Spent On Each Screen")
								.setAction(timeSpentModelDBs.get(i).getScreenName())
								.setLabel("")
								.setValue(timeSpentModelDBs.get(i).getTimeSpent())
								.build());
						TimeSpentModelDB.deleteTimeSpent(timeSpentModelDBs.get(i).getScreenName());
					}
				}

			}

		}, 240000);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs in attachBaseContext, before onCreate, so that classes in secondary dex files can
		// load when onCreate starts the libraries.
		MultiDex.install(this);
	}
}
