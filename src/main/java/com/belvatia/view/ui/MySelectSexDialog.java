/*
 * A dialog with no title bar whose background drawable is chosen by the caller. Once init has
 * wired them, its close, cancel and open buttons each just dismiss it.
 */
package com.belvatia.view.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.belvatia.R;

public class MySelectSexDialog extends Dialog implements View.OnClickListener {
	private Button btn_close;
	private MyButton btn_cancel,btn_ok;
	private RelativeLayout rl_dialog_item;

	/**
	 * Only this package and subclasses can pass a theme; other callers get the default-theme
	 * constructors.
	 */
	protected MySelectSexDialog(Context context, int theme) {
		super(context, theme);
	}
	public MySelectSexDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	public MySelectSexDialog(Context context) {
		super(context);
	}

	/**
	 * backgroundResId is a drawable resource id used as the dialog background. The title feature
	 * is requested before setContentView, so call this before show().
	 */
	public void init(int backgroundResId) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.dialog_item);

		this.btn_cancel = findViewById(R.id.bu_dialog_item_cancel);
		this.btn_ok = findViewById(R.id.bu_dialog_item_open);
		this.btn_close = findViewById(R.id.bu_dialog_item_close);
		this.rl_dialog_item = findViewById(R.id.rl_dialog_item);
		// The background is applied to the rl_dialog_item layout, not to the dialog window itself.
		rl_dialog_item.setBackgroundResource(backgroundResId);
		this.btn_cancel.setOnClickListener(this);
		this.btn_ok.setOnClickListener(this);
		this.btn_close.setOnClickListener(this);

	}

	/**
	 * None of the three buttons reports which one was pressed; each one only dismisses the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bu_dialog_item_close:
			dismiss();
			break;
		case R.id.bu_dialog_item_cancel:
			dismiss();
			break;
		case R.id.bu_dialog_item_open:
			dismiss();
			break;
		}
	}



}
