/*
 * Reacts to connectivity changes, push registration, incoming push messages and an in-app
 * send-notification action in one receiver. Connectivity changes update the static isCanNetWork
 * flag and post a CanNetWork event on the default EventBus. An incoming push message becomes a
 * ChatMessage, which is stored, posted as AddMessageToListAction, and then rebroadcast as the
 * send-notification action. A second onReceive pass then picks between a status-bar notification
 * and a RefreshAction event, depending on the activity in front. The nested classes are the
 * payloads that EventBus subscribers receive by type.
 */
package com.belvatia.receivepart;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RemoteViews;

import com.belvatia.AppContext;
import com.belvatia.AppControl;
import com.belvatia.R;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;
import com.belvatia.utilpart.CommonUtilities;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.ChatActivity;

import de.greenrobot.event.EventBus;

public class MyBroadcastReceiver extends BroadcastReceiver {
	// 可以访问到wifi或则网络,则发送一个事件
	private static ConnectivityManager connectivityManager;
	private static NetworkInfo info;
	/**
	 * Static, so it keeps the last reported state beyond any one receiver instance. It reads true
	 * until a connectivity broadcast reports no available network.
	 */
	public static boolean isCanNetWork = true;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			info = connectivityManager.getActiveNetworkInfo();
			// A null NetworkInfo means there is no active network. Both null and unavailable count
			// as offline and post CanNetWork(false).
			if (info != null && info.isAvailable()) {
				isCanNetWork = true;
				EventBus.getDefault().post(new CanNetWork(true));
			} else {
				isCanNetWork = false;
				EventBus.getDefault().post(new CanNetWork(false));
			}
		} else if (action.equals("com.visdon.pinseacher.action.UPLOAD_FINISH")) {
			// nothing to do when an upload finishes
		} else if (action.equals("com.chatpp.sendnotification")) {
			AppControl appControl = new AppControl();
			String activityName = appControl.getRunningActivityName(context);
			ChatMessage chatMessage = (ChatMessage) intent
					.getSerializableExtra("MESSAGE");

			// While one of these four screens is in front, no status-bar notification is shown.
			// The full class names are compared with the result of getRunningActivityName.
			if (activityName.equals(ACTIVITY_MAIN)
					|| activityName.equals(ACTIVITY_CHAT)
					|| activityName.equals(ACTIVITY_SHOWCHATIMAGE)
					|| activityName.equals(ACTIVITY_SHOWIMAGE)) {

				// Only the main screen gets a RefreshAction; the chat and image screens get
				// nothing here.
				if (activityName.equals(ACTIVITY_MAIN)
						&& !activityName.equals(ACTIVITY_CHAT)) {
					sendRefreshNoReadCountNotification(context);

				}

			} else {

				// Any other foreground activity name leads to a status-bar notification for the
				// message.
				sendNotification(context, chatMessage);

			}
		}
		// push service: the registration id issued for this app, and incoming chat messages
		if (action.equals("com.google.android.c2dm.intent.REGISTRATION")) {
			AppContext appContext = (AppContext) context.getApplicationContext();
			String registerId = intent.getStringExtra("registration_id");
			// The new registration id is stored first, then sent with the device id through the
			// URL that UriUtils.getPullId builds.
			appContext.infoManager.setMyRegister(registerId);
			String url = UriUtils.getPullId(CommonUtilities.SERVER_URL,
					CommonUtilities.SENDER_ID, registerId,
					appContext.infoManager.getDeviceId(),
					CommonUtilities.APP_NAME);
			appContext.get(url);
		} else if (action.equals("com.google.android.c2dm.intent.RECEIVE")) {
			AppContext appContext = (AppContext) context.getApplicationContext();
			String messageJson = intent.getStringExtra("message_json");
			ChatMessage chatMessage;
			// A message_json extra takes priority; without it, the message is rebuilt from the
			// flat extras that sendString_compatibleOld adds.
			if (messageJson != null) {
				chatMessage = DBManager.changeJsonToChatMessage(messageJson);
				DBManager.changeReceiveMessageToStore(chatMessage);
			} else {
				chatMessage = ReceiveManager.getChatMessageFromIntent(context,
						intent);
			}
			// Storing and the list event happen on every receipt; whether the user is also
			// notified is decided in the rebroadcast pass.
			appContext.dbManager.addChatMessage(chatMessage);
			EventBus.getDefault().post(new AddMessageToListAction(chatMessage));
			// the sendnotification branch above then notifies or refreshes the unread count
			Intent notice = new Intent("com.chatpp.sendnotification");
			// setPackage restricts the rebroadcast to receivers in this app's package.
			notice.setPackage(context.getPackageName());
			notice.putExtra("MESSAGE", chatMessage);
			context.sendBroadcast(notice);
		}
	}

	public void addUserToChatTop(Context context, ChatMessage chatMessage) {
	}

	/**
	 * Posts RefreshAction(true); the context argument is not used.
	 */
	public void sendRefreshNoReadCountNotification(Context context) {
		EventBus.getDefault().post(new RefreshAction(true));
	}

	// 发送notification
	public void sendNotification(Context context, ChatMessage chatMessage) {

		AppContext appContext = (AppContext) context.getApplicationContext();

		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The notification starts with the app icon and ticker text, then its view is replaced by
		// the custom layout below.
		Notification notification = new Notification(R.drawable.icon,
				"chatApp", System.currentTimeMillis());

		RemoteViews remoteViews = new RemoteViews("com.belvatia",
				R.layout.notification_layout);

		String content = chatMessage.getContent();

		// picture and video messages are shown as a photo placeholder
		int sendType = chatMessage.getSendType();
		// Only left image types are checked, because ReceiveManager turns incoming right types
		// into left ones. Text content is shown as is.
		if (sendType == ChatMessage.VALUE_LEFT_IMAGE
				|| sendType == ChatMessage.VALUE_LEFT_IMAGE_CHANGE
				|| sendType == ChatMessage.VALUE_LEFT_IMAGE_FLASH) {
			content = "[photo]";
		}

		// A message without a user shows an empty uid, skips the photo lookup, and sends a null
		// USER extra to ChatActivity.
		String uid = "";

		User user = chatMessage.getUser();

		if(user!=null){
			uid = user.getUid();
		}
		String headPhoto = user != null ? user.getPhoto() : null;

		remoteViews.setTextViewText(R.id.tv_content, content);
		remoteViews.setTextViewText(R.id.tv_uId, uid);

		Bitmap bitmap = null;
		if (headPhoto != null) {
			// The photo URL becomes a cache key through getCacheKey, prefixed with "#W150#H150",
			// and is looked up in the app's image cache.
			bitmap = appContext.imageCache.getBitmap("#W150#H150" + getCacheKey(headPhoto));
		}

		// On a cache miss, the image view keeps whatever the layout defines.
		if (bitmap != null) {
			remoteViews.setImageViewBitmap(R.id.iv_headImageView, bitmap);

		}

		notification.contentView = remoteViews;

		notification.defaults |= Notification.DEFAULT_SOUND;
		// Plain assignment drops any other flags, leaving only auto-cancel so that a tap dismisses
		// the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;

		Intent notifyIntent = new Intent(context, ChatActivity.class);
		notifyIntent.putExtra("StartMain", true);
		notifyIntent.putExtra("USER", user);
		// FLAG_CANCEL_CURRENT with request code 0 replaces the previous pending intent, so a tap
		// opens the chat with the latest message's user.
		PendingIntent contentIntent = PendingIntent
				.getActivity(appContext, 0, notifyIntent,
						PendingIntent.FLAG_CANCEL_CURRENT);

		notification.contentIntent = contentIntent;

		// The fixed id 0 makes each new notification replace the previous one instead of stacking.
		nm.notify(0, notification);

	}

	public String getCacheKey(String url) {
		if (url == null) {
			throw new RuntimeException("Null url passed in");
		}
		return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	}

	/**
	 * These must equal the real class names, since they are compared with getRunningActivityName's
	 * result.
	 */
	public static final String ACTIVITY_MAIN = "com.belvatia.view.MainActivity";

	public static final String ACTIVITY_CHAT = "com.belvatia.view.ChatActivity";

	public static final String ACTIVITY_SHOWIMAGE = "com.belvatia.view.ShowImageActivity";

	public static final String ACTIVITY_SHOWCHATIMAGE = "com.belvatia.view.ShowChatImageActivity";

	/**
	 * Posted on each connectivity broadcast; the flag tells whether an available network was
	 * found.
	 */
	public static final class CanNetWork {
		private boolean isCanNetWork;

		public CanNetWork(boolean canNetWork) {
			this.setCanNetWork(canNetWork);
		}

		public boolean isCanNetWork() {
			return isCanNetWork;
		}

		public void setCanNetWork(boolean isCanNetWork) {
			this.isCanNetWork = isCanNetWork;
		}
	}

	/**
	 * Posted when the main screen is in front as a message arrives; this receiver always builds it
	 * with true.
	 */
	public static final class RefreshAction {

		boolean isRefreshNotRead = false;

		public RefreshAction(boolean isRefreshNotRead) {
			setRefreshNotRead(isRefreshNotRead);
		}

		public boolean isRefreshNotRead() {
			return isRefreshNotRead;
		}

		public void setRefreshNotRead(boolean isRefreshNotRead) {
			this.isRefreshNotRead = isRefreshNotRead;
		}
	}

	/**
	 * Carries each message that the receive branch has just stored.
	 */
	public static final class AddMessageToListAction {
		private ChatMessage chatMessage;

		public AddMessageToListAction(ChatMessage chatMessage) {
			this.chatMessage = chatMessage;
		}

		public ChatMessage getChatMessage() {
			return chatMessage;
		}

		public void setChatMessage(ChatMessage chatMessage) {
			this.chatMessage = chatMessage;
		}
	}

}
