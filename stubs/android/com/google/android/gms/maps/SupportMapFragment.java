package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the maps library's SupportMapFragment: a plain coloured area in place of the
 * drawn map, and the GoogleMap stand-in behind it.
 */
public class SupportMapFragment extends Fragment {

	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		view.setBackgroundColor(Color.rgb(0xCF, 0xE3, 0xC8));
		return view;
	}

	/**
	 * Null until the fragment is attached to its activity.
	 */
	public final GoogleMap getMap() {
		if (map == null && getActivity() != null)
			map = new GoogleMap(getActivity());
		return map;
	}
}
