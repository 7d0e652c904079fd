/*
 * Starts system screens to pick a gallery image, take a photo, crop an image or share content, and
 * inserts gallery rows for photo files. Each launcher comes in an Activity form and a support
 * Fragment form, and forms without a request code use the YqyConstant codes so the caller's
 * onActivityResult can match the reply. OpenCamera picks an unused timestamp file under MDICM,
 * keeps its path in mOriginalPhotoPath and hands that file URI to the camera, so getPhotoPath
 * names the photo after the reply. refreshGallery calls getExifOrientation to fill the rotation of
 * the row it inserts.
 */
package com.taltalio.yqylib;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

abstract public class YqyAppControl {
	public void cut(Uri uri){
		
	}
	/**
	 * 从图库
	 * @param activity
	 */
	public void OpenGallery(Activity activity){
		// Uses ACTION_OPENGALLERY_REQUESTCODE (7937), and the reply reaches the activity's
		// onActivityResult with that code.
		OpenGallery(activity, YqyConstant.ACTION_OPENGALLERY_REQUESTCODE);
	}
	public void OpenGallery(Activity activity, int requestCode){
		// ACTION_PICK on the external images table lets the user choose one picture, and its
		// content URI comes back as the result intent's data.
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		activity.startActivityForResult(intentFromGallery,requestCode);
	}
	public void OpenGallery(Fragment fragment){
		OpenGallery(fragment,YqyConstant.ACTION_OPENGALLERY_REQUESTCODE);
	}
	/**
	 * Started through the fragment so the reply goes to the fragment's own onActivityResult.
	 */
	public void OpenGallery(Fragment fragment,int requestCode){
		Intent intentFromGallery = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		fragment.startActivityForResult(intentFromGallery,requestCode);
	}
	
	
	/**
	 * Absolute path of the file the latest OpenCamera call asked the camera to write; it starts
	 * empty and each call overwrites it, so only one pending capture path is held at a time.
	 */
	protected String mOriginalPhotoPath = "";
	
	/**
	 * Read this in onActivityResult after a camera reply; before any OpenCamera call it returns
	 * the empty string.
	 */
	public String getPhotoPath(){
		return mOriginalPhotoPath;
	}
	
	public void OpenCamera(Activity activity){
		OpenCamera(activity, YqyConstant.ACTION_OPENCAMERA_REQUESTCODE);
	}
	
