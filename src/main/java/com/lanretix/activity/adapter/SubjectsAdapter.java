/*
 * Shows each subject in a spinner by its name, with rows built by LabelAdapter.
 */
package com.lanretix.activity.adapter;

import android.content.Context;

import com.lanretix.common.bo.Subjects;

import java.util.ArrayList;

public class SubjectsAdapter extends LabelAdapter<Subjects> {

	public SubjectsAdapter(Context context, int rowLayout, ArrayList<Subjects> subjects) {
		super(context, rowLayout, subjects);
	}

	@Override
	String label(Subjects item) {
		return item.getName();
	}
}
