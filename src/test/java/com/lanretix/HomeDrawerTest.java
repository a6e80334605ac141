/*
 * Checks the home screen's navigation drawer for each kind of user: which rows show and what they
 * say, which screen each row opens, how a parent switches the current child in the header, the
 * popup's profile, password and log-out entries, and how Back behaves. A view counts as visible
 * only when every view from it up to the drawer layout is VISIBLE, and the rows are compared as
 * one string of flags in ROWS order. Opening a row is read either as the activity start
 * Robolectric recorded or, when nothing was started, as the class of the fragment now in the home
 * content.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanretix.activity.ApplyForLeaveActivity;
import com.lanretix.activity.AssignmentActivity;
import com.lanretix.activity.AttendanceActivity;
import com.lanretix.activity.ChangePasswordActivity;
import com.lanretix.activity.FeedbackActivity;
import com.lanretix.activity.FeesStructureActivity;
import com.lanretix.activity.GalleryActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.HomeWorkActivity;
import com.lanretix.activity.LeaveRequestsActivity;
import com.lanretix.activity.LoginActivity;
import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.activity.MarksActivity;
import com.lanretix.activity.MyProfileActivity;
import com.lanretix.activity.PayFeeActivity;
import com.lanretix.activity.SchoolProfileActivity;
import com.lanretix.activity.StaffActivity;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.fragment.ManagementInboxFragment;
import com.lanretix.activity.fragment.MessageFragment;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.FetchFeedbackDetails;
import com.lanretix.task.MapViewActivity;
import com.lanretix.task.StudentFeedbackDetails;


import org.junit.Test;

/** Job 3: the home screen's drawer, its user header, its popup and Back. */
public class HomeDrawerTest extends PortalTestCase {

	/**
	 * The drawer rows in the order that shownRows encodes them and that eachRowOpensItsScreen
	 * matches against its expected screens. Reordering this array changes both the flag strings
	 * and the expected classes.
	 */
	private static final int[] ROWS = { R.id.HomeWorkRow, R.id.AttendanceRow, R.id.markRow, R.id.messageRow,
			R.id.ApplyLeaveRow, R.id.busDetailRow, R.id.feedbackRow, R.id.feeStructureRow, R.id.payFeeRow,
			R.id.staffRow, R.id.schoolProfileRow, R.id.galleryRow };

