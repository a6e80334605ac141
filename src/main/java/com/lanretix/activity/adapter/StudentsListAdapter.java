/*
 * Shows students in a filterable list, each row with name, roll number, class and a profile photo
 * loaded through Universal Image Loader. Two lists are kept: allStudents, the full list passed to
 * the constructor, and students, the list currently shown, and both start as the same object. The
 * filter searches allStudents and publishes its result into students. After that, getCount,
 * getItem and getItemId all work on the filtered list.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.bo.Student;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class StudentsListAdapter extends BaseAdapter implements Filterable{
	private LayoutInflater mInflator;
    Activity context;
    CheckBox chkBox;
    String regId;
    int savePositon;
    ArrayList<Student> students;
    ArrayList<Student> allStudents;
    private ValueFilter valueFilter;
    private DisplayImageOptions mOptions;
	protected ImageLoader mImageLoader;
	 public static final String USER_TYPE = "user_type";
	    private int userType=1;
	

	public StudentsListAdapter(Activity activity,ArrayList<Student> students) {
		mInflator = activity.getLayoutInflater();
		context = activity;
		// An empty URI falls back to the default profile drawable. Images are cached in memory and
		// on disc and decoded as RGB_565, which takes two bytes per pixel instead of four.
		mOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.img_default_profile).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageLoader = ImageLoader.getInstance();
		this.students = students;
		allStudents = students;
		savePositon = GurueduPref.getInstance().getInt(context,"position", -1);
		userType=GurueduPref.getInstance().getInt(context, USER_TYPE, 1);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_student, null);
			ViewHolder holder = new ViewHolder();
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.row_student_checkbox);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.row_student_name);
			holder.classTextView = (TextView) convertView.findViewById(R.id.row_student_class);
			holder.rollNumberTextView = (TextView) convertView.findViewById(R.id.row_student_rollNumber);
			holder.image = (RoundedImageView) convertView.findViewById(R.id.row_student_image);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();

		}

		// The holder is read back from the tag for both new and recycled rows.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		Student temp = (Student) getItem(position);
		holder.nameTextView.setText(temp.getName());
		// Roll number 7 shows as "Roll No: 7". The empty-string prefix on the class hands setText
		// a string, since TextView.setText(int) would look the value up as a resource id.
		holder.rollNumberTextView.setText("Roll No: "+temp.getRollNumber());
		holder.classTextView.setText(""+temp.getStudClass());
		
		 // A null photo sets the default drawable directly. A non-null one goes to the image
		 // loader, which falls back to the same drawable for an empty URI.
		 if (temp.getPhoto()!= null) {
				mImageLoader.displayImage(temp.getPhoto(),
						holder.image, mOptions);
				} else {

					holder.image
							.setImageResource(R.drawable.img_default_profile);
				}
		return convertView;
	}

	private static class ViewHolder {
		CheckBox checkBox;
		TextView nameTextView, classTextView, rollNumberTextView;
		RoundedImageView image;
	}
	
	 public Bitmap decodeToBitmap(byte[] decodedByte) {
	    // Decodes the whole array; BitmapFactory returns null when the bytes are not an image
	    // format it can read.
	    return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	  }
	 
	 @Override
	 public Filter getFilter() {
			// The filter is created on first use and then reused, so every query goes through one
			// instance.
			if (valueFilter == null) {

				valueFilter = new ValueFilter();
			}
			return valueFilter;
		}

		private class ValueFilter extends Filter {

			@Override
			protected FilterResults performFiltering(CharSequence constraint) {

				FilterResults results = new FilterResults();

				// Matching is a case-insensitive substring test on the name, so "an" matches both
				// "Anita" and "Susan". A null or empty query restores the full list.
				if (constraint != null && constraint.length() > 0) {

					ArrayList<Student> filterList = new ArrayList<>();

					for (int i = 0; i < allStudents.size(); i++) {

						if ( (allStudents.get(i).getName().toUpperCase()).contains(constraint.toString().toUpperCase())) {
							// Each match is rebuilt as a new Student from its name, class, roll
							// number, photo and attendance status, rather than added as the same
							// object.
							Student std = new Student(allStudents.get(i).getName(), allStudents.get(i).getStudClass(),
									allStudents.get(i).getRollNumber(), allStudents.get(i).getPhoto(),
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

				// performFiltering runs on a worker thread and this method on the UI thread, so
				// the shown list is swapped here, right before notifyDataSetChanged.
				students = (ArrayList<Student>) results.values;
				notifyDataSetChanged();
			}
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
		// indexOf returns the first element equal to the item at this position, so the id equals
		// the position unless an earlier element is equal to it.
		return students.indexOf(getItem(position));
	}



}
