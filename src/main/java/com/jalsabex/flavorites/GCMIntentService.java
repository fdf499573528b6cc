/*
 * Receives GCM callbacks through GCMBaseIntentService and reports registration, errors and message
 * text through MyApplication.displayMessageOnScreen. For each incoming message,
 * generateNotification parses the JSON payload and sorts it into one of three kinds: an action
 * message (a valid tab name, flavor id or recipe id), a simple action message (announcement text)
 * or a normal message. It then posts a notification. Action details travel in static MyApplication
 * fields rather than in the intent, and AppMainTabActivity.onSimpleActionNotification reads and
 * clears them.
 */
package com.jalsabex.flavorites;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.jalsabex.Apputils.AppConstants;
import com.jalsabex.flavorites.gcm.NotificationMessage;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.gson.Gson;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	/**
	 * Application object, fetched on first use by any callback and reused afterwards.
	 */
	private MyApplication aController = null;
	public GCMIntentService() {
		// The same sender id that AppMainTabActivity passes to GCMRegistrar.register.
		super(AppConstants.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		if (aController == null)
			aController = (MyApplication) getApplicationContext();
		aController.displayMessageOnScreen(context, "Your device registred with GCM");

	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		if (aController == null)
			aController = (MyApplication) getApplicationContext();
		// The "message" extra holds the whole JSON payload; the same raw text is shown on screen
		// and parsed for the notification.
		String message = intent.getExtras().getString("message");
		aController.displayMessageOnScreen(context, message);
		generateNotification(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		if (aController == null)
			aController = (MyApplication) getApplicationContext();
		String message = getString(R.string.gcm_deleted, total);
		aController.displayMessageOnScreen(context, message);

	}

	@Override
	public void onError(Context context, String errorId) {
		if (aController == null)
			aController = (MyApplication) getApplicationContext();
		aController.displayMessageOnScreen(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		if (aController == null)
			aController = (MyApplication) getApplicationContext();
		aController.displayMessageOnScreen(context,
				getString(R.string.gcm_recoverable_error, errorId));
		// The base class's return value decides whether the retry goes ahead.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {

		int icon = R.drawable.appicon;

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String title = context.getString(R.string.notification_title);

		NotificationMessage notificationMessage = null;
		String msg = "";

		// If parsing fails, notificationMessage stays null and msg stays "", so the notification
		// shows empty text; a message without text gives "" too.
		try {

			Gson gson = new Gson();
			notificationMessage = gson.fromJson(message, NotificationMessage.class);
			msg = notificationMessage.getData().getMessage();
			if (msg == null) msg = "";
		} catch (Exception e) {

		}

		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

		// handle Action Messages
		String tab="";
		String flavor_id="";
		String recipe_id="";
	
		// When parsing failed, notificationMessage is null, so getData throws and the exception is
		// caught. tab and both ids then stay empty, and the message can only be simple or normal.
		try {
		    assert notificationMessage != null;
		    tab = notificationMessage.getData().getTab();
		    flavor_id = notificationMessage.getData().getFlavor_id();
		    recipe_id = notificationMessage.getData().getRecipe_id();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		Boolean isActionNotification;
		// Any one valid field makes this an action message.
		if ((tab != null && !tab.equals("") && !tab.equals("0"))               // A tab name is available and is valid
				|| (flavor_id != null && !flavor_id.equals("") && !flavor_id.equals("0")) // A flavor ID is available and is valid
				|| (recipe_id != null && !recipe_id.equals("") && !recipe_id.equals("0"))) { // A recipe ID is available and is valid

			/*
			 * Action notification: store the valid tab name, flavor ID and recipe ID
			 * (empty when not valid) for the main screen to open.
			 */
			if (tab != null && !tab.equals("") && !tab.equals("0")) {
				MyApplication.notificationTabName = tab;
			} else {
				MyApplication.notificationTabName = "";
			}
			if (flavor_id != null && !flavor_id.equals("") && !flavor_id.equals("0")) {
				MyApplication.notificationFlavorId = flavor_id;
			} else {
				MyApplication.notificationFlavorId = "";
			}
			if (recipe_id != null && !recipe_id.equals("") && !recipe_id.equals("0")) {
				MyApplication.notificationRecipeId = recipe_id;
			} else {
				MyApplication.notificationRecipeId = "";
			}
			isActionNotification = true;
			MyApplication.isSimpleActionMessage = false;
		} else {
			/*
			 * A simple action message announces a new flavor in its text;
			 * anything else is a normal message.
			 */
			if (msg.toLowerCase().contains("Northwind Spirits is Proud to Announce its Latest".toLowerCase())) {
				isActionNotification = true;
				MyApplication.isSimpleActionMessage = true;
			} else {
				isActionNotification = false;
				MyApplication.isSimpleActionMessage = false;
			}
		}

		if (isActionNotification) {

			// Hide Startup screen imediatelly if exists.
			if (AgeGateActivity.getActivity() != null) {
				AgeGateActivity.getActivity().finish();
			}

			Intent notificationIntent = new Intent(context, AgeGateActivity.class);
			// AppMainTabActivity ignores all notification state while this text is empty, so an
			// action message with no text opens nothing.
			MyApplication.notificationMessage = msg;
			MyApplication.isActionMessage = true;
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Request code 0 and no extras: the intent carries no data, and the pending values
			// live only in the static fields above.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			Notification notification = builder.setContentIntent(pendingIntent).setSmallIcon(icon).setTicker(title).setWhen(0)
					.setAutoCancel(true).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setContentIntent(pendingIntent).setPriority(NotificationCompat.PRIORITY_MAX).setContentText(msg).build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Play default notification sound
			notification.defaults |= Notification.DEFAULT_SOUND;

			// Vibrate
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			// Every notification uses id 0, so a new one replaces any earlier one still shown.
			manager.notify(0, notification);
		} else {

			// Normal messages open SplashActivity and store nothing for the main screen.
			Intent notificationIntent = new Intent(context, SplashActivity.class);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);

			Notification notification = builder.setContentIntent(pendingIntent).setSmallIcon(icon).setTicker(title).setWhen(0)
					.setAutoCancel(true).setContentTitle(title).setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
					.setPriority(NotificationCompat.PRIORITY_MAX).setContentText(msg).build();

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			// Play default notification sound
			notification.defaults |= Notification.DEFAULT_SOUND;

			// Vibrate
			notification.defaults |= Notification.DEFAULT_VIBRATE;

			manager.notify(0, notification);
		}
	}
}
