/*
 * Lists resources, each row showing the resource name beside an icon glyph. The glyph is a string
 * resource drawn in the bundled icon font and picked by row position. ArrayAdapter holds the
 * ResourceModal list, and rows are recycled through a view holder.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.modal.ResourceModal;

import java.util.ArrayList;

public class ResourcesListAdapter extends ArrayAdapter<ResourceModal> {

	private LayoutInflater mInflator;
	private int[] icons;
	private Typeface typeface;
	private Activity activity;

	public ResourcesListAdapter(Activity context,
			ArrayList<ResourceModal> resources) {
		super(context, R.layout.item_resource, resources);
		this.activity = context;
		this.mInflator = context.getLayoutInflater();
		// The font is loaded from assets once, in the constructor, and shared by every row; the
		// icon strings only render as symbols in this typeface.
		typeface = Typeface.createFromAsset(context.getAssets(),
				"fontawesome-webfont.ttf");
		
		// Icons are chosen by position, not by resource, so the list must hold the four resources
		// in this order; a fifth throws ArrayIndexOutOfBoundsException.
		icons = new int[] { R.string.icon_fee, R.string.icon_staff,
										R.string.icon_school_profile, R.string.icon_gallery };
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflator.inflate(R.layout.item_resource, null);
			holder = new ViewHolder();
			holder.resourceNameTextView = (TextView) convertView
					.findViewById(R.id.tv_resource_name);
			holder.resourceIconTextView = (TextView) convertView
					.findViewById(R.id.tv_resource_icon);
			convertView.setTag(holder);
		}
		// New and recycled rows both get their holder from the tag, which is set only when a row
		// is inflated.
		holder = (ViewHolder) convertView.getTag();
		final ResourceModal temp = getItem(pos);
		// Set on every bind, so recycled rows also show the icon font whatever view they came
		// from.
		holder.resourceIconTextView.setTypeface(typeface);
		// The row position picks the icon: position 0 shows icon_fee and position 3 shows
		// icon_gallery, each looked up through the activity as a string.
		holder.resourceIconTextView.setText(activity.getString(icons[pos]));
		holder.resourceNameTextView.setText(temp.getName());
		return convertView;
	}

	private static class ViewHolder {
		TextView resourceNameTextView,resourceIconTextView;
	}
}
