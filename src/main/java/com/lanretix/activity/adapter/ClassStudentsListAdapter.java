/*
 * Lists the students of a class with photo, name, roll number and class, and when flag is true
 * lets the user mark each one present, absent or on leave. A button press writes the choice onto
 * that row's Student (firstChecked plus status 1, 0 or 2) and calls notifyDataSetChanged. getView
 * first sets the buttons from the loaded attendance status and then lets a user choice override
 * it. getSelectionPre and removeSelection use the same marks to collect or drop marked students
 * from the shown list, and a name filter swaps the shown list.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.common.bo.Student;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ClassStudentsListAdapter extends BaseAdapter implements Filterable {
	
	private ArrayList<Student> students;
	private LayoutInflater mInflator;
	protected ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

    /**
     * True shows the three attendance radio buttons and applies statuses to them; false hides all
     * three.
     */
    boolean flag;
    ArrayList<Student> allStudents;
	
	private ValueFilter valueFilter;
	
	int textViewResourceId;
	
	public ClassStudentsListAdapter(Activity context, ArrayList<Student> students, boolean flag, int textViewResourceId) {
		this.students = students;
		// allStudents keeps the full list for filtering while students holds what is displayed.
		this.allStudents=students;
		this.mInflator = context.getLayoutInflater();
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.img_default_profile).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		mImageLoader = ImageLoader.getInstance();
        this.flag = flag;
		this.textViewResourceId = textViewResourceId;
	}

	@Override
    public View getView(final int position, View convertView, ViewGroup parent) {
       		
		View view;
		
        // A new row is inflated on every call and convertView is ignored, so each row's listeners
        // and checked states are built fresh from its Student.
        view = mInflator.inflate(R.layout.item_class_student,null);
		ViewHolder holder = new ViewHolder();
        holder.nameTextView = (TextView)view.findViewById(R.id.row_student_names);
        holder.classTextView = (TextView)view.findViewById(R.id.row_student_classs);
		holder.rollNumberTextView = (TextView)view.findViewById(R.id.row_student_roll_numbers);
		holder.image = (ImageView) view.findViewById(R.id.row_student_images);
		holder.pre=(RadioButton) view.findViewById(R.id.rb_presents);
		holder.abs=(RadioButton) view.findViewById(R.id.rb_absents);
		holder.leave=(RadioButton) view.findViewById(R.id.rb_leaves);
        view.setTag(holder);

        holder = (ViewHolder) view.getTag();

        // Final because the three click listeners capture it; each button writes to this row's
        // Student object, so a mark survives scrolling and the redraw it triggers.
        final Student temp = (Student) getItem(position);
		holder.pre.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				temp.setFirstChecked(true);
				temp.setStatus(1);
				notifyDataSetChanged();

			}
		});
		
		holder.abs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				temp.setFirstChecked(true);
				temp.setStatus(0);
				notifyDataSetChanged();
			}
		});
		
		holder.leave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				temp.setFirstChecked(true);
				temp.setStatus(2);
				notifyDataSetChanged();
			}
		});
		String status=temp.getAttendanceStatus();
        if(temp!=null){
            holder.nameTextView.setText(temp.getName());
            holder.rollNumberTextView.setText("Roll No: "+temp.getRollNumber());
            holder.classTextView.setText(temp.getStudClass()+"");
		// Loaded status "P" checks present and "A" checks absent; any other value, such as "L",
		// checks leave.
		if(flag==true){

                if (status.equals("P")){

                    holder.abs.setChecked(false);
                    holder.pre.setChecked(true);
                    holder.leave.setChecked(false);

                }else if(status.equals("A")){
                    holder.abs.setChecked(true);
                    holder.pre.setChecked(false);
                    holder.leave.setChecked(false);
                }else{
                    holder.abs.setChecked(false);
                    holder.pre.setChecked(false);
                    holder.leave.setChecked(true);
                }
            }
        }

       if(flag==false){

			holder.pre.setVisibility(View.GONE);
			holder.abs.setVisibility(View.GONE);
			holder.leave.setVisibility(View.GONE);
		}
		
		// A null photo URL shows the default profile image directly. Otherwise the image loader
		// fetches the URL, caches it in memory and on disk, and also falls back to the default
		// image for an empty URI.
		if(temp.getPhoto()!=null){
			mImageLoader.displayImage(temp.getPhoto(), holder.image, mOptions);
		}else{
			holder.image.setImageResource(R.drawable.img_default_profile);
		}

		// a status picked by the user overrides the one loaded from the server
		if(flag==true){
			if (temp.isFirstChecked()) {
				// Status 1 is present, 0 absent and 2 leave; any other code leaves the buttons as
				// set from the loaded status.
				switch (temp.getStatus()) {
					case 1:
						holder.abs.setChecked(false);
						holder.leave.setChecked(false);
						holder.pre.setChecked(true);
						break;
					case 0:
						holder.abs.setChecked(true);
						holder.leave.setChecked(false);
						holder.pre.setChecked(false);
						break;
					case 2:
						holder.leave.setChecked(true);
						holder.abs.setChecked(false);
						holder.pre.setChecked(false);

						break;
				}
			}
		}
      return view;
    }
	
	private static class ViewHolder {
		TextView nameTextView;
		TextView rollNumberTextView;
		TextView classTextView;
		ImageView image;
		RadioButton pre;
		RadioButton abs;
		RadioButton leave;
		RadioGroup mgroup;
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

	public void clearSelection (){

	}

	/**
	 * Returns a new list of the marked students in the shown, possibly filtered, list, in display
	 * order; it holds the same Student objects, not copies.
	 */
	public ArrayList<Student> getSelectionPre() {
		ArrayList<Student> students = new ArrayList<Student>();
		
		for (int i = 0; i < this.students.size(); i++) {
			Student temp = (Student) getItem(i);
			if (temp.isFirstChecked()) {
				students.add(temp);
			}
		}
		return students;
	}

	/**
	 * Removes marked students from the shown list. When no search is active that list is the same
	 * object as allStudents, so they leave the full set too; under a search only the filtered list
	 * shrinks.
	 */
	public void removeSelection() {
		int count = 0;
		int size = students.size();
		for (int i = 0; i < size; i++) {
			// each removal shifts the remaining items one position left
			int scrolledPosition = i - count;
			Student temp = (Student) getItem(scrolledPosition);
			if (temp.isFirstChecked()) {
				students.remove(temp);
				count++;
			}
		}
		students.trimToSize();
		notifyDataSetChanged();

	}
	
	/**
	 * BitmapFactory returns null when the bytes are not a decodable image; a null array throws
	 * NullPointerException at the length read.
	 */
	public Bitmap decodeToBitmap(byte[] decodedByte) {
		return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
	}
	
	@Override
	public Filter getFilter() {
		if (valueFilter == null) {
			valueFilter = new ValueFilter();
		}
		return valueFilter;
	}
	
	private class ValueFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Same rule as the search in the name list: null or empty restores allStudents,
			// otherwise case-insensitive substring matching on names.
			if (constraint != null && constraint.length() > 0) {
				ArrayList<Student> filterList = new ArrayList<Student>();
				for (int i = 0; i < allStudents.size(); i++) {
					if ((allStudents.get(i).getName().toUpperCase())
							.contains(constraint.toString().toUpperCase())) {

						// Filtered entries are the full list's own Student objects, so a status marked
						// while searching stays when the search is cleared.
						filterList.add(allStudents.get(i));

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
			// Runs on the UI thread; after this, getCount, getItem, getSelectionPre and
			// removeSelection all work on the new shown list.
			students = (ArrayList<Student>) results.values;
			notifyDataSetChanged();
		}

	}
	
}
