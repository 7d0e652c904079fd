/*
 * Tests ChatMsgAdapter's list rules without a screen: the adapter is built on the app context with
 * a null second argument and an empty LinkedList. message() builds each row with DBManager's image
 * packager and then sets type, send state and time, so cases differ only in these. addItem with
 * true puts a row at the front and, for an unsent row 20 minutes old or more, marks it failed;
 * with false it appends untouched. setProgress on an uploading file's path sets its percentage
 * and, at 100, changes isCanLook on received rows.
 */
package com.belvatia.view.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.belvatia.AppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;
import com.belvatia.view.ChatActivityTest;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ChatMsgAdapter: addItem's 20-minute rule, changePicState's 5-minute window. */
@RunWith(RobolectricTestRunner.class)
public class ChatMsgAdapterTest {

	private static final long MINUTE = 60000;

	private AppContext app;
	private User anna;
	private ChatMsgAdapter adapter;

	@Before
	public void setUp() {
		app = ChatActivityTest.app();
		anna = ChatActivityTest.peer("Anna");
		adapter = new ChatMsgAdapter(app, null);
		adapter.setMessages(new LinkedList<ChatMessage>());
	}

	private ChatMessage message(int sendType, int sendState, long at) {
		ChatMessage m = DBManager.packagingImageMessageForStore(anna, app.infoManager.getMyRegister(), "c", sendType, null);
		m.setSendState(sendState);
		m.setAddTime(new Date(at));
		return m;
	}

	@Test
	public void olderRowsStillUnsentAfterTwentyMinutesShowAsFailed() {
		long now = System.currentTimeMillis();
		// Exactly 20 minutes counts as stale and 19 does not, so the boundary is inclusive at 20.
		ChatMessage stale = message(4, 0, now - 20 * MINUTE);
		ChatMessage fresh = message(4, 0, now - 19 * MINUTE);
		// Sixty minutes old but already sent (state 1), so the rule leaves it as it is; it applies
		// only to state 0.
		ChatMessage delivered = message(4, 1, now - 60 * MINUTE);
		ChatMessage appended = message(4, 0, now - 60 * MINUTE);
		adapter.addItem(stale, true);
		adapter.addItem(fresh, true);
		adapter.addItem(delivered, true);
		// Added with false, so even at 60 minutes the row keeps state 0.
		adapter.addItem(appended, false);
		adapter.addItem(fresh, true); // already listed
		// A new object with the same fields and time is also dropped, so duplicates are found by
		// content, not identity.
		adapter.addItem(message(4, 0, fresh.getAddTime().getTime()), true); // the same, read again
		assertEquals(Arrays.asList(delivered, fresh, stale, appended), adapter.getMessages());
		assertEquals(-1, (int) stale.getSendState());
		assertEquals(0, (int) fresh.getSendState());
		assertEquals(1, (int) delivered.getSendState());
		assertEquals(0, (int) appended.getSendState());
	}

	@Test
	public void rowsBindAgainOnceMessagesAreSetAfterClearCache() {
		adapter.clearCache();
		adapter.setMessages(new LinkedList<ChatMessage>(Arrays.asList(message(4, 1, System.currentTimeMillis()))));
		// After clearCache, setting messages again is enough for getView to build row 0, even with
		// no parent.
		assertNotNull(adapter.getView(0, null, null));
	}

	@Test
	public void aFinishedUploadUnlocksOneMoodPictureReceivedWithinFiveMinutes() {
		long now = System.currentTimeMillis();
		// Six minutes old, outside the five-minute window that the later checks rely on.
		ChatMessage tooOld = message(9, 1, now - 6 * MINUTE);
		ChatMessage first = message(9, 1, now - 4 * MINUTE);
		ChatMessage second = message(9, 1, now - 3 * MINUTE);
		ChatMessage mine = message(10, 0, now);
		mine.setFilePath("/sdcard/mood.jpg");
		for (ChatMessage m : Arrays.asList(tooOld, first, second, mine)) {
			app.dbManager.addChatMessage(m);
			adapter.addItem(m, false);
		}
		// 99.9 becomes 99, and below 100 first keeps its isCanLook of true.
		adapter.setProgress(99.9f, "/sdcard/mood.jpg");
		assertEquals(99, mine.getPercentage());
		assertTrue(first.getIsCanLook());

		// At 100 only first, the oldest row inside five minutes, turns false; tooOld and second
		// keep true.
		adapter.setProgress(100, "/sdcard/mood.jpg");
		assertEquals(100, mine.getPercentage());
		assertTrue(tooOld.getIsCanLook());
		assertFalse(first.getIsCanLook());
		assertTrue(second.getIsCanLook());
		// Read back through queryChatMessageByTime after clear(), so the values come from the
		// stored rows.
		app.dbManager.clear();
		assertFalse(app.dbManager.queryChatMessageByTime(first.getAddTime()).getIsCanLook());
		assertTrue(app.dbManager.queryChatMessageByTime(second.getAddTime()).getIsCanLook());
	}
}
