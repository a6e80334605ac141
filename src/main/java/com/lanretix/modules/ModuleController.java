/*
 * Routes a numeric module id from ModuleId to a screen: some ids become fragments swapped into the
 * R.id.home_content container of the calling activity, others become Intents that start a separate
 * activity. ModuleController is a Fragment used as a process-wide singleton reached through
 * getInstance. pushModule serves the main menu ids, while pushActivity serves the 5000-range
 * ActivityId values from inside ResourcesActivity.
 */
package com.lanretix.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.lanretix.R;
import com.lanretix.activity.ApplyForLeaveActivity;
import com.lanretix.activity.AssignmentActivity;
import com.lanretix.activity.AttendanceActivity;
import com.lanretix.activity.BusTrakerActivity;
import com.lanretix.activity.ChangePasswordActivity;
import com.lanretix.activity.FeedbackActivity;
import com.lanretix.activity.FeesStructureActivity;
import com.lanretix.activity.GalleryActivity;
import com.lanretix.activity.HomeWorkActivity;
import com.lanretix.activity.LeaveRequestsActivity;
import com.lanretix.activity.MarkAttendanceActivity;
import com.lanretix.activity.MarksActivity;
import com.lanretix.activity.MyProfileActivity;
import com.lanretix.activity.ResourcesActivity;
import com.lanretix.activity.SchoolProfileActivity;
import com.lanretix.activity.StaffActivity;
import com.lanretix.activity.StudentsActivity;
import com.lanretix.task.StudentBusDetails;
import com.lanretix.task.StudentFeedbackDetails;

public class ModuleController extends Fragment{
	/**
	 * Created eagerly at class load; the private constructor leaves getInstance as the only way to
	 * reach it.
	 */
	private static final ModuleController instance = new ModuleController();
	
	private ModuleController() {}

	/**
	 * Set by the HOME_WORK and ATTENDANCE cases and kept across calls because the controller is a
	 * singleton.
	 */
	Fragment fragment;
	FragmentTransaction ft;
	public static ModuleController getInstance() {
		return instance;
	}

	/**
	 * Passes no payload, so it must not be used for STUDENT_CHOICE, where unboxing the null
	 * payload to Integer throws NullPointerException.
	 */
	public void pushModule(Activity fromActivity, int activityIdToLaunch) {
		pushModule(fromActivity, activityIdToLaunch, null, false);
	}

	public void pushModule(Activity fromActivity, int activityIdToLaunch,
			Object dataToPass) {
		pushModule(fromActivity, activityIdToLaunch, dataToPass, false);
	}

	private void pushModule(Activity fromActivity, int activityIdToLaunch,
			Object dataToPass, boolean isLaunchedForResult) {
		Intent intent = null;
		Fragment screen = null;
		// The caller must be a FragmentActivity; any other Activity throws ClassCastException
		// before any screen changes.
		FragmentManager fm = ((FragmentActivity) fromActivity).getSupportFragmentManager();
		// Each case either commits a fragment itself, fills screen, or fills intent; the two
		// checks after the switch act on whichever of these was set.
		switch (activityIdToLaunch) {
		case ModuleId.HOME_WORK:
			fragment = new HomeWorkActivity();
			fm.beginTransaction().replace(R.id.home_content, fragment).commit();
			break;

		case ModuleId.ASSIGN_HOME_WORK:
			screen = new AssignmentActivity();
			break;

		case ModuleId.ATTENDANCE:
			fragment = new AttendanceActivity();
			fm.beginTransaction().replace(R.id.home_content, fragment).commit();

			break;

		case ModuleId.MARKS:
			intent = new Intent(fromActivity, MarksActivity.class);
			break;
		case ModuleId.APPLY_FOR_LEAVE:
			screen = new ApplyForLeaveActivity();
			break;
		case ModuleId.LEAVE_REQUESTS:
			screen = new LeaveRequestsActivity();
			break;
		case ModuleId.RESOURCES:
			intent = new Intent(fromActivity, ResourcesActivity.class);
			break;
		case ModuleId.MY_PROFILE:
			screen = new MyProfileActivity();
			break;
		case ModuleId.STUDENT_CHOICE:
			// This local variable shadows the field, so the field keeps its earlier value; the
			// payload must be an Integer, handed to StudentsActivity under NEXT_ID.
			StudentsActivity fragment = new StudentsActivity();
			
			Bundle bundle = new Bundle();
			bundle.putInt(StudentsActivity.NEXT_ID, (Integer) dataToPass);
			
			fragment.setArguments(bundle);
			
			fm.beginTransaction().replace(R.id.home_content, fragment).commit();

			break;
		case ModuleId.MARK_ATTENDANCE:
			screen = new MarkAttendanceActivity();
			break;
		case ModuleId.CHANGE_PASSWORD:
			screen = new ChangePasswordActivity();
			break;
		case ModuleId.FEED_BACK:
			screen = new FeedbackActivity();
			break;
		case ModuleId.BUS_TRAKER:
			screen = new BusTrakerActivity();
			break;
		case ModuleId.GET_FEEDBACK:
			screen = new StudentFeedbackDetails();
			break;
		case ModuleId.MAP_VIEW:
			intent = new Intent(fromActivity, StudentBusDetails.class);
			break;
		// Ids without a case, such as REMINDERS, leave both screen and intent null, so nothing
		// happens.
		default:
			break;
		}

		if (screen != null) {
			fm.beginTransaction().replace(R.id.home_content, screen).commit();
		}
		if (intent != null) {
			if (isLaunchedForResult) {
				// The module id doubles as the request code, so onActivityResult can tell which
				// module returned.
				fromActivity.startActivityForResult(intent, activityIdToLaunch);
			} else {
				fromActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Same dispatch for the ActivityId range; fragments go into the home_content container of
	 * fromActivity, and ids without a case, such as TIME_TABLE, do nothing.
	 */
	public void pushActivity(ResourcesActivity fromActivity, int activityId) {
		Intent intent = null;
		Fragment screen = null;
		switch (activityId) {
		case ModuleId.ActivityId.FEES_STRUCTURE:
			screen = new FeesStructureActivity();
			break;
		case ModuleId.ActivityId.STAFF:
			intent = new Intent(fromActivity, StaffActivity.class);
			break;
		case ModuleId.ActivityId.SCHOOL_PROFILE:
			screen = new SchoolProfileActivity();
			break;
		case ModuleId.ActivityId.GALLERY:
			screen = new GalleryActivity();
			break;
		default:
			break;
		}
		if (screen != null) {
			fromActivity.getSupportFragmentManager().beginTransaction()
					.replace(R.id.home_content, screen).commit();
		}
		if (intent != null) {
			fromActivity.startActivity(intent);
		}
	}

}
