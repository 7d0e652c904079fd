/*
 * Holds one chat message: its text or file path, time, read and send states, the reg ids of both
 * sides, a display mark and the User it is shown with. toString turns it into JSON that holds only
 * the @Expose fields. DBManager.changeJsonToChatMessage reads JSON back with a plain Gson, which
 * fills every field present in the text. DBManager compares sendType with the VALUE_ constants: a
 * LEFT type gets the reg_id_he user attached, and any other type gets the reg_id_my user.
 */
package com.belvatia.dbpart;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

public class ChatMessage implements Serializable {
    /**
     * Java serialization also writes the fields that toString leaves out, such as _id, addTime,
     * filePath and percentage.
     */
    private static final long serialVersionUID = 1;
    private Long _id;
    @Expose
    private String content;
    private Date addTime;
    @Expose
    private Integer readState;
    @Expose
    private Integer sendType;
    @Expose
    private Integer sendState;
    private String filePath;
    @Expose
    private Boolean isCanLook;
    @Expose
    private String reg_id_my;
    @Expose
    private String reg_id_he;
    
    @Expose
    private String mark;
    
    private int percentage;
    @Expose
    private User user;
    
    /**
     * These are sendType values. LEFT and RIGHT pick which user DBManager attaches. TIME_TIP (0)
     * is not a LEFT value, so it falls to the reg_id_my user.
     */
    public static final int VALUE_TIME_TIP = 0, VALUE_LEFT_TEXT = 1,  VALUE_LEFT_IMAGE = 2, VALUE_LEFT_AUDIO = 3,
    		VALUE_RIGHT_TEXT = 4, VALUE_RIGHT_IMAGE = 5, VALUE_RIGHT_AUDIO = 6, VALUE_LEFT_IMAGE_FLASH = 7, VALUE_RIGHT_IMAGE_FLASH = 8, VALUE_LEFT_IMAGE_CHANGE = 9, VALUE_RIGHT_IMAGE_CHANGE = 10;

    public ChatMessage() {
    }

    public ChatMessage(Long _id) {
        this._id = _id;
    }

    /**
     * This leaves user and percentage at their defaults, null and 0.
     */
    public ChatMessage(Long _id, String content, Date addTime, Integer readState, Integer sendType, Integer sendState, String filePath, Boolean isCanLook,
            String reg_id_my, String reg_id_he,String mark) {
        this._id = _id;
        this.content = content;
        this.addTime = addTime;
        this.readState = readState;
        this.sendType = sendType;
        this.sendState = sendState;
        this.filePath = filePath;
        this.isCanLook = isCanLook;
        this.reg_id_my = reg_id_my;
        this.reg_id_he = reg_id_he;
        this.mark = mark;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getAddTime() {
        return addTime;
    }

    public void setAddTime(Date addTime) {
        this.addTime = addTime;
    }

    public Integer getReadState() {
        return readState;
    }

    public void setReadState(Integer readState) {
        this.readState = readState;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public Integer getSendState() {
    	if(sendState == null){ // an unset state defaults to 1
    		return 1;
    	}
        return sendState;
    }

    public void setSendState(Integer sendState) {
        this.sendState = sendState;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Boolean getIsCanLook() {
        return isCanLook;
    }

    public void setIsCanLook(Boolean isCanLook) {
        this.isCanLook = isCanLook;
    }

    public String getReg_id_my() {
        return reg_id_my;
    }

    public void setReg_id_my(String reg_id_my) {
        this.reg_id_my = reg_id_my;
    }

    public String getReg_id_he() {
        return reg_id_he;
    }

    public void setReg_id_he(String reg_id_he) {
        this.reg_id_he = reg_id_he;
    }

    public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}
	
	public int getPercentage() {
		return percentage;
	}

	public void setPercentage(int percentage) {
		this.percentage = percentage;
	}

	@Override
	public String toString() {
		Gson gson = new GsonBuilder()
	    .excludeFieldsWithoutExposeAnnotation()
	    .create();
		return gson.toJson(this);
	}

}
