/*
 * Tests the Me tab's profile: values put into infoManager before me() are shown, and edits go to
 * StubServer and then into infoManager. mine() finds this device's stub user by its device id;
 * edit() taps a row to reveal its field, types and saves. Covered are a free and a taken nickname,
 * chat handles kept together, sex from a list dialog, age from a birthday picker, and the VIP and
 * rate rows.
 */
package com.belvatia.view.fragment;

import static com.belvatia.view.ScreenSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.belvatia.R;
import com.belvatia.view.ScreenSteps;
import com.belvatia.TestAppContext;
import com.belvatia.dbpart.MyInfoManager;
import com.belvatia.stubs.StubServer;
import com.belvatia.view.MainActivity;

/** The Me tab shows the stored profile and saves its edits to the server and locally. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
	/**
	 * The device id the app sends with its requests, also seen in the signature query; stub users
	 * are matched on it.
	 */
	private static final String DEVICE = "a1b2c3d4_com.belvatia";
	private final MyInfoManager info = ScreenSteps.app().infoManager;
	private MainActivity main;

	/** Taps a row, types into its field, then taps Save (which takes the focus). */
	private void edit(int row, int field, String value) {
		main.findViewById(row).performClick();
		((EditText) main.findViewById(field)).setText(value);
		main.findViewById(R.id.bu_user_info_save).performClick();
	}

	private StubServer.StubUser mine() {
		// Null until the app has registered this device with the server, so callers check for null
		// before reading fields.
		return StubServer.users.stream().filter(u -> DEVICE.equals(u.device)).findFirst().orElse(null);
	}

	@Test
	public void showsTheStoredProfileAndSavesTheNicknameUnlessTaken() {
		info.setMyNickName("Zed");
		info.setSex("male");
		info.setAge(30);
		info.setKik("zed_k");
		info.setMySignature("Hello");
		info.setVip(1);
		main = ScreenSteps.me();
		assertEquals("Zed", text(main, R.id.tv_user_info_input_nickName));
		assertEquals("male", text(main, R.id.tv_user_info_sex));
		// The birthday row shows the age number, not a date.
		assertEquals("30", text(main, R.id.tv_user_info_birthday));
		assertEquals("zed_k", text(main, R.id.tv_user_info_input_Kik));
		assertEquals("Hello", text(main, R.id.tv_signature));
		assertEquals("Vip", text(main, R.id.tv_vip));

		edit(R.id.tr_user_info_nick_name, R.id.et_user_info_nickname, "Nova");
		// The stub user's uid holds the nickname, so a rename shows up there.
		assertTrue(TestAppContext.idleUntil(() -> mine() != null && "Nova".equals(mine().uid)));
		assertEquals("Nova", text(main, R.id.tv_user_info_input_nickName));
		assertEquals("Nova", info.getMyNickName());

		edit(R.id.tr_user_info_nick_name, R.id.et_user_info_nickname, "Anna");
		View error = main.findViewById(R.id.iv_nick_nameError);
		// A taken name shows the error icon, keeps the field open and runs one animation on it.
		assertTrue(TestAppContext.idleUntil(() -> error.getVisibility() == View.VISIBLE));
		assertEquals("nickName is really exist ", ShadowToast.getTextOfLatestToast());
		View field = main.findViewById(R.id.et_user_info_nickname);
		assertEquals(View.VISIBLE, field.getVisibility());
		assertEquals(1, shadowOf(field).getAnimations().size());
		// The taken name stays with its owner, who has no device, and this device keeps "Nova".
		assertNull(StubServer.user("Anna").device);
		assertEquals("Nova", mine().uid);
	}

	@Test
	public void savesChatHandlesSexAndAgeFromTheBirthday() {
		main = ScreenSteps.me();
		edit(R.id.tr_user_info_Kik, R.id.et_user_info_Kik, "nova_kik");
		edit(R.id.tr_user_info_Whatsupp, R.id.et_user_info_Whatsupp, "+351911222");
		// Both handles end in one chat_info entry holding both keys, so the second save adds to
		// the same entry.
		assertTrue(TestAppContext.idleUntil(() -> mine() != null && mine().chat_info.size() == 1
				&& "+351911222".equals(mine().chat_info.get(0).get("whatsapp"))));
		assertEquals("nova_kik", mine().chat_info.get(0).get("kik"));
		assertEquals("nova_kik", info.getKik());
		assertEquals("+351911222", info.getWhatsapp());

		main.findViewById(R.id.rl_user_info_sex).performClick();
		AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
		// Index 2 of the list is the "other" choice.
		shadowOf(sex).clickOnItem(2);
		sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestAppContext.idleUntil(() -> "other".equals(mine().sex)));
		TestAppContext.idleUntil(() -> "other".equals(info.getSex())); // saved locally once the server's answer is handled
		assertEquals("other", text(main, R.id.tv_user_info_sex));
		assertEquals("other", info.getSex());

		main.findViewById(R.id.rl_user_info_birthday).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months count from zero, so 5 is June; the year is 25 before the current one and the
		// saved age must be 25.
		date.updateDate(Calendar.getInstance().get(Calendar.YEAR) - 25, 5, 1);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestAppContext.idleUntil(() -> mine().age == 25));
		assertEquals("25", text(main, R.id.tv_user_info_birthday));
		assertEquals(25, info.getMyAge());
	}

	@Test
	public void sexDialogOkWithoutATapKeepsTheStoredSex() {
		info.setSex("male");
		main = ScreenSteps.me();
		main.findViewById(R.id.rl_user_info_sex).performClick();
		// OK with no choice made saves the sex already stored.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(TestAppContext.idleUntil(() -> mine() != null && "male".equals(mine().sex)));
		assertEquals("male", text(main, R.id.tv_user_info_sex));
		assertEquals("male", info.getSex());
	}

	@Test
	public void vipRowAsksForVipUnlessVipAndRateOpensTheStore() {
		main = ScreenSteps.me();
		assertNotEquals("Vip", text(main, R.id.tv_vip));
		main.findViewById(R.id.rl_user_info_pay).performClick();
		ScreenSteps.idle();
		assertEquals("VIP purchase not completed", ShadowToast.getTextOfLatestToast());
		info.setVip(1);
		main.findViewById(R.id.rl_user_info_pay).performClick();
		ScreenSteps.idle();
		assertEquals("You are VIP", ShadowToast.getTextOfLatestToast());
		// Neither tap sends a VIP request; both answers come from the stored VIP value.
		assertTrue(!ScreenSteps.requested("/api/vip.php"));

		main.findViewById(R.id.rl_user_info_grade).performClick();
		Intent rate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The rate row opens the store's details page for this package, aimed at the store app's
		// package.
		assertEquals(Uri.parse("market://details?id=com.belvatia"), rate.getData());
		assertEquals("com.android.vending", rate.getComponent().getPackageName());
	}
}
