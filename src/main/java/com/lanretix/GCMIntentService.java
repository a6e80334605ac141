/*
 * Turns push-service events into app actions. registerToPush asks for a registration, and
 * onRegistered hands the resulting id to ServerUtilities. Each incoming message is checked for a
 * notification id. A message with an id becomes a system notification, built by postNotification,
 * whose tap opens PushNotificationActivity with that id; a message without one is dropped.
 */
package com.lanretix;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.lanretix.activity.PushNotificationActivity;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.util.AppConstant;
import com.lanretix.common.util.GurueduLog;

/**
 * Receives push registration and push messages. A message carrying a notification id is posted
 * as a notification that opens that notification's screen.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "ConnectTo";
	private static final String CHANNEL_ID = "notices";

	public GCMIntentService() {
		// The sender id given to the base service is the same one registerToPush registers with.
		super(NetworkConstant.GCM_SENDER_ID);
	}

	/**
	 * Asks for a push registration; its id reaches onRegistered.
	 */
	public static void registerToPush(Context context) {
		GCMRegistrar.register(context, NetworkConstant.GCM_SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		ServerUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		GurueduLog.i(TAG, "Device unregistered");
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		String notificationId = intent.getStringExtra(AppConstant.Intent_Key.EXTRA_NOTIFICATION_ID);
		// A message without the id extra is ignored, because the notification's tap target needs
		// that id.
		if (notificationId != null) {
			postNotification(context, notificationId, intent.getStringExtra("message"));
		}
	}

	private static void postNotification(Context context, String notificationId, String message) {
		Intent open = new Intent(context, PushNotificationActivity.class);
		open.putExtra(AppConstant.Intent_Key.EXTRA_NOTIFICATION_ID, notificationId);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The id's hash is both the pending intent's request code and the notification id. So a
		// repeated id replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes its
		// extras. For example, "42" hashes to 52*31+50 = 1662.
		PendingIntent pending = PendingIntent.getActivity(context, notificationId.hashCode(), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From Android O on, a notification needs a channel. Creating it on every message is
			// allowed, because re-creating an existing channel id does not add a second channel.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.activity_push_notification), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.mail)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(message)
				.setContentIntent(pending)
				.setAutoCancel(true);
		manager.notify(notificationId.hashCode(), builder.build());
	}
}
