/*
 * Tests ChatActivity's sending, its blank and offline handling, back navigation and pull-to-load
 * paging, and holds the helpers that ChatPictureTest and UploadFileServiceTest reuse. app()
 * installs Pushes in SendManager and waits for the registration id. peer and received seed a user
 * and unread stored messages, and open starts the activity for that user. adapter, stored and
 * contents read back what the list and the database hold. Because Pushes records each push when it
 * is handed to SendManager's pool, tests can check recipient and message without depending on the
 * network answer.
 */
package com.belvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.sendpart.SendManager;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.adapter.ChatMsgAdapter;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** ChatActivity; shared bits for the chat, picture and receive tests. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

	/**
	 * Watches SendManager's pushes: each send handed to its pool is recorded as "to" (the
	 * registration id), "content" and "sendType" of the message, then runs as before.
	 */
	public static class Pushes extends ThreadPoolExecutor {
		/**
		 * Static and copy-on-write: entries are added on whatever thread calls execute while tests
		 * read them from the test thread; watch clears the list for each test.
		 */
		public static final List<Map<String, String>> sent = new CopyOnWriteArrayList<Map<String, String>>();

		private Pushes() {
			// One thread and an unbounded queue run pushes one at a time in submission order.
			super(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		}

		static void watch() {
			// The null owner makes set write SendManager's static sendThread field, so every later
			// send goes through this pool.
			sent.clear();
			set(null, SendManager.class, "sendThread", new Pushes());
		}

		@Override
		public void execute(Runnable send) {
			Map<String, String> push = new HashMap<String, String>();
			// The Runnable's captured registerId and chatMessage are read by reflection from the
			// fields that hold them; a Runnable without those fields ends in
			// IllegalStateException.
			push.put("to", (String) set(send, send.getClass(), "val$registerId", null));
			ChatMessage m = (ChatMessage) set(send, send.getClass(), "val$chatMessage", null);
			push.put("content", m.getContent());
			push.put("sendType", String.valueOf(m.getSendType()));
			sent.add(push);
			// Recording happens before the task runs, so sent grows even if the send itself later
			// fails.
			super.execute(send);
		}

		/** Reads a field, or sets it when value is not null. */
		private static Object set(Object owner, Class<?> type, String name, Object value) {
			try {
				Field f = type.getDeclaredField(name);
				f.setAccessible(true);
				// Because null means read, this helper can never clear a field.
				if (value != null)
					f.set(owner, value);
				return f.get(owner);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The app, once the push service has given it its registration id. */
	public static AppContext app() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		Pushes.watch();
		// Tests that send or store need the own registration id, so they begin only once it is
		// non-empty.
		assertTrue(TestAppContext.idleUntil(() -> !app.infoManager.getMyRegister().isEmpty()));
		return app;
	}

	/** A seed user as the app reads it from the server's JSON. */
	public static User peer(String uid) {
		Gson gson = new Gson();
		// The Gson round trip gives a fresh User built from JSON, as the app builds users it reads
		// from the server, instead of the stub's own object.
		return gson.fromJson(gson.toJson(StubServer.user(uid)), User.class);
	}

	/** A stored message from the peer, unread, addTime at. */
	public static ChatMessage received(AppContext app, User he, String content, long at) {
		ChatMessage m = DBManager.packagingTextMessageForStore(he, app.infoManager.getMyRegister(), content, 1);
		m.setAddTime(new Date(at));
		// Read state 0 marks the row unread, so opening the chat can be checked to clear the
		// unread count.
		m.setReadState(0);
		app.dbManager.addChatMessage(m);
		return m;
	}

	public static ChatActivity open(User he, boolean startMain) {
		// StartMain decides where back leads: with true, the first test sees finishing start
		// MainActivity on the chats tab.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("USER", he).putExtra("StartMain", startMain);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	public static ChatMsgAdapter adapter(Activity a) {
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv_chatMessage)).getRefreshableView();
		// The pull-to-refresh list wraps the adapter with a header, so the ChatMsgAdapter has to
		// be unwrapped from HeaderViewListAdapter.
		return (ChatMsgAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	public static List<String> contents(List<ChatMessage> messages) {
		List<String> r = new ArrayList<String>();
		for (ChatMessage m : messages)
			r.add(m.getContent());
		return r;
	}

	/** The user's finger pulling the list down from its top. */
	private static void pull(View list) {
		// Down at y=10, twenty moves of 30 pixels to y=600, then up: a drag of 590 pixels starting
		// at the top of the list.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int y = 30; y <= 600; y += 30)
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 50, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(0, 700, MotionEvent.ACTION_UP, 50, 600, 0));
	}

	private AppContext app;
	private User anna;

	@Before
	public void setUp() {
		app = app();
		anna = peer("Anna");
	}

	/** The system reports the network gone. */
	private void offline() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network plus the connectivity broadcast flips
		// MyBroadcastReceiver.isCanNetWork; the wait makes sure the receiver has run before the
		// test sends.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(TestAppContext.idleUntil(() -> !MyBroadcastReceiver.isCanNetWork));
	}

	private List<ChatMessage> stored() {
		return app.dbManager.queryWhoChatMessageLimit(anna.getReg_id(), app.infoManager.getMyRegister(), 0, 100);
	}

	@Test
	public void opensSendsRejectsBlankAndOfflineThenBackClosesPanelAndReturnsToChats() {
		long now = System.currentTimeMillis();
		// Three messages one millisecond apart, three seconds ago, so they come before anything
		// sent now and show as m0, m1, m2.
		for (int i = 0; i < 3; i++)
			received(app, anna, "m" + i, now - 3000 + i);
		ChatActivity a = open(anna, true);
		assertEquals("Anna", ((TextView) a.findViewById(R.id.tv_nice_name)).getText().toString());
		assertEquals(List.of("m0", "m1", "m2"), contents(adapter(a).getMessages()));
		// Opening the chat marks the peer's messages read.
		assertEquals(0, app.dbManager.queryWhoChatMessagesNotReadCount(anna));

		EditText text = a.findViewById(R.id.et_chatMessage);
		View send = a.findViewById(R.id.btn_sentChatMessage);
		text.setText("Hello Anna");
		send.performClick();
		// Index 3 follows the three seeded rows; the row is stored with type 4 while the push
		// below carries type 1.
		ChatMessage last = stored().get(3);
		assertEquals("Hello Anna", last.getContent());
		assertEquals(4, (int) last.getSendType());
		assertEquals("Hello Anna", adapter(a).getMessages().getLast().getContent());
		assertEquals("", text.getText().toString());
		assertTrue(TestAppContext.idleUntil(() -> Pushes.sent.size() == 1));
		assertEquals(anna.getReg_id(), Pushes.sent.get(0).get("to"));
		assertEquals("Hello Anna", Pushes.sent.get(0).get("content"));
		assertEquals("1", Pushes.sent.get(0).get("sendType"));
		// GCM accepts the push to Anna's device: a message id, no error code
		assertTrue(TestAppContext.idleUntil(() -> !ShadowLog.getLogsForTag("SendManager").isEmpty()));
		assertTrue(ShadowLog.getLogsForTag("SendManager").get(0).msg.contains("ErrorCodeName=null---getMessageId=0:"));

		text.setText("   ");
		send.performClick();
		// A blank text is rejected with an animation on the field, and no row is stored.
		assertNotNull(text.getAnimation());
		assertEquals(4, stored().size());

		offline();
		text.setText("Still there?");
		send.performClick();
		assertEquals("plesase check you network", ShadowToast.getTextOfLatestToast());
		assertEquals(4, stored().size());

		View panel = a.findViewById(R.id.ll_sendControl);
		// The add button opens the send panel; the first back only hides it, the second finishes
		// and, with StartMain true, starts MainActivity showing chats.
		a.findViewById(R.id.btn_add).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		a.onBackPressed();
		assertEquals(View.GONE, panel.getVisibility());
		assertFalse(a.isFinishing());
		a.onBackPressed();
		assertTrue(a.isFinishing());
		Intent main = shadowOf(a).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		MainActivity m = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		assertTrue(m.getSupportFragmentManager().findFragmentByTag("chats").isVisible());
	}

	@Test
	public void aChatOpenedAfterGoingOfflineToastsAndStoresNothing() {
		offline();
		ChatActivity a = open(anna, false);
		((EditText) a.findViewById(R.id.et_chatMessage)).setText("Anyone there?");
		a.findViewById(R.id.btn_sentChatMessage).performClick();
		assertEquals("plesase check you network", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void pullBringsTheTenRowsBeforeThoseShown() {
		long now = System.currentTimeMillis();
		// 25 messages one second apart; the chat opens on the newest 10, m15 to m24.
		for (int i = 0; i < 25; i++)
			received(app, anna, "m" + i, now - 30000 + i * 1000);
		ChatActivity a = open(anna, false);
		List<String> shown = new ArrayList<String>();
		for (int i = 15; i < 25; i++)
			shown.add("m" + i);
		assertEquals(shown, contents(adapter(a).getMessages()));

		PullToRefreshListView list = a.findViewById(R.id.lv_chatMessage);
		pull(list);
		assertTrue(TestAppContext.idleUntil(() -> adapter(a).getCount() > 10));
		// The first pull puts the ten before those shown, m5 to m14, at the front, oldest first.
		for (int i = 14; i >= 5; i--)
			shown.add(0, "m" + i);
		assertEquals(shown, contents(adapter(a).getMessages()));

		// the last pull reaches the first rows; those already shown are not added twice
		pull(list);
		assertTrue(TestAppContext.idleUntil(() -> adapter(a).getCount() > 20));
		// Only m0 to m4 remain, so the second pull adds five, and the total is 25 with none
		// repeated.
		for (int i = 4; i >= 0; i--)
			shown.add(0, "m" + i);
		assertEquals(shown, contents(adapter(a).getMessages()));
	}
}
