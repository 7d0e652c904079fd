/*
 * Base activity for screens that show images through the shared Universal Image Loader. onCreate
 * builds one DisplayImageOptions from the stub, empty-URI and failure images supplied by the
 * application, which must be a YqyAppContext_UniversalImageLoader or the cast throws. MyListener
 * ties each load to the activity's indeterminate progress indicator and, while offline, shows a
 * network toast once per 26 load starts. The pause flags are only restored here, from a saved
 * Bundle.
 */
package com.taltalio.yqylib.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.taltalio.yqylib.YqyAppContext_UniversalImageLoader;
import com.taltalio.yqylib.daoimpl.NetWorkUtil;

public abstract class BaseActivity_UniversalImageLoader extends BaseActivity {

	private YqyAppContext_UniversalImageLoader appContext_UniversalImageLoader;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = false;

	protected int loadNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		appContext_UniversalImageLoader = (YqyAppContext_UniversalImageLoader) getApplicationContext();
		// Options are built before super.onCreate so they already exist when the superclass's
		// onCreate runs; images are cached in memory and on disc and decoded at four bytes per
		// pixel.
		options = new DisplayImageOptions.Builder()
				.showStubImage(
						appContext_UniversalImageLoader.getImageStub())
				.showImageForEmptyUri(
						appContext_UniversalImageLoader.getImageEmpty())
				.showImageOnFail(
						appContext_UniversalImageLoader.getImageFail())
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		pauseOnScroll = savedInstanceState.getBoolean(STATE_PAUSE_ON_SCROLL,
				false);
		// When the keys are missing, pauseOnScroll becomes false but pauseOnFling becomes true.
		pauseOnFling = savedInstanceState.getBoolean(STATE_PAUSE_ON_FLING,
				true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// ImageLoader加载图片进度条以及网络状态
	protected class MyListener implements ImageLoadingListener {

		public MyListener() {
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			BaseActivity_UniversalImageLoader.this
					.setProgressBarIndeterminateVisibility(true);
			boolean networkAvailable = NetWorkUtil
					.isNetworkAvailable(BaseActivity_UniversalImageLoader.this);
			if (!networkAvailable) {
				// Post-increment compares the old count, so offline starts 1 through 25 stay
				// silent, the 26th shows the toast, and the reset starts a new cycle; online
				// starts leave the count unchanged.
				if (loadNum++ == 25) {
					Toast.makeText(BaseActivity_UniversalImageLoader.this,
							"please check you network", Toast.LENGTH_SHORT)
							.show();
					loadNum = 0;
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			BaseActivity_UniversalImageLoader.this
					.setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			BaseActivity_UniversalImageLoader.this
					.setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			BaseActivity_UniversalImageLoader.this
					.setProgressBarIndeterminateVisibility(false);
		}

	}

}
