/*
 * Drives the real MainActivity under Robolectric against a stub server and checks the Online,
 * Ranking and VIP tabs. The checks cover the requests StubServer records, the adapter contents,
 * freshly built rows, the dialogs, the started intents and the network banner. The helpers share
 * two fields: open creates the activity once per test and then points root at the chosen tab's
 * fragment view, so view, click, shows and retryPanel always search the tab opened last. A path
 * added to StubServer.failing fails until the set is cleared, which is how the retry tests reach
 * the error panel and then recover.
 */
package com.belvatia.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.ChatActivity;
import com.belvatia.view.MainActivity;
import com.belvatia.view.ShowImageActivity;
import com.belvatia.view.ui.MyShowAccountDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Online, Ranking and VIP lists, their row actions, the connectivity broadcast. */
@RunWith(RobolectricTestRunner.class)
public class UserListsTest {

	/**
	 * Query prefix every list request carries; requested compares the whole request line, so
	 * expected URIs must start with this exact text.
	 */
	static final String ME = "device_id=a1b2c3d4_com.belvatia";
	/**
	 * ITEMS, LISTS and TAGS are parallel arrays indexed by tab. Index 2 has no list id (0), so
	 * list, names and shows must not be called with tab 2.
	 */
	static final int[] ITEMS = { R.id.ll_main_bottom_item_newest, R.id.ll_main_bottom_item_rank,
			R.id.ll_main_bottom_item_release, R.id.ll_main_bottom_item_recommend };
	static final int[] LISTS = { R.id.lv_newest, R.id.lv_rank, 0, R.id.lv_vip };
	static final String[] TAGS = { "newest", "rank", "chats", "vip" };

	AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	/**
	 * Null until the first open of a test; later opens reuse it, so switching tabs keeps the
	 * fragments already loaded.
	 */
	MainActivity activity;
	View root;

	@Before
	public void registered() {
		// the start-up requests (reg.php, push.php) are answered before a screen opens
		TestAppContext.idleUntil(() -> count("/api/push.php") > 0);
	}

	/**
	 * Executing pending transactions right after the click makes the tab's fragment exist with a
	 * view before tabView looks it up; without it findFragmentByTag can still return null here.
	 */
	void open(int tab) {
		if (activity == null)
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(ITEMS[tab]).performClick();
		activity.getSupportFragmentManager().executePendingTransactions();
		root = tabView(tab);
	}

	/**
	 * Looks the fragment up by tag, so it works for any tab already added, not only the one root
	 * points at; a tab never opened throws a NullPointerException.
	 */
	View tabView(int tab) {
		return activity.getSupportFragmentManager().findFragmentByTag(TAGS[tab]).getView();
	}

	View view(int id) {
		return root.findViewById(id);
	}

	/**
	 * performClick returns true only when a click listener ran, so clicking a view with no
	 * listener fails the test here instead of passing silently.
	 */
	void click(int id) {
		assertTrue(view(id).performClick());
	}

	/**
	 * Prefix match over "GET " plus the path, so every query variant counts: "/api/new.php"
	 * matches both "...&sex=" and "...&sex=male".
	 */
	static long count(String path) {
		return StubServer.requests.stream().filter(r -> r.startsWith("GET " + path)).count();
	}

	/**
	 * Exact match of the whole request line, query string included.
	 */
	static boolean requested(String uri) {
		return StubServer.requests.contains("GET " + uri);
	}

	ListView list(int tab) {
		// The pull-to-refresh wrapper holds the real ListView, which owns the adapter and any
		// header views.
		return ((PullToRefreshListView) tabView(tab).findViewById(LISTS[tab])).getRefreshableView();
	}

