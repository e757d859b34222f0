package com.u2020.sdk.logging.lifecycle;

/**
 * Receives the HttpUtil result of each heartbeat request.
 */
public interface HeartbeatListener {
    void onHeartbeat(String response);
}
