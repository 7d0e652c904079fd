/*
 * Robolectric tests of the library's Universal Image Loader base activity and fragment, run with
 * YqyAppContext_UniversalImageLoader as the application. Small subclasses call the inherited
 * imageLoader.displayImage with the inherited options and a URL under StubServer.FILES. The tests
 * then wait through TestAppContext.idleUntil until photoShown sees the 96-pixel seed picture, and
 * check StubServer.requests for the GETs. StubServer and ImageLoader.getInstance() are static, so
 * the running server, the recorded requests and the cache carry over between tests in one process.
 */
package com.taltalio.yqylib;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;

import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;
import com.nostra13.universalimageloader.cache.disc.DiscCacheAware;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taltalio.yqylib.ui.BaseActivity_UniversalImageLoader;
import com.taltalio.yqylib.ui.BaseFragment_UniversalImageLoader;

/** The library's UIL application (its own configuration), the stub server standing in for the picture host. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YqyAppContext_UniversalImageLoader.class)
public class UniversalImageLoaderTest {

	/**
	 * Empty hook bodies are enough because the test subclasses build their views directly in
	 * onCreate or onCreateView.
	 */
	public static class UilActivity extends BaseActivity_UniversalImageLoader {
		ImageView view;
		protected void findViewById() {}
		protected void setListener() {}
		protected void init() {}
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			// The view is stored before displayImage so that photoShown can later inspect the same
			// ImageView the loader fills.
			setContentView(view = new ImageView(this));
			// StubServer serves only names in its files map, which reset fills from seed users'
			// photo URLs and which finished uploads add to. This name must therefore be a seed
			// photo in stubs/users.json, or the load gets a 404.
			imageLoader.displayImage(StubServer.FILES + "anna.png", view, options, new MyListener());
		}
	}

	/** Its content is a text field, which a recreate gives back. */
	public static class TypingActivity extends UilActivity {
		@Override
		protected void onCreate(Bundle state) {
			// super.onCreate still starts loading anna.png into an ImageView, but the content view
			// is then replaced by the text field.
			super.onCreate(state);
			EditText text = new EditText(this);
			// Android saves and restores a view's state only when the view has an id, so without
			// this id the typed text would not survive recreate.
			text.setId(1);
			setContentView(text);
		}
	}

	public static class UilFragment extends BaseFragment_UniversalImageLoader {
		ImageView view;
		/**
		 * Must be set before the fragment is added, because onCreateView reads it when the
		 * transaction runs.
		 */
		String file = "clara.png";
		protected void findViewById() {}
		protected void setListener() {}
		protected void init() {}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			view = new ImageView(getActivity());
			imageLoader.displayImage(StubServer.FILES + file, view, options, new MyListener() {});
			return view;
		}
	}

	/**
	 * The width 96 matches the squares StubServer.picture draws. Any other drawable, or none,
	 * fails, so only a finished load of a seed photo passes.
	 */
	private static boolean photoShown(ImageView v) {
		Drawable d = v.getDrawable();
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}

	// the UIL base activity and fragment show a picture from its URL
	@Test
	public void activityAndFragmentShowPictureFromUrl() {
		StubServer.start();
		UilActivity activity = Robolectric.buildActivity(UilActivity.class).setup().get();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		UilFragment fragment = new UilFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Running the commit now makes onCreateView, and so displayImage, happen before the wait
		// below starts.
		host.getSupportFragmentManager().executePendingTransactions();

		assertTrue(TestAppContext.idleUntil(() -> photoShown(activity.view) && photoShown(fragment.view)));
		// StubServer records a bodiless GET as just "METHOD uri", with no command suffix.
		assertTrue(StubServer.requests.contains("GET /files/anna.png"));
		assertTrue(StubServer.requests.contains("GET /files/clara.png"));

		// a fragment that leaves before its picture arrives
		UilFragment gone = new UilFragment();
		gone.file = "eva.png";
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gone).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// The fragment is removed right after being added, so its load is still in flight.
		host.getSupportFragmentManager().beginTransaction().remove(gone).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		// This passes only if removing the fragment does not stop its started load from landing in
		// its detached view.
		assertTrue(TestAppContext.idleUntil(() -> photoShown(gone.view)));
	}

	// a recreated UIL base activity gets back what its views held
	@Test
	public void recreatedActivityKeepsWhatItsViewsHeld() {
		ActivityController<TypingActivity> c = Robolectric.buildActivity(TypingActivity.class).setup();
		((EditText) c.get().findViewById(1)).setText("typed");
		// recreate destroys the activity and builds a new instance from the saved state, and
		// c.get() then returns that new instance.
		c.recreate();
		assertEquals("typed", ((EditText) c.get().findViewById(1)).getText().toString());
	}

	// the disc cache keeps at most 500 pictures
	@Test
	public void discCacheKeepsAtMost500Pictures() throws IOException {
		DiscCacheAware disc = ImageLoader.getInstance().getDiscCache();
		int kept = 0;
		// The loop runs from 0 to 500, which makes 501 entries, one more than the limit.
		for (int i = 0; i <= 500; i++) {
			// get gives the File the cache maps this URL to, and createNewFile puts an empty file
			// there so that put has a real file to register.
			File f = disc.get("http://x/" + i + ".png");
			f.createNewFile();
			disc.put("http://x/" + i + ".png", f);
		}
		for (int i = 0; i <= 500; i++)
			kept += disc.get("http://x/" + i + ".png").exists() ? 1 : 0;
		// With 501 files written, the count is at most 500 only if the cache deleted at least one.
		assertTrue(kept <= 500);
	}
}
