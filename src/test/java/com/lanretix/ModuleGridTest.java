/*
 * Checks the home fragment's module grid: which tiles each user type gets and what each one opens.
 * A tile may start a separate activity, replace the home content with a fragment, or do neither;
 * tap tells these apart by first looking for a started activity and then at the content fragment.
 * tapAll presses Back after each tile and asserts the grid is back, so every tile must return to
 * home on Back. Most of a parent's tiles first go through a student choice list, which the second
 * test follows to the chosen child.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretix.activity.ApplyForLeaveActivity;
import com.lanretix.activity.AssignmentActivity;
import com.lanretix.activity.AttendanceActivity;
import com.lanretix.activity.BusTrakerActivity;
import com.lanretix.activity.FeedbackActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.HomeWorkActivity;
import com.lanretix.activity.LeaveRequestsActivity;
import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.activity.MarksActivity;
import com.lanretix.activity.MyProfileActivity;
import com.lanretix.activity.ResourcesActivity;
import com.lanretix.activity.adapter.HomeWorkListAdapter;
import com.lanretix.activity.fragment.HomeFragment;
import com.lanretix.activity.modal.ModuleModal;
import com.lanretix.common.bo.HomeworkSubject;
import com.lanretix.task.MapViewActivity;
import com.lanretix.task.StudentBusDetails;
import com.lanretix.task.StudentFeedbackDetails;

import org.junit.Test;

/** Job 14: the home content's module grid, through ModuleController. */
public class ModuleGridTest extends PortalTestCase {

	private static AdapterView<?> grid(HomeActivity home) throws Exception {
		Fragment shown = content(home);
		// Fails early if the content is not the home fragment, since the tiles can only be found
		// there.
		assertTrue(shown instanceof HomeFragment);
		return (AdapterView<?>) shown.getView().findViewById(R.id.gv_modules);
	}

	/** Taps the tile of that name; returns the class of the screen it opened, or null. */
	private static Class<?> tap(HomeActivity home, String tile) throws Exception {
		AdapterView<?> grid = grid(home);
		for (int i = 0; i < grid.getCount(); i++) {
			// Tiles are matched by the name of the ModuleModal at each position, not by view text
			// or index, so moving tiles around does not break the lookup.
			if (tile.equals(((ModuleModal) grid.getItemAtPosition(i)).getName())) {
				// A null view is enough because the click is handled by position.
				grid.performItemClick(null, i, i);
				// getNextStartedActivity takes the intent off the queue, so a later tap never sees
				// an earlier one; a fragment tile leaves no intent and gives the content's class,
				// and a tile that leaves home showing gives null.
				Intent started = shadowOf(home).getNextStartedActivity();
				return started != null ? Class.forName(started.getComponent().getClassName())
						: content(home) instanceof HomeFragment ? null : content(home).getClass();
			}
		}
		// A missing tile fails the test instead of returning null, which would read as a tile that
		// opens nothing.
		throw new AssertionError("no tile " + tile);
	}

	/** Taps each tile in turn, going Back to the grid after each; returns what each opened. */
	private static String tapAll(HomeActivity home, String... tiles) throws Exception {
		StringBuilder opened = new StringBuilder();
		for (String tile : tiles) {
			Class<?> screen = tap(home, tile);
			// null is written as "-", so the student's Reminders tile, which opens nothing, adds
			// "-".
			opened.append(screen == null ? "-" : screen.getSimpleName()).append(' ');
			// Back must bring the home fragment back, or the next tile cannot be found.
			home.onBackPressed();
			assertTrue(content(home) instanceof HomeFragment);
		}
		return opened.toString().trim();
	}

