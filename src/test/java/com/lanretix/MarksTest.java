/*
 * Checks the marks screen: a tab strip with one tab per exam over a ViewPager of list fragments,
 * plus a detail page that loads a portal page in a WebView. Marks arrive asynchronously, so each
 * test first goes through loaded, which waits until either tabs exist or the empty text is
 * visible. Rows are compared as flat strings built by walking each row's view tree, so changing
 * the order of views in the row layout changes the expected text. The cases cover a student, a
 * parent's chosen child, a teacher's chosen student, a screen rebuilt after a turn, and a screen
 * left while it loads.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.MarksActivity;
import com.lanretix.activity.MarksDetailActivity;
import com.lanretix.activity.StudentsActivity;
import com.lanretix.common.pref.GurueduPref;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 8: marks, one tab per exam, and the detail page of the shown exam. */
public class MarksTest extends PortalTestCase {

	/** Opens Marks from the drawer and waits for the portal's reply. */
	private static MarksActivity openMarks(HomeActivity home) throws Exception {
		// markRow starts MarksActivity as a separate activity, so next picks up the started
		// instance before the wait.
		home.findViewById(R.id.markRow).performClick();
		return loaded(next(home, MarksActivity.class));
	}

	private static MarksActivity loaded(final MarksActivity marks) throws Exception {
		// Either condition ends the wait: tabs for a student with exams, the empty view for one
		// with none; waiting for tabs alone would never end in the empty case.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return tabs(marks).getChildCount() > 0 || shown(marks, R.id.empty);
			}
		});
		return marks;
	}

	private static ViewGroup tabs(MarksActivity marks) {
		// The indicator's first child holds the tab views, so its child count is the number of
		// exams.
		return (ViewGroup) ((ViewGroup) marks.findViewById(R.id.indicator)).getChildAt(0);
	}

	/** The tabs' titles, the shown one in brackets. */
	private static String tabTitles(MarksActivity marks) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < tabs(marks).getChildCount(); i++) {
			TextView tab = (TextView) tabs(marks).getChildAt(i);
			// Each tab adds its title and a semicolon, with the selected one in brackets: three
			// tabs with the first selected give "[A];B;C;".
			titles.append(tab.isSelected() ? "[" + tab.getText() + "]" : tab.getText()).append(';');
		}
		return titles.toString();
	}

	/** The rows of the shown tab's list, each as its texts in the order the row shows them. */
	private static String shownMarks(MarksActivity marks) throws Exception {
		ViewPager pager = (ViewPager) marks.findViewById(R.id.vp_marks);
		// The fragment for the visible page is looked up by the pager's current index.
		ListFragment tab = (ListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
		ListView list = tab.getListView();
		// The loop reads laid-out children, not adapter items, so it first waits for as many rows
		// as the list reports.
		awaitRows(list, list.getCount());
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.append(texts(list.getChildAt(i))).append('\n');
		}
		return rows.toString();
	}

	private static String texts(View view) {
		// A TextView gives its text and a space, and groups recurse depth first, so each row reads
		// its texts in layout order with a trailing space, as in the expected lines ending " \n".
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder texts = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup adds nothing, because the loop
		// condition fails at once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}

	/** Taps "view detail"; returns the URL the detail page's WebView was asked to load. */
	private static String detailUrl(MarksActivity marks) {
		marks.findViewById(R.id.tv_view_detail).performClick();
		MarksDetailActivity detail = next(marks, MarksDetailActivity.class);
		// The WebView shadow records the last URL it was asked to load, so no page has to load.
		return shadowOf((WebView) detail.findViewById(R.id.wb_marks_detail)).getLastLoadedUrl();
	}

	private String session() {
		// The expected URL uses whatever session id the sign-in stored in the app's preferences;
		// null is returned when none is stored.
		return GurueduPref.getInstance().getString(app, "session_id", null);
	}

	@Test
	public void aStudentSeesATabPerExamWithItsSubjectsMarks() throws Exception {
		MarksActivity marks = openMarks(signIn("student1", "student123"));
		// The first exam's tab is selected when the screen opens.
		assertEquals("[Unit Test 1];Half Yearly;Unit Test 2;", tabTitles(marks));
		assertEquals("English (Paper I) 14-07-2026 21 25 9 \n"
				+ "Mathematics (Paper I) 15-07-2026 23 25 9 \n"
				+ "Science (Paper I) 16-07-2026 19 25 9 \n", shownMarks(marks));

		// Tapping index 2 selects the third tab and switches the page, so different rows are
		// shown.
		tabs(marks).getChildAt(2).performClick();
		assertEquals("Unit Test 1;Half Yearly;[Unit Test 2];", tabTitles(marks));
		assertEquals("English (Paper II) 16-11-2026 20 25 9 \n"
				+ "Mathematics (Paper II) 17-11-2026 24 25 9 \n", shownMarks(marks));
	}

	@Test
	public void viewDetailOpensTheShownExamOfTheChosenStudent() throws Exception {
		MarksActivity marks = openMarks(signIn("student1", "student123"));
		// With the second tab selected, the URL carries that exam's name, space included and not
		// encoded, along with the signed-in student's id.
		tabs(marks).getChildAt(1).performClick();
		assertEquals("https://schoolportal.example/AppPage/App_Result.aspx?SessionID=" + session()
				+ "&Examtype=Half Yearly&StudentID=1001", detailUrl(marks));
	}

	@Test
	public void aParentSeesTheMarksOfTheChildChosenInTheDrawer() throws Exception {
		HomeActivity home = signIn("parent1", "parent123");
		// Opening the profile row shows the child list, and tapping row 1 makes the second child
		// the one the Marks screen then shows.
		home.findViewById(R.id.userProfileRow).performClick();
		tapRow((ListView) home.findViewById(R.id.childInfoList), 1);
		MarksActivity diya = openMarks(home);
		// The second child has only 2 exams, not the 3 of the first student.
		assertEquals("[Unit Test 1];Half Yearly;", tabTitles(diya));
		tabs(diya).getChildAt(1).performClick();
		assertTrue(shownMarks(diya).startsWith("English (Paper I) 21-09-2026 71 80 27 \n"));
	}

	@Test
	public void aTeacherPicksAStudentOfItsSectionsOnTheMarksTileAndSeesTheirMarks() throws Exception {
		HomeActivity home = signIn("teacher1", "teacher123");
		tapRow((AdapterView<?>) home.findViewById(R.id.gv_modules), 2); // Marks, then the student choice
		assertTrue(content(home) instanceof StudentsActivity);
		ListView students = (ListView) home.findViewById(R.id.students_list);
		// Four students from the teacher's two sections are expected, listed in alphabetical
		// order.
		awaitRows(students, 4);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < students.getChildCount(); i++) {
			names.append(text(students.getChildAt(i), R.id.row_student_name)).append(';');
		}
		assertEquals("Aarav Sharma;Diya Sharma;Kabir Verma;Rohan Gupta;", names.toString()); // V-A and VII-B
		// Row 3 starts a new MarksActivity for that student, who has a single exam.
		tapRow(students, 3);
		MarksActivity rohan = loaded(next(home, MarksActivity.class));
		assertEquals("[Half Yearly];", tabTitles(rohan));
		assertTrue(shownMarks(rohan).startsWith("English (Paper I) 21-09-2026 60 80 27 \n"));
	}

	@Test
	public void aStudentWithNoMarksSeesTheEmptyText() throws Exception {
		// student2 has no marks, so the empty view shows and the tab strip is hidden.
		MarksActivity marks = openMarks(signIn("student2", "student234"));
		assertTrue(shown(marks, R.id.empty));
		assertEquals("No marks yet", ((TextView) marks.findViewById(R.id.empty)).getText().toString());
		assertFalse(shown(marks, R.id.ll_simple_tab));
	}

	@Test
	public void aTurnedDetailPageLoadsTheSameExam() throws Exception {
		MarksActivity marks = openMarks(signIn("student1", "student123"));
		marks.findViewById(R.id.tv_view_detail).performClick();
		// The detail activity is built from the intent MarksActivity started, so recreate runs it
		// again with the same extras.
		ActivityController<MarksDetailActivity> detail = Robolectric.buildActivity(MarksDetailActivity.class,
				shadowOf(marks).getNextStartedActivity()).setup();
		// recreate imitates a turn of the phone; the rebuilt page must still name Unit Test 1, the
		// tab that was selected when view detail was tapped.
		detail.recreate();
		assertEquals("https://schoolportal.example/AppPage/App_Result.aspx?SessionID=" + session()
				+ "&Examtype=Unit Test 1&StudentID=1001",
				shadowOf((WebView) detail.get().findViewById(R.id.wb_marks_detail)).getLastLoadedUrl());
	}

	@Test
	public void turningThePhoneOnNoMarksStillSaysSo() throws Exception {
		HomeActivity home = signIn("student2", "student234");
		home.findViewById(R.id.markRow).performClick();
		// The screen is built from the started intent so it can be recreated.
		ActivityController<MarksActivity> marks = Robolectric.buildActivity(MarksActivity.class,
				shadowOf(home).getNextStartedActivity()).setup();
		loaded(marks.get());
		// After recreate, marks.get() is a new instance, so it goes through loaded again before
		// the empty view is checked.
		marks.recreate();
		assertTrue(shown(loaded(marks.get()), R.id.empty));
	}

	@Test
	public void theStudentChoiceOutlivesLeavingItWhileLoadingAndATurn() throws Exception {
		HomeActivity home = signIn("teacher1", "teacher123");
		tapRow((AdapterView<?>) home.findViewById(R.id.gv_modules), 2);
		// The student list is left before its reply arrives; the sign-in that follows must still
		// work.
		leaveBeforeTheAnswer(home);

		home = signIn("teacher1", "teacher123");
		FragmentManager fm = home.getSupportFragmentManager();
		tapRow((AdapterView<?>) home.findViewById(R.id.gv_modules), 2);
		// A new StudentsActivity gets the saved state of the shown one and replaces it, the way a
		// fragment is rebuilt after a turn.
		Fragment turned = new StudentsActivity();
		turned.setInitialSavedState(fm.saveFragmentInstanceState(content(home)));
		fm.beginTransaction().replace(R.id.home_content, turned).commit();
		// executePendingTransactions runs the replacement now, so students_list is found in the
		// rebuilt fragment.
		fm.executePendingTransactions();
		tapRow((ListView) home.findViewById(R.id.students_list), 3);
		// Row 3 of the rebuilt list still opens the same single-exam marks as in the earlier
		// teacher test.
		assertEquals("[Half Yearly];", tabTitles(loaded(next(home, MarksActivity.class))));
	}
}
