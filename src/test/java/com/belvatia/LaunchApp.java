/*
 * Walks the main screen tab by tab, printing what each tab shows: user ids in the list tabs, the
 * count of stored chat users, and the fields of the profile tab. It then prints the device and
 * register ids and the registration and push requests the stub server logged. Finally it posts an
 * OpenVipAction and reports whether the purchase stayed unpaid. Every wait goes through
 * TestAppContext.idleUntil, because replies arrive only while the main looper is pumped. The run
 * asserts nothing; a wait that times out just leads to emptier output.
 */
package com.belvatia;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatia.buypart.OpenVipAction;
import com.belvatia.dbpart.User;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (README): `mvn -B test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Under the real app (TestAppContext starts the stub server) it launches the main screen, opens each
 * tab and prints what it shows. Not named *Test, so the plain `mvn -B test` leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	private MainActivity activity;

	@Test
	public void launch() {
		AppContext app = (AppContext) RuntimeEnvironment.getApplication();
		// setup() drives the activity through create, start and resume, so its views exist.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		print("Online", R.id.ll_main_bottom_item_newest, R.id.lv_newest);
		print("Ranking", R.id.ll_main_bottom_item_rank, R.id.lv_rank);
		// The chats tab has no list read here, so the database count and the no-result image stand
		// in for its contents.
		View chats = open(R.id.ll_main_bottom_item_release);
		int stored = app.dbManager.queryUsers().size();
		say("Chats", stored + " chat users stored" + (chats.findViewById(R.id.iv_noResult).getVisibility() == View.VISIBLE
				? ", showing the no-result image" : ""));
		print("VIP", R.id.ll_main_bottom_item_recommend, R.id.lv_vip);
		View me = open(R.id.ll_main_bottom_item_user_info);
		say("Me", "nickname '" + text(me, R.id.tv_user_info_input_nickName) + "', sex " + text(me, R.id.tv_user_info_sex)
				+ ", age " + text(me, R.id.tv_user_info_birthday) + ", signature '" + text(me, R.id.tv_signature)
				+ "', VIP " + app.infoManager.getVip() + ", kik '" + text(me, R.id.tv_user_info_input_Kik) + "'");
		// The register id is filled in asynchronously after startup. The ten-second timeout result
		// is ignored, so printing goes ahead either way.
		TestAppContext.idleUntil(() -> !app.infoManager.getMyRegister().isEmpty());
		say("Device id", app.infoManager.getDeviceId());
		say("Register id", app.infoManager.getMyRegister());
		TestAppContext.idleUntil(() -> StubServer.requests.stream().anyMatch(r -> r.contains("/api/push.php")));
		StubServer.requests.stream().filter(r -> r.contains("/api/reg.php") || r.contains("/api/push.php"))
				.forEach(r -> say("Server got", r));
		EventBus.getDefault().post(new OpenVipAction(true));
		// The purchase counts as unpaid only if all three hold: the toast appeared, the VIP flag
		// is still 0, and no vip.php request reached the stub server.
		boolean unpaid = ShadowToast.showedToast("VIP purchase not completed") && app.infoManager.getVip() == 0
				&& StubServer.requests.stream().noneMatch(r -> r.contains("/api/vip.php"));
		say("VIP purchase", unpaid ? "unpaid (toast shown, no vip.php, not VIP)" : "bought");
	}

	private View open(int item) {
		activity.findViewById(item).performClick();
		// Fragment transactions started by the click are committed synchronously here, so the
		// tab's views are in the container before it is searched.
		activity.getSupportFragmentManager().executePendingTransactions();
		return activity.findViewById(R.id.ll_main_conterView);
	}

	private void print(String tab, int item, int list) {
		// PullToRefreshListView wraps the actual ListView, which getRefreshableView returns.
		ListView lv = ((PullToRefreshListView) open(item).findViewById(list)).getRefreshableView();
		TestAppContext.idleUntil(() -> !names(lv).isEmpty());
		say(tab, names(lv).toString());
	}

	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		ListAdapter a = lv.getAdapter();
		// A null adapter yields an empty list, and items that are not User objects are skipped.
		// The caller therefore waits until at least one User has loaded.
		for (int i = 0; a != null && i < a.getCount(); i++)
			if (a.getItem(i) instanceof User)
				names.add(((User) a.getItem(i)).getUid());
		return names;
	}

	private static String text(View root, int id) {
		// Throws if the id is missing from root or is not a TextView.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void say(String what, String shows) {
		System.out.println("[LaunchApp] " + what + ": " + shows);
	}
}
