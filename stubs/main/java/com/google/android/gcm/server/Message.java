package com.google.android.gcm.server;

// Stand-in for the GCM server library's message (Google Cloud Messaging): the options and data a
// push carries, built the way SendManager builds it. Read by the Sender stand-in in this package.

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Message {

	private final Integer timeToLive;
	private final boolean dryRun;
	private final String restrictedPackageName;
	private final Map<String, String> data;

	private Message(Builder builder) {
		timeToLive = builder.timeToLive;
		dryRun = builder.dryRun;
		restrictedPackageName = builder.restrictedPackageName;
		data = Collections.unmodifiableMap(new LinkedHashMap<String, String>(builder.data));
	}

	/**
	 * Seconds, or null when not set (the service then keeps the message four weeks).
	 */
	public Integer getTimeToLive() {
		return timeToLive;
	}

	public boolean isDryRun() {
		return dryRun;
	}

	public String getRestrictedPackageName() {
		return restrictedPackageName;
	}

	public Map<String, String> getData() {
		return data;
	}

	public static final class Builder {
		private Integer timeToLive;
		private boolean dryRun;
		private String restrictedPackageName;
		private final Map<String, String> data = new LinkedHashMap<String, String>();

		// collapse key and delay while idle only order a device's waiting messages; nothing waits here
		public Builder collapseKey(String value) {
			// Here collapseKey and delayWhileIdle ignore their value, whereas the library's
			// Builder stores both and its Message returns them from getCollapseKey and
			// isDelayWhileIdle.
			return this;
		}

		public Builder delayWhileIdle(boolean value) {
			return this;
		}

		public Builder timeToLive(int value) {
			timeToLive = value;
			return this;
		}

		public Builder dryRun(boolean value) {
			dryRun = value;
			return this;
		}

		public Builder restrictedPackageName(String value) {
			restrictedPackageName = value;
			return this;
		}

		public Builder addData(String key, String value) {
			data.put(key, value);
			return this;
		}

		public Message build() {
			return new Message(this);
		}
	}
}
