/*
 * Reads and writes string values in named private SharedPreferences files, with one lazily created
 * instance shared through getInstact. Each method opens the file named by fileName from the given
 * Context, so callers pick the file per call and nothing is held between calls. Writes go through
 * an editor and are committed synchronously before the method returns.
 */
package com.taltalio.yqylib.daoimpl;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.yqylib.dao.YqyPreferencesUtil;

import java.util.HashMap;
import java.util.Map;

public class PreferencrsUtil extends YqyPreferencesUtil {

	private static PreferencrsUtil preferencrsUtil;

	private PreferencrsUtil() {
	}

	/**
	 * Creates the instance on the first call and returns that same one afterwards.
	 */
	public static PreferencrsUtil getInstact() {
		if (null == preferencrsUtil)
			preferencrsUtil = new PreferencrsUtil();
		return preferencrsUtil;
	}

	@Override
	public String get(Context context, String fileName,
			String key) {
		SharedPreferences localSharedPreferences = context
				.getSharedPreferences(fileName, 0);
		// Returns null when the key is absent from the file.
		return localSharedPreferences.getString(key, null);
	}

	@Override
	public Map<String, ?> getAll(Context context, String fileName) {
		SharedPreferences localSharedPreferences = context
				.getSharedPreferences(fileName, 0);
		return localSharedPreferences.getAll();
	}

	@Override
	public void remove(Context context, String fileName,
			String key) {
		SharedPreferences.Editor localEditor = context
				.getSharedPreferences(fileName, 0).edit();
		localEditor.remove(key);
		localEditor.commit();
	}

	@Override
	public void save(Context context, String fileName,
			String key, String value) {
		SharedPreferences.Editor localEditor = context
				.getSharedPreferences(fileName, 0).edit();
		localEditor.putString(key, value);
		localEditor.commit();
	}

	@Override
	public void save(Context context, String fileName,
			HashMap<String, String> keyAndValue) {
		SharedPreferences.Editor localEditor = context
				.getSharedPreferences(fileName, 0).edit();
		// All pairs go into one editor, so the single commit below writes them together.
		for (Map.Entry<String, String> localEntry : keyAndValue.entrySet())
			localEditor.putString(localEntry.getKey(),
					localEntry.getValue());
		localEditor.commit();
	}

}
