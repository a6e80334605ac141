/*
 * Drives the leave workflow through the real screens: a parent fills in and sends the leave form,
 * and a class teacher opens the pending list and approves or denies entries. The helpers build on
 * each other: form opens the screen, pick sets one date through its picker dialog, datedForm picks
 * two valid dates, send fills the remaining fields and submits, and requests and open reach the
 * teacher's side. Dates are always offsets from today, so the form's past-date and ordering checks
 * behave the same on any run day. The counts rely on the portal's starting data: the teacher
 * starts with 2 pending requests, and a newly sent one becomes the third.
 */
package com.lanretix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lanretix.activity.ApplyForLeaveActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.LeaveApprovalActivity;
import com.lanretix.activity.LeaveRequestsActivity;
import com.lanretix.activity.fragment.HomeFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

/** Jobs 9 and 10: a parent applies for leave, the class teacher approves or denies it. */
public class LeaveTest extends PortalTestCase {

	/** Today plus the given days, as dd-MM-yyyy. */
	private static String day(int fromToday) {
		// Calendar.add carries over month ends, so an offset of 2 from the 30th of a 31-day month
		// gives the 1st of the next month; pick computes its day the same way, so the texts match.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
	}

	/** Taps a date field and sets that day in the date picker it opens. */
	private static void pick(View field, int fromToday) {
		// The click opens a DatePickerDialog, and idling the main looper lets it show, so
		// getLatestDialog returns this picker and not an older dialog.
		field.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, fromToday);
		// DatePickerDialog takes a zero-based month, which is what Calendar.MONTH already holds,
		// so no adjustment is needed.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		// The positive button hands the date to the form's listener; the idle after it lets the
		// field update and any toast be posted before the caller checks.
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens the leave form from the drawer. */
	private static View form(HomeActivity home) throws Exception {
		// requests clicks the same drawer row, and for a teacher it opens the pending list, so the
		// screen this returns depends on who signed in.
		home.findViewById(R.id.ApplyLeaveRow).performClick();
		return ((ApplyForLeaveActivity) content(home)).getView();
	}

	/** The leave form with its dates picked: from two days on to three. */
	private static View datedForm(HomeActivity parent) throws Exception {
		View form = form(parent);
		// Offsets 2 and 3 keep From in the future and To after From, so the date checks pass and a
		// send reaches the password and network steps.
		pick(form.findViewById(R.id.et_leave_request_from), 2);
		pick(form.findViewById(R.id.et_leave_request_to), 3);
		return form;
	}

	/** Gives the reason and the password and sends the form. */
	private static void send(View form, String password) {
		((EditText) form.findViewById(R.id.et_leave_request_reason)).setText("Visiting grandparents");
		((EditText) form.findViewById(R.id.et_login_password)).setText(password);
		form.findViewById(R.id.b_send_request).performClick();
	}

	/** The teacher's pending leave list, opened from the drawer. */
	private static ListView requests(HomeActivity home) throws Exception {
		home.findViewById(R.id.ApplyLeaveRow).performClick();
		// The tests count rows through the adapter, not the list's children, so rows count whether
		// or not they have been laid out.
		return (ListView) ((LeaveRequestsActivity) content(home)).getView().findViewById(R.id.leave_request_detail);
	}

	/** The home screen comes back to the front, as when the screen above it closes. */
	private static void returnTo(HomeActivity home) throws Exception {
		// A pause followed by a resume imitates the approval screen closing over home; the checks
		// after returnTo expect the list to show the change.
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(home);
		instrumentation.callActivityOnResume(home);
		settle();
	}

	/**
	 * The row view is built from the adapter and clicked at its position, so this works before the
	 * list lays out children; it returns the approval activity home started.
	 */
	private static LeaveApprovalActivity open(HomeActivity home, ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return next(home, LeaveApprovalActivity.class);
	}

	@Test
	public void aParentAppliesForLeaveAndTheClassTeacherSeesIt() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		View form = form(parent);
		// The applicant name is already filled in before any field is touched.
		assertEquals("Aarav Sharma", text(form, R.id.tv_applicant_name));
		pick(form.findViewById(R.id.et_leave_request_from), 2);
		pick(form.findViewById(R.id.et_leave_request_to), 4);
		send(form, "parent123");
		awaitToast("Leave applied successfully");
		// A successful send clears the form and puts the home fragment back as the content.
		assertEquals("", text(form, R.id.et_leave_request_from));
		assertEquals("", text(form, R.id.et_leave_request_reason));
		assertTrue(content(parent) instanceof HomeFragment);

