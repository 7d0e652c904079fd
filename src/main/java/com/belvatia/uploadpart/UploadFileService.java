/*
 * Runs a background upload queue. A broadcast receiver turns each NEW_FILE intent into a map and
 * appends it to the shared static data list. A single worker thread takes the head item, loads its
 * fields into instance state and uploads it. An upload first asks the server how much of the file
 * it already holds, then sends the rest in 20 KiB chunks through post, and finally registers the
 * file with an upload_web command. Each item leaves the list only after it finishes, and the
 * outcome is broadcast as UPLOAD_FINISH, with the returned picture URL on success.
 */
package com.belvatia.uploadpart;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

//@Title:UploadFileService.java
//@Description:(上传文件service，如:录音、图片、文字)
@SuppressLint("HandlerLeak")
public class UploadFileService extends Service {
	private static final String ACTION = "com.visdon.pinseacher.action.NEW_FILE";
	private static final String ACTION_FINISH = "com.visdon.pinseacher.action.UPLOAD_FINISH";
	/**
	 * Pending uploads, oldest first; the receiver appends, the worker reads index 0 and
	 * startUploadFile removes it, always while holding this list's lock, which is also the
	 * wait/notify monitor.
	 */
	public static List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private HandleThread thread;
	private String passWord;
	private String userName;
	private String path = null;
	private String fileName;
	private String fileSize;
	private String fileInfo;
	private String webUrl = null;// upload http
	/**
	 * Set by sendWeb on success and read by startUploadFile right after, on the same worker
	 * thread.
	 */
	private static String picUrl;
	private String title;
	private String tag;
	private int sendType;
	/**
	 * Passed back unchanged in the finish broadcast so the caller can match a result to its
	 * request.
	 */
	private Date who;

