/*
 * Checks the app's dialogs and its pull-to-refresh list fragment in isolation, hosted by a bare
 * Robolectric activity. Each test builds the dialog, clicks its buttons through the view tree and
 * asserts on what reached the callback, whether the dialog is still showing, and which activity or
 * toast followed. The account dialog test registers a launcher activity with the shadow package
 * manager, so one dialog can start that app while a second, for an app that has no launcher
 * registered, falls back to a toast.
 */
package com.belvatia.view.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.belvatia.R;
import com.belvatia.view.ScreenSteps;
import com.belvatia.view.ui.MyPhotoSelectDialog;
import com.belvatia.view.ui.MySelectSexDialog;
import com.belvatia.view.ui.MyShowAccountDialog;
import com.belvatia.view.ui.PullToRefreshListFragment;
import com.belvatia.view.ui.SetHeadDialog;

/** The dialogs and the list fragment do what their callers need. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
	/**
	 * One plain host activity per test instance serves as the context and window owner for every
	 * dialog.
	 */
	private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void photoSelectAndSetHeadReportTheChoiceAndCancelCloses() {
		List<Integer> chosen = new ArrayList<Integer>();
		MyPhotoSelectDialog select = new MyPhotoSelectDialog(host);
		// The callback receives 0 for the gallery button and 1 for the camera button; neither
		// closes the dialog, only cancel does.
		select.init(chosen::add);
		select.show();
		select.findViewById(R.id.btn_selectGallery).performClick();
		select.findViewById(R.id.btn_selectCamera).performClick();
		assertEquals(Arrays.asList(0, 1), chosen);
		assertTrue(select.isShowing());
		select.findViewById(R.id.btn_selectCancle).performClick();
		assertFalse(select.isShowing());

		List<View> clicked = new ArrayList<View>();
		// Unlike the select dialog, this popup passes the clicked view itself to the listener.
		SetHeadDialog head = new SetHeadDialog(host, clicked::add);
		// A PopupWindow needs a parent view to anchor to before its content can be clicked.
		head.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		View gallery = head.getContentView().findViewById(R.id.btn_openGallery);
		View camera = head.getContentView().findViewById(R.id.btn_openCamera);
		gallery.performClick();
		camera.performClick();
		assertEquals(Arrays.asList(gallery, camera), clicked);
		head.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(head.isShowing());
	}

	@Test
	public void sexDialogClosesOnEachButton() {
		// A new dialog is built for each button, because each of the three closes the one it
		// belongs to.
		for (int button : new int[] { R.id.bu_dialog_item_cancel, R.id.bu_dialog_item_open, R.id.bu_dialog_item_close }) {
			MySelectSexDialog dialog = new MySelectSexDialog(host);
			// The drawable given to init becomes the background of rl_dialog_item.
			dialog.init(R.drawable.sex_2);
			dialog.show();
			assertNotNull(dialog.findViewById(R.id.rl_dialog_item).getBackground());
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void accountDialogStartsTheNamedAppOrSaysNoApplication() {
		// Resolve info for a launcher intent limited to the package lets the package manager find
		// an app to start.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.whatsapp");
		ResolveInfo app = new ResolveInfo();
		app.activityInfo = new ActivityInfo();
		app.activityInfo.packageName = "com.whatsapp";
		app.activityInfo.name = "com.whatsapp.Main";
		shadowOf(host.getPackageManager()).addResolveInfoForIntent(launcher, app);

		MyShowAccountDialog whatsapp = new MyShowAccountDialog(host, R.style.CustomDialogTheme, "Pincode copied", "351900", "Start WhatsApp");
		whatsapp.show();
		assertEquals("351900", ((TextView) whatsapp.findViewById(R.id.containt)).getText().toString());
		// The OK button starts the resolved app and dismisses the dialog.
		whatsapp.findViewById(R.id.btn_ok).performClick();
		assertEquals("com.whatsapp", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
		assertFalse(whatsapp.isShowing());

		MyShowAccountDialog bbm = new MyShowAccountDialog(host, R.style.CustomDialogTheme, "Pincode copied", "C1A2", "Start BBM");
		bbm.show();
		// No launcher is registered for this app, so OK only shows the toast, and the dialog still
		// closes.
		bbm.findViewById(R.id.btn_ok).performClick();
		assertEquals("no application", ShadowToast.getTextOfLatestToast());
		assertFalse(bbm.isShowing());
	}

	@Test
	public void pullToRefreshListFragmentListsInThePullList() {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		PullToRefreshListFragment fragment = new PullToRefreshListFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		// Runs the pending commit so the fragment has a view.
		ScreenSteps.idle();
		ListView list = fragment.getListView();
		// The fragment's first child is the pull-to-refresh view, and the ListView the fragment
		// hands out is its inner list.
		PullToRefreshListView pull = (PullToRefreshListView) ((ViewGroup) fragment.getView()).getChildAt(0);
		assertSame(pull.getRefreshableView(), list);
		fragment.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("one", "two")));
		// Lays the views out so the list creates child rows, which is what the loop reads.
		ScreenSteps.layout(pull);
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++)
			if (list.getChildAt(i) instanceof TextView)
				shown.add(((TextView) list.getChildAt(i)).getText().toString());
		assertEquals(Arrays.asList("one", "two"), shown);
	}
}
