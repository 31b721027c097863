/*
 * Support pull-to-refresh layout. setLoading(true) turns off the pull gesture while a load runs,
 * and setLoading(false) turns it back on.
 */
package com.android.lib.swipe;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新布局，加载更多进行中时不能再下拉刷新
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLoading(boolean loading) {
		setEnabled(!loading);
	}
}
