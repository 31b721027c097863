/*
 * Hosts HelpFragment in the shared container layout. The tag lookup stops a second copy from being
 * added when the activity is recreated and its fragments are restored.
 */
package com.elvevio;

import android.os.Bundle;

import com.elvevio.base.BaseSwipeActivity;

/**
 * 帮助：承载HelpFragment
 */
public class HelpActivity extends BaseSwipeActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_container);
		if (mFManager.findFragmentByTag("help") == null) {
			mFManager.beginTransaction().add(R.id.fragment_container, new HelpFragment(), "help").commit();
		}
	}
}
