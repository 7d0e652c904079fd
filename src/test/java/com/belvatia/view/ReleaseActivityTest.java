/*
 * Drives the signature screen from the Me tab and checks what its send button does against the
 * stub server. open() reaches the screen the way a user does, by clicking the auth row and
 * building ReleaseActivity from the very intent MainActivity started, so any extras that intent
 * carries are kept. send() fills the text field and taps send. Results are read through shared
 * state: the latest toast and dialog shadows, StubServer's request log and users, and the app's
 * infoManager.
 */
package com.belvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.stubs.StubServer;

/** The signature screen, opened from Me, sends the signature and keeps it once the server has it. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {

	private ReleaseActivity open() {
		MainActivity main = ScreenSteps.me();
		main.findViewById(R.id.rl_user_info_auth).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		// Stops here if the row launched any other screen, before an activity is built from the
		// intent.
		assertEquals(ReleaseActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(ReleaseActivity.class, started).setup().get();
	}

	private void send(ReleaseActivity release, String text) {
		((TextView) release.findViewById(R.id.et_release_content)).setText(text);
		release.findViewById(R.id.bu_release_send).performClick();
	}

	@Test
	public void sendsTheSignatureAndStoresItButNotAnEmptyOne() {
		ReleaseActivity release = open();
		send(release, "");
		assertEquals("No information", ShadowToast.getTextOfLatestToast());
		// An empty text is refused on the device with a toast, so no request reaches the server.
		assertFalse(ScreenSteps.requested("/api/signature.php"));

		send(release, "Tea & cake at noon");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(TestAppContext.idleUntil(() -> "Tea & cake at noon".equals(ScreenSteps.app().infoManager.getMySignature())));
		// The text is URL-encoded in the query, with spaces as %20 and the ampersand as %26, so it
		// arrives as one parameter instead of splitting the query.
		assertTrue(ScreenSteps.requested("/api/signature.php?device_id=a1b2c3d4_com.belvatia&signature=Tea%20%26%20cake%20at%20noon"));
		assertTrue(StubServer.users.stream().anyMatch(u -> "Tea & cake at noon".equals(u.signature) && u.device != null));
		assertEquals("successful", ShadowToast.getTextOfLatestToast());
		assertFalse(progress.isShowing());
	}

	@Test
	public void aFailedSendKeepsTheStoredSignature() {
		ScreenSteps.app().infoManager.setMySignature("Before");
		ReleaseActivity release = open();
		// Added after the screen opens and just before the tap, so only the send meets the
		// failure; the stored "Before" must survive it.
		StubServer.failing.add("/api/signature.php");
		send(release, "After");
		assertTrue(TestAppContext.idleUntil(() -> "please check you network or repeat again".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals("Before", ScreenSteps.app().infoManager.getMySignature());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
