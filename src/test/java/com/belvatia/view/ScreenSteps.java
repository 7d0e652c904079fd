/*
 * Shared helpers that open the app's screens and wait on them under Robolectric. Most steps run
 * the main looper through TestAppContext.idleUntil until a condition holds, and tell what the app
 * sent from StubServer's request log. me() builds on main(), and layout() must run before a list's
 * rows exist as children.
 */
package com.belvatia.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;

/** Small shared steps of the Chats, Me, signature and dialog tests. */
public final class ScreenSteps {

	public static AppContext app() {
		return (AppContext) RuntimeEnvironment.getApplication();
	}

	/** Waits for the push registration id the start asked for; returns it. */
	public static String register() {
		assertTrue(TestAppContext.idleUntil(() -> !app().infoManager.getMyRegister().equals("")));
		return app().infoManager.getMyRegister();
	}

	/**
	 * A null value adds no "whith" extra, so MainActivity opens on its default tab; the Chats
	 * tests pass "third".
	 */
	public static MainActivity main(String whith) {
		Intent intent = new Intent(app(), MainActivity.class);
		if (whith != null)
			intent.putExtra("whith", whith);
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/** The main screen on its Me tab, once the Online tab it opens on has loaded (and toasted). */
	public static MainActivity me() {
		MainActivity main = main(null);
		// String.valueOf turns a missing toast into the text "null", so the check stays false
		// instead of throwing until the Online tab's toast shows.
		assertTrue(TestAppContext.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("frush Data")));
		main.findViewById(R.id.ll_main_bottom_item_user_info).performClick();
		idle();
		return main;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The host's layout pass, so lists make their rows. */
	public static void layout(View v) {
		// Fixed 480 by 1600 px with EXACTLY specs; a list only creates child rows for what fits in
		// that height.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 1600);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/**
	 * Matches by substring, so either a bare path or a path with its full query finds a logged
	 * request.
	 */
	public static boolean requested(String part) {
		return StubServer.requests.stream().anyMatch(r -> r.contains(part));
	}
}
