/*
 * Tests the head photo flow on the Me tab: a tap opens a pop-up with gallery and camera buttons,
 * the chosen result leads to a crop request on the same Uri, the cropped bitmap is written as a
 * PNG whose path goes into infoManager, and UploadFileService sends it to StubServer before the
 * photo URL is set on the server's user. The service is built from the start intent the app
 * recorded and destroyed after each test. choose() and crop() each consume the next
 * started-for-result intent, so they must be called in the order the app starts those activities.
 */
package com.belvatia.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import com.belvatia.R;
import com.belvatia.view.ScreenSteps;
import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;
import com.belvatia.uploadpart.UploadFileService;
import com.belvatia.view.MainActivity;

/** A head photo from the gallery or camera is cropped, saved as PNG, uploaded and set on the server. */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest {
	private ServiceController<UploadFileService> upload;
	private MainActivity main;

	@Before
	public void startUploadService() {
		// Robolectric only records service starts, so the service the app asked for is built from
		// that intent and created here; without it no upload would run.
		upload = Robolectric.buildService(UploadFileService.class,
				shadowOf(ScreenSteps.app()).getNextStartedService()).create();
		main = ScreenSteps.me();
	}

	@After
	public void stopUploadService() {
		upload.destroy();
	}

	/** Taps the head row, then the pop-up's button; returns the intent it started for a result. */
	private Intent choose(int button) {
		main.findViewById(R.id.rl_user_info_head).performClick();
		PopupWindow pop = shadowOf(ScreenSteps.app()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		pop.getContentView().findViewById(button).performClick();
		assertFalse(pop.isShowing());
		// Consumes the intent, so a later crop() reads the next one.
		return shadowOf(main).getNextStartedActivityForResult().intent;
	}

	private Intent crop(Intent picked) {
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop must work on the same Uri the gallery or camera returned.
		assertEquals(picked.getData(), crop.getData());
		return crop;
	}

	@Test
	public void galleryPhotoIsCroppedSavedAsPngUploadedAndSetOnTheServer() throws Exception {
		Intent gallery = choose(R.id.btn_openGallery);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, picked);

		Bitmap face = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.BLUE);
		shadowOf(main).receiveResult(crop(picked), Activity.RESULT_OK, new Intent().putExtra("data", face));
		File png = new File(ScreenSteps.app().infoManager.getMyLocalHeadPhoto());
		assertTrue(png.getName().endsWith(".png"));
		// Bytes 1 to 3 of a PNG file are the letters "PNG" of its signature, which proves the
		// saved format.
		assertEquals("PNG", new String(Files.readAllBytes(png.toPath()), 1, 3, "ISO-8859-1"));

		assertTrue(TestAppContext.idleUntil(() -> ScreenSteps.requested("/api/photo.php")));
		String url = ScreenSteps.app().infoManager.getMyHeadPhoto();
		assertTrue(url.startsWith(StubServer.FILES));
		// The server's files map is keyed by the URL without the FILES prefix; its bytes must
		// equal the local file's.
		assertArrayEquals(Files.readAllBytes(png.toPath()), StubServer.files.get(url.substring(StubServer.FILES.length())));
		assertTrue(TestAppContext.idleUntil(() -> StubServer.users.stream().anyMatch(u -> url.equals(u.photo))));
		assertEquals("upload success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cameraShotGoesToCropAndMissingPicturesOrAFailedUploadSayWhy() throws Exception {
		Intent camera = choose(R.id.btn_openCamera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// The camera answers OK but nothing was written at EXTRA_OUTPUT, so an error toast shows
		// and no crop starts.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals("error please try it againt", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivityForResult());

		camera = choose(R.id.btn_openCamera);
		shot = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Any non-empty bytes do; the crop is checked only for the file's Uri.
		Files.write(shot.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		crop(new Intent().setData(Uri.fromFile(shot)));

		Intent gallery = choose(R.id.btn_openGallery);
		// A gallery answer with no data Uri gets its own error toast.
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent());
		assertEquals("error please try again", ShadowToast.getTextOfLatestToast());

		// With the upload failing, no photo URL is stored and photo.php is never asked, so the
		// photo is set only after a successful upload.
		StubServer.failing.add("/api/micat.php");
		gallery = choose(R.id.btn_openGallery);
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/8")));
		Intent crop = shadowOf(main).getNextStartedActivityForResult().intent;
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertTrue(TestAppContext.idleUntil(() -> "upload error please choose it agsin".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("", ScreenSteps.app().infoManager.getMyHeadPhoto());
		assertFalse(ScreenSteps.requested("/api/photo.php"));
	}
}
