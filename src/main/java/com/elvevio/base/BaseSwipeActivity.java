/*
 * Activity that finishes on a rightward fling. Every touch goes to the gesture detector first, and
 * an event it consumes is not passed on to the views.
 */
package com.elvevio.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 向右滑动关闭的界面
 */
public class BaseSwipeActivity extends BaseActivity {
	private GestureDetector mDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			// e1 can be null, and such flings are ignored.
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 水平向右滑动距离大于竖直方向时关闭
				if (e1 != null && e2.getX() - e1.getX() > 100
						&& Math.abs(e2.getX() - e1.getX()) > Math.abs(e2.getY() - e1.getY())) {
					// From (50,300) to (200,340) the finger moves 150 px right, which is more than
					// 100 and more than the 40 px of vertical travel, so the activity closes.
					finish();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return mDetector.onTouchEvent(ev) || super.dispatchTouchEvent(ev);
	}
}
