/*
 * Full-screen launch screen that tries to load an ad image into adLayout and, whether the load
 * fails or completes, opens MainActivity three seconds later and finishes. When the activity is
 * launched with FLAG_ACTIVITY_BROUGHT_TO_FRONT it finishes at once without building any UI. Back
 * presses are ignored, so the timed hand-off is the only way forward.
 */
package com.elvevio;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elvevio.base.BaseActivity;

public class SplashActivity extends BaseActivity {
	private ImageLoader mImageLoader;
	private LinearLayout adLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window feature and fullscreen flags are set before super.onCreate and setContentView,
		// since requestWindowFeature must come before content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		// 已有任务被带到前台时直接结束
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		mImageLoader = ImageLoader.getInstance();
		setContentView(R.layout.activity_splash);

		adLayout = (LinearLayout) findViewById(R.id.adLayout);
		// Stays hidden until the image loads, then fades in with the enter animation.
		adLayout.setVisibility(View.GONE);
		ImageView iv = new ImageView(mContext);
		LinearLayout.LayoutParams ap = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		iv.setLayoutParams(ap);
		// 广告页图片
		String imageUri = "http://picapi.ooopic.com/00/92/69/60b1OOOPIC86.jpg";
		// start() is called from both the failure and the completion callbacks; a cancelled load
		// calls neither, so no hand-off happens then.
		mImageLoader.displayImage(imageUri, iv, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				start();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				adLayout.setVisibility(View.VISIBLE);
				adLayout.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.pic_enter_anim_alpha));
				start();
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		adLayout.addView(iv);
	}

	/**
	 * 加载主界面
	 */
	public void start() {
		// MainActivity is opened 3000 ms after start() is called, and the splash finishes right
		// after so it is not left on the back stack.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(new Intent(mContext, MainActivity.class));
				finish();
			}
		}, 3000);
	}

	/**
	 * Empty body swallows the back key.
	 */
	@Override
	public void onBackPressed() {
	}
}
