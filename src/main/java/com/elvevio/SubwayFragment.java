/*
 * Fragment whose view is just the inflated subway map layout. Passing no parent means the root's
 * layout parameters from the XML are not applied.
 */
package com.elvevio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvevio.base.BaseFragment;

/**
 * 地铁线路图
 */
public class SubwayFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_subway, null);
	}
}
