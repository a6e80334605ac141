/*
 * Shows one staff group's members in a list fragment. newInstance packs a Staff's type and members
 * into the arguments bundle, and onActivityCreated reads the members back once the list view
 * exists. It then passes them to generateList, which either sets an adapter or sets a text view as
 * the list's empty view.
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
import com.lanretix.activity.adapter.StaffListAdapter;
import com.lanretix.common.bo.Member;
import com.lanretix.common.bo.Staff;

import java.util.ArrayList;

public final class StaffFragment extends ListFragment {

	private static final String STAFF_TYPE = "staff_type";
	private static final String MEMBER_LIST = "member_list";

	/**
	 * Fallback title that getTitle returns only when the arguments hold no type string under
	 * STAFF_TYPE.
	 */
	private String staffType = "Teachers";

	public String getTitle() {
		return getArguments().getString(STAFF_TYPE, staffType);
	}

	public static final StaffFragment newInstance(Staff staff) {
		StaffFragment f = new StaffFragment();

		final Bundle bundle = new Bundle();
		bundle.putString(STAFF_TYPE, staff.getType());
		bundle.putParcelableArrayList(MEMBER_LIST, staff.getMembers());
		// The arguments bundle is kept by the framework when the fragment is re-created, so the
		// type and members are read from it rather than from fields.
		f.setArguments(bundle);

		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragement_staff, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Lets typed text filter the rows shown.
		getListView().setTextFilterEnabled(true);

		// The list is read here rather than in onCreateView because generateList needs
		// getListView, which is only usable after the view exists.
		ArrayList<Member> staff = getArguments().getParcelableArrayList(
				MEMBER_LIST);
		generateList(staff);
	}

	private ListView generateList(ArrayList<Member> staffs) {
		
		ListView list = getListView();
		
		// An adapter is set only for a non-empty list; a null or zero-size member list goes to the
		// empty-view branch.
		if (list != null && staffs != null && staffs.size() > 0) {
			list.setAdapter(new StaffListAdapter(getActivity(), staffs));
		} else {
			TextView emptyTextView = new TextView(getActivity());
			emptyTextView.setText(getResources()
					.getString(R.string.empty_staff_list));
			list.setEmptyView(emptyTextView);
		}
		return list;
	}

}
