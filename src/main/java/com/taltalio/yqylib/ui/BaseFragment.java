/*
 * Base fragment that hands every subclass the shared helper singletons and a few shortcuts for
 * toasts, logs and dialogs. onCreate fills the six protected helper fields, so subclasses can use
 * them from onCreate on but not earlier. Subclasses supply findViewById, setListener and init, and
 * call initAll to run them in that order. Each toast helper does nothing while the fragment has no
 * activity.
 */
package com.taltalio.yqylib.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taltalio.yqylib.dao.YqyBitmapIoCache;
import com.taltalio.yqylib.dao.YqyBitmapUtil;
import com.taltalio.yqylib.dao.YqyLangInfoUtil;
import com.taltalio.yqylib.dao.YqyPreferencesUtil;
import com.taltalio.yqylib.dao.YqyScreenInfoUtil;
import com.taltalio.yqylib.dao.YqySysInfoUtil;
import com.taltalio.yqylib.daoimpl.BitmapIoCache;
import com.taltalio.yqylib.daoimpl.BitmapUtil;
import com.taltalio.yqylib.daoimpl.LangInfoUtil;
import com.taltalio.yqylib.daoimpl.PreferencrsUtil;
import com.taltalio.yqylib.daoimpl.ScreenInfoUtil;
import com.taltalio.yqylib.daoimpl.SysInfoUtil;

public abstract class BaseFragment extends Fragment {

	protected YqyBitmapIoCache bitmapIoCache;
	protected YqyBitmapUtil bitmapUtil;
	protected YqyPreferencesUtil preferencesUtil;
	protected YqyScreenInfoUtil screenInfoUtil;
	protected YqyLangInfoUtil langInfoUtil;
	protected YqySysInfoUtil sysInfoUtil;

	protected View mView;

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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bitmapIoCache = BitmapIoCache.getInstance();
		bitmapUtil = BitmapUtil.getInstance();
		preferencesUtil = PreferencrsUtil.getInstact();
		screenInfoUtil = ScreenInfoUtil.getInstance();
		langInfoUtil = LangInfoUtil.getInstance();
		sysInfoUtil = SysInfoUtil.getInstance();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base implementation returns null, so a subclass must override this to show a layout.
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	protected void print(String content) {
		// Writes to standard output, not the Android log, with a dashed suffix as a marker.
		System.out.println(content + "-----");
	}

	protected void showShortToast(int resId) {
		// getString also needs an attached fragment, so this check covers both calls.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Toast短提示
	 * 
	 * @param text
	 *            需要提示的文字
	 */
	protected void showShortToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
		}
	}

	protected void showLongToast(int resId) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Toast长提示
	 * 
	 * @param text
	 *            需要提示的文字
	 */
	protected void showLongToast(String text) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
		}
	}

	protected void showLogDebug(String tag, String msg) {
		Log.d(tag, msg);
	}

	protected void showLogError(String tag, String msg) {
		Log.e(tag, msg);
	}

	protected void printErrorLog(String tag, String printed) {
		// Same as showLogError but with a dashed suffix on the message.
		Log.e(tag, printed + "----");
	}

	protected AlertDialog showAlertDialog(String title, String message) {
		// Unlike the toast helpers this does not check getActivity, so call it only while
		// attached; the dialog is shown at once and returned so the caller can dismiss it.
		return new AlertDialog.Builder(getActivity())
				.setTitle(title).setMessage(message).show();
	}

	protected void initAll() {
		// Controls are found first so the listener and init steps can use them.
		findViewById();
		setListener();
		init();
	}

}
