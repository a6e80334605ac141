/*
 * Activity that lists resource sections and opens the chosen one. onCreate builds the entries with
 * getResourcesData, and generateList binds them to the layout's ListView through
 * ResourcesListAdapter. A tap passes the entry's module id to ModuleController, which starts the
 * matching screen. Which entries appear depends on the stored user type, and an empty list gets a
 * fallback empty-view text instead of an adapter.
 */
package com.lanretix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanretix.R;
import com.lanretix.activity.adapter.ResourcesListAdapter;
import com.lanretix.activity.modal.ResourceModal;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.modules.ModuleController;
import com.lanretix.modules.ModuleId;

import java.util.ArrayList;

public class ResourcesActivity extends BaseActivity {
	private ResourcesListAdapter resourceListAdapter;
	ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resources);
		setTitle(getResources().getString(R.string.activity_resources));
		generateList(getResourcesData());
	}

	private ListView generateList(ArrayList<ResourceModal> resources) {
		list = (ListView) findViewById(R.id.resource_list);
		// The adapter and click listener are attached only when the ListView exists and there is
		// at least one entry; every other case falls through to the empty view.
		if (list != null && resources != null && resources.size() > 0) {

			resourceListAdapter = new ResourcesListAdapter(this, resources);
			list.setAdapter(resourceListAdapter);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> adap, View view, int position, long id) {
					// The tapped row's ResourceModal supplies the module id that pushActivity
					// forwards.
					pushActivity(resourceListAdapter.getItem(position));
				}
			});
		} else {
			TextView emptyTextView = new TextView(this);
			emptyTextView.setText(getResources().getString(R.string.empty_leave_requests_list));
			list.setEmptyView(emptyTextView);
		}
		return list;

	}

	private void pushActivity(ResourceModal item) {
		// The id is one of the ModuleId.ActivityId constants set in getResourcesData, for example
		// FEES_STRUCTURE for the first entry.
		ModuleController.getInstance().pushActivity(this, item.getId());
	}

	private ArrayList<ResourceModal> getResourcesData() {
		// user_type defaults to 1 when never stored. Parent, student and teacher all get the same
		// four entries. Any other type gets an empty list, which generateList shows through its
		// empty view.
		int type = GurueduPref.getInstance().getInt(this, "user_type", 1);
		ArrayList<ResourceModal> resources = new ArrayList<ResourceModal>();

		switch (type) {
			case ModuleId.ModuleFor.PARENT:
			case ModuleId.ModuleFor.STUDENT:
			case ModuleId.ModuleFor.TEACHER:
				resources.add(new ResourceModal(getResources().getString(R.string.activity_fees_structure), ModuleId.ActivityId.FEES_STRUCTURE));
				resources.add(new ResourceModal(getResources().getString(R.string.activity_staffs), ModuleId.ActivityId.STAFF));
				resources.add(new ResourceModal(getResources().getString(R.string.activity_school_profile), ModuleId.ActivityId.SCHOOL_PROFILE));
				resources.add(new ResourceModal(getResources().getString(R.string.activity_gallery), ModuleId.ActivityId.GALLERY));
				break;
			default:
				break;
		}
		return resources;
	}
}
