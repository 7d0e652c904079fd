/*
 * Client-side entry point: a lazily created singleton that starts the upload service and queues
 * uploads by broadcasting the action the service listens for. Each UploadProperty field is copied
 * into an extra of the same name. Picture, video and sound uploads all take this same path.
 * UploadAction is the progress event the service posts on EventBus for each chunk.
 */
package com.belvatia.uploadpart;

import android.content.Context;
import android.content.Intent;

/**
 * 文件描述：文件上传
 */
public class UploadManager extends UploadManager_AB
{
	private static final String ACTION = "com.visdon.pinseacher.action.NEW_FILE";
	private static Context context;
	private static UploadManager uploadManager = null;
	
	private UploadManager()
	{
		
	}
	
	/**
	 * Only the first call's context is kept; contexts passed in later calls are ignored.
	 */
	public static UploadManager getInstance(Context context)
	{
		if(uploadManager == null){
			uploadManager = new UploadManager();
			UploadManager.context = context;
		}
		return uploadManager;
	}
	
	public void startService(){
		// The intent is limited to this app's own package.
		context.startService(new Intent("com.belvatia.service").setPackage(context.getPackageName()));
	}
	
	/**
	 * 上传文件
	 * 
	 * @param uploadProperty
	 */
	public void uploadFile(UploadProperty uploadProperty)
	{
		// No TITLE extra is set, so the service queues the item with a null title.
		Intent intentAddFile = new Intent(ACTION);
		intentAddFile.putExtra("URL", uploadProperty.URL);
		intentAddFile.putExtra("ADDFILEPATH", uploadProperty.ADDFILEPATH);
		intentAddFile.putExtra("TAG", uploadProperty.TAG);
		intentAddFile.putExtra("WHO", uploadProperty.WHO);
		intentAddFile.putExtra("SEND_TYPE", uploadProperty.SEND_TYPE);
		context.sendBroadcast(intentAddFile);
	}
	
	public void uploadPicture(UploadProperty uploadProperty)
	{
		uploadFile(uploadProperty);
	}
	
	public void uploadVideo(UploadProperty uploadProperty)
	{
		uploadFile(uploadProperty);
	}
	
	public void uploadSound(UploadProperty uploadProperty)
	{
		uploadFile(uploadProperty);
	}
	
	/**
	 * fileName receives the path of the file being sent, and percentage the bytes sent divided by
	 * the file length, a fraction rather than a percent.
	 */
	public static final class UploadAction {

		private float percentage = 0.0F;
		
		private String fileName;
		
		public UploadAction(float percentage,String fileName) {
			this.percentage = percentage;
			this.fileName = fileName;
		}

		public float getPercentage() {
			return percentage;
		}

		public void setPercentage(float percentage) {
			this.percentage = percentage;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		
	}
}
