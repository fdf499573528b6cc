package com.jalsabex.flavorites;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

/**
 * Shows a fixed custom notification. The content does not depend on the received intent.
 */
public class Notificationmassage extends BroadcastReceiver {

	Intent mainIntent;

	@Override
	public void onReceive(Context context, Intent intent) {
		mainIntent = intent;
		showNotification(context);
	}

	/**
	 * Notification id 0 is fixed, so each broadcast replaces the previous notification instead of
	 * adding another.
	 */
	private void showNotification(Context context){

		// Using RemoteViews to bind custom layouts into Notification
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.customnotification);

		String strtitle = "title";
		String strtext = "Text";

		// Open AppMainTabActivity on Notification Click
		Intent intent = new Intent(context, AppMainTabActivity.class);
		// Send data to AppMainTabActivity
		intent.putExtra("title", strtitle);
		intent.putExtra("text", strtext);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and replaces its
		// extras each time.
		PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// Show a notification with an icon, a title and a text
		// by using NotificationCompat.Builder
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(R.drawable.appicon)
				.setTicker("Ticker")
				.setAutoCancel(true)
				.setContentIntent(pIntent)
				.setPriority(NotificationCompat.PRIORITY_MAX)
				.setContent(remoteViews);

		// Set Icon
		remoteViews.setImageViewResource(R.id.imagenotileft, R.drawable.appicon);
		// Locate and set the Image into customnotification.xml ImageViews
		remoteViews.setImageViewResource(R.id.imagenotiright, R.drawable.addto_fav_button);
		// Locate and set the Title into customnotification.xml TextViews
		remoteViews.setTextViewText(R.id.title, "title 2");
		// Locate and set the Text into customnotification.xml TextViews
		remoteViews.setTextViewText(R.id.text, "Text 2");
		// setContent keeps this RemoteViews object, so values set after it still show because
		// build() runs afterwards.
		remoteViews.setTextViewText(R.id.text2, "Text 2");

		// Create Notification Manager
		NotificationManager notificationmanager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Build Notification with Notification Manager

		notificationmanager.notify(0, mBuilder.build());

	}
}
