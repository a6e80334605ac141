/*
 * Shows plain section strings in a spinner, unchanged, through LabelAdapter.
 */
package com.lanretix.activity.adapter;

import android.content.Context;

import java.util.ArrayList;

public class SectionAdapter extends LabelAdapter<String> {

	public SectionAdapter(Context context, int rowLayout, ArrayList<String> sections) {
		super(context, rowLayout, sections);
	}

	@Override
	String label(String item) {
		return item;
	}
}