	public void OpenCamera(Activity activity,int requestCode){
		// Photos go to an MDICM folder at the external storage root, and mkdirs creates missing
		// parents while leaving an existing folder as it is.
		File vDirPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MDICM/");  
        vDirPath.mkdirs();
        File vPhotoFile = null;
        // Names the file after the current time in milliseconds and retries while that name is
        // taken; for example, if 5000.jpeg exists the loop repeats until the clock gives a free
        // name such as 5001.jpeg.
        do {  
            String vPhotoName = (System.currentTimeMillis() + ".jpeg");  
            vPhotoFile = new File(vDirPath, vPhotoName);  
        } while (vPhotoFile.exists());  
        Intent vIntentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
          
        // The path is stored before the camera starts, so it is already set when the reply
        // arrives.
        mOriginalPhotoPath = vPhotoFile.getAbsolutePath();  
        // EXTRA_OUTPUT tells the camera app to save the full-size picture to this file URI.
        vIntentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vPhotoFile));  
          
        Uri uri = Uri.fromFile(new File(mOriginalPhotoPath));  
        if(uri != null){  
            Intent vIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);  
            activity.sendBroadcast(vIntent);  
        }
        if (mOriginalPhotoPath != null)  
            refreshGallery(activity,mOriginalPhotoPath);  
  
        activity.startActivityForResult(vIntentFromCapture,requestCode); 
	}
	
	public void OpenCamera(Fragment fragment){
		OpenCamera(fragment, YqyConstant.ACTION_OPENCAMERA_REQUESTCODE);
	}
	/**
	 * Same file naming and EXTRA_OUTPUT as the Activity form, but it sends no media-scan broadcast
	 * and makes no refreshGallery call, and the reply goes to the fragment.
	 */
	public void OpenCamera(Fragment fragment,int requestCode){
		File vDirPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MDICM/");  
        vDirPath.mkdirs();  
        File vPhotoFile = null;  
        do {  
            String vPhotoName = (System.currentTimeMillis() + ".jpeg");  
            vPhotoFile = new File(vDirPath, vPhotoName);  
        } while (vPhotoFile.exists());  
        Intent vIntentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
          
        mOriginalPhotoPath = vPhotoFile.getAbsolutePath();  
        vIntentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(vPhotoFile));  
          
        fragment.startActivityForResult(vIntentFromCapture,requestCode);  
	}
	
	

	/**
	 * 刷新图库
	 * @param context
	 * @param strPath
	 */
	public void refreshGallery(Context context,String strPath) {
		// Builds one MediaStore row from the file on disk and inserts it into the external images
		// table.
		ContentResolver cr = context.getContentResolver();
		Uri tableUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		File f = new File(strPath);
		// A missing file ends the method with no row written.
		if (!f.exists())
			return;
		String strFileName = f.getName();
		String strTitle = f.getName();
		String strAbsolutePath = f.getAbsolutePath();
		// One timestamp fills the added, modified and taken columns, so all three hold the same
		// value.
		long dateTaken = System.currentTimeMillis();
		long length = f.length();
		ContentValues cvRet = new ContentValues();
		cvRet.put(MediaStore.Images.Media.TITLE, strTitle);
		cvRet.put(MediaStore.Images.Media.DATE_ADDED, dateTaken);
		cvRet.put(MediaStore.Images.Media.DATE_MODIFIED, dateTaken);
		cvRet.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
		cvRet.put(MediaStore.Images.Media.DISPLAY_NAME, strFileName);
		// The MIME type is always image/jpeg, whatever the file's real format.
		cvRet.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Rotation comes from the file's EXIF tag as 0, 90, 180 or 270.
		cvRet.put(MediaStore.Images.Media.ORIENTATION,getExifOrientation(strPath));
		cvRet.put(MediaStore.Images.Media.DATA, strAbsolutePath);
		cvRet.put(MediaStore.Images.Media.SIZE, length);
		// The URI that insert returns is not kept, so callers get no handle to the new row.
		cr.insert(tableUri, cvRet);
		return;
	}
	
	/**
	 * 获取exif
	 * @param filepath
	 * @return
	 */
	public int getExifOrientation(String filepath) {
	        int degree = 0;
	        ExifInterface exif = null;
	       
	        try {
	            exif = new ExifInterface(filepath);
	        } catch (IOException ex) {
	            // When the file can't be read, exif stays null and the method returns 0 instead of
	            // throwing.
	            Log.e("", "cannot read exif", ex);
	        }
	        if (exif != null) {
	            // -1 is the fallback when the file has no orientation tag, which also ends with 0.
	            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
	            if (orientation != -1) {
	                // We only recognize a subset of orientation tag values.
	                switch (orientation) {
	                    // For example ORIENTATION_ROTATE_90 maps to 90, while normal, undefined
	                    // and flipped values match no case and keep 0.
	                    case ExifInterface.ORIENTATION_ROTATE_90:
	                        degree = 90;
	                        break;
	                       
	                    case ExifInterface.ORIENTATION_ROTATE_180:
	                        degree = 180;
	                        break;
	                           
	                    case ExifInterface.ORIENTATION_ROTATE_270:
	                        degree = 270;
	                        break;
	                               
	                }
	            }
	           
	        }
	       
	        return degree;
	    }
	
	
	/**
	 * 分享
	 * @param context
	 * @param bm
	 */
	public void shareBitmap(Context context,Bitmap bm){
		shareBitmapAndText(context,bm, "share");
	}
	/**
	 * 分享
	 * @param title
	 */
	public void shareBitmapAndText(Context context,Bitmap bm,String title){
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The type is image/png and the subject is the same fixed literal for every share.
		intent.setType("image/png");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		
		// insertImage stores the bitmap in the shared gallery, so each share adds a picture there.
		// It answers null when the gallery refuses the picture; then there is nothing to share.
		String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(), bm, null, null);
		if (inserted == null)
			return;
		Uri uri = Uri.parse(inserted);
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		context.startActivity(Intent.createChooser(intent, title));
	}
	
	/**
	 * 分享
	 */
	public static void shareMsg(Context context, String activityTitle, String msgTitle, String msgText,String imgPath) {
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    
	    // With a null or empty image path only text is shared.
	    if (imgPath == null || imgPath.equals("")) {
	        intent.setType("text/plain"); // 纯文本
	    } else {
	        File f = new File(imgPath);
	        // An image is attached only when the path names an existing regular file, so a missing
	        // file or a folder falls back to plain text.
	        if (f != null && f.exists() && f.isFile()) {
	            intent.setType("image/png");
	            Uri u = Uri.fromFile(f);
	            intent.putExtra(Intent.EXTRA_STREAM, u);
	        } else {
	            intent.setType("text/plain");
	        }
	    }

	     // Subject and text are added in both branches, so an image share also carries the
	     // message.
	     intent.putExtra(Intent.EXTRA_SUBJECT, msgTitle);
	     intent.putExtra(Intent.EXTRA_TEXT, msgText);
	     intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     context.startActivity(Intent.createChooser(intent, activityTitle));
	}
	
	/**
	 * 调用系统剪切图片
	 * @param fragment
	 * @param uri
	 */
	public static void startPicCut(Fragment fragment,Uri uri){  
        // 调用系统的裁剪功能  
        Intent cropIntent = new Intent("com.android.camera.action.CROP");  
        // The crop writes its output to MDICM/crop.jpeg, so the picked picture stays as it was, and
        // return-data also asks for the cropped bitmap in the result extras; 1:1 aspect, 300x300
        // pixels.
        cropIntent.setDataAndType(uri, "image/*");  
        cropIntent.putExtra("crop", true);  
        cropIntent.putExtra("FaceDetection", true);  
        cropIntent.putExtra("aspectX", 1);  
        cropIntent.putExtra("aspectY", 1);  
        cropIntent.putExtra("outputX", 300);  
        cropIntent.putExtra("outputY", 300);  
        File cropFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MDICM/", "crop.jpeg");
        cropFile.getParentFile().mkdirs();
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));  
        cropIntent.putExtra("return-data", true);  
  
        // The reply always uses ACTION_PICKED_WITH_DATA (7939), since no overload takes a request
        // code.
        fragment.startActivityForResult(cropIntent,YqyConstant.ACTION_PICKED_WITH_DATA);  
    } 
	/**
	 * 调用系统剪切图片
	 * @param activity
	 * @param uri
	 */
	public static void startPicCut(Activity activity,Uri uri){  
        // 调用系统的裁剪功能  
        Intent cropIntent = new Intent("com.android.camera.action.CROP");  
        // Sets the same crop extras as the Fragment form: square aspect, 300x300 output, face
        // detection, a file output and return-data.
        cropIntent.setDataAndType(uri, "image/*");  
        cropIntent.putExtra("crop", true);  
        cropIntent.putExtra("FaceDetection", true);  
        cropIntent.putExtra("aspectX", 1);  
        cropIntent.putExtra("aspectY", 1);  
        cropIntent.putExtra("outputX", 300);  
        cropIntent.putExtra("outputY", 300);  
        File cropFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/MDICM/", "crop.jpeg");
        // The MDICM folder is created first so the output file's folder exists when the crop
        // screen writes to it.
        cropFile.getParentFile().mkdirs();
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));  
        cropIntent.putExtra("return-data", true);  
  
        activity.startActivityForResult(cropIntent,YqyConstant.ACTION_PICKED_WITH_DATA);  
    } 
}
