/*
 * Fragment base that stores the host activity as mContext in onAttach. The field is null until the
 * fragment is attached.
 */
package com.elvevio.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Fragment基类，mContext为所在的Activity
 */
public class BaseFragment extends Fragment {
	protected Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}
}
