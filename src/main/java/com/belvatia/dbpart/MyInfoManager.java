/*
 * Reads and writes the current user's own profile on the device: nickname, age, sex, contact
 * names, photo paths, VIP flag, registration id, device id and version data. Most values go
 * through PreferencrsUtil as strings under the myInfo name. The version code and the register flag
 * go directly into the SharedPreferences file myInfo instead. getInstanct must run first, since it
 * sets the shared instance and the Context that every method reads. saveMyInfoToDisk and
 * getUserofMy then copy a User into and out of these stored values.
 */
package com.belvatia.dbpart;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltalio.yqylib.daoimpl.PreferencrsUtil;

import java.util.Date;

public class MyInfoManager {
	/**
	 * Keys under myInfo; isRegister holds a boolean and VersionCode an int written straight to
	 * SharedPreferences, while the others hold strings.
	 */
	public static final String isRegister = "register";
	public static final String myInfo = "myInfo";
	public static final String myRegisterId = "myRegister";
	public static final String myNickName = "myNickName";
	public static final String age = "age";
	public static final String birthday = "birthday";
	public static final String sex = "sex";
	public static final String snapchat = "snapchat";
	public static final String kik = "kik";
	public static final String bbm = "bbm";
	public static final String whatsapp = "whatsapp";
	public static final String vip = "vip";
	public static final String signature = "signature";
	public static final String myphoto = "myphoto";
	public static final String myphotoLocal = "myphotolocal";

	public static final String Version = "Version";
	public static final String VersionCode = "VersionCode";
	public static final String deviceId = "deviceId";

	private static MyInfoManager infoManager;
	/**
	 * Static, so the Context from the latest getInstanct call serves every method of the one
	 * shared instance.
	 */
	private static Context context;

	/**
	 * Creates the instance on the first call and returns the same one afterwards; the context is
	 * replaced on every call, even when the instance already exists.
	 */
	public static MyInfoManager getInstanct(Context context) {
		MyInfoManager.context = context;
		if (infoManager == null)
			infoManager = new MyInfoManager();
		return infoManager;
	}

