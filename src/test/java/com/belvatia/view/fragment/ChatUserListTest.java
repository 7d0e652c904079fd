/*
 * Tests the Chats tab, which MainActivity opens on for "third", built from stored chat messages.
 * talk() writes messages straight to the database, before or after the screen opens; row() forces
 * a layout pass and searches the visible rows by nickname, returning null for a user the list
 * doesn't show. Covered are the last message and unread count per user, select mode with deletion,
 * rebinding of a reused row, the contact dialog, the empty state cleared by a RefreshAction posted
 * on EventBus, and a pull gesture that shows MyLoadDataDialog while the list is read again.
 */
package com.belvatia.view.fragment;

import static com.belvatia.view.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belvatia.R;
import com.belvatia.view.ScreenSteps;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.ChatMessage;
import com.belvatia.dbpart.DBManager;
import com.belvatia.dbpart.User;
import com.belvatia.receivepart.MyBroadcastReceiver;
import com.belvatia.view.ChatActivityTest;
import com.belvatia.view.MainActivity;
import com.belvatia.view.adapter.ChatUserListAdapter;
import com.belvatia.view.ui.MyLoadDataDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.greenrobot.event.EventBus;

/** The Chats tab lists the stored chat users; its pull shows MyLoadDataDialog. */
@RunWith(RobolectricTestRunner.class)
public class ChatUserListTest {
	/**
	 * This device's push register id; each test waits for it first, since stored messages are
	 * keyed by it.
	 */
	private String me;
	private MainActivity main;

	@Before
	public void register() {
		me = ScreenSteps.register();
	}

	/** Stores messages between me and uid, in order; the first `unread` ones unread. */
	private void talk(String uid, int sendType, int unread, String... texts) {
		// The peer's uid doubles as the nickname row() searches for, and its register id is "reg-"
		// plus uid.
		User he = new User("", uid, "female", null, 24, 0, "", 3, "reg-" + uid, false, "Faro", null, null, null);
		long t = System.currentTimeMillis();
		for (String s : texts) {
			ChatMessage m = sendType == ChatMessage.VALUE_LEFT_IMAGE
					? DBManager.packagingImageMessageForStore(he, me, s, sendType, null)
					: DBManager.packagingTextMessageForStore(he, me, s, sendType);
			// Each message is 1 ms later than the one before, so the last text given is always the
			// newest, even when all are made within one millisecond.
			m.setAddTime(new Date(t++));
			// Counts down per message: with unread 2 and two texts both are unread; with unread 1
			// only the first is.
			m.setReadState(unread-- > 0 ? 0 : 1);
			ScreenSteps.app().dbManager.addChatMessage(m);
		}
	}

	private PullToRefreshListView pull() {
		return (PullToRefreshListView) main.findViewById(R.id.lv_chatUserList);
	}

	/** The row showing uid, or null. */
	private View row(String uid) {
		ScreenSteps.layout(pull());
		ListView list = pull().getRefreshableView();
		// Only attached children are searched, so rows below the 1600 px height would not be
		// found.
		for (int i = 0; i < list.getChildCount(); i++) {
			View v = list.getChildAt(i);
			// Header and footer views of the pull list have no nickname field, hence the null
			// check before reading it.
			if (v.findViewById(R.id.tv_item_nick_name) != null && text(v, R.id.tv_item_nick_name).equals(uid))
				return v;
		}
		return null;
	}

