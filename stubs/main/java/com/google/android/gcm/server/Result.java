package com.google.android.gcm.server;

// Stand-in for the GCM server library's result (Google Cloud Messaging): the answer to one send,
// either a message id or an error code name, as the Sender stand-in in this package returns it.

public final class Result {

	private final String messageId;
	private final String canonicalRegistrationId;
	private final String errorCodeName;

	Result(String messageId, String canonicalRegistrationId, String errorCodeName) {
		this.messageId = messageId;
		this.canonicalRegistrationId = canonicalRegistrationId;
		this.errorCodeName = errorCodeName;
	}

	/**
	 * Null when the send failed.
	 */
	public String getMessageId() {
		return messageId;
	}

	/**
	 * Null unless the service knows the app under a newer registration id.
	 */
	public String getCanonicalRegistrationId() {
		return canonicalRegistrationId;
	}

	/**
	 * Null when the send succeeded.
	 */
	public String getErrorCodeName() {
		return errorCodeName;
	}

}
