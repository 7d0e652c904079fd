/*
 * Rebuilds a ChatMessage from the flat string extras of a push intent, for when no message_json
 * extra is present. The key constants match the ones SendManager writes, so sender and receiver
 * agree on field names. The sender's outgoing send type is mapped to the matching incoming type,
 * and for image types the content becomes the sent picture path. The result carries a new User
 * built from the extras, plus this device's registration id read back through infoManager.
 */
package com.belvatia.receivepart;

import android.content.Context;
import android.content.Intent;

import com.belvatia.AppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.User;

import java.util.Date;

public class ReceiveManager {

	public static final String HEUID = "heUId";
	public static final String MYUID = "myUId";
	public static final String CONTENT = "content";
	public static final String SENDTYPE = "sendType";
	public static final String STATE = "state";
	public static final String SENDSTATE = "sendState";
	public static final String ADDTIME = "addTime";
	public static String SENDPHOTOPATH = "sendPhotoPath";
	public static String RECEIVEPHOTOPATH = "receivePhotoPath";
	public static String MYHEADPHOTO = "myHeadPhoto";
	public static String HEHEADPHOTO = "heHeadPhoto";
	public static String MYREGISTERID = "myRegisterId";
	public static String HEREGISTERID = "heRegisterId";
	public static String KIK = "kik";
	public static String SNAPCHAT = "snapchat";
	public static String BBM = "bbm";
	public static String WHATSAPP = "whatsapp";
	public static String AGE = "age";
	public static String SEXStr = "sex";
	public static String DEVICEID = "deviceId";

	public static ChatMessage getChatMessageFromIntent(Context context,
			Intent intent) {
		
		String content = intent.getStringExtra(CONTENT);
		String myUid = intent.getStringExtra(MYUID);
		String heUid = intent.getStringExtra(HEUID);
		String sendTypeStr = intent.getStringExtra(SENDTYPE);
		// The registration id arriving under MYREGISTERID is stored as both the user's reg_id and
		// the message's reg_id_he.
		String registerIdFrom = intent.getStringExtra(MYREGISTERID);
		System.out.println(registerIdFrom + "----------");
		String receivePicturePath = intent.getStringExtra(SENDPHOTOPATH);
		// The picture path comes from SENDPHOTOPATH and the head photo from MYHEADPHOTO.
		// sendString_compatibleOld puts the message content under both SENDPHOTOPATH and
		// RECEIVEPHOTOPATH.
		String heHeadPhotoPath = intent.getStringExtra(MYHEADPHOTO);

		// SendManager sends VIP and SCORE as decimal strings; a missing one reads as 0.
		String vipStr = intent.getStringExtra("VIP");
		String scoreStr = intent.getStringExtra("SCORE");
		int vip = vipStr == null ? 0 : Integer.parseInt(vipStr);
		int score = scoreStr == null ? 0 : Integer.parseInt(scoreStr);


		// Unlike VIP and SCORE, a missing or non-numeric sendType or age throws
		// NumberFormatException here.
		int sendType = Integer.parseInt(sendTypeStr);

		int age = Integer.parseInt(intent.getStringExtra(AGE));
		String sex = intent.getStringExtra(SEXStr);

		// One timestamp, taken on receipt, serves as both the message's add time and the user's
		// chat time.
		Date date = new Date();

		ChatMessage chatMessage = new ChatMessage();
		chatMessage.setAddTime(date);
		chatMessage.setIsCanLook(true);

		User user = new User();
		user.setAge(age);
		user.setChatTime(date);
		user.setSex(sex);
		user.setReg_id(registerIdFrom);
		user.setPhoto(heHeadPhotoPath);
		user.setVip(vip);
		// The uid read from HEUID becomes the user's uid; sendString_compatibleOld writes the same
		// uid under HEUID and MYUID.
		user.setUid(heUid);
		user.setScore(score);

		chatMessage.setSendState(1);
		// The mark is chosen from the original right type, so this check must run before the
		// mapping below rewrites sendType.
		if (sendType == ChatMessage.VALUE_RIGHT_IMAGE
				|| sendType == ChatMessage.VALUE_RIGHT_IMAGE_CHANGE
				|| sendType == ChatMessage.VALUE_RIGHT_IMAGE_FLASH) {
			chatMessage.setMark("[photo]");
		}

		// map the sender's send type to the matching receive type
		if (sendType == ChatMessage.VALUE_RIGHT_TEXT) {
			sendType = ChatMessage.VALUE_LEFT_TEXT;

		} else if (sendType == ChatMessage.VALUE_RIGHT_IMAGE) {
			sendType = ChatMessage.VALUE_LEFT_IMAGE;
			// For example, VALUE_RIGHT_IMAGE becomes VALUE_LEFT_IMAGE and the content becomes the
			// picture path. Any type not listed keeps its value and the CONTENT extra.
			content = receivePicturePath;
		} else if (sendType == ChatMessage.VALUE_RIGHT_IMAGE_FLASH) {
			sendType = ChatMessage.VALUE_LEFT_IMAGE_FLASH;
			content = receivePicturePath;

		} else if (sendType == ChatMessage.VALUE_RIGHT_IMAGE_CHANGE) {
			sendType = ChatMessage.VALUE_LEFT_IMAGE_CHANGE;
			content = receivePicturePath;
		}

		chatMessage.setContent(content);
		chatMessage.setSendType(sendType);

		chatMessage.setReadState(0);
		chatMessage.setReg_id_he(registerIdFrom);

		AppContext appContext = (AppContext) context.getApplicationContext();
		// Reads through infoManager, whose setMyRegister the registration branch of
		// MyBroadcastReceiver calls.
		chatMessage.setReg_id_my(appContext.infoManager.getMyRegister());

		chatMessage.setUser(user);

		return chatMessage;

	}

}
