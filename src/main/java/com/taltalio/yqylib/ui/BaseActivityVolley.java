/*
 * Adds a per-activity Volley request queue to BaseActivity, plus an ImageLoader backed by the
 * application's shared imageCache. The queue lives from onCreate to onDestroy. onStop cancels
 * requests tagged with this activity. onDestroy cancels again, stops the queue and drops both
 * references.
 */
package com.taltalio.yqylib.ui;

import android.os.Bundle;

import com.taltalio.yqylib.YqyAppContextVolley;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public abstract class BaseActivityVolley extends BaseActivity {

	/**
	 * Volley的请求队列
	 */
	protected RequestQueue mRequestQueue;
	protected YqyAppContextVolley contextVolley;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The queue is built before the ImageLoader, which needs it.
		super.onCreate(savedInstanceState);
		// Each activity gets its own queue and its own worker threads, which stop() in onDestroy
		// ends.
		mRequestQueue = Volley.newRequestQueue(this);
		// The application class must be YqyAppContextVolley, or this cast throws.
		contextVolley = (YqyAppContextVolley) getApplicationContext();
		imageLoader = new ImageLoader(mRequestQueue,
				contextVolley.imageCache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged with this activity, then stops the queue's threads.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
		System.out.println("-onDestroy--");
		// After this, mRequestQueue and imageLoader are null, so code running after onDestroy must
		// not use them.
		imageLoader = null;
		mRequestQueue = null;
	}

	@Override
	public void onStop() {
		// Pending requests are cancelled when the activity stops, before super.onStop.
		mRequestQueue.cancelAll(this);
		super.onStop();
	}
}
