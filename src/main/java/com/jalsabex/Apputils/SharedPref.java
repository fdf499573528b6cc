/*
 * Stores small app settings in the default shared preferences, with one AppConstants key for each
 * setter and getter pair. Each setter opens an editor, writes one value and calls commit(), which
 * blocks the calling thread until the write finishes. Each getter reads the same key and returns a
 * fixed default when nothing was stored.
 */
package com.jalsabex.Apputils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class SharedPref {
	
	@SuppressLint("CommitPrefEdits") 
	public static void setRegistrationStatus(Context ctx, String status) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.REGISTRATION_STATUS, status);
		editor.commit();
	}

	public static String getRegistrationStatus(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Returns an empty string when nothing was stored, so a status that was never set reads
		// the same as one saved as empty.
		return settings.getString(AppConstants.REGISTRATION_STATUS, "");
	}
	
	@SuppressLint("CommitPrefEdits") 
	public static void setLastServerDataFetch(Context ctx, long fetchTime) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(AppConstants.LAST_SERVER_DATA_FETCH_Time, fetchTime);
		editor.commit();
	}

	public static long getLastServerDataFetch(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Defaults to 0 when nothing was saved, so subtracting it from the current time in
		// milliseconds yields the full count since 0.
		return settings.getLong(AppConstants.LAST_SERVER_DATA_FETCH_Time, 0);
	}
	
	
	@SuppressLint("CommitPrefEdits") 
	public static void setUserAge(Context ctx, String userAge) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.USER_AGE, userAge);
		editor.commit();
	}
	
	
	
	public static String getUserAge(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return settings.getString(AppConstants.USER_AGE, "");
	}
	
	
	@SuppressLint("CommitPrefEdits") 
	public static void setGAData(Context ctx, long time_spent) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong(AppConstants.APPLICATION_TIME_SPENT, time_spent);
		editor.commit();
	}

	public static Long getGAData(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// getLong returns a primitive long that is boxed into the Long result, giving 0 when
		// nothing was stored.
		return settings.getLong(AppConstants.APPLICATION_TIME_SPENT, 0);
	}
	@SuppressLint("CommitPrefEdits") 
	public static void setVersionCode(Context ctx, String version_code) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		// The version code is kept as a string, so reading it back gives text, or an empty string
		// when it is unset.
		editor.putString(AppConstants.VERSION_CODE, version_code);
		editor.commit();
	}

	public static String getVersionCode(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		return settings.getString(AppConstants.VERSION_CODE, "");
	}
	
	@SuppressLint("CommitPrefEdits") 
	public static void setIsDataLoaded(Context ctx, Boolean isDataAvailable) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = settings.edit();
		// The Boolean argument is unboxed for putBoolean, so passing null throws
		// NullPointerException before anything is written.
		editor.putBoolean(AppConstants.IS_DATA_AVAILABLE, isDataAvailable);
		editor.commit();
	}

	public static Boolean getIsDataLoaded(Context ctx) {
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(ctx);
		// Defaults to false, so until setIsDataLoaded stores a value this reports that no data is
		// loaded.
		return settings.getBoolean(AppConstants.IS_DATA_AVAILABLE, false);
	}
	

}
