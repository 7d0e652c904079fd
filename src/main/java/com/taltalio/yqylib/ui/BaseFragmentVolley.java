/*
 * Fragment twin of BaseActivityVolley. onCreate builds a Volley queue from the host activity and
 * an ImageLoader on the app's imageCache. onDestroy cancels requests tagged with this fragment and
 * stops the queue. It does not cancel on stop and keeps its field references.
 */
package com.taltalio.yqylib.ui;

import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.taltalio.yqylib.YqyAppContextVolley;

/**
 * BaseFragment with a Volley request queue and an ImageLoader on the application's image cache.
 */
public abstract class BaseFragmentVolley extends BaseFragment {

	/**
	 * Volley的请求队列
	 */
	protected RequestQueue mRequestQueue;
	protected YqyAppContextVolley contextVolley;
	protected ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because a fragment's onCreate runs after it is attached.
		mRequestQueue = Volley.newRequestQueue(getActivity());
		// The application class must be YqyAppContextVolley, or this cast throws.
		contextVolley = (YqyAppContextVolley) getActivity()
				.getApplicationContext();
		imageLoader = new ImageLoader(mRequestQueue,
				contextVolley.imageCache);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged with this fragment, then stops the queue's threads.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
	}

}
