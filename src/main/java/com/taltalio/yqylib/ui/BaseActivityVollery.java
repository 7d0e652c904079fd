package com.taltalio.yqylib.ui;

import android.os.Bundle;

import com.taltalio.yqylib.YqyAppContextVollery;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public abstract class BaseActivityVollery extends BaseActivity {

	/**
	 * vollery的请求队列
	 */
	protected RequestQueue mRequestQueue;
	protected YqyAppContextVollery contextVollery;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The queue is built before the ImageLoader, which needs it.
		super.onCreate(savedInstanceState);
		mRequestQueue = Volley.newRequestQueue(this);
		// The application class must be YqyAppContextVollery, or this cast throws.
		contextVollery = (YqyAppContextVollery) getApplicationContext();
		imageLoader = new ImageLoader(mRequestQueue,
				contextVollery.imageCache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged with this activity, then stops the queue's threads.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
		System.out.println("-onDestroy--");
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
