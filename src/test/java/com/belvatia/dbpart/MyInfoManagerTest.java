/*
 * Checks MyInfoManager's preferences-backed profile. Saving a User writes it to the myInfo
 * preferences, and the static getUserofMy rebuilds it, adding the device id, register id and key.
 * Other checks cover a fresh install's defaults, age parsing, and overriding the register id. The
 * register id is filled in by registration at startup, so the tests wait for it with idleUntil
 * before relying on it.
 */
package com.belvatia.dbpart;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.belvatia.AppContext;
import com.belvatia.TestAppContext;
import com.google.gson.Gson;

@RunWith(RobolectricTestRunner.class)
public class MyInfoManagerTest {

	private final AppContext app = (AppContext) RuntimeEnvironment.getApplication();
	private final MyInfoManager info = app.infoManager;

	// a profile saved to disk comes back, from the preferences file, as getUserofMy
	@Test
	public void savedProfileComesBackAsMyUser() {
		assertTrue(TestAppContext.idleUntil(() -> !info.getMyRegister().equals("")));
		User me = new Gson().fromJson("{\"uid\":\"Zoe\",\"sex\":\"male\",\"age\":31,\"vip\":1,\"photo\":\"http://upload.example/files/z.png\","
				+ "\"signature\":\"hello\",\"chat_info\":[{\"kik\":\"zk\",\"bbm\":\"zb\"},{\"whatsapp\":\"zw\",\"snapchat\":\"zs\"}]}", User.class);
		info.saveMyInfoToDisk(me);
		// Reads the raw preferences file (mode 0 is MODE_PRIVATE) to show the nickname was
		// actually written.
		assertEquals("Zoe", app.getSharedPreferences(MyInfoManager.myInfo, 0).getString(MyInfoManager.myNickName, null));

		User back = MyInfoManager.getUserofMy();
		assertEquals("Zoe", back.getUid());
		assertEquals("male", back.getSex());
		assertEquals(31, (int) back.getAge());
		assertEquals(1, (int) back.getVip());
		assertEquals("http://upload.example/files/z.png", back.getPhoto());
		assertEquals("hello", back.getSignature());
		// This is the ANDROID_ID that TestAppContext sets before the app starts.
		assertEquals("a1b2c3d4", back.getDeviceId());
		assertEquals(info.getMyRegister(), back.getReg_id());
		assertEquals("YOUR_GCM_API_KEY", back.getGcmKey());
		// The two chat_info entries come back merged into one Chat_Info, whose reg id is the
		// user's own.
		Chat_Info handles = back.getChatStyle();
		assertEquals("zk", handles.getKik());
		assertEquals("zb", handles.getBbm());
		assertEquals("zw", handles.getWhatsapp());
		assertEquals("zs", handles.getSnapchat());
		assertEquals(back.getReg_id(), handles.getReg_id());
	}

	// what a fresh install reads before anything is saved, and a newly saved register id
	@Test
	public void defaultsBeforeAnythingIsSaved() {
		// Nothing has been saved in this test, so every value here is a default.
		User fresh = MyInfoManager.getUserofMy();
		assertEquals("female", fresh.getSex());
		assertEquals(0, (int) fresh.getAge());
		assertEquals(0, (int) fresh.getVip());
		assertEquals("", fresh.getUid());
		assertEquals("", fresh.getPhoto());
		assertEquals("", fresh.getSignature());
		assertNull(fresh.getChatStyle().getKik());
		assertNotNull(fresh.getChatTime());
		assertEquals(-1, info.getVersionCode());
		assertFalse(info.isRegisterInfo());
		assertNull(info.getMyBirthday());

		// A stored empty age string reads as 0 rather than throwing.
		app.getSharedPreferences(MyInfoManager.myInfo, 0).edit().putString(MyInfoManager.age, "").commit();
		assertEquals(0, info.getMyAge());
		info.setAge(25);
		assertEquals(25, info.getMyAge());

		assertTrue(TestAppContext.idleUntil(() -> !info.getMyRegister().equals("")));
		// A value set later replaces the register id that registration wrote.
		info.setMyRegister("other");
		assertEquals("other", info.getMyRegister());
	}
}
