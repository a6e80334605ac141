package com.lanretix.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
	private static final ModuleController instance = new ModuleController();
	
	private ModuleController() {}

	Fragment fragment;
	FragmentTransaction ft;
	public static ModuleController getInstance() {
		return instance;
	}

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
		switch (activityIdToLaunch) {
		case ModuleId.HOME_WORK:
			fragment = new HomeWorkActivity();
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.home_content, fragment).commit();
			break;

		case ModuleId.ASSIGN_HOME_WORK:
			intent = new Intent(fromActivity, AssignmentActivity.class);
			break;

		case ModuleId.ATTENDANCE:
			fragment = new AttendanceActivity();
			FragmentTransaction ftAtt = getFragmentManager().beginTransaction();
			ftAtt.replace(R.id.home_content, fragment).commit();

			break;

		case ModuleId.MARKS:
			intent = new Intent(fromActivity, MarksActivity.class);
			break;
		case ModuleId.APPLY_FOR_LEAVE:
			intent = new Intent(fromActivity, ApplyForLeaveActivity.class);
			break;
		case ModuleId.LEAVE_REQUESTS:
			intent = new Intent(fromActivity, LeaveRequestsActivity.class);
			break;
		case ModuleId.RESOURCES:
			intent = new Intent(fromActivity, ResourcesActivity.class);
			break;
		case ModuleId.MY_PROFILE:
			intent = new Intent(fromActivity, MyProfileActivity.class);
			break;
		case ModuleId.STUDENT_CHOICE:
			StudentsActivity fragment = new StudentsActivity();
			
			Bundle bundle = new Bundle();
			bundle.putInt("next_activity_id", (Integer) dataToPass);
			
			fragment.setArguments(bundle);
			
			FragmentTransaction ftStu = getFragmentManager().beginTransaction();
			ftStu.replace(R.id.home_content, fragment).commit();

			break;
		case ModuleId.MARK_ATTENDANCE:
			intent = new Intent(fromActivity, MarkAttendanceActivity.class);
			break;
		case ModuleId.CHANGE_PASSWORD:
			intent = new Intent(fromActivity, ChangePasswordActivity.class);
			break;
		case ModuleId.FEED_BACK:
			intent = new Intent(fromActivity, FeedbackActivity.class);
			break;
		case ModuleId.BUS_TRAKER:
			intent = new Intent(fromActivity, BusTrakerActivity.class);
			break;
		case ModuleId.GET_FEEDBACK:
			intent = new Intent(fromActivity, StudentFeedbackDetails.class);
			break;
		case ModuleId.MAP_VIEW:
			intent = new Intent(fromActivity, StudentBusDetails.class);
			break;
		default:
			break;
		}

		if (intent != null) {
			if (isLaunchedForResult) {
				fromActivity.startActivityForResult(intent, activityIdToLaunch);
			} else {
				fromActivity.startActivity(intent);
			}
		}
	}

	public void pushActivity(ResourcesActivity fromActivity, int activityId) {
		Intent intent = null;
		switch (activityId) {
		case ModuleId.ActivityId.FEES_STRUCTURE:
			intent = new Intent(fromActivity, FeesStructureActivity.class);
			break;
		case ModuleId.ActivityId.STAFF:
			intent = new Intent(fromActivity, StaffActivity.class);
			break;
		case ModuleId.ActivityId.SCHOOL_PROFILE:
			intent = new Intent(fromActivity, SchoolProfileActivity.class);
			break;
		case ModuleId.ActivityId.GALLERY:
			intent = new Intent(fromActivity, GalleryActivity.class);
			break;
		default:
			break;
		}
		if (intent != null) {
			fromActivity.startActivity(intent);
		}
	}

}
