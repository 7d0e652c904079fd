/*
 * Sends chat payloads to another device's registration id through the GCM server Sender, off the
 * caller's thread. A lazily created singleton owns a fixed pool of RETRIES threads, plus one of
 * two property objects chosen by whichever getInstance overload runs first. sendString posts only
 * the message JSON with header and version fields. sendString_compatibleOld also flattens the
 * ChatMessage and its User into separate data fields that ReceiveManager reads back. Picture, file
 * and expression sends all go through sendString, and every send returns at once while the outcome
 * is only logged or printed on the pool thread.
 */
package com.belvatia.sendpart;

import android.content.Context;
import android.util.Log;

import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.User;
import com.google.android.gcm.server.Message;
import com.google.android.gcm.server.Result;
import com.google.android.gcm.server.Sender;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendManager extends SendManager_AB {

	private static final String TAG = "SendManager";

	public static final String MESSAGE_HEAD = "message_head";
	public static final String VERSION = "version";
	public static final String VERSIONCode = "versionCode";
	private static final String MESSAGE_JSON = "message_json";

	public static final String CONTENT = "content";
	public static final String MYUID = "myUId";
	public static final String HEUID = "heUId";
	public static final String SENDTYPE = "sendType";
	public static final String STATE = "state";
	public static final String SENDSTATE = "sendState";
	public static String SENDPHOTOPATH = "sendPhotoPath";
	public static final String RECEIVEPHOTOPATH = "receivePhotoPath";

	public static final String ADDTIME = "addTime";
	public static final String MYHEADPHOTO = "myHeadPhoto";
	public static final String HEHEADPHOTO = "heHeadPhoto";
	public static final String MYREGISTERID = "myRegisterId";
	public static final String HEREGISTERID = "heRegisterId";
	public static final String KIK = "kik";
	public static final String BBM = "bbm";
	public static final String SNAPCHAT = "snapchat";
	public static final String WHATSAPP = "whatsapp";
	public static final String AGE = "age";
	public static final String SEXStr = "sex";
	public static final String DEVICEID = "deviceId";

	/**
	 * Used both as the thread pool size and as the retry count passed to Sender.send.
	 */
	private static final int RETRIES = 3;
	/**
	 * Only one of property and propertyOld is set, by whichever getInstance overload creates the
	 * singleton.
	 */
	private static SendProperty property;

	private static SendPropertyCompatibleOld propertyOld;
	public static SendManager sendManager = null;
	/**
	 * Created together with the singleton; queued sends run here, up to three at a time.
	 */
	protected static ExecutorService sendThread = null;

	private SendManager() {

	}

	/**
	 * Only the first getInstance call builds the instance and stores its property; later calls
	 * return it and ignore their argument.
	 */
	public static SendManager getInstance(Context context,
			SendProperty sendProperty) {
		if (sendManager == null) {
			sendManager = new SendManager();
			sendThread = Executors.newFixedThreadPool(RETRIES);

			property = sendProperty;
		}
		return sendManager;
	}

	/**
	 * Same lazy creation as the other overload, but it stores propertyOld, which only
	 * sendString_compatibleOld reads.
	 */
	public static SendManager getInstance(Context context,
			SendPropertyCompatibleOld sendProperty) {
		if (sendManager == null) {
			sendManager = new SendManager();
			sendThread = Executors.newFixedThreadPool(RETRIES);

			propertyOld = sendProperty;
		}
		return sendManager;
	}

	@Override
	public void sendString(final String messageJson, final String registerId) {
		// Queues the send and returns at once; the caller gets no result or error back.
		sendThread.execute(new Runnable() {
			public void run() {
				// Reads property, so the singleton must have been created through the SendProperty
				// overload of getInstance.
				Sender sender = new Sender(property.getKey());

				// Both send methods use the same collapse key, idle delay and time to live.
				// restrictedPackageName limits delivery to the app package named in the property.
				Message message = new Message.Builder()
						.collapseKey("108")
						.delayWhileIdle(true)
						.timeToLive(42)
						.dryRun(false)
						.restrictedPackageName(property.getPackName())
						.addData(MESSAGE_JSON, messageJson)
						.addData(MESSAGE_HEAD, property.getMessage_head())
						.addData(VERSIONCode,
								String.valueOf(property.versionCode))
						.addData(VERSION, property.getVersion()).build();

				try {
					// send retries up to RETRIES times; the canonical id, error code name and
					// message id are only logged, not acted on.
					Result result = sender.send(message, registerId, RETRIES);

					Log.i(TAG,
							"CanonicalRegistrationId="
									+ result.getCanonicalRegistrationId()
									+ "----ErrorCodeName="
									+ result.getErrorCodeName()
									+ "---getMessageId="
									+ result.getMessageId());

				} catch (IOException e) {
					// An IOException after the retries is printed and the message is dropped.
					e.printStackTrace();
				}
			}
		});

	}

	public void sendString_compatibleOld(final ChatMessage chatMessage,
			final String messageJson, final String registerId) {
		sendThread.execute(new Runnable() {
			public void run() {
				Sender sender = new Sender(propertyOld.getKey());

				// Defaults below apply when the message has no user: empty uid and photo, sex
				// female, age 20, score and vip 0.
				String content = chatMessage.getContent();
				String myUId = "";

				// The four contact fields always go out empty, and deviceId is always the fixed
				// literal below.
				String bbm = "";
				String snapchat = "";
				String whatsapp = "";
				String kik = "";

				String myHeadPhoto = "";
				String sex = "female";
				int age = 20;
				String deviceId = "1236658598";
				int score = 0;
				int vip = 0;

				User user = chatMessage.getUser();
				if (user != null) {

					myUId = user.getUid();
					myHeadPhoto = user.getPhoto();
					age = user.getAge();
					sex = user.getSex();
					user.getReg_id();
					vip = user.getVip();
					score = user.getScore();
				}

				// The same uid goes under HEUID and MYUID, and the same content under CONTENT,
				// SENDPHOTOPATH and RECEIVEPHOTOPATH. MYREGISTERID carries reg_id_he, HEREGISTERID
				// carries reg_id_my, and SCORE and VIP go as decimal strings. MyBroadcastReceiver
				// reads these flat fields only when message_json is missing.
				Message message = new Message.Builder()
						.collapseKey("108")
						.delayWhileIdle(true)
						.timeToLive(42)
						.dryRun(false)
						.restrictedPackageName(propertyOld.getPackName())
						.addData(MESSAGE_JSON, messageJson)
						.addData(MESSAGE_HEAD, propertyOld.getMessage_head())
						.addData(VERSIONCode,
								String.valueOf(propertyOld.getVersionCode()))
						.addData(VERSION, propertyOld.getVersion())

						.addData(CONTENT, content)
						.addData(HEUID, myUId)
						.addData(MYUID, myUId)
						.addData(SENDTYPE,
								String.valueOf(chatMessage.getSendType()))
						.addData(STATE,
								String.valueOf(chatMessage
										.getSendState()))

						.addData(MYREGISTERID,
								chatMessage.getReg_id_he())
						.addData(SENDPHOTOPATH, content)
						.addData(RECEIVEPHOTOPATH, content)

						.addData(HEREGISTERID,
								chatMessage.getReg_id_my())
						.addData(MYHEADPHOTO, myHeadPhoto)
						.addData(HEHEADPHOTO, myHeadPhoto)
						.addData(BBM, bbm).addData(SNAPCHAT, snapchat)
						.addData(WHATSAPP, whatsapp).addData(KIK, kik)
						.addData(AGE, String.valueOf(age)).addData(SEXStr, sex)

						.addData(DEVICEID, deviceId)
						.addData("SCORE", String.valueOf(score))
						.addData("VIP", String.valueOf(vip)).build();

				try {
					// Same retry count, logging and error handling as sendString.
					Result result = sender.send(message, registerId, RETRIES);

					Log.i(TAG,
							"CanonicalRegistrationId="
									+ result.getCanonicalRegistrationId()
									+ "----ErrorCodeName="
									+ result.getErrorCodeName()
									+ "---getMessageId="
									+ result.getMessageId());

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Picture, file and expression payloads go out exactly like text, under the same message_json
	 * key.
	 */
	@Override
	public void sendPicture(String imageJson, String registerId) {
		sendString(imageJson, registerId);
	}

	@Override
	public void sendFile(String fileJson, String registerId) {
		sendString(fileJson, registerId);
	}

	@Override
	public void sendExpression(String expressionJson, String registerId) {
		sendString(expressionJson, registerId);
	}

}
