/*
 * Base for activities that, after the superclass setup in onCreate, keeps the application object
 * cast to AppContext for subclasses.
 */
package com.belvatia.view;

import android.os.Bundle;

import com.belvatia.AppContext;
import com.taltalio.yqylib.ui.BaseActivityVolley;

public abstract class BaseActivity extends BaseActivityVolley {

	protected AppContext appContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplicationContext();
	}
}