	/**
	 * Whether the view is shown in the drawer once it is open (the drawer's slide is drawn by
	 * frames, which Robolectric does not run).
	 */
	private static boolean inDrawer(HomeActivity home, int id) {
		// A row inside a hidden section stays VISIBLE itself, so every view from the row up to the
		// drawer layout is checked. Precondition: the id must belong to a view inside
		// R.id.layout_Drawer, since the walk stops only there.
		for (View view = home.findViewById(id); view.getId() != R.id.layout_Drawer; view = (View) view.getParent()) {
			if (view.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	/** The rows of the non-management menu that are shown, as a string of 0 and 1 in ROWS order. */
	private static String shownRows(HomeActivity home) {
		// For example, a student's 111001110111 means the fourth, fifth and ninth rows (message,
		// apply leave, pay fee) are hidden and all others are shown.
		StringBuilder shown = new StringBuilder();
		for (int row : ROWS) {
			shown.append(inDrawer(home, row) ? '1' : '0');
		}
		return shown.toString();
	}

	/** Taps a drawer row; returns the class of the screen it opened. */
	private static Class<?> open(HomeActivity home, int row) throws Exception {
		home.findViewById(row).performClick();
		// Robolectric's next started intent is taken off its record here, so a later call does not
		// see the same start again. A fragment row starts nothing, so it falls through to the home
		// content.
		Intent started = shadowOf(home).getNextStartedActivity();
		if (started != null) {
			try {
				return Class.forName(started.getComponent().getClassName());
			} catch (ClassNotFoundException e) {
				// An unknown component class is turned into a test failure rather than a checked
				// exception.
				throw new AssertionError(e);
			}
		}
		return content(home).getClass();
	}

	@Test
	public void eachUserTypeSeesItsRows() throws Exception {
		HomeActivity student = signIn("student1", "student123");
		assertEquals("111001110111", shownRows(student));
		// Students get no child picker in the header.
		assertFalse(inDrawer(student, R.id.imgSelect));

		HomeActivity parent = signIn("parent1", "parent123");
		assertEquals("111111111111", shownRows(parent));
		assertEquals("Leave Request", text(parent, R.id.ApplyLeaveTxt));

		HomeActivity teacher = signIn("teacher1", "teacher123");
		// Teachers lose the mark, bus, fee structure and pay fee rows (flags 3, 6, 8 and 9), and
		// three of the rows they keep get teacher labels.
		assertEquals("110110100111", shownRows(teacher));
		assertEquals("Assign Homework", text(teacher, R.id.HomeWorkTxt));
		assertEquals("Mark Attendance", text(teacher, R.id.AttendanceTxt));
		assertEquals("Approve Leave", text(teacher, R.id.ApplyLeaveTxt));

		HomeActivity management = signIn("admin", "admin123");
		// Management sees its own section in place of the per-user rows.
		assertFalse(inDrawer(management, R.id.linearOther));
		assertTrue(inDrawer(management, R.id.linearManagement));
		assertFalse(inDrawer(management, R.id.imgSelect));
	}

	@Test
	public void eachRowOpensItsScreen() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		// The parent's expected screens, index for index with ROWS. The message row opens the
		// inbox fragment and the bus row the map activity.
		Class<?>[] parentScreens = { HomeWorkActivity.class, AttendanceActivity.class, MarksActivity.class,
				ManagementInboxFragment.class, ApplyForLeaveActivity.class, MapViewActivity.class,
				FetchFeedbackDetails.class, FeesStructureActivity.class, PayFeeActivity.class, StaffActivity.class,
				SchoolProfileActivity.class, GalleryActivity.class };
		for (int i = 0; i < ROWS.length; i++) {
			assertEquals(parentScreens[i], open(parent, ROWS[i]));
		}

		HomeActivity student = signIn("student1", "student123");
		// For the other users, only the rows whose target differs from the parent's are checked.
		assertEquals(StudentFeedbackDetails.class, open(student, R.id.feedbackRow));

		HomeActivity teacher = signIn("teacher1", "teacher123");
		assertEquals(AssignmentActivity.class, open(teacher, R.id.HomeWorkRow));
		assertEquals(MarkAttendanceActivity.class, open(teacher, R.id.AttendanceRow));
		assertEquals(LeaveRequestsActivity.class, open(teacher, R.id.ApplyLeaveRow));
		assertEquals(FeedbackActivity.class, open(teacher, R.id.feedbackRow));

		HomeActivity management = signIn("admin", "admin123");
		// Management's section uses its own buttons, so their ids are passed to open in place of
		// ROWS entries.
		assertEquals(ManagementInboxFragment.class, open(management, R.id.tbInbox));
		assertEquals(MessageFragment.class, open(management, R.id.tbMessage));
		assertEquals(StaffActivity.class, open(management, R.id.tbStaff));
	}

	@Test
	public void aParentPicksAChildInTheDrawerHeader() throws Exception {
		final HomeActivity home = signIn("parent1", "parent123");
		// The profile row switches the drawer from its menu to the children list, and picking a
		// child switches it back.
		home.findViewById(R.id.userProfileRow).performClick();
		final ListView children = (ListView) home.findViewById(R.id.childInfoList);
		assertTrue(inDrawer(home, R.id.childInfoList));
		assertFalse(inDrawer(home, R.id.scrollablContent));
		assertEquals(2, children.getAdapter().getCount());

		// Row 1 is the second child. Both the header name and the stored reg_id follow the pick.
		children.performItemClick(children.getChildAt(1), 1, 1);
		assertEquals("Diya Sharma", text(home, R.id.userName));
		assertEquals("1002", GurueduPref.getInstance().getString(app, "reg_id", null));
		assertFalse(inDrawer(home, R.id.childInfoList));
		assertTrue(inDrawer(home, R.id.scrollablContent));
	}

	@Test
	public void thePopupOpensProfileAndPasswordAndLogsOut() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		home.findViewById(R.id.menu_right_icon).performClick();
		// The icon opens a popup window; Robolectric keeps the latest one, and its content view is
		// clicked directly.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.myProfileRow).performClick();
		assertTrue(content(home) instanceof MyProfileActivity);

		home.findViewById(R.id.menu_right_icon).performClick();
		home.findViewById(R.id.menu_right_icon).performClick();
		popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.chngPassRow).performClick();
		assertTrue(content(home) instanceof ChangePasswordActivity);

		home.findViewById(R.id.menu_right_icon).performClick();
		home.findViewById(R.id.menu_right_icon).performClick();
		popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.logOutRow).performClick();
		// Logging out starts the login screen, finishes home, removes the stored session id and
		// resets the authorized flag.
		next(home, LoginActivity.class);
		assertTrue(home.isFinishing());
		assertNull(GurueduPref.getInstance().getString(app, "session_id", null));
		assertFalse(GurueduPref.getInstance().getBoolean(app, "authorized", false));
	}

	@Test
	public void backReturnsToTheHomeContentThenTwiceLeaves() throws Exception {
		final HomeActivity home = signIn("student1", "student123");
		open(home, R.id.schoolProfileRow);
		// After a drawer screen, the first Back restores the home fragment. From there one more
		// Back keeps the activity and the next finishes it, so leaving home takes two presses.
		home.onBackPressed();
		assertTrue(content(home) instanceof HomeFragment);
		assertFalse(home.isFinishing());

		home.onBackPressed();
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}
}
