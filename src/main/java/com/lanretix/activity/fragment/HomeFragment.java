/*
 * Shows the home screen. onCreateView wires the grid's tap handler and asks the hosting
 * HomeActivity for its module adapter. show is public and can be called again once the modules or
 * the logo URL are ready. A tap marks HomeActivity as no longer current, then pushes the tapped
 * module's id and next id to ModuleController.
 */
package com.lanretix.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanretix.Lanretix;
import com.lanretix.R;
import com.lanretix.activity.BaseActivity;
import com.lanretix.activity.HomeActivity;
import com.lanretix.activity.adapter.ModuleGridListAdapter;
import com.lanretix.activity.modal.ModuleModal;
import com.lanretix.modules.ModuleController;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The home content: the school logo above the grid of the user's modules. A tap opens the module.
 */
public class HomeFragment extends Fragment {

	private ImageView logo;
	private GridView moduleGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_home));

		logo = (ImageView) view.findViewById(R.id.iv_school_logo);
		moduleGrid = (GridView) view.findViewById(R.id.gv_modules);
		moduleGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
				ModuleModal module = (ModuleModal) parent.getItemAtPosition(position);
				HomeActivity.isCurrent = false;
				ModuleController.getInstance().pushModule(getActivity(), module.getId(),
						module.getNextId());
			}
		});
		// The cast requires a HomeActivity host; a null adapter here just leaves the grid empty.
		show(((HomeActivity) getActivity()).getModuleAdapter());
		return view;
	}

	/**
	 * Shows the school logo and the modules, as far as HomeActivity has them yet.
	 */
	public void show(ModuleGridListAdapter modules) {
		// Before onCreateView has run there are no views to fill, so a call that early does
		// nothing.
		if (moduleGrid == null) {
			return;
		}
		// The logo URL is a static in Lanretix, so the logo stays blank until something sets it.
		if (Lanretix.getSchoolIconUrl() != null) {
			ImageLoader.getInstance().displayImage(Lanretix.getSchoolIconUrl(), logo);
		}
		if (modules != null) {
			moduleGrid.setAdapter(modules);
		}
	}
}