	public IBinder onBind(Intent i) {
		return null;
	}

	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter(ACTION);
		// RECEIVER_NOT_EXPORTED keeps other apps from queueing files for upload.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(uploadReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(uploadReceiver, intentFilter);
		}
		thread = new HandleThread();
		thread.start();
	}

	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(uploadReceiver);
		// The worker stops only between items; an upload already in progress runs to its end
		// first.
		thread.requestExit();
	}

	private void initFileInfo(Map<String, Object> cache) {
		getInfo(cache);
	}

	/**
	 * Copies one queued item into the fields that every upload step reads, so these fields always
	 * describe the item at the head of data. Name, size and last-modified time identify the file
	 * to the server for resuming; with no path all three are null.
	 */
	private void getInfo(Map<String, Object> cache) {
		path = (String) cache.get("ADDFILEPATH");
		title = (String) cache.get("TITLE");
		webUrl = (String) cache.get("URL");
		tag = (String) cache.get("TAG");
		who = (Date) cache.get("WHO");
		// Unboxes the Integer the receiver stored; the receiver puts -1 when the extra is missing.
		sendType = (Integer) cache.get("SEND_TYPE");
		if (path != null) {
			File f = new File(path);
			fileName = f.getName();
			fileSize = Long.toString(f.length());
			fileInfo = Long.toString(f.lastModified());
		} else {	
			fileName = null;
			fileSize = null;
			fileInfo = null;
		}
	}

	/**
	 * Any exception from uploadFile counts as failure. The item is dropped either way, with no
	 * retry, and callers learn the result only from the YES/NO broadcast.
	 */
	private void startUploadFile() {
		int res = -1;
		try {
			res = uploadFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (res == 1) {
			synchronized(data){
				data.remove(0);
			}	
			Log.v("UP", "noticeUploadList=1");
			noticeUploadList(picUrl, "YES", who);
		} else if (res == -1) {
			synchronized(data){
				data.remove(0);
			}		
			Log.v("UP", "noticeUploadList=0");
			noticeUploadList(null, "NO", who);
		}
	}

	private int uploadFile() {
		int flag = -1;
		// query
		String query = "VER=2.0&CMD=query_file&UID=" + encode(userName)
				+ "&PS=" + encode(passWord) + "&FILE_NAME=" + encode(fileName)
				+ "&FILE_SIZE=" + encode(fileSize) + "&FILE_INFO="
				+ encode(fileInfo) + "\r\n";
		String commandLength = Integer.toString(query.length());
		byte[] post = query.getBytes();
		String res = post(webUrl, post, commandLength);
		if (res != null) {
			// The flag is the character four places after "RES", skipping the three letters and
			// one separator: for "RES=1&STAT=0" indexOf gives 0 and charAt(4) is '1'. Any other
			// value leaves flag at -1.
			int buf1 = res.indexOf("RES");
			char des1 = res.charAt(buf1 + 4);
			if (des1 == '1') {
				int buf2 = res.indexOf("STAT");
				char des2 = res.charAt(buf2 + 5);
				// STAT 0 means the server holds nothing yet, so the whole file is sent from offset
				// 0.
				if (des2 == '0') {
					int pointer = 0;
					if (sendFile(pointer)) {
						flag = 1;
					} else {
						flag = -1;
					}
				} else {
					// UPLOAD_SIZE plus its separator is twelve characters, and the last two
					// characters of the response are cut off; a reply ending in
					// "UPLOAD_SIZE=40960" followed by two more characters yields 40960 bytes
					// already stored.
					int buf3 = res.indexOf("UPLOAD_SIZE");
					String des3 = res.substring(buf3 + 12, res.length() - 2);
					int pointer = Integer.parseInt(des3);
					// If the server holds the whole file, only the publishing step remains;
					// otherwise sending resumes at that offset.
					if (pointer >= Integer.parseInt(fileSize)) {
						if (sendWeb()) {
							flag = 1;
						} else {
							flag = -1;
						}
					} else {
						if (sendFile(pointer)) {
							flag = 1;
						} else {
							flag = -1;
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Sends the file from byte offset pointer in 20 KiB chunks, one POST each, then publishes it
	 * with sendWeb. Returns false as soon as a chunk gets no response or a RES other than 1, or on
	 * any I/O exception. The chunks sent so far stay on the server for a later resume.
	 */
	private boolean sendFile(int pointer) {
		boolean flag = false;
		boolean returnFlag = true;
		String postHead = "VER=2.0&CMD=send_file&UID="
				+ encode(userName) + "&PS=" + encode(passWord)
				+ "&FILE_NAME=" + encode(fileName) + "&FILE_INFO="
				+ encode(fileInfo) + "&FILE_SIZE=" + encode(fileSize);
		String end = "\r\n";
		int bufferSize = 20 * 1024;
		byte[] buffer = new byte[bufferSize];
		try {
			FileInputStream fis = new FileInputStream(path);
			// Skips the bytes the server already holds so the first chunk starts at the resume
			// offset.
			fis.skip(pointer);
			int length = 0;
			File file = new File(path);
			float totalLength = file.length();
			while ((length = fis.read(buffer, 0, bufferSize)) != -1) {

				// FILE_POS is the offset before this chunk. Example: a 50000-byte file sent from 0
				// goes as 20480, 20480 and 9040 bytes at FILE_POS 0, 20480 and 40960.
				String filePos = Integer.toString(pointer);
				String len = Integer.toString(length);
				pointer += length;
				Log.v("UP", "pointer=" + pointer);
				Log.v("UP", file.getName() + ":"
						+ (pointer / totalLength));
				// Progress is the fraction sent after this chunk, e.g. 20480 / 50000 = 0.4096,
				// posted together with the file path.
				EventBus.getDefault().post(
						new UploadManager.UploadAction((pointer / totalLength), path));
				String post = postHead + '&' + "FILE_POS=" + filePos + '&'
						+ "LEN=" + len + end;

				// The body is the text header followed by the raw chunk bytes; Command-Length
				// gives the header length so the two can be split apart.
				String commandLength = Integer.toString(post.length());
				byte[] tmp = post.getBytes();
				byte[] content = new byte[tmp.length + length];
				System.arraycopy(tmp, 0, content, 0, tmp.length);
				System.arraycopy(buffer, 0, content, tmp.length, length);

				String res = post(webUrl, content, commandLength);
				if (res == null) {
					returnFlag = false;
					break;
				} else {
					int buf1 = res.indexOf("RES");
					char des1 = res.charAt(buf1 + 4);
					if (des1 != '1') {
						returnFlag = false;
						break;
					}
				}
			}
			fis.close();
			if (!returnFlag) {
				return false;
			}
		} catch (Exception e) {
			return flag;
		}
		if (sendWeb()) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Registers the uploaded file under tag and title, sending title again as the description, and
	 * stores the returned picture URL.
	 */
	private boolean sendWeb() {
		boolean success = false;

		String postToWeb = "VER=2.0&CMD=upload_web&MICAT_UID=&MICAT_PS=&P_ID=&UID=&PS=&TAG="
				+ encode(tag) + "&TITLE=" + encode(title) + "&DESC="
				+ encode(title) + "&ITEM_ID=mobile&FILE_NUM=1&FILE_NAME="
				+ encode(fileName) + "&FILE_INFO=" + fileInfo + "\r\n";

		byte[] content = postToWeb.getBytes();
		String commandLength = Integer.toString(postToWeb.length());
		String res = post(webUrl, content, commandLength);
		Log.v("UP", "sendwebres=" + res);
		if (res != null) {
			int buf1 = res.indexOf("RES");
			char des1 = res.charAt(buf1 + 4);
			if (des1 == '1') {
				// PIC_URL= must sit in the fifth &-separated field; 8 is the length of that key.
				String[] parts = res.split("&");
				int index1 = parts[4].indexOf("PIC_URL=");
				picUrl = parts[4].substring(index1 + 8);
				Log.v("UP", "pic_url=" + picUrl);
				success = true;
			} else {
				success = false;
			}
		}
		return success;
	}

	// send data to web and receive web response data
	private String post(String uri, byte[] post, String commandLength) {
		String strResult = new String();
		String des = null;
		// 获取HttpPost对象
		HttpParams params = new BasicHttpParams();
		params.setIntParameter(HttpConnectionParams.SO_TIMEOUT, 90000)
				.setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 90000)
				.setBooleanParameter(HttpConnectionParams.STALE_CONNECTION_CHECK, true)
				.setParameter(HttpConnectionParams.SO_TIMEOUT, 90000);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		HttpPost httpRequest = new HttpPost(uri);

		httpclient.setParams(params);
		try {
			// 将请求体内容加入请求
			ByteArrayEntity reqEntity = new ByteArrayEntity(post);
			httpRequest.setHeader("Command-Length", commandLength);
			httpRequest.setEntity(reqEntity);

			// 发送请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获取返回的数据
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}

			Log.v("UP", "strResult=try6");

			des = Uri.decode(strResult);
			Log.v("UP", "des=" + des);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			Log.v("UP", "ClientProtocolException=try22" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			Log.v("UP", "IOException=try23" + e.getMessage());
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("UP", "Exception=try24" + e.getMessage());
		}
		httpclient.getConnectionManager().shutdown();
		return des;
	}

	private String encode(String src) {
		return Uri.encode(src);
	}

	/**
	 * Single consumer of data. It peeks at the head under the lock but uploads outside it, so the
	 * receiver can keep queueing during long uploads.
	 */
	private class HandleThread extends Thread {
		private Map<String, Object> cache = null;
		private boolean bRun = true;
		
		/**
		 * The notify wakes a worker waiting on an empty list so it sees bRun false and leaves the
		 * loop.
		 */
		public void requestExit(){
			this.bRun = false;
			synchronized(data){
				data.notify();
			}
		}
		public void run() {
			while(bRun){
				synchronized(data){
					Log.v("UP", "data.size"+data.size());
					if (data.size() > 0) {
						cache = data.get(0);
					} else {
						try {
							data.wait();
						} catch (InterruptedException e) {
							Log.d("data", "data.wait");		
						}
						// Re-checks bRun and the list after waking, which also covers wakeups with
						// nothing new queued.
						continue;
					}
				}
				if (cache != null) {
					initFileInfo(cache);
					Log.v("UP", "startUploadFile()");
					startUploadFile();
					cache = null;
				} 
				
			}
		}
	}

	/**
	 * Runs on the main thread; it only queues the request and wakes the worker, never uploading
	 * itself.
	 */
	private final BroadcastReceiver uploadReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			
			String path = intent.getStringExtra("ADDFILEPATH");
			String title = intent.getStringExtra("TITLE");
			String url = intent.getStringExtra("URL");
			String tag = intent.getStringExtra("TAG");
			Date who = (Date) intent.getSerializableExtra("WHO");
			int sendType = intent.getIntExtra("SEND_TYPE", -1);
			int pointer = 0;
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("ADDFILEPATH", path);
			item.put("TITLE", title); 
			item.put("URL", url);
			item.put("TAG", tag);
			item.put("WHO", who);
			// Stored as 0, but the worker takes the resume offset from the server's query reply
			// instead.
			item.put("POINTER", pointer);	
			item.put("SEND_TYPE", sendType);
			synchronized(data){
				data.add(item);
				data.notify();
			}
			
		}
	};

	/**
	 * Reads tag, title and sendType from the fields of the item just processed, so it must run
	 * before the worker loads the next item.
	 */
	private void noticeUploadList(String content, String result, Object who) {
		Intent intent = new Intent(ACTION_FINISH);
		intent.putExtra("RESULT", result);
		intent.putExtra("CONTENT", content);
		intent.putExtra("WHO", (Date) who);
		intent.putExtra("TAG", tag);
		intent.putExtra("TITLE", title);
		intent.putExtra("SEND_TYPE", sendType);
		Log.v("UP", "title="+title);
		sendBroadcast(intent);
	}

}
