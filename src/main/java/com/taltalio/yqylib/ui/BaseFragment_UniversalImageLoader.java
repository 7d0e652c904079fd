/*
 * Fragment counterpart of the activity image-loading base: it adds Universal Image Loader display
 * options and a progress and network listener on top of BaseFragment's helpers. onCreate builds
 * the options from the application's stub, empty-URI and failure images; the application must be a
 * YqyAppContext_UniversalImageLoader or the cast throws. MyListener drives the host activity's
 * indeterminate progress indicator and, while offline, shows a toast once per 26 load starts. Its
 * callbacks can arrive after the fragment leaves its activity, hence the guards.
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

public abstract class BaseFragment_UniversalImageLoader extends BaseFragment {

	private YqyAppContext_UniversalImageLoader appContext_UniversalImageLoader;

	protected static final String STATE_PAUSE_ON_SCROLL = "STATE_PAUSE_ON_SCROLL";
	protected static final String STATE_PAUSE_ON_FLING = "STATE_PAUSE_ON_FLING";

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions options;

	protected boolean pauseOnScroll = false;
	protected boolean pauseOnFling = false;

	/**
	 * Counts offline load starts across every listener of this fragment; the count is shared, not
	 * kept per image.
	 */
	protected int loadNum = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first so BaseFragment's helpers are filled before the options are
		// added; a fragment is attached before onCreate, so getActivity has an activity here.
		super.onCreate(savedInstanceState);
		appContext_UniversalImageLoader = (YqyAppContext_UniversalImageLoader) getActivity()
				.getApplicationContext();
		options = new DisplayImageOptions.Builder()
				.showStubImage(
						appContext_UniversalImageLoader.getImageStub())
				.showImageForEmptyUri(
						appContext_UniversalImageLoader.getImageEmpty())
				.showImageOnFail(
						appContext_UniversalImageLoader.getImageFail())
				.cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// ImageLoader加载图片进度条以及网络状态
	protected class MyListener implements ImageLoadingListener {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			// A fragment that has left its activity shows nothing.
			if (getActivity() == null)
				return;
			getActivity().setProgressBarIndeterminateVisibility(true);
			boolean networkAvailable = NetWorkUtil
					.isNetworkAvailable(getActivity());
			if (!networkAvailable) {
				// The old count is compared, so the 26th offline start shows the toast and the
				// reset begins a new cycle.
				if (loadNum++ == 25) {
					Toast.makeText(getActivity(), "please check you network",
							Toast.LENGTH_SHORT).show();
					loadNum = 0;
				}
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			// A fragment that has left its activity shows nothing.
			if (getActivity() == null)
				return;
			getActivity().setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A fragment that has left its activity shows nothing.
			if (getActivity() == null)
				return;
			getActivity().setProgressBarIndeterminateVisibility(false);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			// A fragment that has left its activity shows nothing.
			if (getActivity() == null)
				return;
			getActivity().setProgressBarIndeterminateVisibility(false);
		}

	}

}
