/*
 * Fills a grid with modules, each cell showing a module's name and icon drawable. ArrayAdapter
 * holds the ModuleModal list, and recycled cells reuse their view holder.
 */
package com.lanretix.activity.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.modal.ModuleModal;

import java.util.ArrayList;

public class ModuleGridListAdapter extends ArrayAdapter<ModuleModal> implements Filterable {

	private LayoutInflater mInflator;

	public ModuleGridListAdapter(Activity currentActivity,
			ArrayList<ModuleModal> modules) {
		super(currentActivity, R.layout.item_modules, modules);
       this.mInflator = currentActivity.getLayoutInflater();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// A fresh cell is inflated and its holder attached as the tag only when no recycled
			// view is available.
			convertView = mInflator.inflate(R.layout.item_modules, null);
			holder = new ViewHolder();
			holder.moduleName = (TextView) convertView.findViewById(R.id.tv_module_name);
			holder.moduleImageView = (ImageView) convertView.findViewById(R.id.iv_module_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ModuleModal module = getItem(position);
		// A null name or icon leaves that view untouched, so a recycled cell can keep the text or
		// image from the module it last showed.
		if (module.getName() != null) {
			holder.moduleName.setText(module.getName());
		}
		if (module.getIcon() != null) {
			holder.moduleImageView.setImageDrawable(module.getIcon());
		}
		
		return convertView;
	}

	static class ViewHolder {
		TextView moduleName;
		ImageView moduleImageView;
		
	}

}