	public void setDeviceId(String deviceId) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.deviceId, deviceId);
	}

	public String getDeviceId() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.deviceId);
	}

	public String getNewVersion() {
		return PreferencrsUtil.getInstact().get(context, myInfo, Version);
	}

	public void setNewVersion(String v) {
		PreferencrsUtil.getInstact().save(context, myInfo, Version, v);
	}

	public void setVersionCode(int versionCode) {
		SharedPreferences sp = context.getSharedPreferences(myInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt(VersionCode, versionCode);

		// commit writes synchronously, so getVersionCode sees the new value once this returns.
		editor.commit();
	}

	public int getVersionCode() {
		SharedPreferences sp = context.getSharedPreferences(myInfo, Context.MODE_PRIVATE);
		// -1 means no code has been saved yet.
		return sp.getInt(VersionCode, -1);
	}

	public void setVip(int isvip) {
		// Stored as text, e.g. 1 becomes "1"; getVip parses it back.
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.vip, String.valueOf(isvip));
	}

	public int getVip() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.vip);
		// A missing value reads as 0, but a stored empty or non-numeric text makes parseInt throw
		// NumberFormatException, unlike getMyAge, which maps empty to 0.
		return r == null ? 0 : Integer.parseInt(r);
	}

	public void setMySignature(String signature) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.signature, signature);
	}

	public String getMySignature() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.signature);
		return r != null ? r : "";
	}

	public void setMyNickName(String nickName) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.myNickName, nickName);
	}

	public String getMyNickName() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.myNickName);
		return r != null ? r : "";
	}

	public String getMyBirthday() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.birthday);
	}

	public void setMyBirthday(String bir) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.birthday, bir);
	}

	public int getMyAge() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.age);
		// Empty and missing both give 0; e.g. after setAge(25) the stored "25" parses back to 25.
		return r == null || r.equals("") ? 0 : Integer.parseInt(r);
	}

	public void setAge(int a) {
		System.out.println("-----age-----" + a);
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.age, String.valueOf(a));
	}

	public void setMyRegister(String id) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.myRegisterId, id);
		// Updates the cache so getMyRegister returns this id without reading storage again.
		myRegister = id;
	}

	/**
	 * Once a non-null id is read or saved, it is returned for the life of this instance.
	 */
	private String myRegister;

	public String getMyRegister() {
		if (myRegister != null)
			return myRegister;

		// only a stored value is cached; a missing one is read again next time
		myRegister = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.myRegisterId);
		return myRegister == null ? "" : myRegister;
	}

	public void setSex(String sex) {
		System.out.println("sex" + sex + "+++");
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.sex, sex);
	}

	public String getSex() {
		String sexstr = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.sex);

		if (sexstr == null) {
			// With nothing stored, sex defaults to female, so getUserofMy never gets a null sex
			// from here.
			sexstr = "female";
		}
		return sexstr;
	}

	public boolean isRegisterInfo() {
		SharedPreferences sp = context.getSharedPreferences(myInfo, Context.MODE_PRIVATE);
		// Reads false until setRegister(true) has been committed.
		return sp.getBoolean(MyInfoManager.isRegister, false);
	}

	public void setRegister(boolean isRegister) {
		SharedPreferences localSharedPreferences = context.getSharedPreferences(myInfo, Context.MODE_PRIVATE);
		SharedPreferences.Editor localEditor = localSharedPreferences.edit();
		localEditor.putBoolean(MyInfoManager.isRegister, isRegister);
		localEditor.commit();
	}

	public void setSnapchat(String snapchat) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.snapchat, snapchat);
	}

	public String getSnapchat() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.snapchat);
	}

	public void setKik(String kikStr) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.kik, kikStr);
	}

	/**
	 * kik name
	 * 
	 * @return
	 */
	public String getKik() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.kik);
	}

	/**
	 * 设置 BBM
	 * 
	 * @param bbmStr
	 */
	public void setBBM(String bbmStr) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.bbm, bbmStr);
	}

	/**
	 * bbm name
	 * 
	 * @return
	 */
	public String getBBM() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.bbm);
	}

	/**
	 * 设置whatsapp
	 * 
	 * @param whatsAppStr
	 */
	public void setWhatsapp(String whatsAppStr) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.whatsapp, whatsAppStr);
	}

	/**
	 * whatsapp name
	 * 
	 * @return
	 */
	public String getWhatsapp() {
		return PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.whatsapp);
	}

	public void setMyHeadPhoto(String p) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.myphoto, p);
	}

	public String getMyHeadPhoto() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.myphoto);
		return r != null ? r : "";
	}

	public void setMyLocalHeadPhoto(String p) {
		PreferencrsUtil.getInstact().save(context, myInfo, MyInfoManager.myphotoLocal, p);
	}

	public String getMyLocalHeadPhoto() {
		String r = PreferencrsUtil.getInstact().get(context, myInfo, MyInfoManager.myphotoLocal);
		return r != null ? r : "";
	}

	/**
	 * Writes through the shared instance from getInstanct. Contact names are written only when
	 * getChatStyle returns non-null. Registration id, device id, birthday and the local photo path
	 * are left as stored.
	 */
	public void saveMyInfoToDisk(User u) {
		infoManager.setAge(u.getAge());
		Chat_Info chat_Info = u.getChatStyle();
		if (chat_Info != null) {
			infoManager.setBBM(chat_Info.getBbm());
			infoManager.setKik(chat_Info.getKik());
			infoManager.setSnapchat(chat_Info.getSnapchat());
			infoManager.setWhatsapp(chat_Info.getWhatsapp());
		}
		infoManager.setMyHeadPhoto(u.getPhoto());
		// The user's uid is saved under the nickname key, and getUserofMy reads it back into uid,
		// so uid round-trips through that key.
		infoManager.setMyNickName(u.getUid());
		infoManager.setMySignature(u.getSignature());
		infoManager.setSex(u.getSex());
		infoManager.setVip(u.getVip());

	}

	/**
	 * Static and reads infoManager, so getInstanct must have run first or this throws
	 * NullPointerException. Builds a fresh User on each call, with the stored reg id set both on
	 * the user and on its Chat_Info.
	 */
	public static User getUserofMy() {
		User mUser = new User();
		mUser.setReg_id(infoManager.getMyRegister());
		mUser.setAge(infoManager.getMyAge());

		Chat_Info chat_Info = new Chat_Info();
		chat_Info.setBbm(infoManager.getBBM());
		chat_Info.setKik(infoManager.getKik());
		chat_Info.setReg_id(infoManager.getMyRegister());
		chat_Info.setSnapchat(infoManager.getSnapchat());
		chat_Info.setWhatsapp(infoManager.getWhatsapp());
		mUser.setChatStyle(chat_Info);

		// Chat time is stamped with the current time on each call, not read from storage.
		mUser.setChatTime(new Date());
		mUser.setDeviceId(infoManager.getDeviceId());

		mUser.setPhoto(infoManager.getMyHeadPhoto());
		mUser.setSex(infoManager.getSex());
		mUser.setSignature(infoManager.getMySignature());

		mUser.setUid(infoManager.getMyNickName());
		mUser.setVip(infoManager.getVip());
		mUser.setGcmKey("YOUR_GCM_API_KEY");
		return mUser;

	}

}