	@Test
	public void everyTileOfEachUserTypeOpensItsScreen() throws Exception {
		HomeActivity student = signIn("student1", "student123");
		assertNotNull(((ImageView) content(student).getView().findViewById(R.id.iv_school_logo)).getDrawable());
		// The student has 8 tiles, and all 8 are tapped below.
		assertEquals(8, grid(student).getCount());
		assertEquals(HomeWorkActivity.class.getSimpleName() + " " + AttendanceActivity.class.getSimpleName() + " "
				+ MarksActivity.class.getSimpleName() + " " + StudentFeedbackDetails.class.getSimpleName() + " "
				+ StudentBusDetails.class.getSimpleName() + " " + ResourcesActivity.class.getSimpleName() + " "
				+ MyProfileActivity.class.getSimpleName() + " -",
				tapAll(student, "Homework", "Attendance", "Marks", "Feedback", "Bus Tracker", "Resources",
						"My Profile", "Reminders"));

		HomeActivity parent = signIn("parent1", "parent123");
		// Four of the parent's tiles first show the student choice, while Feedback opens its
		// screen directly.
		assertEquals("StudentsActivity StudentsActivity StudentsActivity FeedbackActivity StudentsActivity",
				tapAll(parent, "Homework", "Attendance", "Marks", "Feedback", "Leave Request"));
		// Bus Tracker is tapped outside tapAll because it starts a second activity, which is
		// checked next.
		assertEquals(BusTrakerActivity.class, tap(parent, "Bus Tracker"));
		// a parent goes straight on to the chosen child's bus
		assertEquals(MapViewActivity.class.getName(),
				shadowOf(parent).getNextStartedActivity().getComponent().getClassName());

		HomeActivity teacher = signIn("teacher1", "teacher123");
		assertEquals(AssignmentActivity.class.getSimpleName() + " " + MarkAttendanceActivity.class.getSimpleName()
				+ " " + FeedbackActivity.class.getSimpleName() + " " + LeaveRequestsActivity.class.getSimpleName(),
				tapAll(teacher, "Homework", "Attendance", "Feedback", "Approve Leave"));
	}

	@Test
	public void aParentsStudentChoiceOpensTheModuleForTheTappedChild() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");

		tap(parent, "Homework");
		ListView children = (ListView) content(parent).getView().findViewById(R.id.students_list);
		// The parent has 2 children; index 1 picks the second, whose homework then replaces the
		// list as the content.
		assertEquals(2, children.getCount());
		children.performItemClick(null, 1, 1);
		Fragment homework = content(parent);
		assertTrue(homework instanceof HomeWorkActivity);
		HomeWorkListAdapter rows = (HomeWorkListAdapter) ((ListView) homework.getView()
				.findViewById(R.id.homework_list)).getAdapter();
		assertEquals("Social Studies", ((HomeworkSubject) rows.getItem(0)).getSubject());

		parent.onBackPressed();
		tap(parent, "Attendance");
		((ListView) content(parent).getView().findViewById(R.id.students_list)).performItemClick(null, 1, 1);
		Fragment attendance = content(parent);
		assertEquals("Diya Sharma", ((TextView) attendance.getView().findViewById(R.id.tv_attendance_name)).getText());
		// The chosen child's id reaches the attendance fragment in its arguments under
		// stud_reg_id.
		assertEquals("1002", attendance.getArguments().getString("stud_reg_id"));

		parent.onBackPressed();
		tap(parent, "Marks");
		((ListView) content(parent).getView().findViewById(R.id.students_list)).performItemClick(null, 1, 1);
		// Marks is a separate activity, so here the same id travels in the started intent's
		// extras.
		assertEquals("1002", shadowOf(parent).getNextStartedActivity().getStringExtra("stud_reg_id"));

		parent.onBackPressed();
		tap(parent, "Leave Request");
		((ListView) content(parent).getView().findViewById(R.id.students_list)).performItemClick(null, 1, 1);
		Fragment leave = content(parent);
		assertTrue(leave instanceof ApplyForLeaveActivity);
		// The leave form shows the chosen child's name as the applicant.
		assertEquals("Diya Sharma", ((TextView) leave.getView().findViewById(R.id.tv_applicant_name)).getText());
	}
}
