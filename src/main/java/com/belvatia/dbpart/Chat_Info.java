/*
 * Holds a contact's kik, bbm, whatsapp and snapchat handles under one reg_id. Chat_InfoDao stores
 * it in a table keyed by that reg_id, and DBManager attaches it to the User with the same reg_id
 * as its chat style.
 */
package com.belvatia.dbpart;

import java.io.Serializable;

public class Chat_Info implements Serializable {

    private static final long serialVersionUID = 1;
    private String kik;
    private String bbm;
    private String whatsapp;
    private String snapchat;
    /**
     * This is the primary key of CHAT__INFO, so each reg_id has at most one row.
     */
    private String reg_id;

    public Chat_Info() {
    }

    /**
     * This sets only the key and leaves all four handles null.
     */
    public Chat_Info(String reg_id) {
        this.reg_id = reg_id;
    }

    public Chat_Info(String kik, String bbm, String whatsapp, String snapchat, String reg_id) {
        this.kik = kik;
        this.bbm = bbm;
        this.whatsapp = whatsapp;
        this.snapchat = snapchat;
        this.reg_id = reg_id;
    }

    public String getKik() {
        return kik;
    }

    public void setKik(String kik) {
        this.kik = kik;
    }

    public String getBbm() {
        return bbm;
    }

    public void setBbm(String bbm) {
        this.bbm = bbm;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public void setWhatsapp(String whatsapp) {
        this.whatsapp = whatsapp;
    }

    public String getSnapchat() {
        return snapchat;
    }

    public void setSnapchat(String snapchat) {
        this.snapchat = snapchat;
    }

    public String getReg_id() {
        return reg_id;
    }

    public void setReg_id(String reg_id) {
        this.reg_id = reg_id;
    }

}
