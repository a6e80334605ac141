/*
 * Shows plain strings in a spinner, each class name as given, through LabelAdapter.
 */
package com.lanretix.activity.adapter;

import android.content.Context;

import java.util.ArrayList;

public class ClassesAdapter extends LabelAdapter<String> {

	public ClassesAdapter(Context context, int rowLayout, ArrayList<String> classes) {
		super(context, rowLayout, classes);
	}

	@Override
	String label(String item) {
		return item;
	}
}
