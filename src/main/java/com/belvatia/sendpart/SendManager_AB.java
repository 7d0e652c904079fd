/*
 * Declares the four send operations, each taking a payload string and the target device's
 * registration id.
 */
package com.belvatia.sendpart;

public abstract class SendManager_AB {

	public abstract void sendString(String content, String registerId);

	public abstract void sendPicture(String imageJson, String registerId);

	public abstract void sendFile(String fileJson, String registerId);

	public abstract void sendExpression(String expressionJson, String registerId);

}
