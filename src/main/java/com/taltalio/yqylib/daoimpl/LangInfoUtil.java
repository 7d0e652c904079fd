package com.taltalio.yqylib.daoimpl;

import com.taltalio.yqylib.dao.YqyLangInfoUtil;

/**
 * Single shared instance; the private constructor leaves getInstance as the only way to get one.
 */
public class LangInfoUtil extends YqyLangInfoUtil {

	private static LangInfoUtil langInfoUtil;

	private LangInfoUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same object afterwards.
	 */
	public static LangInfoUtil getInstance() {
		if (null == langInfoUtil)
			langInfoUtil = new LangInfoUtil();
		return langInfoUtil;
	}

}
