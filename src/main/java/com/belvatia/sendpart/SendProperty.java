/*
 * Holds the push settings as plain fields with getters and setters. AppContext fills one from the
 * package info and the stored user's GCM key, then passes it to SendManager when creating it.
 */
package com.belvatia.sendpart;

/**
 * What every push carries besides the message: the sender key, the package the message is
 * restricted to, the message head and the app's version.
 */
public class SendProperty {

	private String key;
	private String packName;
	private String message_head;
	/**
	 * Stays null when AppContext's package lookup fails.
	 */
	private String version;
	/**
	 * Read directly by SendManager.
	 */
	int versionCode;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPackName() {
		return packName;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getMessage_head() {
		return message_head;
	}

	public void setMessage_head(String message_head) {
		this.message_head = message_head;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Returns 0 if setVersionCode was never called, which is the case when the package lookup
	 * failed.
	 */
	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

}
