/*
 * Drives UploadFileService through UploadManager against the stub upload server and checks
 * resuming and failing. Each test writes 50000 seeded random bytes to a file. upload() hands the
 * file to uploadFile and waits for the finish broadcast. The assertions read the server's recorded
 * requests through sentPositions and the progress values that onEvent collects from the EventBus.
 * micat lets a test put the server in the state an earlier run would have left before the app
 * uploads.
 */
package com.belvatia.uploadpart;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.belvatia.AppContext;
import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.ChatActivityTest;
import com.belvatia.view.ChatPictureTest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/** UploadFileService against the upload server: resuming from UPLOAD_SIZE, failing on RES=0. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileServiceTest {

	private static final String MICAT = "http://upload.example/api/micat.php";

	private AppContext app;
	private ServiceController<UploadFileService> service;
	private File file;
	private byte[] bytes = new byte[50000];
	/**
	 * Copy-on-write because onEvent adds from the upload thread while the test thread reads the
	 * list.
	 */
	private final List<Float> progress = new CopyOnWriteArrayList<Float>();
	/**
	 * When true, every progress event wipes the server, so the piece about to go out meets a
	 * server that has lost the file.
	 */
	private boolean serverRestarts;

	@Before
	public void setUp() throws IOException {
		app = ChatActivityTest.app();
		service = ChatPictureTest.uploadService(app);
		// Seed 7 gives the same bytes on every run, so the resume test can seed the server with
		// exactly the first 20480 bytes of this file.
		new Random(7).nextBytes(bytes);
		file = new File(app.getExternalFilesDir(null), "long.bin");
		Files.write(file.toPath(), bytes);
		// Registering routes UploadAction events to onEvent; tearDown unregisters so this instance
		// stops receiving them once the test ends.
		EventBus.getDefault().register(this);
	}

	@After
	public void tearDown() {
		EventBus.getDefault().unregister(this);
		service.destroy();
	}

	/** Progress, reported on the upload thread before each piece goes out. */
	public void onEvent(UploadManager.UploadAction action) throws IOException {
		progress.add(action.getPercentage());
		if (serverRestarts)
			StubServer.reset(); // the upload server loses what it had received
	}

	/** One command to micat.php as an earlier run of the app sent it. */
	private static void micat(String command, byte[] data) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(MICAT).openConnection();
		c.setDoOutput(true);
		// The header says how many leading body bytes are the command; the rest is file data.
		// ISO-8859-1 writes one byte per char, so command.length() matches the byte count.
		c.setRequestProperty("Command-Length", String.valueOf(command.length()));
		try (OutputStream out = c.getOutputStream()) {
			out.write(command.getBytes(StandardCharsets.ISO_8859_1));
			out.write(data);
		}
		assertEquals(200, c.getResponseCode());
	}

	private Intent upload() {
		UploadManager_AB.UploadProperty p = new UploadManager_AB.UploadProperty();
		p.ADDFILEPATH = file.getAbsolutePath();
		p.URL = MICAT;
		p.TAG = "ChatActivity";
		p.WHO = new Date();
		p.SEND_TYPE = 5;
		app.uploadManager.uploadFile(p);
		// A one-element array because the lambda can only assign into an effectively final holder;
		// scanning all broadcasts keeps the last finish intent seen.
		Intent[] done = new Intent[1];
		assertTrue(TestAppContext.idleUntil(() -> {
			for (Intent i : shadowOf(app).getBroadcastIntents())
				if ("com.visdon.pinseacher.action.UPLOAD_FINISH".equals(i.getAction()))
					done[0] = i;
			return done[0] != null;
		}));
		// WHO is echoed back, which ties the finish broadcast to this upload.
		assertEquals(p.WHO, done[0].getSerializableExtra("WHO"));
		return done[0];
	}

	private static List<Integer> sentPositions() {
		List<Integer> r = new ArrayList<Integer>();
		for (String request : StubServer.requests) {
			// Only send_file requests count, in the order the server got them; query and other
			// commands are skipped.
			Matcher m = Pattern.compile("CMD=send_file.*&FILE_POS=(\\d+)").matcher(request);
			if (m.find())
				r.add(Integer.parseInt(m.group(1)));
		}
		return r;
	}

	@Test
	public void resumesWhereTheServerStopped() throws IOException {
		// The file is named by its name and modification time, so the two commands below describe
		// the file the app then uploads, leaving its first 20480 bytes on the server.
		String id = "FILE_NAME=long.bin&FILE_INFO=" + file.lastModified();
		micat("VER=2.0&CMD=query_file&" + id + "\r\n", new byte[0]);
		micat("VER=2.0&CMD=send_file&" + id + "&FILE_POS=0&LEN=20480\r\n", Arrays.copyOf(bytes, 20480));
		// Clearing drops the seeding requests, so sentPositions sees only the app's.
		StubServer.requests.clear();

		Intent done = upload();
		assertEquals("YES", done.getStringExtra("RESULT"));
		String url = done.getStringExtra("CONTENT");
		assertTrue(url, url.startsWith(StubServer.FILES));
		assertArrayEquals(bytes, StubServer.files.get(url.substring(StubServer.FILES.length())));
		// The server already holds bytes 0 to 20479, so the app sends at 20480 and 40960; 50000 -
		// 40960 leaves 9040 bytes for the last piece.
		assertEquals(Arrays.asList(20480, 40960), sentPositions());
		// Each value is the end of its piece over the size: (20480 + 20480) / 50000 = 0.8192, then
		// (40960 + 9040) / 50000 = 1.
		assertEquals(Arrays.asList(40960 / 50000f, 1f), progress);
	}

	@Test
	public void failsWhenTheServerAnswersResZero() {
		serverRestarts = true;
		Intent done = upload();
		assertEquals("NO", done.getStringExtra("RESULT"));
		assertNull(done.getStringExtra("CONTENT"));
		// After the wiped server answers the first piece, nothing more is sent, no upload_web
		// request follows and no file ending in long.bin is kept.
		assertEquals(Arrays.asList(0), sentPositions());
		assertFalse(String.join(" ", StubServer.requests).contains("upload_web"));
		assertTrue(StubServer.files.keySet().stream().noneMatch(name -> name.endsWith("long.bin")));
	}
}
