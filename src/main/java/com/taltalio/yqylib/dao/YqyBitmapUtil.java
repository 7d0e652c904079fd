/*
 * Declares only abstract methods, so a subclass decides every behaviour. Their signatures take
 * bitmaps, drawables, file paths, streams, resource ids, asset names, byte arrays or content URIs
 * and mostly return a Bitmap, a list of bitmaps or BitmapFactory.Options. Many names come in
 * overloads that differ only in the source they read or in an added size limit or Bitmap.Config.
 * getExifOrientation has the same signature as the concrete method in YqyAppControl.
 */
package com.taltalio.yqylib.dao;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.InputStream;
import java.util.List;

/**
 * bitmap 工具
 *
 */
public abstract class YqyBitmapUtil {
	/**
	 * 
	 * @param fileName
	 * @return
	 */
	abstract public BitmapFactory.Options getOptionFromFileName(String fileName);
	/**
	 * Each getOptionFrom overload returns BitmapFactory.Options for a different source: file name,
	 * stream, resource or byte array.
	 */
	abstract public BitmapFactory.Options getOptionFromStream(InputStream is);
	abstract public BitmapFactory.Options getOptionFromResource(Resources res,
				int resId);
	abstract public BitmapFactory.Options getOptionFromByte(byte[] data);
	abstract public byte[] getBitmapBytes(Bitmap mBitmap);
	/**
	 * Takes options from one of the getOptionFrom methods together with a requested width and
	 * height and returns an int.
	 */
	abstract public int calculateInSampleSize(
			  BitmapFactory.Options options, int reqWidth, int reqHeight);
	/**
	 * The sampledBitmapFrom overloads take a source plus size limits, and the forms without a
	 * Bitmap.Config leave the pixel format to the subclass.
	 */
	abstract public Bitmap sampledBitmapFromResource(Resources res,
	    int resId, int maxWH);
	abstract public Bitmap sampledBitmapFromResource(Resources res, int resId,
		        int maxWH, Bitmap.Config cfg);
	abstract public Bitmap sampledBitmapFromStream(InputStream is,
	        BitmapFactory.Options options, int reqWidth, int reqHeight);
	abstract public Bitmap sampledBitmapFromFile(String filename,
		        int reqWidth, int reqHeight);
	abstract public Bitmap sampledBitmapFromFile(String filename,
		        int reqWidth, int reqHeight, Bitmap.Config cfg);
	abstract public void ourBitmapRecycle(Bitmap mBitmap);
	
	/**
	 * load bitmap from sdcard.
	 */
	abstract public Bitmap getImageFromSDsFile(Context context, Uri uri,int maxWH,Bitmap.Config config);
	/**
	 * The getImageFromSDsFile overloads take either a content URI with a Context or a plain path,
	 * with or without a maxWH limit, and always a Bitmap.Config.
	 */
	abstract public Bitmap getImageFromSDsFile(Context context, Uri uri,Bitmap.Config config);
	abstract public Bitmap getImageFromSDsFile(String path,int maxWH, Bitmap.Config config);
	abstract public Bitmap getImageFromSDsFile(String path, Bitmap.Config config);
	/**
	 * Asset and resource loaders each come with and without a maxWH limit.
	 */
	abstract public Bitmap getImageFromAssetsFile(Resources r, String fileName);
	abstract public Bitmap getImageFromAssetsFile(Resources r, String fileName,int maxWH);
	abstract public Bitmap getImageFromResourceFile(Resources r, int id,int maxWH);
	abstract public Bitmap getImageFromResourceFile(Resources r, int id);
	
	/**
	 * Orientation is asked for either from a content URI with a Context or from a file path, and
	 * both return an int.
	 */
	abstract public int getImageOrientation(Context context, Uri uri);
	abstract public int getExifOrientation(String filepath);
	abstract public String getImagePathFromURI(Context context, Uri uri);
	/**
	 * Takes a bitmap and a degree count and returns a Bitmap; whether the input is reused is left
	 * to the subclass.
	 */
	abstract public Bitmap rotateBitmap(Bitmap bmp, int degree);
	abstract public void printLong(Bitmap bitmap);
	/**
	 * 重新设置大小
	 * @param bitmap
	 * @param new_width
	 * @param new_height
	 * @param filter
	 * @param mode
	 * @return
	 */
	abstract public Bitmap zoomImg(Bitmap bitmap, int new_width, int new_height,boolean filter,int mode);
	/**
	 * 二次抽样，从文件
	 * @param pathName
	 * @param scale
	 * @return
	 */
	abstract public Bitmap sampleZoomFromFile(String pathName,int scale);
	/**
	 * Resource form of sampleZoomFromFile, taking a Resources object and an id instead of a path.
	 */
	abstract public Bitmap sampleZoomFromResource(Resources res,int id,int scale);
	/**
	 * 二次抽样，从原bitmap
	 * @param srcBitmap
	 * @param scale
	 * @return
	 */
	abstract public Bitmap sampleZoomFromBitmap( Bitmap srcBitmap,int scale);
	/**
	 * 二次抽样，从文件,最短边小于scale
	 * @param pathName
	 * @param scale
	 * @return
	 */
	abstract public Bitmap sampleMinZoomFromFile(String pathName,int scale);
	/**
	 * 二次抽样，从原bitmap
	 * @param srcBitmap
	 * @param scale
	 * @return
	 */
	abstract public Bitmap sampleMinZoomFromBitmap(Bitmap srcBitmap,int scale); 
	/**
	 * 获取图片缩略图
	 * @param imagePath
	 * @param width
	 * @param height
	 * @return
	 */
	public abstract Bitmap getImageThumbnail(String imagePath, int width, int height);
	/**
	  * 转换图片成圆角
	  *  
	  * @param bitmap 传入Bitmap对象
	  * @param roundPx
	  * @return
	  */
	abstract public Bitmap getRoundedCornerBitmap(Bitmap bitmap,float roundPx) ;
	/**
	 * 分割图片
	 * @param srcBitmap
	 * @return
	 */
	abstract public List<Bitmap> createImagePieces(final Bitmap srcBitmap, int row, int line, int pieceWidth, int pieceHeight);
	/**
	 * 分割图片
	 * @param original
	 *            原始图片
	 * @param row
	 *            将原始图片分割后的行
	 * @param line
	 *            将原始图片分割后的列
	 * @return
	 */
	 abstract public List<Bitmap> createImagePieces(
			final Bitmap original, int row, int line);
	 /**
	  * 保持高宽比的分割
	  * @param sourceImage
	  * @return
	  */
	 abstract public List<Bitmap> createImagePiecesScaled(Bitmap sourceImage, int row, int line, int pieceWidth, int pieceHeight);
	
	 /**
	  * One form takes only the source bitmap, the other also a squareSide int.
	  */
	 abstract public List<Bitmap> getNineGridImage(Bitmap sourceImage);
	 abstract public List<Bitmap> getNineGridImage(Bitmap sourceImage,int squareSide);
	 
	 /**
	  * These three convert between int orientation values, float degrees and EXIF orientation
	  * codes.
	  */
	 abstract public int roundOrientation(int orientation_arg);
	 abstract public float exifOrientationToDegrees(int exifOrientation); 
	 abstract public int degreesToExifOrientation(float degrees);
	 
	 /**
	  * Takes a Context and an int id and returns a String path.
	  */
	 abstract public String getImagePathFromId(Context context, int id) ;
	 abstract public Bitmap drawableToBitmap(Drawable drawable);
	 abstract public void showLong(Context context,Bitmap bm);
	 abstract public Bitmap readBitMap(int resId,Context context);
}
