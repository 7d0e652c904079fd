/*
 * Exercises DBManager on the application's database through AppContext.dbManager.
 * storeConversation seeds twelve messages between Anna and regMe, alternating direction and read
 * state, with add times 1000 to 1011 ms. The first test covers paging, counts, newest message,
 * lookup by time, unread counts, marking read, user storage and updates, and deletion. The second
 * checks that unread counts stay per conversation and that missing ids or offsets past the end
 * give empty or null results. The third checks how User merges its chat_info entries into one
 * Chat_Info.
 */
package com.belvatia.dbpart;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvatia.AppContext;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	private final DBManager db = ((AppContext) RuntimeEnvironment.getApplication()).dbManager;

	/** Anna's twelve messages (even ones from her, unread; odd ones mine), one a millisecond apart. */
	private User storeConversation() {
		// Gson builds the user from JSON, so chat_info arrives as a list of entries rather than
		// through setChatStyle.
		User anna = new Gson().fromJson("{\"uid\":\"Anna\",\"reg_id\":\"regAnna\",\"chat_info\":[{\"kik\":\"anna_k\"}]}", User.class);
		for (int i = 0; i < 12; i++) {
			boolean hers = i % 2 == 0;
			ChatMessage m = DBManager.packagingTextMessageForStore(anna, "regMe", "m" + i,
					hers ? ChatMessage.VALUE_LEFT_TEXT : ChatMessage.VALUE_RIGHT_TEXT);
			// Distinct, increasing times make the ordering and the lookup by time deterministic.
			m.setAddTime(new Date(1000 + i));
			// Even i are Anna's unread messages (0, 2, ..., 10), which makes 6 unread.
			m.setReadState(hers ? 0 : 1);
			db.addChatMessage(m);
		}
		return anna;
	}

	private static List<String> contents(List<ChatMessage> msgs) {
		List<String> r = new ArrayList<String>();
		for (ChatMessage m : msgs)
			r.add(m.getContent());
		return r;
	}

	@Test
	public void storesConversationPagesCountsMarksReadAndUsers() {
		User anna = storeConversation();
		// a message lacking my register id is dropped
		db.addChatMessage(DBManager.packagingTextMessageForStore(anna, null, "lost", ChatMessage.VALUE_LEFT_TEXT));

		// Offset 0 returns a page of ten, oldest first: m0 to m9.
		List<ChatMessage> first = db.queryWhoChatMessageLimit("regAnna", "regMe", 0);
		assertEquals(10, first.size());
		assertEquals("m0", first.get(0).getContent());
		assertEquals("Anna", first.get(0).getUser().getUid());
		// Offset 10 leaves only the last two messages.
		assertEquals(java.util.Arrays.asList("m10", "m11"), contents(db.queryWhoChatMessageLimit("regAnna", "regMe", 10)));
		// An explicit count of 2 from offset 3 gives m3 and m4.
		assertEquals(java.util.Arrays.asList("m3", "m4"), contents(db.queryWhoChatMessageLimit("regAnna", "regMe", 3, 2)));
		// The count is 12, not 13, because the message without my register id was never stored.
		assertEquals(12, db.queryWhoChatMessageCount(anna));
		assertEquals("m11", db.queryWhoChatNewestMessage("regAnna", "regMe").getContent());
		// Time 1005 is 1000 + 5, which is message m5.
		assertEquals("m5", db.queryChatMessageByTime(new Date(1005)).getContent());

		// The unread-count query takes a User, while the list query on the next line takes my id
		// first and the peer's id second.
		assertEquals(6, db.queryWhoChatMessagesNotReadCount(anna));
		assertEquals(6, db.queryWhoChatMessageAndNoRead("regMe", "regAnna").size());
		assertEquals(6, db.queryAllChatMessageNoReadCount());
		db.updateChatMessageStateToRead(anna);
		assertEquals(0, db.queryWhoChatMessagesNotReadCount(anna));
		assertEquals(0, db.queryAllChatMessageNoReadCount());

		// the newest message's user comes back with its handles; a later update changes them
		ChatMessage newest = db.queryWhoChatNewestMessage("regAnna", "regMe");
		newest.setUser(anna);
		db.updateChatMessage(newest);
		assertEquals("anna_k", db.queryUser("regAnna").getChatStyle().getKik());
		User changed = new Gson().fromJson("{\"uid\":\"Anna2\",\"reg_id\":\"regAnna\",\"chat_info\":[{\"kik\":\"k2\",\"bbm\":\"b2\"}]}", User.class);
		db.updateUser(changed);
		db.clear();
		User stored = db.queryUser("regAnna");
		assertEquals("Anna2", stored.getUid());
		assertEquals("k2", stored.getChatStyle().getKik());
		assertEquals("b2", stored.getChatStyle().getBbm());

		// updateUser replaced the row with the same reg id instead of adding a second user.
		assertEquals(1, db.queryUsers().size());
		// The stored uid is now Anna2 but anna's is Anna, so the match rests on the shared reg id
		// regAnna.
		assertTrue(db.checkUserExists(anna));
		db.deleteUser(stored);
		assertFalse(db.checkUserExists(anna));
		assertTrue(db.queryUsers().isEmpty());
		// Deleting the user left her messages in place. They are removed separately here.
		db.deleteWhoChatMessage("regAnna");
		assertTrue(db.queryAllChatMessage().isEmpty());
	}

	// unread counts per conversation and overall, page offsets past the end, missing ids
	@Test
	public void unreadCountsAndOffsetsFollowTheirConversation() {
		User anna = storeConversation();
		User bob = new User("regBob");
		ChatMessage fromBob = DBManager.packagingTextMessageForStore(bob, "regMe", "hi", ChatMessage.VALUE_LEFT_TEXT);
		fromBob.setReadState(0);
		db.addChatMessage(fromBob);

		assertEquals(6, db.queryWhoChatMessagesNotReadCount(anna));
		assertEquals(1, db.queryWhoChatMessagesNotReadCount(bob));
		// 6 unread from Anna plus 1 from Bob.
		assertEquals(7, db.queryAllChatMessageNoReadCount());
		db.updateChatMessageStateToRead(bob);
		assertEquals(6, db.queryAllChatMessageNoReadCount());
		// An empty reg id matches no conversation and gives 0, not an error.
		assertEquals(0, db.queryWhoChatMessagesNotReadCount(new User("")));

		// Offset 12 equals the message count, so the page is empty.
		assertTrue(db.queryWhoChatMessageLimit("regAnna", "regMe", 12).isEmpty());
		assertTrue(db.queryWhoChatMessageLimit("regAnna", "regOther", 0).isEmpty());
		assertEquals("hi", db.queryWhoChatNewestMessage("regBob", "regMe").getContent());
		// Missing conversations give null rather than an empty result.
		assertNull(db.queryWhoChatNewestMessage("", "regMe"));
		assertNull(db.queryWhoChatMessageAndNoRead("regMe", null));
		assertNull(db.queryChatMessageByTime(new Date(999)));
	}

	// the chat handles of all entries merge, the last non-null one winning, under the user's id
	@Test
	public void chatStyleMergesAllEntries() {
		User u = new Gson().fromJson("{\"reg_id\":\"r1\",\"chat_info\":[{\"kik\":\"k1\",\"bbm\":\"b1\"},"
				+ "{\"kik\":\"k2\",\"whatsapp\":\"w2\"},{\"snapchat\":\"s3\"}]}", User.class);
		// Because the user has chat_info entries, the object passed in is not what comes back. The
		// merge takes each later non-null value (kik k1 then k2 gives k2, bbm only in the first
		// entry gives b1) and the user's reg id r1, not r0.
		u.setChatStyle(new Chat_Info("old", null, null, null, "r0"));
		Chat_Info merged = u.getChatStyle();
		assertEquals("k2", merged.getKik());
		assertEquals("b1", merged.getBbm());
		assertEquals("w2", merged.getWhatsapp());
		assertEquals("s3", merged.getSnapchat());
		assertEquals("r1", merged.getReg_id());

		// A user built without chat_info returns the very object set on it.
		User plain = new User("r2");
		Chat_Info own = new Chat_Info("k", null, null, null, "r2");
		plain.setChatStyle(own);
		assertSame(own, plain.getChatStyle());
	}
}
