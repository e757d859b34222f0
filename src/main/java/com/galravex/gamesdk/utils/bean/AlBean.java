/*
 * A bean whose "switch" JSON key is mapped by Jackson through the annotated getter and setter onto
 * switchValue. switch is a reserved word in Java and cannot be a field name. saf_appid keeps its
 * own name through its accessors.
 */
package com.galravex.gamesdk.utils.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/** Anti-cheat setting: switch <= 0 turns it on with saf_appid. */
public class AlBean {
    /**
     * An int, so it is 0 when the JSON has no switch key.
     */
    private int switchValue;
    private String saf_appid;

    public AlBean() {
    }

    /**
     * Both accessors need the annotation so reading and writing use the same key.
     */
    @JsonProperty("switch")
    public int getSwitch() {
        return switchValue;
    }

    @JsonProperty("switch")
    public void setSwitch(int switchValue) {
        this.switchValue = switchValue;
    }

    public String getSaf_appid() {
        return saf_appid;
    }

    public void setSaf_appid(String saf_appid) {
        this.saf_appid = saf_appid;
    }
}
