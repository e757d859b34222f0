package com.u2020.sdk.logging.http;

import android.net.Uri;

/**
 * A log request: toString() gives the URL "http://host/endpoint?channel=...&key=...", the scheme
 * added only when the host has none.
 */
public abstract class Request {
    protected String host;
    private String channel;
    private String key;
    private String endpoint;

    public abstract void setHost(String host);

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * The topic is the old name of the channel.
     */
    @Deprecated
    public void setTopic(String topic) {
        setChannel(topic);
    }

    @Override
    public String toString() {
        return (host.contains("://") ? host : "http://" + host) + "/" + endpoint
                + "?channel=" + Uri.encode(channel) + "&key=" + Uri.encode(key);
    }
}
