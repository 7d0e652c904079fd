/*
 * Holds one user's profile, contact names and list-selection state, and renders itself as text for
 * printing. Only fields marked @Expose appear in the JSON that toString builds. getChatStyle folds
 * the chat_info list into one Chat_Info tagged with this user's reg_id.
 */
package com.belvatia.dbpart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String signature;
	@Expose
	private String uid;
	@Expose
	private String sex;
	@Expose
	private String gcmKey;
	@Expose
	private Integer age;
	@Expose
	private Integer vip;
	@Expose
	private String photo;
	@Expose
	private Integer score;
	@Expose
	private String reg_id;
	private Boolean isGood;
	private String city;
	@Expose
	private String deviceId;

	private Date loginTime;
	private Date chatTime;
	private Chat_Info chatStyle;
	private ArrayList<Chat_Info> chat_info;

	public User() {

	}

	/**
	 * Neither constructor sets num or isSelect, so a new User starts with num 0 and isSelect
	 * false.
	 */
	private int num;
	private boolean isSelect = false;

	public User(String signature, String uid, String sex, String gcmKey,
			Integer age, Integer vip, String photo, Integer score,
			String reg_id, Boolean isGood, String city, String deviceId,
			Date loginTime, Date chatTime) {
		super();
		this.signature = signature;
		this.uid = uid;
		this.sex = sex;
		this.gcmKey = gcmKey;
		this.age = age;
		this.vip = vip;
		this.photo = photo;
		this.score = score;
		this.reg_id = reg_id;
		this.isGood = isGood;
		this.city = city;
		this.deviceId = deviceId;
		this.loginTime = loginTime;
		this.chatTime = chatTime;

	}

	public User(String reg_id) {
		this.reg_id = reg_id;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGcmKey() {
		return gcmKey;
	}

	public void setGcmKey(String gcmKey) {
		this.gcmKey = gcmKey;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getAge() {
		// Null becomes 0 here and in getVip and getScore, so unboxing the result cannot throw
		// NullPointerException.
		return age == null ? 0 : age;
	}

	public Integer getVip() {
		return vip == null ? 0 : vip;
	}

	public void setVip(Integer vip) {
		this.vip = vip;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public Integer getScore() {
		return score == null ? 0 : score;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public String getReg_id() {
		return reg_id;
	}

	public void setReg_id(String reg_id) {
		this.reg_id = reg_id;
	}

	public Boolean getIsGood() {
		return isGood;
	}

	public void setIsGood(Boolean isGood) {
		this.isGood = isGood;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Date getLoginTime() {
		return loginTime;
	}

	public void setLoginTime(Date loginTime) {
		this.loginTime = loginTime;
	}

	public Date getChatTime() {
		return chatTime;
	}

	public void setChatTime(Date chatTime) {
		this.chatTime = chatTime;
	}

	public Chat_Info getChatStyle() {
		// When chat_info is set, chatStyle is rebuilt and replaced on every call, so a value given
		// to setChatStyle is overwritten. When chat_info is null, the stored chatStyle is returned
		// as is, possibly null.
		if (chat_info != null) {
			// merge the non-null contact names of all entries into one
			Chat_Info chat_Info = new Chat_Info();
			// Later entries win: [{bbm x}, {bbm z, kik y}] merges to bbm z, kik y, and an empty
			// list leaves only the reg_id set.
			for (Chat_Info c : chat_info) {
				if (c.getBbm() != null)
					chat_Info.setBbm(c.getBbm());

				if (c.getKik() != null)
					chat_Info.setKik(c.getKik());

				if (c.getSnapchat() != null)
					chat_Info.setSnapchat(c.getSnapchat());

				if (c.getWhatsapp() != null)
					chat_Info.setWhatsapp(c.getWhatsapp());
			}
			chat_Info.setReg_id(getReg_id());
			setChatStyle(chat_Info);

		}
		return chatStyle;
	}

	public void setChatStyle(Chat_Info chatStyle) {
		this.chatStyle = chatStyle;
	}

	@Override
	public String toString() {
		// Created on each call; excludeFieldsWithoutExposeAnnotation limits the JSON to @Expose
		// fields.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.create();
		// The literals join to "===", e.g. uid a gives a===<chatTime>==<json> followed by a
		// newline.
		return uid + "=" + "==" + getChatTime() + "==" + gson.toJson(this)
				+ "\n";
	}

	public ArrayList<Chat_Info> getChat_info() {
		return chat_info;
	}

	public void setChat_info(ArrayList<Chat_Info> chat_info) {
		this.chat_info = chat_info;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}

}
