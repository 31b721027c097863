/*
 * Hosts MoreFragment in the shared container layout. The tag check avoids adding a duplicate when
 * the activity is recreated with the fragment already restored.
 */
package com.elvevio;

import android.os.Bundle;

import com.elvevio.base.BaseSwipeActivity;

/**
 * 更多：承载MoreFragment
 */
public class MoreActivity extends BaseSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (mFManager.findFragmentByTag("more") == null) {
			mFManager.beginTransaction().add(R.id.fragment_container, new MoreFragment(), "more").commit();
		}
	}
}
