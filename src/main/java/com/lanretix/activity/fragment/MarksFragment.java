/*
 * Lists the marks of one exam. newInstance packs the exam's name and marks list into the fragment
 * arguments, which survive recreation. onActivityCreated then reads the marks back and binds them
 * through MarksListAdapter once the list view exists.
 */
package com.lanretix.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.adapter.MarksListAdapter;
import com.lanretix.common.bo.Exam;
import com.lanretix.common.bo.Marks;

import java.util.ArrayList;

public final class MarksFragment extends ListFragment {

	private static final String MARKS_LIST = "marks_list";

	private static final String EXAM_NAME = "exam_name";

	public static final MarksFragment newInstance(final Exam exam) {

		MarksFragment fragment = new MarksFragment();

		Bundle bundle = new Bundle();
		bundle.putString(EXAM_NAME, exam.getName());
		bundle.putParcelableArrayList(MARKS_LIST, exam.getMarks());

		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Set text filter
		getListView().setTextFilterEnabled(true);

		// Only the marks are read back from the arguments here.
		ArrayList<Marks> marks = getArguments().getParcelableArrayList(
				MARKS_LIST);

		generateList(marks);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.fragement_marks, container,
				false);

	}
	
	private ListView generateList(ArrayList<Marks> marks) {

		ListView list = getListView();

		// A null or empty marks list gets no adapter. Instead, a TextView holding the empty-list
		// text is set as the list's empty view.
		if (list != null && marks != null && marks.size() > 0) {

			list.setAdapter(new MarksListAdapter(getActivity(), marks));

		} else {
			TextView emptyTextView = new TextView(getActivity());
			emptyTextView.setText(getResources().getString(R.string.empty_mark_list));
			list.setEmptyView(emptyTextView);
		}

		return list;
	}
}