	/** The nicknames the open tab's list holds, in order. */
	List<String> names(int tab) {
		// Before the first response the adapter can be null, which gives an empty list. Items that
		// are not User are skipped, and the uid of each user is collected.
		ListAdapter a = list(tab).getAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof User)
				names.add(((User) a.getItem(i)).getUid());
		return names;
	}

	/**
	 * Waits until the list holds exactly these uids in this order, then asserts again so a timeout
	 * reports the actual list. It also requires the list visible and the retry panel rl_frush
	 * gone.
	 */
	void shows(int tab, String... names) {
		List<String> want = Arrays.asList(names);
		TestAppContext.idleUntil(() -> names(tab).equals(want));
		assertEquals(want, names(tab));
		assertEquals(View.VISIBLE, view(LISTS[tab]).getVisibility());
		assertEquals(View.GONE, view(R.id.rl_frush).getVisibility());
	}

	/** The row the list draws for this user. */
	View row(int tab, String uid) {
		// Builds the row with a null convertView, so each call returns a new view that is not
		// attached to the list. A uid that is absent fails with an AssertionError carrying that
		// uid.
		ListView lv = list(tab);
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i) instanceof User && ((User) a.getItem(i)).getUid().equals(uid))
				return a.getView(i, null, lv);
		throw new AssertionError(uid);
	}

	/**
	 * The error state: retry panel shown, list hidden, and the error toast raised at least once.
	 */
	void retryPanel(int tab) {
		assertTrue(TestAppContext.idleUntil(() -> view(R.id.rl_frush).getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, view(LISTS[tab]).getVisibility());
		assertTrue(ShadowToast.showedToast("frush Data Error"));
	}

	/**
	 * Throws ClassCastException if the background is not a plain ColorDrawable.
	 */
	static int color(View v) {
		return ((ColorDrawable) v.getBackground()).getColor();
	}

	@Test
	public void onlineListLoadsThenSexFilterAppliesOnSearch() {
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		assertTrue(requested("/api/new.php?" + ME + "&sex="));
		// The title's right button opens the search panel and retitles the screen; picking a sex
		// sends nothing until the search button is pressed.
		click(R.id.bu_newest_title_right);
		assertEquals(View.VISIBLE, view(R.id.ll_newest_search).getVisibility());
		assertEquals("Filter", ((TextView) view(R.id.tv_newest_title)).getText().toString());
		click(R.id.bu_newest_sex_female);
		click(R.id.bu_newest_search);
		assertEquals(View.GONE, view(R.id.ll_newest_search).getVisibility());
		assertEquals("Online", ((TextView) view(R.id.tv_newest_title)).getText().toString());
		shows(0, "Eva", "Clara", "Anna");
		// Two requests in all: the initial empty-sex load and the female search.
		assertEquals(2, count("/api/new.php")); // the sex button alone sent none
		click(R.id.bu_newest_title_right);
		click(R.id.bu_newest_sex_male);
		click(R.id.bu_newest_search);
		shows(0, "Diego", "Bruno");
		assertTrue(requested("/api/new.php?" + ME + "&sex=male"));
	}

	@Test
	public void onlineErrorShowsRetryPanelAndRetryKeepsTheFilter() {
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		// From here every new.php request fails, so the search with sex=other reaches the error
		// panel.
		StubServer.failing.add("/api/new.php");
		click(R.id.bu_newest_title_right);
		click(R.id.bu_newest_sex_other);
		click(R.id.bu_newest_search);
		retryPanel(0);
		StubServer.failing.clear();
		// The retry resends the last filter: the request again carries sex=other, and only one
		// user matches it.
		click(R.id.btn_frush);
		shows(0, "Sam");
		assertTrue(requested("/api/new.php?" + ME + "&sex=other"));
	}

	@Test
	public void offlineAtStartShowsBannerThatOpensSettings() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network before the activity is built makes the screens start offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		open(0);
		assertEquals(View.VISIBLE, view(R.id.ll_network_waring).getVisibility());
		click(R.id.ll_network_waring);
		// Tapping the banner starts the system settings screen.
		assertEquals(android.provider.Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		open(1);
		assertEquals(View.VISIBLE, view(R.id.ll_network_waring).getVisibility());
	}

	@Test
	public void rankingSwitchesSexTabsSwapAndRetryReloads() {
		open(1);
		shows(1, "Clara", "Anna", "Eva");
		// The Ranking tab starts on the female list of type total.
		assertTrue(requested("/api/top.php?" + ME + "&sex=female&type=total"));
		// The chosen sex button and the other one carry these two background colours, and they
		// swap on each switch.
		int chosen = 0xffaa2116, other = 0xffed1941;
		assertEquals(chosen, color(view(R.id.bu_rank_goddess_rank)));
		click(R.id.bu_rank_god_rank);
		shows(1, "Bruno", "Diego");
		assertEquals(other, color(view(R.id.bu_rank_goddess_rank)));
		assertEquals(chosen, color(view(R.id.bu_rank_god_rank)));

		// Across the three clicks that follow (two type tabs and the sex switch), exactly one
		// top.php request is sent, as checked below.
		long before = count("/api/top.php");
		click(R.id.ll_rank_whatsup);
		// The type tabs mark the selected one by the drawable resource its background was created
		// from.
		assertEquals(R.drawable.top_t_background_click, shadowOf(view(R.id.ll_rank_whatsup).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.top_t_background, shadowOf(view(R.id.ll_rank_charm).getBackground()).getCreatedFromResId());
		click(R.id.ll_rank_charm);
		assertEquals(R.drawable.top_t_background_click, shadowOf(view(R.id.ll_rank_charm).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.top_t_background, shadowOf(view(R.id.ll_rank_whatsup).getBackground()).getCreatedFromResId());

		StubServer.failing.add("/api/top.php");
		click(R.id.bu_rank_goddess_rank);
		retryPanel(1);
		// Exactly one request was sent since the count was taken.
		assertEquals(before + 1, count("/api/top.php"));
		StubServer.failing.clear();
		click(R.id.btn_frush);
		shows(1, "Clara", "Anna", "Eva");
	}

	@Test
	public void vipListAfterAnErrorAndRetry() {
		// The VIP tab's first load fails, so the panel appears as soon as it opens.
		StubServer.failing.add("/api/gvip.php");
		open(3);
		retryPanel(3);
		StubServer.failing.clear();
		click(R.id.btn_frush);
		shows(3, "Anna", "Diego", "Eva");
		// Both requests, the failed one and the retry, carry the same empty sex filter.
		assertEquals(2, count("/api/gvip.php?" + ME + "&sex="));
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Taps a contact handle of a row: it is copied and the account dialog offers its app. */
	MyShowAccountDialog handle(View row, int id, String value, String button) {
		assertTrue(row.findViewById(id).performClick());
		assertEquals(value, ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		// Takes the newest dialog shown anywhere, so it must be called right after the click that
		// opens it.
		MyShowAccountDialog dialog = (MyShowAccountDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		View d = dialog.getWindow().getDecorView();
		assertEquals("Pincode copied", text(d, R.id.title));
		assertEquals(value, text(d, R.id.containt));
		assertEquals(button, text(d, R.id.btn_ok));
		assertTrue(d.findViewById(R.id.btn_ok).performClick());
		assertFalse(dialog.isShowing());
		return dialog;
	}

	/** The row's icon starts the screen with the row's user. */
	void starts(View row, int id, Class<?> screen, String uid) {
		assertTrue(row.findViewById(id).performClick());
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		// The user travels in the intent as the Serializable extra "USER".
		assertEquals(uid, ((User) started.getSerializableExtra("USER")).getUid());
	}

	@Test
	public void rowActionsCopyHandlesOfferTheAppAndOpenPictureAndChat() throws Exception {
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		View eva = row(0, "Eva");
		handle(eva, R.id.ll_item_kik, "eva_k", "Start Kik");
		// With no app installed for the handle, the button only shows a toast and starts nothing.
		assertTrue(ShadowToast.showedToast("no application"));
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
		ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
		// Registers a launcher activity for the package, so the package manager can resolve the
		// app that the next dialog's button starts.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsapp);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsapp, launcher);
		handle(eva, R.id.ll_item_whatsapp, "+34900000005", "Start WhatsApp");
		assertEquals(whatsapp, shadowOf(activity).getNextStartedActivity().getComponent());
		starts(eva, R.id.iv_head, ShowImageActivity.class, "Eva");

		open(1);
		shows(1, "Clara", "Anna", "Eva");
		View clara = row(1, "Clara");
		handle(clara, R.id.ll_item_bbm, "C1A2B3C4", "Start BBM");
		starts(clara, R.id.iv_head, ShowImageActivity.class, "Clara");
		starts(row(1, "Anna"), R.id.iv_item_warning, ChatActivity.class, "Anna");

		open(3);
		shows(3, "Anna", "Diego", "Eva");
		handle(row(3, "Eva"), R.id.ll_item_snapchat, "eva_s", "Start Snapchat");
		starts(row(3, "Diego"), R.id.iv_item_warning, ChatActivity.class, "Diego");
		starts(row(3, "Anna"), R.id.iv_head, ShowImageActivity.class, "Anna");
	}

	static boolean photoShown(View row) {
		Drawable d = ((ImageView) row.findViewById(R.id.iv_head)).getDrawable();
		// 96 pixels is the width of the stub server's pictures, as LibraryTest also asserts, so
		// only a loaded photo passes this check.
		return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 96;
	}

	@Test
	public void aRowReusedBeforeItsPhotoArrivesKeepsTheNewUsersPicture() {
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		ListView lv = list(0);
		// Two rows are built for the same user, so both begin loading that user's photo.
		View reused = row(0, "Bruno"), other = row(0, "Bruno");
		// Rebinds one of them to the first list item, the one just after the header views.
		lv.getAdapter().getView(lv.getHeaderViewsCount(), reused, lv); // Sam, who has no photo
		assertTrue(TestAppContext.idleUntil(() -> {
			// Each turn lets the main clock run 100 ms so the photo response is delivered.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return photoShown(other);
		}));
		// The late photo must land only in the row still showing its user, not in the row rebound
		// to another one.
		assertFalse(photoShown(reused));
	}

	static void showsOnly(View row, int... visible) {
		// Each of these five views must be VISIBLE when listed and GONE otherwise; the failure
		// message names the resource.
		int[] all = { R.id.ll_item_kik, R.id.ll_item_snapchat, R.id.ll_item_bbm, R.id.ll_item_whatsapp, R.id.iv_item_warning };
		for (int id : all) {
			boolean want = Arrays.stream(visible).anyMatch(v -> v == id);
			assertEquals(row.getResources().getResourceEntryName(id), want ? View.VISIBLE : View.GONE,
					row.findViewById(id).getVisibility());
		}
	}

	@Test
	public void rowsShowFilledHandlesChatIconWithRegIdVipLabelAndRank() {
		open(1);
		shows(1, "Clara", "Anna", "Eva");
		View clara = row(1, "Clara"); // no reg_id: no chat icon
		showsOnly(clara, R.id.ll_item_bbm);
		// A non-VIP row hides the VIP label with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, clara.findViewById(R.id.tv_item_vip).getVisibility());
		// The rank label is the 1-based position in the list.
		assertEquals("1", text(clara, R.id.tv_item_ranking));
		View eva = row(1, "Eva");
		assertEquals("3", text(eva, R.id.tv_item_ranking));
		assertEquals(View.VISIBLE, eva.findViewById(R.id.tv_item_vip).getVisibility());
		showsOnly(eva, R.id.ll_item_kik, R.id.ll_item_snapchat, R.id.ll_item_bbm, R.id.ll_item_whatsapp, R.id.iv_item_warning);
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		View diego = row(0, "Diego"); // no handles at all
		showsOnly(diego, R.id.iv_item_warning);
		assertEquals("Seville", text(diego, R.id.tv_item_city));
		assertEquals("8", text(diego, R.id.tv_item_favour_times));
		showsOnly(row(0, "Anna"), R.id.ll_item_kik, R.id.ll_item_whatsapp, R.id.iv_item_warning);
		// the sex badge: female Anna and male Diego
		assertEquals(R.drawable.sex_1, shadowOf(row(0, "Anna").findViewById(R.id.bu_item_age_sex).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.sex_2, shadowOf(diego.findViewById(R.id.bu_item_age_sex).getBackground()).getCreatedFromResId());
		open(3);
		shows(3, "Anna", "Diego", "Eva");
		showsOnly(row(3, "Diego"), R.id.iv_item_warning);
		assertEquals(View.VISIBLE, row(3, "Diego").findViewById(R.id.tv_item_vip).getVisibility());
	}

	/** Pulls the list up from its end, as a finger would. */
	void pull(int tab) {
		// Drags from 5 px above the bottom edge upward in 20 px steps until y is 0 or less, all
		// with one timestamp; it only triggers a refresh when the list shows its end.
		View ptr = tabView(tab).findViewById(LISTS[tab]);
		long t = SystemClock.uptimeMillis();
		float x = ptr.getWidth() / 2f, y = ptr.getHeight() - 5;
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (; y > 0; y -= 20)
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
		ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	void network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		// The receiver flag is static and shared by all screens, so the wait is on that flag and
		// not on any one view.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)); // as the system does
		TestAppContext.idleUntil(() -> MyBroadcastReceiver.isCanNetWork == (info != null));
	}

	/**
	 * Opens the tab, so root moves to it, and returns that tab's warning banner.
	 */
	View banner(int tab) {
		open(tab);
		return view(R.id.ll_network_waring);
	}

	@Test
	@Config(qualifiers = "h1200dp") // all rows fit: the list shows its end
	public void connectivityBroadcastTogglesBannersAndWhetherAPullFetches() {
		// All three tabs load first so the broadcast below must update fragments that already
		// exist.
		open(3);
		shows(3, "Anna", "Diego", "Eva");
		open(1);
		shows(1, "Clara", "Anna", "Eva");
		open(0);
		shows(0, "Sam", "Eva", "Diego", "Clara", "Bruno", "Anna");
		// Saved so that connectivity can be restored to the same network later.
		NetworkInfo online = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();

		network(null);
		assertFalse(MyBroadcastReceiver.isCanNetWork);
		assertEquals(View.VISIBLE, banner(1).getVisibility());
		assertEquals(View.VISIBLE, banner(0).getVisibility());
		open(3);
		pull(3);
		PullToRefreshListView vip = (PullToRefreshListView) view(R.id.lv_vip);
		// Offline, the pull finishes its refresh state without sending a request.
		assertTrue(TestAppContext.idleUntil(() -> !vip.isRefreshing())); // ended without a request
		assertTrue(ShadowToast.showedToast("please check you network"));

		network(online);
		assertTrue(MyBroadcastReceiver.isCanNetWork);
		assertEquals(View.GONE, banner(1).getVisibility());
		assertEquals(View.GONE, banner(0).getVisibility());
		open(3);
		// Coming back online sends no new VIP request by itself; only the pull below does.
		assertEquals(1, count("/api/gvip.php"));
		pull(3);
		assertTrue(TestAppContext.idleUntil(() -> count("/api/gvip.php") == 2));
	}
}
