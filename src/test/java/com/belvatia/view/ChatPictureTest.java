/*
 * Tests sending pictures from ChatActivity: gallery and camera pictures, and the flash and mood
 * pictures that need VIP. Gallery answers the gallery's content Uri with a file path. pick and
 * shoot act out the picking and camera activities by returning their results to the activity, and
 * the UploadFileService started from AppContext's intent uploads the file to the stub server.
 * afterPushes waits for the pushes Pushes records and reads the rows again, and assertSent checks
 * that each row and its push carry the uploaded URL and their types.
 */
package com.belvatia.view;

import static com.belvatia.view.ChatActivityTest.adapter;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.User;
import com.belvatia.stubs.StubServer;
import com.belvatia.uploadpart.UploadFileService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

/** A picture from the gallery and the camera; the VIP-only flash and mood pictures. */
@RunWith(RobolectricTestRunner.class)
public class ChatPictureTest {

	/** Stands in for the device's gallery (MediaStore): every image Uri names the file in DATA. */
	public static class Gallery extends ContentProvider {
		/**
		 * Set by pick before each result; null gives a row whose DATA is null, which is how the
		 * unreadable-item case is played.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the Uri, the cursor has one DATA row, so every picked image resolves to
			// path.
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			c.addRow(new Object[] { path });
			return c;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The upload service, built from the intent AppContext starts it with (Robolectric does not create it). */
	public static ServiceController<UploadFileService> uploadService(AppContext app) {
		// Takes the start intent AppContext queued, so it must be called after
		// ChatActivityTest.app(); create() runs the service's onCreate.
		return Robolectric.buildService(UploadFileService.class, shadowOf(app).getNextStartedService()).create();
	}

	/** A real picture file (a seed photo's PNG bytes). */
	public static File picture(AppContext app, String name) throws IOException {
		File f = new File(app.getExternalFilesDir(null), name);
		// The bytes of the stub's anna.png, so the file is a real image and its upload can be
		// compared byte for byte.
		Files.write(f.toPath(), StubServer.files.get("anna.png"));
		return f;
	}

	private AppContext app;
	private User anna;
	private ServiceController<UploadFileService> service;

