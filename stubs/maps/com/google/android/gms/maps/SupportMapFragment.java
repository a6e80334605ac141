/*
 * Plain stand-in for Google Play services maps (a renderer and a Google service, not rebuilt) so
 * the app runs under Robolectric. It draws nothing and keeps what the app hands it for tests.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Map fragment whose view is an empty frame; holds one GoogleMap for its whole life. */
public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	public SupportMapFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return new FrameLayout(inflater.getContext());
	}

	/** Returns this fragment's map, the same instance on every call. */
	public final GoogleMap getMap() {
		return map;
	}
}
