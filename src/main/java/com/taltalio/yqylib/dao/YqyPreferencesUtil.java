/*
 * Abstract contract for key-value strings grouped under a file name: save one pair or a HashMap of
 * pairs, read one value, remove a key or read all entries as a Map.
 */
package com.taltalio.yqylib.dao;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * SharedPreferences
 * 
 * 
 */
abstract public class YqyPreferencesUtil {
	abstract public void save(Context context,String fileName,HashMap<String,String> conPairList);
	
	abstract public void save(Context context,String fileName,String key,String value);
	
	abstract public String get(Context context,String fileName,String key);
	
	abstract public void remove(Context context,String fileName,String key);
	
	abstract public Map<String, ?> getAll(Context context,String fileName);
}
