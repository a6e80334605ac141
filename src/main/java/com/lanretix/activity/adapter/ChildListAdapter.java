/*
 * Shows students' names in a list and narrows them with a name search that ignores case. The
 * constructor stores one list reference as both the full set and the shown set. The filter builds
 * its result from the full set, and publishResults swaps that result into the shown set, which
 * getCount, getItem and getView then read. Two values are also read from GurueduPref when the
 * adapter is built.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.bo.Student;
import com.lanretix.common.pref.GurueduPref;

import java.util.ArrayList;

public class ChildListAdapter extends BaseAdapter implements Filterable {
	
	private ArrayList<Student> students;
	/**
	 * Starts as the very same list object as students; publishResults replaces only students, so
	 * this reference keeps the complete set for every later search.
	 */
	private ArrayList<Student> allStudents;
	LayoutInflater inflator;

	private ValueFilter valueFilter;

    private Object savePositon;
	private int userType = 1;

	public ChildListAdapter(Activity context, ArrayList<Student> students ) {
		this.inflator = context.getLayoutInflater();
		this.students = students;
		this.allStudents = students;
       	this.savePositon = GurueduPref.getInstance().getInt(context,"position",-1);
		this.userType = GurueduPref.getInstance().getInt(context,"user_type",1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated and given a new holder, stored as its tag, only when no recycled view
		// is passed in; otherwise the recycled view's tag supplies the holder.
		if (convertView == null) {
			convertView = inflator.inflate(R.layout.item_child_list, null);
			holder = new ViewHolder();
			holder.nameTextView = (TextView) convertView.findViewById(R.id.row_child_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder = (ViewHolder) convertView.getTag();

		Student temp = (Student) getItem(position);
        holder.nameTextView.setText(temp.getName());
	return convertView;
	}

	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}

	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return students.indexOf(getItem(position));
	}
	
	private static class ViewHolder {
		TextView nameTextView;
	}
	
	private class ValueFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// A null or empty constraint publishes the full list back. Otherwise both sides are
			// upper-cased, so the query "an" matches both "ANITA" and "Ryan".
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Student> filterList = new ArrayList<Student>();
				for (int i = 0; i < allStudents.size(); i++) {
					if ((allStudents.get(i).getName().toUpperCase())
							.contains(constraint.toString().toUpperCase())) {

						// Each match is added as a new Student built from five fields of the
						// full-list entry, not as the entry itself.
						Student std =new Student(allStudents.get(i).getName(), allStudents.get(i).getStudClass(), allStudents.get(i).getRollNumber(), allStudents.get(i).getPhoto(),
								allStudents.get(i).getAttendanceStatus());
						filterList.add(std);

					}
				}
				results.count = filterList.size();
				results.values = filterList;
			} else {
				results.count = allStudents.size();
				results.values = allStudents;
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Filter calls this on the UI thread, so swapping the shown list and notifying here is
			// when the ListView sees the narrowed or restored data.
			students = (ArrayList<Student>) results.values;
			notifyDataSetChanged();
		}

	}
}