	@Before
	public void setUp() {
		app = ChatActivityTest.app();
		anna = ChatActivityTest.peer("Anna");
		service = uploadService(app);
		// Registered under the media authority, so MediaStore content Uris are answered by
		// Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	/** The gallery answers the request the app started with the file picked. */
	private void pick(Activity a, File f) {
		Gallery.path = f == null ? null : f.getAbsolutePath();
		// Checks that the last request for a result was a pick before answering it.
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
	}

	/** The camera writes its photo where the app asked and answers OK. */
	private void shoot(Activity a) throws IOException {
		Intent asked = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
		Uri out = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The photo must be written at the EXTRA_OUTPUT path before the OK result, which comes
		// back with no data Intent.
		Files.write(new File(out.getPath()).toPath(), StubServer.files.get("bruno.png"));
		shadowOf(a).receiveResult(asked, Activity.RESULT_OK, null);
	}

	private List<ChatMessage> stored() {
		return app.dbManager.queryWhoChatMessageLimit(anna.getReg_id(), app.infoManager.getMyRegister(), 0, 100);
	}

	/** A picture row after its upload, and the push that carried it: sent, its URL, the type. */
	private void assertSent(int storedType, int pushedType, ChatMessage row, Map<String, String> push) {
		assertEquals(storedType, (int) row.getSendType());
		// Send state 1 marks the upload done; the row's content is then the server URL, which the
		// push carries in place of the local file.
		assertEquals(1, (int) row.getSendState());
		assertTrue(row.getContent(), row.getContent().startsWith(StubServer.FILES));
		assertEquals(anna.getReg_id(), push.get("to"));
		assertEquals(row.getContent(), push.get("content"));
		assertEquals(String.valueOf(pushedType), push.get("sendType"));
	}

	/** The stored rows once n pushes went out, read again from the database. */
	private List<ChatMessage> afterPushes(int n) {
		assertTrue(TestAppContext.idleUntil(() -> ChatActivityTest.Pushes.sent.size() == n));
		app.dbManager.clear();
		List<ChatMessage> rows = stored();
		assertEquals(n, rows.size());
		return rows;
	}

	@Test
	public void pictureFromGalleryAndCameraIsStoredUploadedAndPushed() throws IOException {
		ChatActivity a = ChatActivityTest.open(anna, false);
		File f = picture(app, "beach.png");
		a.findViewById(R.id.btn_add).performClick();
		// an item whose file the gallery can't name: an error, nothing stored
		a.findViewById(R.id.btn_openGallery).performClick();
		// A null path makes the app toast an error and store nothing.
		pick(a, null);
		assertEquals("error please try it againt", ShadowToast.getTextOfLatestToast());
		assertTrue(stored().isEmpty());
		a.findViewById(R.id.btn_openGallery).performClick();
		pick(a, f);
		ChatMessage row = stored().get(0);
		assertEquals(f.getAbsolutePath(), row.getFilePath());
		// Right after picking, the row holds the local path with send state 0, before the upload
		// ends.
		assertEquals(0, (int) row.getSendState());
		assertEquals(f.getAbsolutePath(), adapter(a).getMessages().getLast().getFilePath());
		afterPushes(1);

		a.findViewById(R.id.btn_openCamera).performClick();
		shoot(a);
		List<ChatMessage> rows = afterPushes(2);
		// Both pictures are stored as type 5 and pushed as type 2.
		assertSent(5, 2, rows.get(0), ChatActivityTest.Pushes.sent.get(0));
		assertSent(5, 2, rows.get(1), ChatActivityTest.Pushes.sent.get(1));
		// the gallery file reached the upload server whole; both rows show the upload done
		String url = rows.get(0).getContent();
		// The URL after the FILES prefix names the file on the server, whose bytes must equal the
		// gallery file's.
		assertArrayEquals(Files.readAllBytes(f.toPath()), StubServer.files.get(url.substring(StubServer.FILES.length())));
		for (ChatMessage shown : adapter(a).getMessages())
			assertEquals(100, shown.getPercentage());
	}

	@Test
	public void flashAndMoodPicturesAskNonVipToBuyAndUploadForVip() throws IOException {
		// MainActivity is set up before the chat; the toast expected below is the one it shows
		// when a VIP purchase is not completed.
		Robolectric.buildActivity(MainActivity.class).setup().get();
		ChatActivity a = ChatActivityTest.open(anna, false);
		a.findViewById(R.id.btn_add).performClick();
		a.findViewById(R.id.btn_openFlash).performClick();
		// The wait's result is not asserted; the toast text on the next line is.
		TestAppContext.idleUntil(() -> ShadowToast.shownToastCount() > 0);
		assertEquals("VIP purchase not completed", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btn_openEdit).performClick();
		TestAppContext.idleUntil(() -> ShadowToast.shownToastCount() > 1);
		assertEquals("VIP purchase not completed", ShadowToast.getTextOfLatestToast());
		// Without VIP, neither the chooser popup nor a picking activity appears.
		assertNull(shadowOf(app).getLatestPopupWindow());
		assertNull(shadowOf(a).getNextStartedActivityForResult());

		app.infoManager.setVip(1);
		a.findViewById(R.id.btn_openFlash).performClick();
		// With VIP, the button opens a popup for choosing gallery or camera.
		PopupWindow choose = shadowOf(app).getLatestPopupWindow();
		choose.getContentView().findViewById(R.id.btn_openGallery).performClick();
		pick(a, picture(app, "flash.png"));
		afterPushes(1);
		a.findViewById(R.id.btn_openEdit).performClick();
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_openCamera).performClick();
		shoot(a);
		List<ChatMessage> rows = afterPushes(2);
		// Flash pictures are stored as 8 and pushed as 7; mood pictures from btn_openEdit are
		// stored as 10 and pushed as 9.
		assertSent(8, 7, rows.get(0), ChatActivityTest.Pushes.sent.get(0));
		assertSent(10, 9, rows.get(1), ChatActivityTest.Pushes.sent.get(1));
	}
}
