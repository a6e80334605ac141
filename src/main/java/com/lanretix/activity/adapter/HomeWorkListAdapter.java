/*
 * Shows each homework subject's name and assignment date in a list row. ArrayAdapter holds the
 * subjects, and a view holder lets recycled rows skip the view lookups. decodeToBitmap turns
 * encoded image bytes into a Bitmap.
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
import com.lanretix.common.bo.HomeworkSubject;

import java.util.ArrayList;

public class HomeWorkListAdapter  extends ArrayAdapter<HomeworkSubject> {

	private LayoutInflater mInflator;

	public HomeWorkListAdapter(Activity context,
			ArrayList<HomeworkSubject> subjects) {
		// ArrayAdapter keeps the given list as its backing data, so getItem and getCount read from
		// it.
		super(context, R.layout.item_homework, subjects);
		this.mInflator = context.getLayoutInflater();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder is created only when a row is freshly inflated; the tag read below serves
		// both new and recycled rows.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_homework, null);
			holder = new ViewHolder();
			holder.subjectTextView = (TextView) convertView
					.findViewById(R.id.home_work_subject_name);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.home_work_date);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		final HomeworkSubject temp = getItem(pos);
		holder.subjectTextView.setText(temp.getSubject());
		holder.dateTextView.setText(temp.getAssigmentDate());

		return convertView;
	}
	
	
	/**
	 * Returns null when the bytes cannot be decoded; a null array throws NullPointerException.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	private static class ViewHolder {
		TextView subjectTextView; 
		TextView dateTextView;
	}
	

}
