/*
 * Tab label whose text and drawables share one colour blended between the normal and selected tab
 * colours. The constructor starts it at the normal colour, and callers move it with setIconAlpha.
 */
package com.android.lib.navigation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elvevio.R;

/**
 * 底部标签：图标（drawableTop）和文字，setIconAlpha按比例从普通颜色过渡到选中颜色
 */
public class NavigationView extends TextView {

	public NavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setIconAlpha(0);
	}

	public void setIconAlpha(float alpha) {
		int normal = getResources().getColor(R.color.tab_normal);
		int selected = getResources().getColor(R.color.tab_selected);
		int color = blend(normal, selected, alpha);
		setTextColor(color);
		for (Drawable drawable : getCompoundDrawables()) {
			if (drawable != null) {
				// mutate gives this drawable its own state, so the tint does not reach other
				// drawables loaded from the same resource.
				drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
		invalidate();
	}

	/**
	 * Blends each 8-bit channel on its own, alpha channel included. With from 0xFF000000, to
	 * 0xFFFFFFFF and alpha 0.5, each colour channel becomes round(127.5) = 128, giving 0xFF808080.
	 */
	private static int blend(int from, int to, float alpha) {
		int color = 0;
		for (int shift = 0; shift < 32; shift += 8) {
			int a = (from >>> shift) & 0xff;
			int b = (to >>> shift) & 0xff;
			color |= (Math.round(a + (b - a) * alpha) & 0xff) << shift;
		}
		return color;
	}
}
