/*
 * Shows one leave request received as a Parcelable and lets the user approve or deny it. Approving
 * sends the session and leave ids through ApproveLeave. Denying first asks for a reason in a
 * dialog and sends it with DenyLeave. Both paths set LeaveRequestsActivity.reload before starting
 * their task. onResponseReceived shows the server message and closes the screen on success. The
 * request survives recreation through the saved instance bundle.
 */
package com.lanretix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.modal.LeaveModal;
import com.lanretix.common.bo.LeaveRequests;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.ApproveLeave;
import com.lanretix.task.DenyLeave;
import com.lanretix.task.RoundedImageView;

public class LeaveApprovalActivity extends BaseActivity {
	/**
	 * Bundle key for the request, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String SAVED_LEAVE_APPLICANT = "saved_leave_applicant";

	private LeaveRequests applicantData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_approval);
		setTitle(getResources().getString(R.string.activity_leave_approval));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			applicantData = bundle.getParcelable("leave_request_data");
		}

		// Saved state takes precedence over the intent extra.
		if (savedInstanceState != null) {
			applicantData = savedInstanceState.getParcelable(SAVED_LEAVE_APPLICANT);
		}

		// applicantData must be non-null here, since handleView reads its student and date fields
		// at once.
		handleView(applicantData);

	}

	private void handleView(LeaveRequests data) {
		TextView nameTextView = (TextView) findViewById(R.id.tv_name);
		nameTextView.setText(data.getStudent().getName());
		TextView classTextView = (TextView) findViewById(R.id.tv_class);
		classTextView.setText("Class : " + data.getStudent().getStudClass());
		TextView leaveDateTextView = (TextView) findViewById(R.id.tv_leave_date);
		leaveDateTextView.setText("Leave" + data.getFrom() + " to " + data.getTo());
		TextView leaveReasonTextView = (TextView) findViewById(R.id.tv_leave_reason);
		leaveReasonTextView.setText(data.getReason());
		// The photo loads through the shared loadImage, with the layout's spinner shown meanwhile.
		showImage(data.getStudent().getPhoto());
		Button approveButton = (Button) findViewById(R.id.b_approve_leave);
		approveButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				approveLeave();
			}
		});
		Button denyButton = (Button) findViewById(R.id.b_deny_leave);
		denyButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Denial always goes through a fresh comment dialog, so a reason can be entered
				// before anything is sent.
				createCommentDialog().show();
			}
		});

	}

	private void showImage(String photoURL) {
		RoundedImageView studImageView = (RoundedImageView) findViewById(R.id.iv_student_img);
		final ProgressBar spinner = (ProgressBar) findViewById(R.id.loading);
		loadImage(photoURL, studImageView, spinner);

	}

	/**
	 * The numeric leave id becomes text by concatenation with "", e.g. 42 becomes "42". When
	 * isNetworkAvailable is false, no request is sent.
	 */
	private void approveLeave() {
		String sessionID = GurueduPref.getInstance().getString(LeaveApprovalActivity.this, "session_id", null);
		LeaveModal modal = new LeaveModal();
		modal.setUrl("https://api.schoolapp.example/AppService.svc/approveLeave");
		modal.setSessionId(sessionID);
		modal.setLeaveId("" + applicantData.getLeaveId());
		if (isNetworkAvailable()) {
			// The list screen is flagged for reload as the request starts, before the result
			// arrives.
			LeaveRequestsActivity.reload=true;
			new ApproveLeave(this).execute(modal);

		}
	}

	/**
	 * Takes the request's outcome: on success it flags the list for reload, shows the message and
	 * closes this screen; on failure it only shows the message, so the user can try again.
	 */
	public void onResponseReceived(boolean status, String message) {

		if (status) {
			LeaveRequestsActivity.reload=true;
			showToast(message);
			finish();
		} else {
			showToast(message);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (applicantData != null) {
			outState.putParcelable(SAVED_LEAVE_APPLICANT, applicantData);
		}
	}

	private Dialog createCommentDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(LeaveApprovalActivity.this);
		alert.setTitle(getResources().getString(R.string.comment));

		final EditText input = new EditText(LeaveApprovalActivity.this);
		input.setHint(getResources().getString(R.string.hint_reason));
		alert.setView(input);

		alert.setPositiveButton(getResources().getString(R.string.b_ok), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int whichButton) {
				String reason = input.getText().toString();
				// A blank or whitespace-only reason is rejected with a toast and nothing is sent.
				if (reason.trim().length() == 0) {
					showToast(getResources().getString(R.string.empty_reason));
				} else {
					String sessionID = GurueduPref.getInstance().getString(LeaveApprovalActivity.this, "session_id",
							null);
					LeaveModal modal = new LeaveModal();
					modal.setUrl("https://api.schoolapp.example/AppService.svc/declineLeave");
					modal.setSessionId(sessionID);
					modal.setLeaveId("" + applicantData.getLeaveId());
					// Unlike approval, the decline request also carries the user's reason as its
					// comment.
					modal.setComment(reason);
					if (isNetworkAvailable()) {
						LeaveRequestsActivity.reload=true;
						new DenyLeave(LeaveApprovalActivity.this).execute(modal);
					}
				}
			}
		});

		alert.setNegativeButton(getResources().getString(R.string.b_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

				// Canceled.
			}
		});
		return alert.create();
	}

	/**
	 * Back simply closes this screen, leaving any request task that has started to run on.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
