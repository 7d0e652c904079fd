/*
 * Builds the request URLs for the chat service, with one static method per endpoint, each starting
 * from a fixed base address and appending query parameters. Every method except the Context
 * overload adds the _com.belvatia suffix to the device id. Every method logs the finished URL at
 * info level under the tag URI and returns it. Nothing is sent from here.
 */
package com.belvatia.utilpart;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

/**
 * 网络地址工具类
 *
 */
public class UriUtils {

	/**
	 * Suffix joined onto every device id. Only the first builder reads this constant; the others
	 * spell out the same literal, so a change must be made in all of them.
	 */
	public static final String PACKNAME = "_com.belvatia";
	
	/**
	 * The concatenation runs before the suffix is added, so "abc" gives
	 * reg.php?device_id=abc_com.belvatia, and a null id yields the text null before the suffix.
	 */
	public static String getPostDeviceIdUri(String deviceId) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/reg.php?device_id=" + deviceId);
		stringBuffer.append(UriUtils.PACKNAME);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * Returns the registration base ending in device_id= with no value and no suffix, leaving the
	 * caller to append both.
	 */
	public static String getPostDeviceIdUri(Context context) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/reg.php?device_id=");
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	/**
	 * Joins the sender, registration and device ids in that order, so ("a","b","c","x") gives
	 * push.php?send_id=a&reg_id=b&device_id=c_com.belvatia&app_name=x. No value is encoded.
	 */
	public static String getPullId(String send_id, String reg_id, String device_id, String appName) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/push.php?send_id=");
		stringBuffer.append(send_id).append("&reg_id=");
		stringBuffer.append(reg_id).append("&device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&app_name=").append(appName);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	/**
	 * Same layout as the overload above, but the prefix comes from url, which must already end in
	 * send_id= or the first value lands in the wrong place.
	 */
	public static String getPullId(String url, String send_id, String reg_id, String device_id, String appName) {
		StringBuffer stringBuffer = new StringBuffer(url);
		stringBuffer.append(send_id).append("&reg_id=");
		stringBuffer.append(reg_id).append("&device_id=").append(device_id);
		stringBuffer.append("_com.belvatia").append("&app_name=").append(appName);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	public static String getNewestUri(String device_id, String sex) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/new.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&sex=").append(sex);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	/**
	 * The v parameter is always 1; only the device id varies.
	 */
	public static String getOpenVipUri(String device_id) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/vip.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&v=1");
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * Only chat_account is passed through Uri.encode, so spaces or ampersands in it become percent
	 * escapes, while device_id and chat_type go in as given.
	 */
	public static String getChatAccountUri(String device_id, String chat_type, String chat_account) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/chat.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&chat_type=").append(chat_type);
		stringBuffer.append("&chat_account=").append(Uri.encode(chat_account));
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * The int is appended in decimal, so age 25 becomes &age=25.
	 */
	public static String getChangeAgeUri(String device_id, int age) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/age.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&age=").append(age);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	public static String getChangeSexUri(String device_id, String sex) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/sex.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&sex=").append(sex);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	public static String getChangeSignatureUri(String device_id, String signature) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/signature.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&signature=").append(Uri.encode(signature));
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * The nickname is sent, percent-encoded, under the uid parameter to account.php.
	 */
	public static String getChangeNameUri(String device_id, String nick_name) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/account.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&uid=").append(Uri.encode(nick_name));
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	public static String getHottestUri(String device_id, String sex, String type) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/top.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&sex=").append(sex).append("&type=").append(type);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}

	/**
	 * Both user ids are encoded, and to_uid comes before from_uid in the query.
	 */
	public static String getScoreUri(String device_id, String to_uid, String from_uid) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/score.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&to_uid=").append(Uri.encode(to_uid)).append("&from_uid=").append(Uri.encode(from_uid));
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	public static String getUpdateHeadUri(String device_id, String photo) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/photo.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&photo=").append(photo);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	public static String getVipUri(String device_id, String sex) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/gvip.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia").append("&sex=").append(sex);
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
	
	/**
	 * The only builder with no parameter besides the suffixed device id.
	 */
	public static String getMyInfoUri(String device_id) {
		StringBuffer stringBuffer = new StringBuffer("http://chat-service.example/api/user.php?device_id=");
		stringBuffer.append(device_id).append("_com.belvatia");
		Log.i("URI", stringBuffer.toString());
		return stringBuffer.toString();
	}
}
