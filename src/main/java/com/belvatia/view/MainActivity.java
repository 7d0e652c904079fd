/*
 * Switches between five bottom tabs by showing one fragment and hiding the rest in a single
 * transaction. Each fragment is created the first time its tab opens and found again later by tag,
 * so a tab keeps its state while hidden. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. In between it receives OpenVipAction on the main thread, checks the
 * purchase, stores VIP locally and reports it to the server through AppContext.get.
 */
package com.belvatia.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.android.vending.billing.BillingStandIn;
import com.belvatia.AppContext;
import com.belvatia.R;
import com.belvatia.buypart.OpenVipAction;
import com.belvatia.utilpart.UriUtils;
import com.belvatia.view.fragment.ChatUserListFragment;
import com.belvatia.view.fragment.NewestFragment;
import com.belvatia.view.fragment.TopFragment;
import com.belvatia.view.fragment.UserInfoFragment;
import com.belvatia.view.fragment.VipFragment;
import com.taltalio.yqylib.ui.BaseFragmentActivity;

import de.greenrobot.event.EventBus;

/**
 * The start screen: five bottom items switch the fragment shown in the container (Online,
 * Ranking, Chats, VIP, Me). The extra "whith" = "third" opens Chats. OpenVipAction asks the
 * billing service for the VIP product.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/**
	 * Product id passed to BillingStandIn.isPurchased.
	 */
	public static final String VIP_PRODUCT = "vip";

	/**
	 * Index i in TAGS, ITEM_IDS and newFragment's switch must mean the same tab. For example,
	 * index 2 is the tag chats, the item release and ChatUserListFragment.
	 */
	private static final String[] TAGS = { "newest", "rank", "chats", "vip", "user_info" };
	private static final int[] ITEM_IDS = { R.id.ll_main_bottom_item_newest,
			R.id.ll_main_bottom_item_rank, R.id.ll_main_bottom_item_release,
			R.id.ll_main_bottom_item_recommend, R.id.ll_main_bottom_item_user_info };

	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		appContext = (AppContext) getApplicationContext();
		for (int id : ITEM_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		EventBus.getDefault().register(this);
		// A missing or different extra opens tab 0.
		selectTab("third".equals(getIntent().getStringExtra("whith")) ? 2 : 0);
	}

	/**
	 * Reached instead of onCreate when the manifest lets MainActivity be brought back.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if ("third".equals(intent.getStringExtra("whith"))) {
			selectTab(2);
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering here stops EventBus from holding the destroyed activity and delivering
		// events to it.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// The loop has no break, but the item ids are distinct, so at most one tab is selected per
		// click.
		for (int i = 0; i < ITEM_IDS.length; i++) {
			if (v.getId() == ITEM_IDS[i]) {
				selectTab(i);
			}
		}
	}

	/**
	 * Shows the fragment of tab index (made on first use) and hides the others.
	 */
	private void selectTab(int index) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int i = 0; i < TAGS.length; i++) {
			// A lookup by tag also finds fragments the FragmentManager restored after the activity
			// was recreated, so they are shown again rather than added a second time.
			Fragment fragment = fm.findFragmentByTag(TAGS[i]);
			if (i == index) {
				if (fragment == null) {
					ft.add(R.id.ll_main_conterView, newFragment(i), TAGS[i]);
				} else {
					ft.show(fragment);
				}
			} else if (fragment != null) {
				ft.hide(fragment);
			}
			// Every item's selected flag is rewritten on each call, so exactly the chosen item
			// ends up selected.
			findViewById(ITEM_IDS[i]).setSelected(i == index);
		}
		ft.commit();
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case 0:
			return new NewestFragment();
		case 1:
			return new TopFragment();
		case 2:
			return new ChatUserListFragment();
		case 3:
			return new VipFragment();
		// Index 4, and any index outside 0 to 3, gives the Me screen.
		default:
			return new UserInfoFragment();
		}
	}

	/**
	 * Unpaid: a short toast. Bought: tells the server and stores VIP.
	 */
	public void onEventMainThread(OpenVipAction openVipAction) {
		if (!BillingStandIn.isPurchased(VIP_PRODUCT)) {
			Toast.makeText(this, "VIP purchase not completed", Toast.LENGTH_SHORT).show();
			return;
		}
		// VIP is stored locally before the server call, and get only logs the outcome, so local
		// VIP stays set whatever the server answers.
		appContext.infoManager.setVip(1);
		appContext.get(UriUtils.getOpenVipUri(appContext.infoManager.getDeviceId()));
	}
}
