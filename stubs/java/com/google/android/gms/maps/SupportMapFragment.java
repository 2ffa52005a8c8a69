package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for Google Maps' SupportMapFragment: the map renderer cannot be had here. Its view is
 * a blank area that draws nothing; a click on it while an info window is shown is a click on that
 * window.
 */
public class SupportMapFragment extends Fragment {
	private GoogleMap map;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = new View(getActivity());
		map = new GoogleMap(view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				map.clickInfoWindow();
			}
		});
		return view;
	}

	public GoogleMap getMap() {
		return map;
	}
}
