package com.lanretix.activity.adapter;

import android.content.Context;

import com.lanretix.common.bo.Classes;

import java.util.ArrayList;

public class ClassListAdapter extends LabelAdapter<Classes> {

	public ClassListAdapter(Context context, int rowLayout, ArrayList<Classes> classes) {
		super(context, rowLayout, classes);
	}

	/** The class name, followed by its section when the class has one. */
	@Override
	String label(Classes item) {
		// Name "5" with section "A" shows "5 A". A null section shows just "5".
		return item.getSection() == null ? item.getName() : item.getName() + " " + item.getSection();
	}
}
