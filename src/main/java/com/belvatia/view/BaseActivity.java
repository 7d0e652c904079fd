package com.belvatia.view;

import android.os.Bundle;

import com.belvatia.AppContext;
import com.taltalio.yqylib.ui.BaseActivityVollery;

public abstract class BaseActivity extends BaseActivityVollery {

	protected AppContext appContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (AppContext) getApplicationContext();
	}
}
