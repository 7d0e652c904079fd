/*
 * Tests the receiving side of GCM pushes. deliver builds a RECEIVE broadcast the way the push
 * service would, from a message packaged as Anna's app sends it. The receiver stores the message,
 * then either refreshes the chats list when MainActivity is on top or posts a notification that
 * opens the chat. The second test checks that the notification reuses a head photo already loaded
 * into the image cache. The third checks ReceiveManager's mapping of the sender's send type to the
 * receiving side's.
 */
package com.belvatia.receivepart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;
import com.belvatia.sendpart.SendManager;
import com.belvatia.view.ChatActivity;
import com.belvatia.view.ChatActivityTest;
import com.belvatia.view.MainActivity;
import com.belvatia.view.ScreenSteps;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Receiving a push; ReceiveManager's send-type mapping. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveTest {

	private AppContext app;
	private User anna;
	private String me;

	@Before
	public void setUp() {
		app = ChatActivityTest.app();
		anna = ChatActivityTest.peer("Anna");
		me = app.infoManager.getMyRegister();
	}

	/**
	 * The device's push service hands the app a text push from Anna's app, as GCM does (one string
	 * extra each): message_json as ChatActivity.sendTextMessage makes it for SendManager, and
	 * SendManager's plain extras; withJson false gives the plain extras only.
	 */
	private void deliver(String text, boolean withJson) {
		// Builds the message on Anna's side: packaged for storage as type 4, then repackaged for
		// sending, with Anna set as its user.
		ChatMessage hers = DBManager.packagingTextMessageForStore(new User(me), anna.getReg_id(), text, 4);
		ChatMessage out = DBManager.packagingTextMessageForSend(hers, 1);
		out.setUser(anna);
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("from", "YOUR_SENDER_ID").putExtra(SendManager.CONTENT, text)
				.putExtra(SendManager.SENDTYPE, String.valueOf(out.getSendType()))
				.putExtra(SendManager.MYREGISTERID, out.getReg_id_he()).putExtra(SendManager.HEUID, anna.getUid())
				.putExtra(SendManager.AGE, String.valueOf(anna.getAge())).putExtra(SendManager.SEXStr, anna.getSex());
		// Without message_json, the receiver has to rebuild the message from the plain extras
		// alone.
		if (withJson)
			intent.putExtra("message_json", out.toString());
		// The broadcast is delivered only when the main looper runs, which is why every check
		// after it waits with idleUntil.
		app.sendBroadcast(intent);
	}

	private void topActivity(Class<?> top) {
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, top);
		// The fake task list decides which activity the app sees as the one on top.
		shadowOf(am).setTasks(Collections.singletonList(task));
	}

	@Test
	public void pushIsStoredRefreshesChatsOrNotifiesAndShowsInTheChat() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Started with the "whith" extra set to "third", MainActivity shows the view holding
		// iv_noResult, which is visible while no chat is stored.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				new Intent().putExtra("whith", "third")).setup().get();
		View noResult = main.findViewById(R.id.iv_noResult);
		assertEquals(View.VISIBLE, noResult.getVisibility());

		// the main screen on top: the chats list refreshes, no notification
		topActivity(MainActivity.class);
		deliver("Hi, it's Anna", true);
		// The no-result image hides once the refreshed list contains Anna.
		assertTrue(TestAppContext.idleUntil(() -> noResult.getVisibility() == View.GONE));
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
		List<ChatMessage> unread = app.dbManager.queryWhoChatMessageAndNoRead(me, anna.getReg_id());
		assertEquals(1, unread.size());
		assertEquals("Hi, it's Anna", unread.get(0).getContent());
		// Stored as type 1, the receiving-side type for a text (4 maps to 1).
		assertEquals(1, (int) unread.get(0).getSendType());
		assertEquals("Anna", app.dbManager.queryUser(anna.getReg_id()).getUid());

		// another app on top: a notification that opens the chat; the push as plain extras only
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		deliver("Are you there?", false);
		assertTrue(TestAppContext.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1));
		// The second push is stored unread next to the first.
		assertEquals(2, app.dbManager.queryWhoChatMessageAndNoRead(me, anna.getReg_id()).size());
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(anna.getReg_id(), ((User) open.getSerializableExtra("USER")).getReg_id());

		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
		assertEquals(List.of("Hi, it's Anna", "Are you there?"),
				ChatActivityTest.contents(ChatActivityTest.adapter(chat).getMessages()));
		// Opening the chat marks both messages read.
		assertEquals(0, app.dbManager.queryWhoChatMessageAndNoRead(me, anna.getReg_id()).size());
	}

	@Test
	public void notificationShowsTheHeadPhotoThatAListRowLoaded() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView online = ((PullToRefreshListView) main.findViewById(R.id.lv_newest)).getRefreshableView();
		// Waits for more than two rows. Laying out the list then makes rows bind and start loading
		// their head photos.
		assertTrue(TestAppContext.idleUntil(() -> online.getAdapter() != null && online.getAdapter().getCount() > 2));
		ScreenSteps.layout(online);
		// Cache keys carry more than the URL, so the match is on the key's ending.
		assertTrue(TestAppContext.idleUntil(() -> app.mImageCache.keySet().stream().anyMatch(k -> k.endsWith(anna.getPhoto()))));
		((TestAppContext) app).cacheWritten();

		deliver("Look at my photo", true);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(TestAppContext.idleUntil(() -> shadowOf(nm).getAllNotifications().size() == 1));
		View shown = shadowOf(nm).getAllNotifications().get(0).contentView.apply(app, null);
		Bitmap head = ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.iv_headImageView)).getDrawable()).getBitmap();
		assertEquals(96, head.getWidth());
	}

	@Test
	public void plainExtrasMapTheSendersTypeToTheReceivingSide() {
		// Pairs of {sender's type, receiver's type}: 4 to 1, 5 to 2, 8 to 7, 10 to 9, and 1 stays
		// 1.
		int[][] map = { { 4, 1 }, { 5, 2 }, { 8, 7 }, { 10, 9 }, { 1, 1 } };
		for (int[] types : map) {
			Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
					.putExtra("sendType", String.valueOf(types[0])).putExtra("age", "24")
					.putExtra("content", "text").putExtra("sendPhotoPath", "http://upload.example/files/p.png")
					.putExtra("myRegisterId", anna.getReg_id()).putExtra("heUId", "Anna")
					.putExtra("VIP", "1").putExtra("SCORE", "7");
			ChatMessage m = ReceiveManager.getChatMessageFromIntent(app, intent);
			assertEquals(types[1], (int) m.getSendType());
			// Text types keep the content extra. Every other type takes the photo path as its
			// content.
			assertEquals(types[1] == 1 ? "text" : "http://upload.example/files/p.png", m.getContent());
			assertEquals(anna.getReg_id(), m.getReg_id_he());
			// My register id comes from the app's info manager, not from the intent.
			assertEquals(me, m.getReg_id_my());
			assertEquals("Anna", m.getUser().getUid());
			assertEquals(24, (int) m.getUser().getAge());
			assertEquals(1, (int) m.getUser().getVip());
			assertEquals(7, (int) m.getUser().getScore());
			assertEquals(0, (int) m.getReadState());
			// Sender types 5 and 10 are marked "[photo]". Text messages get no mark.
			if (types[0] == 5 || types[0] == 10)
				assertEquals("[photo]", m.getMark());
			if (types[1] == 1)
				assertNull(m.getMark());
		}
	}
}
