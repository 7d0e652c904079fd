/*
 * Builds the app-wide services once per process. onCreate makes the Volley queue first, then the
 * info, database and upload singletons, starting the upload service. It then creates the send
 * manager from getSendProperty, which reads the stored user's GCM key. The first-run steps come
 * last, and they use get, which needs the queue. Screens reach these managers as public fields by
 * casting the application context.
 */
package com.belvatia;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.sendpart.SendManager;
import com.belvatia.sendpart.SendPropertyCompatibleOld;
import com.belvatia.uploadpart.UploadManager;
import com.belvatia.utilpart.CommonUtilities;
import com.belvatia.utilpart.UriUtils;
import com.google.android.gcm.GCMRegistrar;
import com.taltalio.yqylib.YqyAppContextVolley;

/**
 * The application: holds the managers every screen uses, starts the upload service, and on a
 * fresh install registers the device id with the server and asks for a push registration id
 * (MyBroadcastReceiver stores it when it arrives).
 */
public class AppContext extends YqyAppContextVolley {

	private static final String TAG = "AppContext";

	public MyInfoManager infoManager;
	public DBManager dbManager;
	public SendManager sendManager;
	public UploadManager uploadManager;
	/**
	 * Assigned at the very start of onCreate, because get, which enqueues on it, is called later
	 * in the same method.
	 */
	private RequestQueue mRequestQueue;

	@Override
	public void onCreate() {
		super.onCreate();
		mRequestQueue = Volley.newRequestQueue(this);
		infoManager = MyInfoManager.getInstanct(this);
		dbManager = DBManager.getInstance(this);
		uploadManager = UploadManager.getInstance(this);
		uploadManager.startService();
		sendManager = SendManager.getInstance(this, getSendProperty());

		// A null and an empty stored id both count as missing, so either one takes the first-run
		// path: store ANDROID_ID and report it to the server.
		String deviceId = infoManager.getDeviceId();
		if (deviceId == null || deviceId.equals("")) {
			deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
			infoManager.setDeviceId(deviceId);
			get(UriUtils.getPostDeviceIdUri(deviceId));
		}
		// Only an empty stored registration id starts a GCM registration, so one is requested on
		// every start until a registration id has been saved.
		if (infoManager.getMyRegister().equals("")) {
			GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
		}
	}

	/**
	 * GETs url on the app's queue; the server's answer is only logged.
	 */
	public void get(final String url) {
		mRequestQueue.add(new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i(TAG, url + " -> " + response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.i(TAG, url + " -> " + error);
					}
				}));
	}

	/**
	 * The push settings SendManager.sendString_compatibleOld reads: the GCM key the code keeps for
	 * the user, this package and its version.
	 */
	private SendPropertyCompatibleOld getSendProperty() {
		SendPropertyCompatibleOld property = new SendPropertyCompatibleOld();
		property.setKey(MyInfoManager.getUserofMy().getGcmKey());
		property.setPackName(getPackageName());
		property.setMessage_head(getPackageName());
		// If the package lookup fails, version stays null and versionCode stays 0, and the
		// property is still returned and used.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			property.setVersion(info.versionName);
			property.setVersionCode(info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return property;
	}
}
