/*
 * Shows the gallery. onCreateView starts FetchGallery with this fragment and the session's gallery
 * URL. setGalleryInfo takes a parsed GalleryInfo and fills the grid. It flattens every Image's URL
 * list into one list, which backs both the grid cells and the tap handler, so a tapped position
 * maps to the URL drawn there.
 */
package com.lanretix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.lanretix.R;
import com.lanretix.common.bo.GalleryInfo;
import com.lanretix.common.bo.Image;
import com.lanretix.common.network.NetworkConstant;
import com.lanretix.common.pref.GurueduPref;
import com.lanretix.task.FetchGallery;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The school's gallery: every image of every category in a grid; a tap shows it full screen.
 */
public class GalleryActivity extends Fragment {

	private GridView imageGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_gallery, container, false);
		BaseActivity.setTitle(getActivity(), getResources().getString(R.string.activity_gallery));
		imageGrid = (GridView) view.findViewById(R.id.gv_gallery);
		imageGrid.setEmptyView(view.findViewById(R.id.tv_gallery_empty));

		String sessionId = GurueduPref.getInstance().getString(getActivity(), "session_id", null);
		new FetchGallery(this).execute(NetworkConstant.BASE_SERVER_URL + "getGallery?sessionId=" + sessionId);
		return view;
	}

	public void setGalleryInfo(GalleryInfo info) {
		// Returns when the fragment is detached, since the adapter needs the activity as its
		// context.
		if (getActivity() == null) {
			return;
		}
		final ArrayList<String> urls = new ArrayList<String>();
		// A null reply, a null image list or an image with no URLs adds nothing, and an empty list
		// leaves the grid's empty view showing. For example, images holding [a, b] and [c] give
		// urls [a, b, c], and a tap on position 2 opens c.
		if (info != null && info.getImages() != null) {
			for (Image image : info.getImages()) {
				if (image.getUrl() != null) {
					urls.addAll(image.getUrl());
				}
			}
		}
		imageGrid.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.item_gallery, urls) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Reuses a recycled cell when one is offered; the root of item_gallery must be an
				// ImageView for this cast.
				ImageView imageView = (ImageView) (convertView != null ? convertView
						: LayoutInflater.from(getContext()).inflate(R.layout.item_gallery, parent, false));
				ImageLoader.getInstance().displayImage(getItem(position), imageView);
				return imageView;
			}
		});
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), FullScreenViewActivity.class);
				intent.putExtra(FullScreenViewActivity.IMAGE_URL, urls.get(position));
				startActivity(intent);
			}
		});
	}
}
