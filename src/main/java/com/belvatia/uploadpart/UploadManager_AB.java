/*
 * Declares the upload operations and the UploadProperty holder whose fields become the broadcast
 * extras for one upload request.
 */
package com.belvatia.uploadpart;

import java.util.Date;

/**
 * 
 * 文件上传类
 * 
 * <p>
 * 文件描述：文件上传
 */
public abstract class UploadManager_AB
{
	
	/**
	 * 上传文件
	 * 
	 * @param uploadProperty
	 */
	public abstract void uploadFile(UploadProperty uploadProperty);
	
	public abstract void uploadPicture(UploadProperty uploadProperty);
	
	public abstract void uploadVideo(UploadProperty uploadProperty);
	
	public abstract void uploadSound(UploadProperty uploadProperty);
	
	/**
	 * WHO travels as a serializable extra and comes back unchanged in the finish broadcast.
	 */
	public static final class UploadProperty {
		public String URL;// upload http
		public String ADDFILEPATH;// 上传的文件地址
		public String TAG;// http标签
		public Date WHO;// 对象
		public int SEND_TYPE;
	}
}
