/*
 * Drives the feedback screens from end to end against the portal test server. A teacher opens the
 * class list, narrows it by search and sends feedback from a detail screen; a student then signs
 * in and reads it through the drawer's Feedback row. Small helpers count adapter items, tap a list
 * position with a freshly built row view and open the feedback screen from the drawer, and the
 * class helper returns only once two students are listed. Other tests cover an empty comment, a
 * percent sign, leaving before the answer arrives, a student with no feedback, and a parent
 * choosing a child in the drawer or on the tile.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanretix.activity.FeedbackActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.modal.ModuleModal;
import com.lanretix.modules.ModuleId;
import com.lanretix.task.FeedbackDetails;
import com.lanretix.task.FetchFeedbackDetails;
import com.lanretix.task.StudentFeedbackDetails;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;

/** Job 12: a teacher writes feedback, the student and the parent read it. */
public class FeedbackTest extends PortalTestCase {

	/**
	 * Counts the items of the adapter view with this id. A view whose adapter is not set yet
	 * counts as 0, so the waits below can poll it before the portal has answered instead of
	 * failing on a null adapter.
	 */
	private static int count(View root, int id) {
		AdapterView<?> view = (AdapterView<?>) root.findViewById(id);
		return view.getAdapter() == null ? 0 : view.getAdapter().getCount();
	}

