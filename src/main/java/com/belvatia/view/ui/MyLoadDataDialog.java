/*
 * A dialog with no title bar that shows the loading layout, but only when it is built through the
 * theme constructor.
 */
package com.belvatia.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.belvatia.R;

public class MyLoadDataDialog extends Dialog{

	public MyLoadDataDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	/**
	 * Only this constructor calls init, so the other two leave the dialog with no content.
	 */
	public MyLoadDataDialog(Context context, int theme) {
		super(context, theme);
		init();
	}
	public MyLoadDataDialog(Context context) {
		super(context);
	}


	public void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.loading);
		
	}


}
