/*
 * Shows each class section in a spinner by its section name, using LabelAdapter's row handling.
 */
package com.lanretix.activity.adapter;

import android.content.Context;

import com.lanretix.common.bo.Sections;

import java.util.ArrayList;

public class ClassSectionAdapter extends LabelAdapter<Sections> {

	public ClassSectionAdapter(Context context, int rowLayout, ArrayList<Sections> sections) {
		super(context, rowLayout, sections);
	}

	@Override
	String label(Sections item) {
		return item.getSectionName();
	}
}
