/*
 * Sets up app-wide helpers once when the process starts: cache storage, image loading and
 * uncaught-exception handling, then turns debug logging off.
 */
package com.elvevio.base;

import android.app.Application;

import com.android.lib.photoview.LImageLoader;
import com.elvevio.frame.util.CrashHandler;
import com.elvevio.frame.util.LLoader;
import com.elvevio.frame.util.LLogger;

public class BaseApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化缓存存储路径
		LLoader.initApp(getApplicationContext());
		// 初始化图片加载库
		LImageLoader.initConfig(getApplicationContext());
		// 初始化未捕获异常捕获类
		CrashHandler.getInstance().init(getApplicationContext());

		LLogger.isDebug = false;
	}

}
