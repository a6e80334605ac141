/*
 * Lists exam marks, each row showing subject with paper, date, total marks, pass marks and
 * obtained marks. ArrayAdapter holds the Marks list, and recycled rows reuse the holder stored as
 * their tag.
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
import com.lanretix.common.bo.Marks;

import java.util.ArrayList;

public class MarksListAdapter extends ArrayAdapter<Marks> {

	private LayoutInflater mInflator;

	public MarksListAdapter(Activity context, ArrayList<Marks> marks) {
		super(context, R.layout.item_marks, marks);
		this.mInflator = context.getLayoutInflater();
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are looked up once per inflated row; recycled rows reuse the holder read back from
		// the tag below.
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_marks, null);
			holder = new ViewHolder();
			holder.subjectTextView = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
			holder.tv_totlMarks = (TextView) convertView.findViewById(R.id.tv_totlMarks);
			holder.tv_pasMarks = (TextView) convertView.findViewById(R.id.tv_pasMarks);
			holder.marksTextView = (TextView) convertView.findViewById(R.id.tv_marks);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		final Marks temp = getItem(pos);
		// Subject and paper are shown together, so subject "Maths" with paper "II" reads "Maths
		// (II)".
		holder.subjectTextView.setText(temp.getSubject()+" ("+temp.getPaper()+")");
		holder.tv_date.setText(temp.getDate());
		// The three mark values are turned into text with toString, so a null total, pass or
		// obtained mark throws NullPointerException while the row is bound.
		holder.tv_totlMarks.setText(temp.getTotalMarks().toString());
		holder.tv_pasMarks.setText(temp.getPassMarks().toString());
		holder.marksTextView.setText(temp.getObtainedMarks().toString());
		return convertView;
	}

	/**
	 * BitmapFactory gives null for undecodable bytes; a null array throws NullPointerException.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	private static class ViewHolder {
		TextView subjectTextView,marksTextView,tv_totlMarks,tv_pasMarks,tv_date;
	}
}
