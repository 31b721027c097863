/*
 * Contract for the header view of a pull-down refresh control. Its owner uses it to switch the
 * arrow, progress bar, tip text and last-update line as the control moves through the four state
 * codes below.
 */
package com.android.lib.view.base;

import android.view.View;
import android.view.animation.Animation;

public interface IPullDownElastic {
	public final static int RELEASE_To_REFRESH = 0;
	public final static int PULL_To_REFRESH = 1;
	public final static int REFRESHING = 2;
	public final static int DONE = 3;

	public abstract View getElasticLayout();

	public abstract void clearAnimation();

	public abstract void showArrow(int visibility);

	public abstract void startAnimation(Animation anim);

	/**
	 * elasticState takes one of the four constants declared above.
	 */
	public abstract void changeElasticState(int elasticState, boolean isChangeLayout);

	public abstract void showProgressBar(int visibility);

	public abstract int getElasticHeight();

	public abstract void setTips(String tips);

	public abstract void setLastUpdateText(String text);

	public abstract void showLastUpdate(int visibility);
}
