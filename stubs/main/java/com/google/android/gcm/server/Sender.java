package com.google.android.gcm.server;

// Stand-in for the GCM server library's sender and the Google Cloud Messaging service behind it.
// send() checks a message as the service does (API key, registration id issued by the
// registration stand-in com.google.android.gcm.GCMRegistrar and for this key's sender id,
// restricted package name, time to live 0..2419200 seconds, data payload at most 4096 bytes) and
// answers errors as Result error codes. A dry run is checked only: nothing is delivered and the
// message id is "fake_message_id". Otherwise the data is delivered to the app the registration id
// was issued for, as the com.google.android.c2dm.intent.RECEIVE broadcast with one string extra
// per data entry (plus "from", the sender id), as the device's push service does; an id of
// another device, which is not here, is answered with a message id and delivered nowhere.

import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class Sender {

	private static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final int MAX_PAYLOAD_BYTES = 4096;
	private static final int MAX_TIME_TO_LIVE = 2419200;

	/**
	 * The projects this service knows: server API key -> sender id. The one entry is the project
	 * the app is written for (its placeholder key and CommonUtilities.SENDER_ID).
	 */
	private static final Map<String, String> PROJECTS = new HashMap<String, String>();
	static {
		PROJECTS.put("YOUR_GCM_API_KEY", "YOUR_SENDER_ID");
	}

	private static final AtomicInteger messageCount = new AtomicInteger();

	private final String key;

	public Sender(String key) {
		if (key == null) {
			throw new IllegalArgumentException("key is null");
		}
		this.key = key;
	}

	/**
	 * retries: how often a send failing for a passing cause is tried again; nothing here fails
	 * that way, so one try is always the last.
	 */
	public Result send(Message message, String regId, int retries) throws IOException {
		if (message == null || regId == null) {
			throw new IllegalArgumentException("message or regId is null");
		}
		String senderId = PROJECTS.get(key);
		// For a non-200, non-5xx HTTP status, the library throws InvalidRequestException, a
		// subclass of IOException. This stub throws a plain IOException, so a catch of that
		// subclass will not see it.
		if (senderId == null) {
			// the service refuses an unknown key before reading the message
			throw new IOException("HTTP Status Code: 401 (Unauthorized)");
		}
		if (regId.length() == 0) {
			return error("MissingRegistration");
		}
		GCMRegistrar.Registration registration = GCMRegistrar.getRegistration(regId);
		if (registration == null) {
			return error("InvalidRegistration");
		}
		if (!registration.senderIds.contains(senderId)) {
			return error("MismatchSenderId");
		}
		String restricted = message.getRestrictedPackageName();
		if (restricted != null && !restricted.equals(registration.packageName)) {
			return error("InvalidPackageName");
		}
		Integer timeToLive = message.getTimeToLive();
		if (timeToLive != null && (timeToLive < 0 || timeToLive > MAX_TIME_TO_LIVE)) {
			return error("InvalidTtl");
		}
		if (payloadBytes(message) > MAX_PAYLOAD_BYTES) {
			return error("MessageTooBig");
		}
		if (message.isDryRun()) {
			return new Result("fake_message_id", null, null);
		}
		if (registration.context == null) {
			return new Result("0:" + messageCount.incrementAndGet(), null, null);
		}
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.setPackage(registration.packageName);
		intent.addCategory(registration.packageName);
		intent.putExtra("from", senderId);
		for (Map.Entry<String, String> entry : message.getData().entrySet()) {
			intent.putExtra(entry.getKey(), entry.getValue());
		}
		registration.context.sendBroadcast(intent);
		return new Result("0:" + messageCount.incrementAndGet(), null, null);
	}

	private static Result error(String errorCodeName) {
		return new Result(null, null, errorCodeName);
	}

	/**
	 * Bytes of every data key and value in UTF-8; a null value counts as empty.
	 */
	private static int payloadBytes(Message message) {
		Charset utf8 = Charset.forName("UTF-8");
		int size = 0;
		for (Map.Entry<String, String> entry : message.getData().entrySet()) {
			size += entry.getKey().getBytes(utf8).length;
			if (entry.getValue() != null) {
				size += entry.getValue().getBytes(utf8).length;
			}
		}
		return size;
	}
}
