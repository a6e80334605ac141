/*
 * Activity that shows the text of one push notification. The notification id comes from the saved
 * state after recreation, or otherwise from the launching intent's extras. It is combined with the
 * stored session id into a getNotification request, which FetchNotificationDetail runs.
 * onResponseReceived takes the outcome: it fills the message view or shows a toast.
 */
package com.lanretix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.bo.NotificationDetail;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.common.util.AppConstant;
import com.lanretix.task.FetchNotificationDetail;

public class PushNotificationActivity extends BaseActivity {

	private static final String SAVED_NOTIFICATION_ID = "saved_notification_id";

	private String notificationId;

	private TextView messageTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_notification);
		messageTextView = (TextView) findViewById(R.id.tv_push_message);
		setTitle(getResources().getString(R.string.activity_push_notification));
		// The saved id wins after recreation; on a first start with no extras, notificationId
		// stays null and is sent as "null".
		if (savedInstanceState != null) {
			notificationId = savedInstanceState.getString(SAVED_NOTIFICATION_ID);
		} else {
			Bundle bundle = getIntent().getExtras();
			if (bundle != null) {
				notificationId = bundle.getString(AppConstant.Intent_Key.EXTRA_NOTIFICATION_ID);
			}
		}

		String sessionId = GurueduPref.getInstance().getString(this, "session_id", null);
		String url = "https://api.portal.example/ConnApp.svc/getNotification?sessionId=" + sessionId + "&notificationId="
				+ notificationId;
		new FetchNotificationDetail(this).execute(url);
	}

	public void onResponseReceived(boolean success, NotificationDetail notification) {
		// notification is read only when success is true, so a failed fetch may pass null.
		if (success) {
			setTitle("Notification");
			messageTextView.setText(notification.getMessage());
		} else {
			showToast("Unable to fetch notificaiton data from server.");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps the id so onCreate can rebuild the same request after the activity is recreated.
		outState.putString(SAVED_NOTIFICATION_ID, notificationId);
	}

	@Override
	public void onLeftIconclicked(View view) {
	}
}
