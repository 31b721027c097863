/*
 * Sets up the shared Universal Image Loader instance with its default configuration, once. The
 * isInited check makes any later call do nothing.
 */
package com.android.lib.photoview;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片加载库配置
 */
public class LImageLoader {

	public static void initConfig(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
		}
	}
}
