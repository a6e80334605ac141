/*
 * Drives the attendance screens end to end. Each test signs in as a seeded account, opens the
 * screen from the home drawer's attendance row, and compares what the views show with fixed text.
 * For students and parents, months reads the screen into one string: the name header, then each
 * month item, separated by "\n--\n". The teacher's marking screen is read by students, which gives
 * one "name status;" entry per row that has a view. One test saves statuses, reopens the screen,
 * and then signs in as each of the two students to find today's status in the current month.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanretix.activity.AttendanceActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.MarkAttendanceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** Jobs 6 and 7: own or a child's attendance, and marking today's attendance. */
public class AttendanceTest extends PortalTestCase {

	/** Opens Attendance from the drawer; returns the months as the list shows them, one string each. */
	private static String months(HomeActivity home) throws Exception {
		// For a student or parent this row leads to AttendanceActivity, which shownMonths asserts.
		// For a teacher the same row leads to MarkAttendanceActivity, as chooseClass asserts.
		home.findViewById(R.id.AttendanceRow).performClick();
		return shownMonths(home);
	}

	private static String shownMonths(HomeActivity home) throws Exception {
		assertTrue(content(home) instanceof AttendanceActivity);
		ListView list = (ListView) home.findViewById(R.id.lv_attendance);
		awaitRows(list, 1);
		// The header text comes first and each month follows after "\n--\n", so expected strings
		// take the form "name\n--\nmonth block\n--\n…".
		StringBuilder months = new StringBuilder(((TextView) home.findViewById(R.id.tv_attendance_name)).getText());
		for (int i = 0; i < list.getCount(); i++) {
			// Each month's text is the adapter item's toString, so the expected blocks depend on
			// how the items render as strings.
			months.append("\n--\n").append(list.getItemAtPosition(i));
		}
		return months.toString();
	}

