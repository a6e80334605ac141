/*
 * Exercises messaging: the inbox shared by parents and the management, the dialog used for new
 * messages and replies, notices the management sends, and their delivery through the app's GCM
 * service to a posted notification. inbox builds every row's view straight from the adapter, and
 * the local text helper turns a row into its message, its reply marked with "> ", or an empty
 * string, so conversations are checked as strings. Some checks rely on earlier writes to the
 * portal: a reply sent as admin is read after signing in as the parent. Two tests drive push
 * registration directly, one with no session and one after a login.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.PushNotificationActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 15: messages to the management and its replies, notices, push registration and messages. */
public class MessagesTest extends PortalTestCase {

	/**
	 * Fixed texts, so later inbox reads can look for them in the rows.
	 */
	private static final String NEW_MESSAGE = "Is the school open on 1 December?";
	private static final String REPLY = "The winter break begins on 24 December.";

	/** Opens the inbox from a drawer row; returns its rows' views. */
	private static List<View> inbox(HomeActivity home, int row) throws Exception {
		// The inbox opens from a different drawer row for a parent than for the management, so the
		// caller passes the row id.
		home.findViewById(row).performClick();
		ListView list = (ListView) content(home).getView().findViewById(R.id.inboxManagList);
		List<View> rows = new ArrayList<View>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Views come from the adapter with no convert view, so every row is built even if it
			// would be off screen.
			rows.add(list.getAdapter().getView(i, null, list));
		}
		return rows;
	}

	/** A row's shown text: the message (sender, text, date) or "> " and the reply; "" for neither. */
	private static String text(View row) {
		// A row shows either the message block or the reply block; the message block is checked
		// first, and a row showing neither gives "", like the last starting row.
		if (row.findViewById(R.id.relativInbxMsg).getVisibility() == View.VISIBLE) {
			return ((TextView) row.findViewById(R.id.txtInboxMsg)).getText().toString();
		}
		if (row.findViewById(R.id.relateSndMsg).getVisibility() == View.VISIBLE) {
			return "> " + ((TextView) row.findViewById(R.id.txtInboxSndMsg)).getText();
		}
		return "";
	}

	/** Types into the open message dialog and sends. */
	private static void send(String message) {
		// The dialog opened by the last click is the latest one, and its EditText and send button
		// are inside it, not in the activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editDialogMsg)).setText(message);
		dialog.findViewById(R.id.btnSndMsg).performClick();
	}

	/** Runs an intent through the app's push service, as Google's push service would deliver it. */
	private static void deliver(Intent intent) {
		// create and then startCommand, with flags 0 and start id 1, hand the intent to the
		// service once.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void aParentReadsRepliesAndWritesToTheManagement() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		List<View> rows = inbox(home, R.id.messageRow);
		// The 4 starting rows mix messages and replies; the last shows neither.
		assertEquals(4, rows.size());
		assertEquals("Rajesh Sharma\nCould the school bus stop nearer to Sector 61 market?\n16-11-2026", text(rows.get(0)));
		assertEquals("> We are reviewing the route and will inform you by the end of the month.\n17-11-2026",
				text(rows.get(1)));
		assertTrue(text(rows.get(2)).contains("When does the winter break begin?"));
		assertEquals("", text(rows.get(3)));
		// Rows carry no reply button for a parent.
		assertEquals(View.GONE, rows.get(0).findViewById(R.id.imgInboxReply).getVisibility());

		View newMessage = content(home).getView().findViewById(R.id.imgNewMsg);
		assertTrue(newMessage.isShown());
		newMessage.performClick();
		// An empty text is refused with a toast that is checked at once, with no wait for the
		// portal.
		send("");
		assertEquals("Please Enter Some Text", ShadowToast.getTextOfLatestToast());
		newMessage.performClick();
		send(NEW_MESSAGE);
		awaitToast("Your message has been sent to the management");

		rows = inbox(home, R.id.messageRow);
		// The send adds two rows, from 4 to 6, and the new text sits at index 4 between the sender
		// line and the date line.
		assertEquals(6, rows.size());
		assertTrue(text(rows.get(4)).contains("\n" + NEW_MESSAGE + "\n"));
	}

	@Test
	public void leavingTheInboxBeforeItsMessagesComeLeavesTheAppWorking() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.messageRow).performClick();
		leaveBeforeTheAnswer(home);
		// After leaving while the inbox loaded, reopening it still gives all 4 rows.
		assertEquals(4, inbox(home, R.id.messageRow).size());
	}

	@Test
	public void theManagementReadsEveryMessageAndRepliesWhichTheParentThenSees() throws Exception {
		HomeActivity home = signIn("admin", "admin123");
		List<View> rows = inbox(home, R.id.tbInbox);
		assertEquals(4, rows.size());
		assertTrue(text(rows.get(2)).startsWith("Rajesh Sharma\nWhen does the winter break begin?"));
		// The management sees the same 4 rows but has no new-message button.
		assertFalse(content(home).getView().findViewById(R.id.imgNewMsg).isShown());

		// The reply goes out from row 2's button, and the parent later finds it at row 3, under
		// that message.
		rows.get(2).findViewById(R.id.imgInboxReply).performClick();
		send(REPLY);
		awaitToast("Reply sent");

		home = signIn("parent1", "parent123");
		rows = inbox(home, R.id.messageRow);
		assertTrue(text(rows.get(3)).startsWith("> " + REPLY + "\n"));
	}

	@Test
	public void aNoticeFromTheManagementArrivesAsAPushNotificationThatOpensIt() throws Exception {
		final String notice = "School closes early on Friday at 12 noon.";
		HomeActivity home = signIn("admin", "admin123");
		home.findViewById(R.id.tbMessage).performClick();
		View form = content(home).getView();
		EditText title = (EditText) form.findViewById(R.id.et_notice_title);
		EditText message = (EditText) form.findViewById(R.id.et_notice_message);
		message.setText(notice);
		form.findViewById(R.id.b_send_notice).performClick();
		// With only the message filled in, the send is refused with the empty-notice toast.
		assertEquals(app.getString(R.string.empty_notice), ShadowToast.getTextOfLatestToast());
		title.setText("Early closing");
		form.findViewById(R.id.b_send_notice).performClick();
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				// String.valueOf turns a missing toast into "null", so the check is false until
				// the sent toast shows; the message field is cleared afterwards.
				return String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Notification sent to");
			}
		});
		assertEquals("", message.getText().toString());

		signIn("parent1", "parent123");
		// the seed holds notice 1, so this one is 2
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("notification_id", "2")
				.putExtra("message", notice));
		// The service is expected to post exactly 1 notification, and its content intent must open
		// PushNotificationActivity.
		final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(manager).getAllNotifications().size() == 1;
			}
		});
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		Intent opened = shadowOf(posted.contentIntent).getSavedIntent();
		assertEquals(PushNotificationActivity.class.getName(), opened.getComponent().getClassName());

		// The screen is built from the notification's own intent, and the wait ends once it shows
		// the notice text.
		PushNotificationActivity screen = Robolectric.buildActivity(PushNotificationActivity.class, opened).setup().get();
		final TextView shown = (TextView) screen.findViewById(R.id.tv_push_message);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return notice.equals(shown.getText().toString());
			}
		});
	}

	@Test
	public void aRegistrationThePortalRefusesIsNotTakenAsDone() throws Exception {
		// The flag starts true, so the assert passes only if register returns false.
		final boolean[] registered = { true };
		Thread attempt = new Thread(new Runnable() {
			public void run() {
				registered[0] = ServerUtilities.register(app, "device-1"); // no session yet
			}
		});
		attempt.start();
		attempt.interrupt(); // stops the retries at their first pause
		// join makes the worker's write to the flag visible before the check.
		attempt.join();
		assertFalse(registered[0]);
	}

	@Test
	public void afterALoginThePortalHoldsTheDevicesRegistration() throws Exception {
		signIn("parent1", "parent123");
		// Signing in starts the registration service; its intent is replayed into the service, and
		// the device's registration id must then appear on the portal for that user.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		final String device = GCMRegistrar.getRegistrationId(app);
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return device.equals(portal.deviceOf("parent1"));
			}
		});
	}
}
