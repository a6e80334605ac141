/*
 * Lists leave requests, each row showing the student's name and class, the leave's date range and
 * its reason. ArrayAdapter holds the requests, and rows are recycled through a view holder kept as
 * the view's tag.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.bo.LeaveRequests;

import java.util.ArrayList;

public class LeaveRequestsListAdapter extends ArrayAdapter<LeaveRequests> {

	private LayoutInflater mInflator;

	public LeaveRequestsListAdapter(Activity context,
			ArrayList<LeaveRequests> leaveRequests) {

		super(context, R.layout.item_leave_request, leaveRequests);
		this.mInflator = context.getLayoutInflater();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row gets its views looked up; a recycled row already carries its holder as
		// the tag.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_leave_request, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_stud_name);
			holder.classTextView = (TextView) convertView
					.findViewById(R.id.tv_stud_class);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.tv_leave_date);
			holder.reasonTextView = (TextView) convertView
					.findViewById(R.id.tv_reason);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		final LeaveRequests temp = getItem(pos);
		// Each request must carry a Student, because name and class are both read through
		// getStudent().
		holder.nameTextView.setText(temp.getStudent().getName());
		holder.classTextView.setText(temp.getStudent().getStudClass());
		// The two ends are joined with " to ", so values A and B show as "A to B"; a null end
		// appears as the text "null".
		holder.dateTextView.setText(temp.getFrom() + " to " + temp.getTo());
		holder.reasonTextView.setText(temp.getReason());
		return convertView;
	}

	/**
	 * Returns null for bytes that are not a decodable image and throws on a null array.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	private static class ViewHolder {
		TextView nameTextView;
		TextView classTextView;
		TextView dateTextView;
		TextView reasonTextView;
	}
}
