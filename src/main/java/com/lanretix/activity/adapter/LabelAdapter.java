/*
 * Gives subclasses one hook, label, and uses it for both the closed spinner row and the drop-down
 * rows.
 */
package com.lanretix.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A spinner adapter whose row layout is one TextView, showing a label for each item.
 */
abstract class LabelAdapter<T> extends ArrayAdapter<T> {

	LabelAdapter(Context context, int rowLayout, ArrayList<T> items) {
		super(context, rowLayout, items);
	}

	abstract String label(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter first inflates or reuses the row and sets the item's toString text; show
		// then replaces that text with the label.
		return show(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return show(super.getDropDownView(position, convertView, parent), position);
	}

	private View show(View row, int position) {
		((TextView) row).setText(label(getItem(position)));
		return row;
	}
}
