package com.taltalio.yqylib.daoimpl;

import android.graphics.Bitmap;
import android.os.Environment;

import com.taltalio.yqylib.dao.YqyBitmapIoCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes bitmaps as files into the temp folder on external storage.
 */
public class BitmapIoCache extends YqyBitmapIoCache {

	private static BitmapIoCache bitmapIoCache;

	private BitmapIoCache() {
	}

	public static BitmapIoCache getInstance() {
		if (null == bitmapIoCache)
			bitmapIoCache = new BitmapIoCache();
		return bitmapIoCache;
	}

	@Override
	public String putJPG(String fileName, Bitmap mBitmap) {
		return put(fileName, mBitmap, Bitmap.CompressFormat.JPEG);
	}

	@Override
	public String putPNG(String fileName, Bitmap mBitmap) {
		return put(fileName, mBitmap, Bitmap.CompressFormat.PNG);
	}

	/**
	 * Returns the file's path even when writing failed, so callers check that the file exists.
	 */
	private String put(String fileName, Bitmap mBitmap,
			Bitmap.CompressFormat format) {
		File file = new File(cacheDir(), fileName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			mBitmap.compress(format, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file.getAbsolutePath();
	}

	/**
	 * The temp folder on external storage, made when missing; no trailing slash.
	 */
	@Override
	public String cacheDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "temp");
		if (!dir.exists())
			dir.mkdirs();
		return dir.getAbsolutePath();
	}

	@Override
	public void remove(String fileName) {
		new File(cacheDir(), fileName).delete();
	}

}