	/** The students listed on the mark attendance screen: "name status" each, status P, A or L as checked. */
	private static String students(FragmentActivity home) throws Exception {
		ListView list = (ListView) home.findViewById(R.id.lv_marks_attendance);
		awaitRows(list, list.getCount());
		StringBuilder students = new StringBuilder();
		// Rows are read through getChildAt, which covers only the rows that currently have views.
		// A class with more students than fit on screen would be read only in part.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// A row with only the leave button checked gives "name L;". A row with nothing checked
			// gives "name;". Two checked buttons would give "name P A;".
			students.append(((TextView) row.findViewById(R.id.row_student_names)).getText())
					.append(checked(row, R.id.rb_presents, "P") + checked(row, R.id.rb_absents, "A")
							+ checked(row, R.id.rb_leaves, "L") + ";");
		}
		return students.toString();
	}

	private static String checked(View row, int id, String status) {
		// The leading space separates the status from the name.
		return ((RadioButton) row.findViewById(id)).isChecked() ? " " + status : "";
	}

	/** Opens Mark Attendance and chooses the class at the position; returns the class spinner. */
	private static Spinner chooseClass(HomeActivity home, int position) throws Exception {
		home.findViewById(R.id.AttendanceRow).performClick();
		assertTrue(content(home) instanceof MarkAttendanceActivity);
		Spinner classes = (Spinner) home.findViewById(R.id.sp_class_attendance);
		awaitRows(classes, 1);
		// Choosing a class is what loads its students. The wait afterwards is on the student list,
		// not on the spinner.
		classes.setSelection(position);
		awaitRows((ListView) home.findViewById(R.id.lv_marks_attendance), 0);
		settle(); // a later selection event may fetch the list again
		return classes;
	}

	/**
	 * The expected block for one month is: the month line, the Present, Absent and Leave day lists
	 * (nothing after the colon when a list is empty), then one "Holiday on day: name" line per
	 * holiday.
	 */
	private static final String AARAV_OCTOBER = "October 2026\nPresent: 1, 5, 6, 7, 8, 9, 12, 13, 15, 16, 19, 21, 22, 23, 26, 27, 28, 29, 30"
			+ "\nAbsent: 14\nLeave: \nHoliday on 2: Gandhi Jayanti\nHoliday on 20: Dussehra";

	@Test
	public void aStudentSeesEachMonthWithItsDaysAndHolidays() throws Exception {
		HomeActivity home = signIn("student1", "student123");
		String shown = months(home); // the seed's months, then any up to this one
		// startsWith pins the header and the first two months, while later months may vary.
		assertTrue(shown, shown.startsWith("Aarav Sharma\n--\n" + AARAV_OCTOBER
				+ "\n--\nNovember 2026\nPresent: 2, 3, 4, 5, 6, 11, 16, 17, 18, 19, 20, 23, 24, 25, 26, 27, 30"
				+ "\nAbsent: \nLeave: 12, 13\nHoliday on 9: Diwali Break\nHoliday on 10: Diwali Break\n--\n"));
	}

	@Test
	public void aParentSeesTheChildChosenInTheDrawer() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		home.findViewById(R.id.userProfileRow).performClick();
		// Position 1 picks the second child in the drawer's child list, and the attendance header
		// then names that child.
		tapRow((ListView) home.findViewById(R.id.childInfoList), 1);
		String diya = months(home);
		// startsWith fixes the child's name and the start of the first month. contains then checks
		// a later month wherever it appears.
		assertTrue(diya, diya.startsWith("Diya Sharma\n--\nOctober 2026\nPresent: 1, 5, 6, 7, 8, 9, 12, 13, 14,"));
		assertTrue(diya, diya.contains("November 2026\nPresent: 2, 5, 6, 11, 12, 13, 16, 17, 18, 19, 20, 23, 24, 25, 26, 27, 30"
				+ "\nAbsent: 3, 4\nLeave: \nHoliday on 9: Diwali Break"));
	}

	@Test
	public void aTeacherMarksOneAbsentAndOneOnLeaveAndTheStudentSeesIt() throws Exception {
		HomeActivity home = signIn("teacher1", "teacher123");
		Spinner classes = chooseClass(home, 0);
		// This account has exactly two classes. The second entry's text is read through getView(1,
		// null, classes) without selecting it.
		assertEquals(2, classes.getCount());
		assertEquals("V A", ((TextView) classes.getSelectedView()).getText().toString());
		assertEquals("VII B", ((TextView) classes.getAdapter().getView(1, null, classes)).getText().toString());
		// Before any change, every row comes up marked present.
		assertEquals("Aarav Sharma P;Kabir Verma P;", students(home));

		ListView list = (ListView) home.findViewById(R.id.lv_marks_attendance);
		list.getChildAt(0).findViewById(R.id.rb_absents).performClick();
		settle();
		list.getChildAt(1).findViewById(R.id.rb_leaves).performClick();
		assertEquals("Aarav Sharma A;Kabir Verma L;", students(home));
		home.findViewById(R.id.b_save_attendance).performClick();
		// The toast reports how many students were saved, here both rows.
		awaitToast("Attendance saved for 2 student(s)");
		// After the save, the list has no rows, so students returns an empty string.
		assertEquals("", students(home));

		// Back on the screen, today's statuses come back from the portal as the rows' buttons.
		chooseClass(home, 0);
		// Reopening the screen shows the saved statuses, not the all-present default.
		assertEquals("Aarav Sharma A;Kabir Verma L;", students(home));

		Date now = new Date();
		// thisMonth ends with "Present: ", so the contains check below also requires today's month
		// to have no present days at all. For example, on the 5th the student's block must read
		// "Present: \nAbsent: 5\nLeave: \n". The "d" pattern gives no leading zero.
		String thisMonth = new SimpleDateFormat("MMMM yyyy\n", Locale.ENGLISH).format(now) + "Present: ";
		String today = new SimpleDateFormat("d", Locale.ENGLISH).format(now);
		// A fresh sign-in as the student, so that account's own attendance is read.
		String aarav = months(signIn("student1", "student123"));
		assertTrue(aarav, aarav.contains(thisMonth + "\nAbsent: " + today + "\nLeave: \n"));
		String kabir = months(signIn("student2", "student234"));
		assertTrue(kabir, kabir.contains(thisMonth + "\nAbsent: \nLeave: " + today + "\n"));
	}

	@Test
	public void savingOrLeavingBeforeTheClassesLoadKeepsTheAppUp() throws Exception {
		HomeActivity home = signIn("teacher1", "teacher123");
		home.findViewById(R.id.AttendanceRow).performClick();
		// Committing the pending fragment transaction makes the save button findable right away,
		// before any class has loaded.
		home.getSupportFragmentManager().executePendingTransactions();
		// Save is tapped while there is still no class or student list, followed by leaving before
		// the portal answers. The steps after that show the screen still loads and lists students
		// normally.
		home.findViewById(R.id.b_save_attendance).performClick();
		leaveBeforeTheAnswer(home);
		chooseClass(home, 0);
		assertEquals("Aarav Sharma P;Kabir Verma P;", students(home));
	}

	@Test
	public void aClassWithNoStudentsListsNone() throws Exception {
		HomeActivity home = signIn("teacher2", "teacher234");
		Spinner classes = chooseClass(home, 1);
		// This class has no students, and the empty case is reported by this toast.
		awaitToast("Students are not available for selected class.");
		assertEquals("VII A", ((TextView) classes.getSelectedView()).getText().toString());
		// The student list is left with no rows at all.
		assertEquals(0, ((ListView) home.findViewById(R.id.lv_marks_attendance)).getCount());
	}
}
