/*
 * Shows a single chat image in a zoomable PhotoView. The "isLeft" intent extra picks the source.
 * When it is false, the "URI" extra is read as a path on local storage and decoded in RGB_565 into
 * a bitmap the activity keeps and recycles in onDestroy. When it is true, the image is fetched
 * through the inherited Volley ImageLoader, with loading and failure drawables.
 */
package com.belvatia.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import com.belvatia.R;
import com.taltalio.yqylib.daoimpl.BitmapUtil;
import uk.co.senab.photoview.PhotoView;
import com.android.volley.toolbox.ImageLoader;

public class ShowChatImageActivity extends BaseActivity{
	private static final String TAG = "ShowChatImageActivity";
	private Bitmap bitmap;
	private PhotoView iv_show_chatImage;
	private boolean isLeft=false;//表示是左边(true)还是右边
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_chat_image);
		initAll();
	}
	@Override
	protected void findViewById() {
		iv_show_chatImage=findViewById(R.id.iv_show_chatImage);
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void init() {
		isLeft=getIntent().getBooleanExtra("isLeft", false);
		String requestUrl=getIntent().getStringExtra("URI");
		// A missing "URI" extra becomes an empty string, so both branches receive a non-null path
		// or URL.
		if(requestUrl==null) requestUrl="";
		appContext.clearMemoryCache();
		if(!isLeft){//右边收到的是已经存储在SD上的图片
			bitmap=BitmapUtil.getInstance().getImageFromSDsFile(requestUrl, Bitmap.Config.RGB_565);
			iv_show_chatImage.setImageBitmap(bitmap);
		}else{
			Log.i(TAG, "requestUrl="+requestUrl);
			ImageLoader.ImageListener listener=ImageLoader.getImageListener(iv_show_chatImage, R.drawable.url_image_loading, R.drawable.url_image_failed);
			try {
				imageLoader.get(requestUrl,listener);
			} catch (OutOfMemoryError e) {//内存溢出时以更小的尺寸重试
				try {
					imageLoader.get(requestUrl,listener,250, 250);
				} catch (OutOfMemoryError e1) {
					try {
						imageLoader.get(requestUrl,listener,150, 150);
					} catch (OutOfMemoryError e2) {
						imageLoader.get(requestUrl,listener,100, 100);
					}
				}
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the local-file branch assigns bitmap. After a URL load it is still null here.
		BitmapUtil.getInstance().ourBitmapRecycle(bitmap);
	}

}