	@Test
	public void listsLastMessageAndUnreadCountThenDeletesTheSelected() {
		talk("Anna", ChatMessage.VALUE_LEFT_TEXT, 2, "hi", "see you");
		talk("Bruno", ChatMessage.VALUE_LEFT_IMAGE, 0, "http://upload.example/files/p.png");
		talk("Clara", ChatMessage.VALUE_RIGHT_TEXT, 0, "my words");
		main = ScreenSteps.main("third");

		assertEquals("see you", text(row("Anna"), R.id.tv_item_newstChatInfo));
		assertEquals("2", text(row("Anna"), R.id.tv_noReadCount));
		// An image message shows as "[photo]" in place of its URL.
		assertEquals("[photo]", text(row("Bruno"), R.id.tv_item_newstChatInfo));
		assertEquals("0", text(row("Bruno"), R.id.tv_noReadCount));
		// A message of my own counts as the last message too.
		assertEquals("my words", text(row("Clara"), R.id.tv_item_newstChatInfo));

		main.findViewById(R.id.bu_select_title_right).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.bu_delete_title_left).getVisibility());
		assertEquals(View.VISIBLE, row("Bruno").findViewById(R.id.myCheckBox).getVisibility());
		row("Bruno").findViewById(R.id.myCheckBox).performClick();
		row("Clara").findViewById(R.id.myCheckBox).performClick();
		main.findViewById(R.id.bu_delete_title_left).performClick();

		// Deleting removes the selected users from the database, not only from the list.
		assertEquals(1, ScreenSteps.app().dbManager.queryUsers().size());
		assertEquals("Anna", ScreenSteps.app().dbManager.queryUsers().get(0).getUid());
		assertNull(row("Bruno"));
		assertEquals(View.GONE, row("Anna").findViewById(R.id.myCheckBox).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bu_delete_title_left).getVisibility());
	}

	@Test
	public void aReusedRowShowsItsNewUsersMessageAndSelection() {
		talk("Anna", ChatMessage.VALUE_LEFT_TEXT, 0, "hi");
		main = ScreenSteps.main("third");
		main.findViewById(R.id.bu_select_title_right).performClick();
		View anna = row("Anna");
		anna.findViewById(R.id.myCheckBox).performClick();
		ListView list = pull().getRefreshableView();
		// The ListView wraps the adapter for its header views, so the wrapper is peeled off to
		// reach ChatUserListAdapter.
		ChatUserListAdapter adapter = (ChatUserListAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		adapter.addUser(new User("", "Zoe", "female", null, 24, 0, "", 3, "reg-Zoe", false, "Faro", null, null, new Date()));
		// Anna's row is passed as convertView for Zoe at position 1, so every field must be
		// rebound rather than kept from Anna.
		adapter.getView(1, anna, list); // Zoe has no messages and is not selected
		assertEquals("", text(anna, R.id.tv_item_newstChatInfo));
		assertFalse(((CheckBox) anna.findViewById(R.id.myCheckBox)).isChecked());
	}

	// a contact handle on Chats is copied and shown in a dialog of the screen
	@Test
	public void contactHandleShowsTheAccountDialogOnTheScreen() {
		User anna = ChatActivityTest.peer("Anna");
		ScreenSteps.app().dbManager.addChatMessage(DBManager.packagingTextMessageForStore(anna, me, "hi", ChatMessage.VALUE_RIGHT_TEXT));
		main = ScreenSteps.main("third");
		row("Anna").findViewById(R.id.ll_item_kik).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog's context wraps the activity itself, not the application.
		assertSame(main, ((ContextWrapper) dialog.getContext()).getBaseContext());
	}

	@Test
	public void emptyShowsNoResultImageUntilRefreshActionBringsAChat() {
		main = ScreenSteps.main("third");
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_noResult).getVisibility());
		assertEquals(View.GONE, pull().getVisibility());
		assertEquals("no chat info", ShadowToast.getTextOfLatestToast());

		talk("Eva", ChatMessage.VALUE_LEFT_TEXT, 1, "hello");
		// Posting RefreshAction(true) on the default bus makes the tab read the database again, so
		// the stored Eva appears.
		EventBus.getDefault().post(new MyBroadcastReceiver.RefreshAction(true));
		assertTrue(TestAppContext.idleUntil(() -> pull().getVisibility() == View.VISIBLE));
		assertEquals(View.GONE, main.findViewById(R.id.iv_noResult).getVisibility());
		assertEquals("1", text(row("Eva"), R.id.tv_noReadCount));
	}

	@Test
	public void pullShowsTheLoadingDialogAndRereadsTheDatabase() {
		talk("Anna", ChatMessage.VALUE_LEFT_TEXT, 0, "hi");
		main = ScreenSteps.main("third");
		talk("Diego", ChatMessage.VALUE_LEFT_TEXT, 1, "new here");
		// Diego's message was stored after the screen opened, so the list doesn't show him until
		// it is read again.
		assertNull(row("Diego"));

		ScreenSteps.layout(pull());
		long t = SystemClock.uptimeMillis();
		// A drag from y 50 down to 900 in 40 px steps, all stamped at time t, far enough for the
		// list to start a refresh.
		pull().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 50, 0));
		for (int y = 70; y <= 900; y += 40)
			pull().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));

		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof MyLoadDataDialog);
		assertTrue(loading.isShowing());
		assertTrue(TestAppContext.idleUntil(() -> !loading.isShowing()));
		assertEquals("new here", text(row("Diego"), R.id.tv_item_newstChatInfo));
		// Once the dialog closes the list has also left its refreshing state.
		assertFalse(pull().isRefreshing());
	}
}
