/*
 * Declares only abstract methods: two take a file name and a bitmap and return a String, one
 * returns a directory string and one removes by file name.
 */
package com.taltalio.yqylib.dao;

import android.graphics.Bitmap;

/**
 * Bitmap IO
 *
 */
abstract public class YqyBitmapIoCache {
	public abstract String putJPG(String fileName,Bitmap mBitmap);
	public abstract String putPNG(String fileName,Bitmap mBitmap);
	public abstract String cacheDir();
	public abstract void remove(String fileName);
}
