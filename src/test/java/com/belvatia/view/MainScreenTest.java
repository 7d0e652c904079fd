/*
 * Tests MainActivity and the start AppContext performs: registering the device and push id with
 * the server, starting the upload service, switching tabs, the whith extra, and buying VIP through
 * OpenVipAction. ITEMS, TABS and TAGS are parallel arrays indexed by tab. shown() uses them to
 * check that exactly one tab fragment is visible and only its bottom item is selected. unpaid
 * resets the purchase after each test so a bought VIP does not carry over.
 */
package com.belvatia.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.android.vending.billing.BillingStandIn;
import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.buypart.OpenVipAction;
import com.belvatia.stubs.StubServer;
import com.belvatia.uploadpart.UploadFileService;
import com.belvatia.view.fragment.ChatUserListFragment;
import com.belvatia.view.fragment.NewestFragment;
import com.belvatia.view.fragment.TopFragment;
import com.belvatia.view.fragment.UserInfoFragment;
import com.belvatia.view.fragment.VipFragment;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The start (AppContext wiring, tabs, whith=third) and OpenVipAction through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * The device id with the package suffix, as the server requests carry it.
	 */
	static final String DEVICE = "a1b2c3d4_com.belvatia";
	static final int[] ITEMS = { R.id.ll_main_bottom_item_newest, R.id.ll_main_bottom_item_rank,
			R.id.ll_main_bottom_item_release, R.id.ll_main_bottom_item_recommend, R.id.ll_main_bottom_item_user_info };
	static final Class<?>[] TABS = { NewestFragment.class, TopFragment.class, ChatUserListFragment.class,
			VipFragment.class, UserInfoFragment.class };

	static final String[] TAGS = { "newest", "rank", "chats", "vip", "user_info" };

	AppContext app = (AppContext) RuntimeEnvironment.getApplication();

	@After
	public void unpaid() {
		BillingStandIn.setPurchased(MainActivity.VIP_PRODUCT, false);
	}

	static boolean requested(String prefix) {
		// A prefix match against each recorded request line, method included.
		return StubServer.requests.stream().anyMatch(r -> r.startsWith(prefix));
	}

	/** The one visible tab fragment, checking the bottom item of the same index is the selected one. */
	static Class<?> shown(MainActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		// Pending transactions run first, so a click's fragment switch is already applied.
		fm.executePendingTransactions();
		Class<?> shown = null;
		for (String tag : TAGS) {
			Fragment f = fm.findFragmentByTag(tag);
			if (f != null && !f.isHidden() && f.isVisible()) {
				assertNull("one fragment shown", shown);
				shown = f.getClass();
			}
		}
		for (int i = 0; i < ITEMS.length; i++)
			assertEquals(TABS[i] == shown, activity.findViewById(ITEMS[i]).isSelected());
		return shown;
	}

	@Test
	public void startRegistersDeviceAndPushIdStartsUploadServiceAndSwitchesTabs() {
		String pushPrefix = "GET /api/push.php?send_id=YOUR_SENDER_ID&reg_id=";
		// Both registrations start on their own after launch; the test only waits for them.
		assertTrue(TestAppContext.idleUntil(() -> requested("GET /api/reg.php?device_id=" + DEVICE)
				&& requested(pushPrefix)));
		// The stored device id is the bare id, without the suffix.
		assertEquals("a1b2c3d4", app.infoManager.getDeviceId());
		String register = app.infoManager.getMyRegister();
		assertTrue(register, register.startsWith("reg-com.belvatia-"));
		assertTrue(requested(pushPrefix + register + "&device_id=" + DEVICE + "&app_name=belvatia11"));
		// The stub server's user for this device holds the same registration id.
		assertEquals(register, StubServer.users.stream().filter(u -> DEVICE.equals(u.device))
				.findFirst().get().reg_id);
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UploadFileService.class.getName(),
				app.getPackageManager().resolveService(service, 0).serviceInfo.name);

		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(NewestFragment.class, shown(activity));
		// Covers every tab, a return to the first and a second visit to the vip tab.
		for (int i : new int[] { 1, 2, 3, 4, 0, 3 }) {
			activity.findViewById(ITEMS[i]).performClick();
			assertEquals(TABS[i], shown(activity));
		}
		// All five fragments stay added after all the switching.
		for (String tag : TAGS)
			assertTrue(tag, activity.getSupportFragmentManager().findFragmentByTag(tag).isAdded());
	}

	@Test
	public void whithThirdOpensChats() {
		Intent intent = new Intent(app, MainActivity.class).putExtra("whith", "third");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals(ChatUserListFragment.class, shown(activity));
		activity.findViewById(ITEMS[0]).performClick();
		assertEquals(NewestFragment.class, shown(activity));
	}

	@Test
	public void openVipUnpaidToastsThenBoughtTellsServerAndStoresVip() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// Unpaid: a toast, no vip.php request, and vip stays 0.
		EventBus.getDefault().post(new OpenVipAction(true));
		assertTrue(ShadowToast.showedToast("VIP purchase not completed"));
		assertFalse(requested("GET /api/vip.php"));
		assertEquals(0, app.infoManager.getVip());

		BillingStandIn.setPurchased(MainActivity.VIP_PRODUCT, true);
		EventBus.getDefault().post(new OpenVipAction(true));
		// Paid: the server is told with v=1, and both the local vip flag and the server's user
		// become 1.
		assertTrue(TestAppContext.idleUntil(() -> requested("GET /api/vip.php?device_id=" + DEVICE + "&v=1")));
		assertEquals(1, app.infoManager.getVip());
		assertTrue(TestAppContext.idleUntil(() -> StubServer.users.stream()
				.anyMatch(u -> DEVICE.equals(u.device) && u.vip == 1)));
	}
}
