package com.google.android.gcm;

// Stand-in for the device's push service (Google Cloud Messaging registration): it issues a
// registration id for an app and delivers it to that app as the
// com.google.android.c2dm.intent.REGISTRATION broadcast, extra "registration_id". It also keeps
// which app and sender ids each id was issued for, so the GCM server stand-in
// (com.google.android.gcm.server.Sender) can check and deliver to it. Ids that the app got on
// other devices, which are not here, are recorded when told (the stub server tells it its seed
// users' ids); nothing can be delivered to those.

import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GCMRegistrar {

	private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	private static final String EXTRA_REGISTRATION_ID = "registration_id";

	/**
	 * One issued id: the app it was issued for and the sender ids it may receive from.
	 */
	public static final class Registration {
		/** The app here, or null for an app on another device. */
		public final Context context;
		public final String packageName;
		public final List<String> senderIds;

		Registration(Context context, String packageName, List<String> senderIds) {
			this.context = context;
			this.packageName = packageName;
			this.senderIds = senderIds;
		}
	}

	private static final Map<String, Registration> issued = new HashMap<String, Registration>();
	private static int count = 0;

	private GCMRegistrar() {
	}

	/**
	 * Issues a new registration id for the calling app and the given sender ids, and broadcasts it
	 * to that app.
	 */
	public static void register(Context context, String... senderIds) {
		// The library's register only sends a REGISTER request to the Google service and returns;
		// the id arrives later in a REGISTRATION broadcast from that service. Here the id is built
		// from the package name and a counter and broadcast before register returns.
		Context appContext = context.getApplicationContext();
		String packageName = appContext.getPackageName();
		String registrationId;
		synchronized (issued) {
			count++;
			registrationId = "reg-" + packageName + "-" + count;
			issued.put(registrationId, new Registration(appContext, packageName, Arrays.asList(senderIds)));
		}
		Intent intent = new Intent(ACTION_REGISTRATION);
		intent.setPackage(packageName);
		intent.addCategory(packageName);
		intent.putExtra(EXTRA_REGISTRATION_ID, registrationId);
		appContext.sendBroadcast(intent);
	}

	/**
	 * Records an id that the app with this package got for the given sender ids on another device.
	 */
	public static void registered(String registrationId, String packageName, String... senderIds) {
		synchronized (issued) {
			issued.put(registrationId, new Registration(null, packageName, Arrays.asList(senderIds)));
		}
	}

	/**
	 * The record of an issued id, or null when this service never issued it.
	 */
	public static Registration getRegistration(String registrationId) {
		synchronized (issued) {
			return issued.get(registrationId);
		}
	}
}
