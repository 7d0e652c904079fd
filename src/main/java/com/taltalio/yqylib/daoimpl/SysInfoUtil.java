package com.taltalio.yqylib.daoimpl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.taltalio.yqylib.dao.YqySysInfoUtil;

/**
 * Answers from the PackageManager.
 */
public class SysInfoUtil extends YqySysInfoUtil {

	private static SysInfoUtil sysInfoUtil;

	private SysInfoUtil() {
	}

	public static SysInfoUtil getInstance() {
		if (null == sysInfoUtil)
			sysInfoUtil = new SysInfoUtil();
		return sysInfoUtil;
	}

	@Override
	public boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The versionName of this app; "" when it cannot be read.
	 */
	@Override
	public String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

}
