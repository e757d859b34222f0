/*
 * Serializable data holder for a login or register answer, filled by Jackson through its setters.
 * Field names follow the JSON keys, which is why several contain underscores. mobile starts as ""
 * rather than null, so an answer without it reads as empty. open_chat_service and bind_phone are
 * boxed and stay null when absent, while ageStatus and is_first_login default to 0 and false.
 */
package com.galravex.gamesdk.login.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/** Login and register answer; handed to the host and to the real-name screen. */
public class LoginBean implements Serializable {
    private String uid;
    private String token;
    private String userName;
    private String mobile = "";
    private int ageStatus;
    private Integer open_chat_service;
    private List<ServiceBean> chat_service;
    private Integer bind_phone;
    private boolean is_first_login;
    private int reigster;

    public LoginBean() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getAgeStatus() {
        return ageStatus;
    }

    public void setAgeStatus(int ageStatus) {
        this.ageStatus = ageStatus;
    }

    public Integer getOpen_chat_service() {
        return open_chat_service;
    }

    public void setOpen_chat_service(Integer open_chat_service) {
        this.open_chat_service = open_chat_service;
    }

    public List<ServiceBean> getChat_service() {
        return chat_service;
    }

    public void setChat_service(List<ServiceBean> chat_service) {
        this.chat_service = chat_service;
    }

    public Integer getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(Integer bind_phone) {
        this.bind_phone = bind_phone;
    }

    /**
     * Both accessors are pinned to the JSON key is_first_login by annotation, because the getter's
     * name has no get prefix.
     */
    @JsonProperty("is_first_login")
    public boolean is_first_login() {
        return is_first_login;
    }

    @JsonProperty("is_first_login")
    public void setIs_first_login(boolean is_first_login) {
        this.is_first_login = is_first_login;
    }

    /** Set to 1 after a register. */
    public void setReigster(int reigster) {
        this.reigster = reigster;
    }
}
