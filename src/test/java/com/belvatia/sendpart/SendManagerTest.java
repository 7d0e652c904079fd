/*
 * Sends one text message to this device's own registration id through SendManager and checks both
 * ends: the line SendManager logs with the push service's answer, and the message that comes back
 * and is stored. The helper send packs the text as ChatActivity would, then returns the first
 * SendManager log line written after the call, so lines from earlier sends are never taken for
 * this one's answer.
 */
package com.belvatia.sendpart;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.belvatia.AppContext;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;

@RunWith(RobolectricTestRunner.class)
public class SendManagerTest {

	private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();

	/** Sends text to regId the way ChatActivity does; the GCM answer SendManager logs. */
	private String send(String text, String regId) {
		User he = new User(regId);
		ChatMessage stored = DBManager.packagingTextMessageForStore(he, app.infoManager.getMyRegister(), text, 4);
		ChatMessage out = DBManager.packagingTextMessageForSend(stored, 1);
		// Counting the lines first lets get(before) below pick out the line this send adds, even
		// when earlier sends logged under the same tag.
		int before = ShadowLog.getLogsForTag("SendManager").size();
		app.sendManager.sendString_compatibleOld(out, out.toString(), stored.getReg_id_he());
		assertTrue(TestAppContext.idleUntil(() -> ShadowLog.getLogsForTag("SendManager").size() > before));
		return ShadowLog.getLogsForTag("SendManager").get(before).msg;
	}

	// the push built from the app's own property passes GCM's checks (key, package, size) and is delivered
	@Test
	public void pushPassesGcmChecksAndIsDelivered() {
		// The own registration id arrives asynchronously; until it is non-empty there is nothing
		// to send to.
		assertTrue(TestAppContext.idleUntil(() -> !app.infoManager.getMyRegister().equals("")));
		String reg = app.infoManager.getMyRegister();
		assertTrue(send("hello", reg).startsWith("CanonicalRegistrationId=null----ErrorCodeName=null---getMessageId=0:"));
		// sent to this device's own id, it comes back as a received message
		assertTrue(TestAppContext.idleUntil(() -> app.dbManager.queryAllChatMessage().size() == 1));
		assertEquals("hello", app.dbManager.queryAllChatMessage().get(0).getContent());
	}
}
