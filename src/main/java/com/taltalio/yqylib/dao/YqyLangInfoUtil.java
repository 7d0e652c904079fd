package com.taltalio.yqylib.dao;

/**
 * 国际化相关
 * 
 * 
 */
public class YqyLangInfoUtil {
}
