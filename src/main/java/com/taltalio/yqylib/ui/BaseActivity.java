/*
 * Abstract Activity base that fetches the bitmap cache and bitmap utility singletons in onCreate
 * and offers toast, dialog and stdout helpers. Subclasses fill in three setup hooks, which initAll
 * runs in a fixed order.
 */
package com.taltalio.yqylib.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.taltalio.yqylib.dao.YqyBitmapIoCache;
import com.taltalio.yqylib.dao.YqyBitmapUtil;
import com.taltalio.yqylib.daoimpl.BitmapIoCache;
import com.taltalio.yqylib.daoimpl.BitmapUtil;

/**
 * Base activity that hands the shared utility singletons to subclasses; the Activity twin of
 * BaseFragment.
 */
public abstract class BaseActivity extends Activity {

	protected YqyBitmapIoCache bitmapIoCache;
	protected YqyBitmapUtil bitmapUtil;

	/**
	 * 初始化界面控件
	 */
	protected abstract void findViewById();

	/**
	 * 初始化控件点击事件
	 */
	protected abstract void setListener();

	/**
	 * 进行初始化操作
	 */
	protected abstract void init();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both fields stay null until super.onCreate has run. A subclass must call it before
		// touching them.
		bitmapIoCache = BitmapIoCache.getInstance();
		bitmapUtil = BitmapUtil.getInstance();
	}

	protected void print(String content) {
		// Writes to standard output with a trailing "-----" marker, not to the Android log.
		System.out.println(content + "-----");
	}

	/**
	 * Toast短提示
	 * 
	 * @param text
	 *            需要提示的文字
	 */
	protected void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Toast长提示
	 * 
	 * @param text
	 *            需要提示的文字
	 */
	protected void showLongToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected AlertDialog showAlertDialog(String title, String message) {
		// The dialog is shown at once and returned, so the caller can dismiss it later.
		return new AlertDialog.Builder(this)
				.setTitle(title).setMessage(message).show();
	}

	/**
	 * Builds the dialog without showing it; the caller calls show().
	 */
	protected ProgressDialog showProgressDialog(String title, String message) {
		ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		return progressDialog;
	}

	/**
	 * Views are found before listeners are attached to them, and init runs last.
	 */
	protected void initAll() {
		// Nothing in this class calls initAll. A subclass has to invoke it itself.
		findViewById();
		setListener();
		init();
	}

}
