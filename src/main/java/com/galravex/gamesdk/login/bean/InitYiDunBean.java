/*
 * Data holder for the one-tap login setting. The JSON key switch is a Java keyword, so the field
 * is named switchValue, and both accessors carry @JsonProperty("switch") to map it. businessId
 * maps through its accessor names.
 */
package com.galravex.gamesdk.login.bean;

import com.fasterxml.jackson.annotation.JsonProperty;

/** One-tap login setting: switch 1 turns it on for businessId. */
public class InitYiDunBean {
    private Integer switchValue;
    private String businessId;

    public InitYiDunBean() {
    }

    @JsonProperty("switch")
    public Integer getSwitch() {
        return switchValue;
    }

    @JsonProperty("switch")
    public void setSwitch(Integer switchValue) {
        this.switchValue = switchValue;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }
}
