package com.galravex.gamesdk.login.bean;

/** Juliang report answer; nothing of it is read. */
public class JuLiangBean {
    public JuLiangBean() {
    }
}
