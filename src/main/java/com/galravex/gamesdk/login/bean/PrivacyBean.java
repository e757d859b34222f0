/*
 * Data holder with a single field, protocol, filled through its setter; it stays null until set.
 */
package com.galravex.gamesdk.login.bean;

/** Privacy answer: the protocol url. */
public class PrivacyBean {
    private String protocol;

    public PrivacyBean() {
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }
}
