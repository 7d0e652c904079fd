/*
 * Request codes for the gallery, camera and crop replies, distinct so onActivityResult can tell
 * them apart, plus a debug flag.
 */
package com.taltalio.yqylib;

public class YqyConstant {
	/**
	 * 调试
	 * 
	 */
	public static class Config{
		public static final  boolean DEVELOPER_MODE = false;
	} /*调试信息*/
	
	public static final int ACTION_OPENGALLERY_REQUESTCODE = 7937;
	public static final int ACTION_OPENCAMERA_REQUESTCODE = 7938;
	public static final int ACTION_PICKED_WITH_DATA = 7939;
	
}
