package com.belvatia;

import android.provider.Settings;

import com.belvatia.stubs.StubServer;

/**
 * Robolectric starts this in place of AppContext (its Test- name): it gives the device the
 * ANDROID_ID a real device has before the app reads it, and starts the stub server the app's
 * first requests go to.
 */
public class TestAppContext extends AppContext {

	@Override
	public void onCreate() {
		StubServer.start();
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		super.onCreate();
	}
}
