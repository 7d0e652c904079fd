/*
 * Tests the shared library layer that the app builds on: the two-level memory cache plus disk
 * image cache, the intents for gallery, camera, crop and share, named preference files, dp/px
 * conversion, bitmap file storage, the Volley base activities, the progress ring and date
 * formatting. The cache test walks one cache through eviction, a soft-level hit, a disk write, a
 * reload after the memory is cleared, and disk clearing once the folder is gone. Volley delivers
 * on the main looper, so the loading tests advance that clock while waiting.
 */
package com.taltalio.yqylib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.toolbox.ImageLoader;
import com.belvatia.AppControl;
import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.ChatPictureTest;
import com.taltalio.yqylib.daoimpl.BitmapIoCache;
import com.taltalio.yqylib.daoimpl.BitmapUtil;
import com.taltalio.yqylib.daoimpl.DateTools;
import com.taltalio.yqylib.daoimpl.PreferencrsUtil;
import com.taltalio.yqylib.daoimpl.ScreenInfoUtil;
import com.taltalio.yqylib.progress.RoundProgressBar;
import com.taltalio.yqylib.ui.BaseActivityVolley;
import com.taltalio.yqylib.ui.BaseFragmentActivity;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

	/**
	 * The application object is both the image cache owner and a TestAppContext, which the cache
	 * test casts to in order to wait for disk writes.
	 */
	private final YqyAppContextVolley app = (YqyAppContextVolley) RuntimeEnvironment.getApplication();

	/**
	 * Empty hooks satisfy the base class; loader exposes the protected ImageLoader that the base
	 * activity sets up.
	 */
	public static class VolleyActivity extends BaseActivityVolley {
		protected void findViewById() {}
		protected void setListener() {}
		protected void init() {}
		ImageLoader loader() { return imageLoader; }
	}

	public static class VolleyFragmentActivity extends BaseFragmentActivity {
		ImageLoader loader() { return imageLoader; }
	}

	private static Bitmap bitmap(int w, int h) {
		// ARGB_8888, so a bitmap read back as RGB_565 below shows it was decoded from disk.
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	// the image cache: 20 most recently used in memory, the evicted ones soft, all on disk
	@Test
	public void imageCacheKeepsMemorySoftAndDiskLevels() throws Exception {
		ImageLoader.ImageCache cache = app.imageCache;
		// 21 slots: 20 fill the memory level and the last forces one eviction.
		Bitmap[] put = new Bitmap[21];
		for (int i = 0; i < 20; i++)
			cache.putBitmap("http://x/" + i + ".png", put[i] = bitmap(8, 4));
		assertSame(put[0], cache.getBitmap("http://x/0.png")); // a hit becomes the most recent
		// The least recently used entry is now "1.png", because "0.png" was just read, so it moves
		// to the soft level.
		cache.putBitmap("http://x/20.png", put[20] = bitmap(8, 4));
		assertEquals(20, app.mImageCache.size());
		assertTrue(app.mImageCache.containsKey("http://x/0.png"));
		assertFalse(app.mImageCache.containsKey("http://x/1.png"));
		assertSame(put[1], cache.getBitmap("http://x/1.png")); // from the soft level

		((TestAppContext) app).cacheWritten();
		assertTrue(new File(app.diskCachePath, "http+x+5+png").length() > 0);
		app.clearMemoryCache();
		// With memory empty, the lookup falls through to disk, decodes as RGB_565 and puts the
		// bitmap back into memory.
		Bitmap fromDisk = cache.getBitmap("http://x/5.png");
		assertEquals(8, fromDisk.getWidth());
		assertEquals(Bitmap.Config.RGB_565, fromDisk.getConfig());
		assertTrue(app.mImageCache.containsKey("http://x/5.png"));
		// A URL never stored returns null at every level.
		assertNull(cache.getBitmap("http://x/never.png"));

		app.clearDiskCache();
		// Deleting the cache folder means the following calls must cope with missing storage and
		// not throw.
		assertTrue(new File(app.diskCachePath).delete()); // storage gone: clearing finds nothing to do
		app.clearDiskCache();
		app.clearDiskCache("http");
	}

	// the gallery, camera and crop intents the app's control starts
	@Test
	public void controlStartsGalleryCameraAndCrop() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppControl control = new AppControl();
		// The gallery pick goes to external images with the library's gallery request code.
		control.OpenGallery(activity);
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.intent.getData());
		assertEquals(YqyConstant.ACTION_OPENGALLERY_REQUESTCODE, gallery.requestCode);

		// The request code given to OpenCamera is passed through unchanged.
		control.OpenCamera(activity, 3);
		ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		assertEquals(3, camera.requestCode);
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(Uri.fromFile(new File(control.getPhotoPath())), photo);
		// The photo is a numbered .jpeg under an MDICM folder, and a media scanner broadcast
		// announces the same file.
		assertTrue(control.getPhotoPath().matches(".*/MDICM/\\d+\\.jpeg"));
		assertEquals(photo, shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())).findFirst().get().getData());

		YqyAppControl.startPicCut(activity, photo);
		ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		// A crop intent with a 1:1 aspect, 300 px output and the data returned inline, writing to
		// a different output than the source.
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(photo, crop.intent.getData());
		assertNotEquals(photo, crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)); // the picture stays as taken
		assertEquals("image/*", crop.intent.getType());
		assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		assertTrue(crop.intent.getBooleanExtra("return-data", false));
		assertEquals(YqyConstant.ACTION_PICKED_WITH_DATA, crop.requestCode);
	}

	// a picture the gallery refuses to store is not shared
	@Test
	public void shareOfAPictureTheGalleryRefusesStartsNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Robolectric.setupContentProvider(ChatPictureTest.Gallery.class, "media"); // its insert answers null
		// Sharing needs the gallery to store the picture first; a null insert result starts
		// nothing.
		new AppControl().shareBitmap(activity, bitmap(8, 8));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	// named preference files, and dp/px at the screen's density
	@Test
	@Config(qualifiers = "w400dp-h600dp-hdpi")
	public void preferencesAndScreenInfo() {
		PreferencrsUtil prefs = PreferencrsUtil.getInstact();
		// One value is saved alone and two more as a map, all in file "f1".
		prefs.save(app, "f1", "a", "1");
		HashMap<String, String> both = new HashMap<String, String>();
		both.put("b", "2");
		both.put("c", "3");
		prefs.save(app, "f1", both);
		prefs.remove(app, "f1", "b");
		assertEquals("1", prefs.get(app, "f1", "a"));
		assertNull(prefs.get(app, "f1", "b"));
		// After "b" is removed, the file holds "a" and "c".
		assertEquals(2, prefs.getAll(app, "f1").size());
		// A missing file or key gives null, not an empty string.
		assertNull(prefs.get(app, "f2", "a"));

		ScreenInfoUtil screen = ScreenInfoUtil.getInstance();
		// At hdpi the density is 1.5: 11 dp is 16.5 px, rounded to 17, and 100 px is 66.7 dp,
		// rounded to 67.
		assertEquals(17, screen.dip2px(app, 11));
		assertEquals(67, screen.px2dip(app, 100));
		// The 400 dp wide screen is 600 px at that density.
		assertEquals(600, screen.screenWidth(app));
		assertEquals(400, screen.screenWidthDp(app));
		assertEquals(600, screen.screenHeightDp(app));
	}

	// a bitmap saved to the cache folder is read back whole and as a thumbnail of the asked size
	@Test
	public void bitmapSavedAndReadAtAskedSize() {
		String path = BitmapIoCache.getInstance().putPNG("head.png", bitmap(200, 100));
		// The file lands in the cache's temp folder under the given name.
		assertTrue(path.endsWith("/temp/head.png") && new File(path).length() > 0);
		Bitmap whole = BitmapUtil.getInstance().getImageFromSDsFile(path, Bitmap.Config.ARGB_8888);
		assertEquals(200, whole.getWidth());
		assertEquals(100, whole.getHeight());
		// The thumbnail has exactly the asked size even though 60x40 differs from the source's 2:1
		// ratio.
		Bitmap thumb = BitmapUtil.getInstance().getImageThumbnail(path, 60, 40);
		assertEquals(60, thumb.getWidth());
		assertEquals(40, thumb.getHeight());
	}

	// both Volley base activities load a URL through their queue into the app's image cache
	@Test
	public void volleyBaseActivitiesLoadThroughTheirQueue() {
		VolleyActivity a = Robolectric.buildActivity(VolleyActivity.class).setup().get();
		VolleyFragmentActivity f = Robolectric.buildActivity(VolleyFragmentActivity.class).setup().get();
		ImageView ia = new ImageView(a), ifa = new ImageView(f);
		// Each activity has its own queue; the listener sets the bitmap on the view when it
		// arrives.
		a.loader().get(StubServer.FILES + "anna.png", ImageLoader.getImageListener(ia, 0, 0));
		f.loader().get(StubServer.FILES + "bruno.png", ImageLoader.getImageListener(ifa, 0, 0));
		// Volley hands responses over after a 100 ms batch delay: the test lets the main clock run
		assertTrue(TestAppContext.idleUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ia.getDrawable() != null && ifa.getDrawable() != null;
		}));
		assertEquals(96, ((BitmapDrawable) ia.getDrawable()).getBitmap().getWidth());
		assertTrue(StubServer.requests.contains("GET /files/anna.png"));
		assertTrue(StubServer.requests.contains("GET /files/bruno.png"));
		// The memory cache key ends with the requested URL path.
		assertTrue(app.mImageCache.keySet().stream().anyMatch(k -> k.endsWith("/files/anna.png")));

		// leaving the screens stops their queues' threads
		long before = volleyThreads();
		// Destroying the two new activities must stop their dispatcher threads, so the count falls
		// back to at most what it was before they started.
		Robolectric.buildActivity(VolleyActivity.class).setup().destroy();
		Robolectric.buildActivity(VolleyFragmentActivity.class).setup().destroy();
		assertTrue(TestAppContext.idleUntil(() -> volleyThreads() <= before));
	}

	private static long volleyThreads() {
		// Counts live Volley dispatcher threads from every queue in the JVM.
		return Thread.getAllStackTraces().keySet().stream()
				.filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
	}

	// the chat item's progress ring keeps and draws the progress given (state and text, not pixels)
	@Test
	public void roundProgressBarDrawsProgress() {
		RoundProgressBar bar = LayoutInflater.from(app).inflate(com.belvatia.R.layout.chatting_item, null)
				.findViewById(com.belvatia.R.id.progressBar_rigth);
		// A 48x48 layout gives the ring a size to draw at.
		bar.layout(0, 0, 48, 48);
		// The flag is cleared first so only the setProgress call can set it.
		shadowOf(bar).clearWasInvalidated();
		bar.setProgress(40);
		assertTrue(shadowOf(bar).wasInvalidated());
		Canvas canvas = new Canvas(bitmap(48, 48));
		bar.draw(canvas);
		assertEquals(22f, shadowOf(canvas).getDrawnCircle(0).radius, 0.01f); // the item's 4dp ring
		// Progress 40 sweeps 40% of 360 degrees, which is 144.
		assertEquals(144f, shadowOf(canvas).getDrawnArc(0).sweepAngle, 0.01f);
		assertEquals("40%", shadowOf(canvas).getDrawnTextEvent(0).text);
	}

	// the display time of a given instant
	@Test
	public void dateToolsShowsMonthDayAndTime() {
		TimeZone saved = TimeZone.getDefault();
		// The formatted time depends on the default time zone, so it is fixed to UTC and restored
		// in finally, keeping later tests unaffected.
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		try {
			// The instant is given as a string of epoch milliseconds and shown as month-day
			// hours:minutes.
			assertEquals("11-14 22:13", DateTools.getNewsDetailsDate("1700000000000"));
		} finally {
			TimeZone.setDefault(saved);
		}
	}
}