		// The teacher signs in against the same portal state, so the parent's new request must now
		// be listed.
		ListView list = requests(signIn("teacher1", "teacher123"));
		// The 2 pending requests plus the new one make 3 rows, with the new one last at index 2.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Aarav Sharma", text(row, R.id.tv_stud_name));
		assertEquals("V-A", text(row, R.id.tv_stud_class));
		// The date cell shows From and To joined by " to ", in the same dd-MM-yyyy form that day()
		// builds.
		assertEquals(day(2) + " to " + day(4), text(row, R.id.tv_leave_date));
		assertEquals("Visiting grandparents", text(row, R.id.tv_reason));
	}

	@Test
	public void theFormRefusesAPastDateDatesOutOfOrderAndAWrongPassword() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		View form = form(parent);
		// A day in the past is refused as soon as it is picked, before any send, and the field
		// stays empty.
		pick(form.findViewById(R.id.et_leave_request_from), -1);
		awaitToast("The date cannot be in the past");
		assertEquals("", text(form, R.id.et_leave_request_from));

		pick(form.findViewById(R.id.et_leave_request_from), 3);
		// A To date before From gets through the picker and is only caught when the form is sent.
		pick(form.findViewById(R.id.et_leave_request_to), 1);
		send(form, "parent123");
		awaitToast("The To date cannot be before the From date");
		pick(form.findViewById(R.id.et_leave_request_to), 3);
		// With From and To on the same day the date check passes, so only the wrong password is
		// left to refuse, and the form stays on screen.
		send(form, "parent321");
		awaitToast("Incorrect password");
		assertTrue(content(parent) instanceof ApplyForLeaveActivity);
	}

	@Test
	public void theTeacherApprovesOneRequestAndDeniesAnotherWithAComment() throws Exception {
		HomeActivity teacher = signIn("teacher1", "teacher123");
		ListView list = requests(teacher);
		// With no new request, only the 2 starting ones are listed; once index 0 is approved, the
		// other one moves up to index 0.
		assertEquals(2, list.getAdapter().getCount());
		final LeaveApprovalActivity approval = open(teacher, list, 0);
		assertEquals("Rohan Gupta", text(approval.getWindow().getDecorView(), R.id.tv_name));
		awaitImage((ImageView) approval.findViewById(R.id.iv_student_img), "student_rohan.png");
		approval.findViewById(R.id.b_approve_leave).performClick();
		awaitToast("Leave approved for Rohan Gupta");
		// Approving finishes the approval screen, and after returnTo the list drops from 2 rows to
		// 1.
		assertTrue(approval.isFinishing());
		returnTo(teacher);
		assertEquals(1, list.getAdapter().getCount());

		LeaveApprovalActivity denial = open(teacher, list, 0);
		assertEquals("Kabir Verma", text(denial.getWindow().getDecorView(), R.id.tv_name));
		denial.findViewById(R.id.b_deny_leave).performClick();
		// Deny opens an alert whose view is an EditText for the reason; an empty reason is refused
		// with a toast and the screen stays open.
		AlertDialog comment = ShadowAlertDialog.getLatestAlertDialog();
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("Please enter a reason");
		denial.findViewById(R.id.b_deny_leave).performClick();
		// The dialog is looked up again after the second press, so the reason goes into the newly
		// opened one.
		comment = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(comment).getView()).setText("Exams this week");
		comment.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("Leave declined for Kabir Verma");
		assertTrue(denial.isFinishing());
		returnTo(teacher);
		// With both requests handled, the empty text is shown instead of rows.
		assertEquals("No leave requests", text(content(teacher).getView(), R.id.empty_leave_request));
	}

	@Test
	public void theFormSaysSoWhenThePortalCannotBeReached() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		View form = datedForm(parent);
		// The portal is stopped after the dates are set, so the send fails at the network step;
		// the typed reason survives and the form stays open.
		portal.stop();
		send(form, "parent123");
		awaitToast("Could not reach the server. Please try again.");
		assertEquals("Visiting grandparents", text(form, R.id.et_leave_request_reason));
		assertTrue(content(parent) instanceof ApplyForLeaveActivity);
	}

	@Test
	public void leavingTheFormOrTheListWhileTheyLoadKeepsTheAppUp() throws Exception {
		HomeActivity parent = signIn("parent1", "parent123");
		View form = datedForm(parent);
		send(form, "parent123");
		// Each leaveBeforeTheAnswer follows a request that is still in flight: first the parent's
		// send, then the teacher's list load.
		leaveBeforeTheAnswer(parent);

		HomeActivity teacher = signIn("teacher1", "teacher123");
		teacher.findViewById(R.id.ApplyLeaveRow).performClick();
		leaveBeforeTheAnswer(teacher);
		// 3 rows show that the parent's send still reached the portal even though its screen was
		// left before the reply.
		assertEquals(3, requests(teacher).getAdapter().getCount());
	}
}
