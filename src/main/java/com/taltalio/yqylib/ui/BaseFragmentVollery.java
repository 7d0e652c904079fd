package com.taltalio.yqylib.ui;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltalio.yqylib.YqyAppContextVollery;

/**
 * BaseFragment with a Volley request queue and an ImageLoader on the application's image cache.
 */
public abstract class BaseFragmentVollery extends BaseFragment {

	/**
	 * vollery的请求队列
	 */
	protected RequestQueue mRequestQueue;
	protected YqyAppContextVollery contextVollery;
	protected ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// The application class must be YqyAppContextVollery, or this cast throws.
		contextVollery = (YqyAppContextVollery) getActivity()
				.getApplicationContext();
		imageLoader = new ImageLoader(mRequestQueue,
				contextVollery.imageCache);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged with this fragment, then stops the queue's threads.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
	}

}