	/**
	 * Clicks with the view the adapter builds for that position rather than a laid-out child, so
	 * it works whether or not the list has been laid out. The position also serves as the item id.
	 */
	private static void tap(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, (ViewGroup) list), position, position);
	}

	/** The feedback screen the drawer's Feedback row opens. */
	private static View feedbackOf(HomeActivity home) throws Exception {
		home.findViewById(R.id.feedbackRow).performClick();
		// The drawer row replaces the home content fragment, so the view returned is that new
		// fragment's root.
		return content(home).getView();
	}

	/** The class teacher's feedback screen, once it lists the class's two students. */
	private static View classFeedbackOf(HomeActivity teacher) throws Exception {
		final View screen = feedbackOf(teacher);
		// The students arrive from the portal asynchronously, so this idles until exactly two rows
		// are listed; a tap made earlier would hit an empty list.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(screen, R.id.lv_feedback) == 2;
			}
		});
		return screen;
	}

	@Test
	public void aTeacherWritesFeedbackThatTheStudentReads() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		View screen = classFeedbackOf(teacher);
		// Two classes and two section types are offered, and the spinner's initial selection is
		// the first class.
		assertEquals(2, count(screen, R.id.sp_classes));
		assertEquals("V A", ((TextView) ((Spinner) screen.findViewById(R.id.sp_classes)).getSelectedView()).getText().toString());
		assertEquals(2, count(screen, R.id.sp_sec_type));

		ListView students = (ListView) screen.findViewById(R.id.lv_feedback);
		((SearchView) screen.findViewById(R.id.sv_feedback_student)).setQuery("kab", false);
		// Typing a query filters the student list, and the wait ends once the filter leaves the
		// one matching row.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return count(screen, R.id.lv_feedback) == 1;
			}
		});
		assertEquals("Kabir Verma", text(students.getAdapter().getView(0, null, students), R.id.row_student_names));
		tap(students, 0);
		// The tap starts a detail activity, which next builds and returns after checking its type;
		// the regid extra identifies the tapped student.
		FeedbackDetails details = next(teacher, FeedbackDetails.class);
		assertEquals("1003", details.getIntent().getStringExtra("regid"));

		// The send button is found as the second child of the speech button's parent, so a change
		// to that layout's child order breaks this lookup.
		View send = ((ViewGroup) details.findViewById(R.id.b_speak_feedback).getParent()).getChildAt(1);
		send.performClick();
		// Sending with an empty comment is refused with a toast, and the detail screen stays open
		// for another try.
		awaitToast("Please write the feedback");
		String feedback = "Kabir a très bien lu à voix haute";
		((EditText) details.findViewById(R.id.et_feedback_comment)).setText(feedback);
		send.performClick();
		awaitToast("Feedback sent for Kabir Verma");
		// A successful send finishes the detail screen.
		assertTrue(details.isFinishing());

		View read = feedbackOf(signIn("student2", "student234"));
		assertEquals(feedback, text(read, R.id.tv_feedback_details));
		// The date shown is today's in day-month-year form, because the feedback was written
		// moments ago.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date()), text(read, R.id.tv_feedback_date));
	}

	@Test
	public void feedbackWithAPercentSignIsSent() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		View screen = classFeedbackOf(teacher);
		// Row 1 of the unfiltered list is the same student the search picked in the test above.
		tap((ListView) screen.findViewById(R.id.lv_feedback), 1);
		FeedbackDetails details = next(teacher, FeedbackDetails.class);
		// The percent sign is the case under test: it has to survive sending and come back
		// unchanged when the student reads it.
		String feedback = "Kabir read 100% of the book";
		((EditText) details.findViewById(R.id.et_feedback_comment)).setText(feedback);
		((ViewGroup) details.findViewById(R.id.b_speak_feedback).getParent()).getChildAt(1).performClick();
		awaitToast("Feedback sent for Kabir Verma");
		assertEquals(feedback, text(feedbackOf(signIn("student2", "student234")), R.id.tv_feedback_details));
	}

	@Test
	public void leavingFeedbackBeforeItsAnswerComesLeavesTheAppWorking() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		teacher.findViewById(R.id.feedbackRow).performClick();
		// Opening the screen and leaving before its request answers must not break the home
		// activity, and reopening it still loads both classes.
		leaveBeforeTheAnswer(teacher);
		assertEquals(2, count(feedbackOf(teacher), R.id.sp_classes));

		HomeActivity kabir = signIn("student2", "student234");
		kabir.findViewById(R.id.feedbackRow).performClick();
		leaveBeforeTheAnswer(kabir);
		// The same holds for a student: after leaving early, the reopened screen shows the empty
		// message.
		assertEquals("No feedback yet", text(feedbackOf(kabir), R.id.tv_empty_feedback));
	}

	@Test
	public void aStudentReadsTheLatestFeedbackOrSeesThereIsNone() throws Exception {
		// The first student has seeded feedback, and the screen shows the latest entry with its
		// date.
		View read = feedbackOf(signIn("student1", "student123"));
		assertEquals("Aarav takes part well in class and his handwriting has improved.", text(read, R.id.tv_feedback_details));
		assertEquals("20-11-2026", text(read, R.id.tv_feedback_date));

		HomeActivity kabir = signIn("student2", "student234");
		read = feedbackOf(kabir);
		// A student without feedback still gets the student fragment, with the empty message shown
		// and the feedback tab hidden.
		assertTrue(content(kabir) instanceof StudentFeedbackDetails);
		assertTrue(shown(kabir, R.id.tv_empty_feedback));
		assertEquals("No feedback yet", text(read, R.id.tv_empty_feedback));
		assertEquals(View.GONE, read.findViewById(R.id.ll_feedback_tab).getVisibility());
	}

	@Test
	public void aParentReadsTheFeedbackOfTheChildPickedInTheDrawerOrOnTheFeedbackTile() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		parent.findViewById(R.id.userProfileRow).performClick();
		ListView children = (ListView) parent.findViewById(R.id.childInfoList);
		// The profile row shows the children list, and clicking row 1 makes the second child
		// current. The header picture changing to that child's image shows the choice has been
		// applied.
		children.performItemClick(children.getChildAt(1), 1, 1);
		awaitImage((ImageView) parent.findViewById(R.id.userImg), "student_diya.png");
		View read = feedbackOf(parent);
		// For a parent the drawer row opens the fetched-details fragment for the current child,
		// including the name, picture and the line naming who wrote it.
		assertTrue(content(parent) instanceof FetchFeedbackDetails);
		assertEquals("Diya Sharma", text(read, R.id.tv_feedback_stdName));
		awaitImage((ImageView) read.findViewById(R.id.userImg), "student_diya.png");
		assertEquals("Diya should spend more time practising algebra.", text(read, R.id.tv_feedback_details));
		assertEquals("18-11-2026", text(read, R.id.tv_feedback_date));
		assertEquals("by : Sunita Rao", text(read, R.id.tv_feedback_provider));

		parent.onBackPressed();
		GridView modules = (GridView) content(parent).getView().findViewById(R.id.gv_modules);
		// Back returns to the home grid, and the feedback tile is found by module id rather than
		// by position.
		for (int i = 0; i < modules.getAdapter().getCount(); i++) {
			if (((ModuleModal) modules.getAdapter().getItem(i)).getId() == ModuleId.FEED_BACK) {
				tap(modules, i);
			}
		}
		Fragment tile = content(parent);
		assertTrue(tile instanceof FeedbackActivity);
		ListView list = (ListView) tile.getView().findViewById(R.id.lv_feedback);
		// The tile lists both children, and tapping row 0 shows the first child's feedback even
		// though the drawer has the second child chosen.
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 0);
		read = content(parent).getView();
		assertTrue(content(parent) instanceof FetchFeedbackDetails);
		assertEquals("Aarav takes part well in class and his handwriting has improved.", text(read, R.id.tv_feedback_details));
	}
}
