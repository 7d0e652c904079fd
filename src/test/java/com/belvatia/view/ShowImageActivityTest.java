/*
 * Tests the user photo screen and the chat picture viewer against StubServer. The Like path runs
 * in order: the photo loads, a tap opens a nickname dialog, a taken name keeps the dialog open and
 * changes nothing, a free name is registered, the peer's score rises by one, a "you liked" chat
 * message is stored and one push is sent. ShowChatImageActivity is checked with a local file,
 * which loads without any request, with a server URL, and with a URL the server lacks, which ends
 * on the failure drawable. App, peers and pushes come from ChatActivityTest's helpers.
 */
package com.belvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.User;
import com.belvatia.stubs.StubServer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** ShowImageActivity (photo, Like, nickname first) and ShowChatImageActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShowImageActivityTest {

	private AppContext app;

	@Before
	public void setUp() {
		app = ChatActivityTest.app();
	}

	/** The picture an ImageView shows once loaded (the seed photos are 96 px square), or null. */
	private static Bitmap loaded(ImageView view) {
		Drawable d = view.getDrawable();
		Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
		// A placeholder drawable or a bitmap of any other width counts as not yet loaded, so
		// polling waits for the real picture.
		return b != null && b.getWidth() == 96 ? b : null;
	}

	/** As idleUntil, with the clock moving on: Volley's ImageLoader hands its answers over 100 ms later. */
	private static boolean later(BooleanSupplier condition) {
		return TestAppContext.idleUntil(() -> {
			// Each poll moves the main looper's clock on 50 ms, so the delayed hand-over is
			// reached within a couple of polls.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	private void nickname(Dialog dialog, String name) {
		((EditText) dialog.findViewById(R.id.et_input_nickname)).setText(name);
		dialog.findViewById(R.id.btn_register_nick).performClick();
	}

	@Test
	public void photoLoadsAndLikeAsksForANicknameFirst() {
		User anna = ChatActivityTest.peer("Anna");
		ShowImageActivity a = Robolectric.buildActivity(ShowImageActivity.class,
				new Intent(app, ShowImageActivity.class).putExtra("USER", anna)).setup().get();
		assertEquals("Anna", ((TextView) a.findViewById(R.id.tv_show_image_nick_name)).getText().toString());
		ImageView photo = a.findViewById(R.id.imageHead);
		assertTrue(TestAppContext.idleUntil(() -> loaded(photo) != null));
		// Log entries hold the method and path, so an exact match proves the photo came from the
		// server.
		assertTrue(StubServer.requests.contains("GET /files/anna.png"));

		a.findViewById(R.id.iv_show_image_favour).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		nickname(dialog, "Bruno");
		assertTrue(TestAppContext.idleUntil(() -> "name is really exist".equals(ShadowToast.getTextOfLatestToast())));
		assertTrue(dialog.isShowing());
		// The rejected name leaves the stored nickname empty and Anna's score at 42, its value
		// before any like.
		assertEquals("", app.infoManager.getMyNickName());
		assertEquals(42, (int) StubServer.user("Anna").score);

		nickname(dialog, "Zed");
		// 43 is 42 plus one like, sent only after the free name was accepted.
		assertTrue(TestAppContext.idleUntil(() -> StubServer.user("Anna").score == 43));
		assertFalse(dialog.isShowing());
		assertEquals("Zed", app.infoManager.getMyNickName());
		assertNotNull(StubServer.user("Zed"));
		assertTrue(TestAppContext.idleUntil(() -> "Liked".equals(
				((TextView) a.findViewById(R.id.tv_show_image_favour_text)).getText().toString())));
		// The like is kept as an unread chat message between this device's register id and Anna's.
		List<ChatMessage> stored = app.dbManager.queryWhoChatMessageAndNoRead(app.infoManager.getMyRegister(), anna.getReg_id());
		assertEquals(1, stored.size());
		assertEquals("you liked Anna", stored.get(0).getContent());
		assertTrue(TestAppContext.idleUntil(() -> ChatActivityTest.Pushes.sent.size() == 1));
		Map<String, String> push = ChatActivityTest.Pushes.sent.get(0);
		assertEquals(anna.getReg_id(), push.get("to"));
		assertEquals("you liked Anna", push.get("content"));

		// a second tap in the same visit likes no more
		a.findViewById(R.id.iv_show_image_favour).performClick();
		// The second tap is answered by a toast alone; the stored count stays at 1.
		assertEquals("you had liked", ShadowToast.getTextOfLatestToast());
		assertEquals(1, app.dbManager.queryWhoChatMessageAndNoRead(app.infoManager.getMyRegister(), anna.getReg_id()).size());
	}

	@Test
	public void chatImageOpensFromAFileAndFromAUrl() throws Exception {
		File f = ChatPictureTest.picture(app, "sent.png");
		ShowChatImageActivity a = Robolectric.buildActivity(ShowChatImageActivity.class,
				new Intent().putExtra("URI", f.getAbsolutePath()).putExtra("isLeft", false)).setup().get();
		assertTrue(loaded((ImageView) a.findViewById(R.id.iv_show_chatImage)) != null);
		// Joining the whole log checks that no file was fetched at all for a local path.
		assertFalse(String.join(" ", StubServer.requests).contains("/files/"));

		ShowChatImageActivity b = Robolectric.buildActivity(ShowChatImageActivity.class,
				new Intent().putExtra("URI", StubServer.FILES + "bruno.png").putExtra("isLeft", true)).setup().get();
		ImageView shown = b.findViewById(R.id.iv_show_chatImage);
		assertTrue(later(() -> loaded(shown) != null));
		assertTrue(StubServer.requests.contains("GET /files/bruno.png"));

		// a picture the server no longer has
		ShowChatImageActivity c = Robolectric.buildActivity(ShowChatImageActivity.class,
				new Intent().putExtra("URI", StubServer.FILES + "gone.png").putExtra("isLeft", true)).setup().get();
		ImageView failed = c.findViewById(R.id.iv_show_chatImage);
		// The failed load shows the url_image_failed resource, found through the drawable's
		// shadow.
		assertTrue(later(() -> shadowOf(failed.getDrawable()).getCreatedFromResId() == R.drawable.url_image_failed));
	}
}
