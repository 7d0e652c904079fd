package com.taltalio.yqylib.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.taltalio.yqylib.YqyAppContextVolley;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * 
 * fragmentactivity的基类
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Volley的请求队列
	 */
	protected RequestQueue mRequestQueue;
	protected YqyAppContextVolley contextVolley;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue must exist before the ImageLoader is built on it.
		mRequestQueue = Volley.newRequestQueue(this);
		// The application class must be YqyAppContextVolley, or this cast throws.
		contextVolley = (YqyAppContextVolley) getApplicationContext();
		imageLoader = new ImageLoader(mRequestQueue,
				contextVolley.imageCache);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels only requests tagged with this activity. They are cancelled only on destroy, not
		// on stop. Then the queue's threads stop.
		mRequestQueue.cancelAll(this);
		mRequestQueue.stop();
	}
}
