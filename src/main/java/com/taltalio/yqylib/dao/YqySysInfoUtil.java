package com.taltalio.yqylib.dao;

import android.content.Context;

/**
 * 系统相关
 * 
 * 
 */
abstract public class YqySysInfoUtil {
	/**
     * 判断app是否已安装
     * @param context
     * @param packageName
     * @return
     */
  abstract public boolean isAppInstalled(Context context, String packageName);
  
  /**
   * 获取版本
   * @param context
   * @return
   */
  abstract public String getVersion(Context context);
  
}
