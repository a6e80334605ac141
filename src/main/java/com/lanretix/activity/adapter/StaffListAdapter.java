/*
 * Binds each staff member to a row of the item_staff layout, showing name, email, department and
 * phone, and lets the user start a call from the row. The user type is read once in the
 * constructor. Only the manage type gets the phone text and call icon switched visible, and a row
 * without a phone number always loses its call icon. Rows are recycled through a ViewHolder kept
 * in each view's tag.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanretix.R;
import com.lanretix.common.bo.Member;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.modules.ModuleId;

import java.util.ArrayList;

public class StaffListAdapter extends  ArrayAdapter<Member> {
	private LayoutInflater mInflator;
	int userType;
	Context context;
	public StaffListAdapter(Activity activity,
			ArrayList<Member> staffs) {
		super(activity, R.layout.item_staff, staffs);
		mInflator = activity.getLayoutInflater();
		context = activity;
		// Read once per adapter, with 1 as the default, so a change of user type takes effect only
		// when a new adapter is built.
		userType=GurueduPref.getInstance().getInt(context, "user_type", 1);

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_staff, null);
			ViewHolder holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView
					.findViewById(R.id.tv_staff_name);
			holder.emailTextView = (TextView) convertView
					.findViewById(R.id.tv_staff_email);
			holder.positionTextView = (TextView) convertView
					.findViewById(R.id.tv_staff_position);
			holder.tv_staff_phone = (TextView) convertView
					.findViewById(R.id.tv_staff_phone);
			holder.imgCall = (ImageView) convertView
					.findViewById(R.id.imgCall);
			// Runs only when a row is first inflated; userType is fixed for the adapter's life, so
			// recycled rows keep the same visibility.
			if(userType==ModuleId.ModuleFor.MANAGE){
				holder.tv_staff_phone.setVisibility(View.VISIBLE);
				holder.imgCall.setVisibility(View.VISIBLE);
			}
			convertView.setTag(holder);
		}

		final ViewHolder holder = (ViewHolder) convertView.getTag();
		final Member temp = getItem(position);
		holder.nameTextView.setText(temp.getName());
		holder.emailTextView.setText(temp.getEmail());
		holder.positionTextView.setText(temp.getDepartment());
		holder.tv_staff_phone.setText(temp.getPhone());
		final String num = temp.getPhone();
		// Null and empty numbers both count as no phone; the case-insensitive compare with the
		// empty string only tests emptiness.
		if(num==null || num.equalsIgnoreCase("")){
			holder.imgCall.setVisibility(View.GONE);
		} else if(userType==ModuleId.ModuleFor.MANAGE){
			// a recycled row may have had the call icon hidden
			holder.imgCall.setVisibility(View.VISIBLE);
		}
		// A new listener replaces the old one on each bind, so a recycled row dials the number of
		// the member it now shows.
		holder.imgCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(temp.getPhone() != null){
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// ACTION_CALL places the call directly rather than opening the dialer; a phone
					// of 12345 gives the URI tel:12345.
					callIntent.setData(Uri.parse("tel:" + num));
					context.startActivity(callIntent);
				}
				else{
					Toast.makeText(context, "No Contact Found to Make Call", Toast.LENGTH_LONG).show();		
				}
			}
		});


		return convertView;

	}

	private static class ViewHolder {
		TextView nameTextView, emailTextView, positionTextView,tv_staff_phone;
		ImageView imgCall;
	}

}
