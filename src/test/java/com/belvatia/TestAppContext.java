/*
 * Test application that resets process-wide state before the real AppContext.onCreate runs. It
 * starts and reseeds the stub server, nulls static singletons by reflection, clears pending upload
 * data, marks the network usable and sets ANDROID_ID. onTerminate pumps the main looper until the
 * stub server has seen no new request for 300 ms. idleUntil is the shared wait helper the tests
 * use, and cacheWritten lets a test wait for pending image-cache writes.
 */
package com.belvatia;

import android.os.Looper;
import android.provider.Settings;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;

import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.sendpart.SendManager;
import com.belvatia.stubs.StubServer;
import com.belvatia.uploadpart.UploadFileService;
import com.belvatia.uploadpart.UploadManager;

import de.greenrobot.event.EventBus;

/**
 * Robolectric starts this in place of AppContext (its Test- name) for every test. It plays the
 * host: a fresh process (the app's static singletons start empty, as in a new process), the
 * ANDROID_ID a real device has, and the stub server, from its seed, for the app's first requests.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		// The server is started and reset before super.onCreate, so the app's first requests
		// already find it.
		StubServer.start();
		try {
			StubServer.reset();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		// Every name must be a static field declared on that class. A misspelt name fails startup
		// with IllegalStateException.
		fresh(DBManager.class, "mContext", "daoMaster", "daoSession", "instance");
		fresh(MyInfoManager.class, "infoManager", "context");
		fresh(UploadManager.class, "context", "uploadManager");
		fresh(SendManager.class, "sendManager", "sendThread", "property", "propertyOld");
		fresh(EventBus.class, "defaultInstance");
		UploadFileService.data.clear();
		MyBroadcastReceiver.isCanNetWork = true;
		// Set before super.onCreate, so anything reading the device id at startup sees this value.
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		super.onCreate();
	}

	/**
	 * Robolectric ends the test's process here: the replies already on their way arrive while its
	 * screens still stand, not in the next test.
	 */
	@Override
	public void onTerminate() {
		// One-element arrays let the lambda update state it captured. seen starts at -1, so the
		// first check always records a change and starts the quiet timer. Example: if the count
		// reaches 3 at t=0 and stays there, the wait ends at about t=301 ms, or at idleUntil's
		// ten-second deadline.
		int[] seen = { -1 };
		long[] quietSince = { 0 };
		idleUntil(() -> {
			if (StubServer.requests.size() != seen[0]) {
				seen[0] = StubServer.requests.size();
				quietSince[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - quietSince[0] > 300;
		});
		super.onTerminate();
	}

	/** Waits until the image cache has written every picture it was given to its disk level. */
	public void cacheWritten() throws Exception {
		// Blocks on an empty task submitted to writeThread. On an executor that runs tasks in
		// order, this returns only after every earlier write has finished.
		writeThread.submit(() -> {}).get();
	}

	private static void fresh(Class<?> type, String... names) {
		try {
			for (String name : names) {
				Field field = type.getDeclaredField(name);
				field.setAccessible(true);
				field.set(null, null);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs the main looper (paused under Robolectric) until the condition holds, as network
	 * replies and broadcasts arrive; false when it does not within ten seconds.
	 */
	public static boolean idleUntil(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			// Runs everything already posted to the paused main looper, such as broadcasts and
			// reply callbacks.
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				// The 20 ms pause gives background threads time to produce the next reply. An
				// interrupt ends the wait as a failure.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
