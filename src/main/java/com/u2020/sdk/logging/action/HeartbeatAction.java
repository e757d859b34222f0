/*
 * Sends one heartbeat. run() copies the base event parameters into a fresh JSONObject and adds the
 * user identity, the SessionInfo timing and token fields and a background flag. It then posts this
 * to the fixed heartbeat channel and hands the raw result to the listener. Any exception is only
 * logged, and the listener is then not called.
 */
package com.u2020.sdk.logging.action;

import android.text.TextUtils;

import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.lifecycle.ActivityTracker;
import com.u2020.sdk.logging.lifecycle.HeartbeatListener;
import com.u2020.sdk.logging.metrics.SessionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * APP心跳的行为事件
 */
public class HeartbeatAction implements Runnable {

    private final SessionInfo state;
    private final HeartbeatListener callback;

    public HeartbeatAction(SessionInfo state, HeartbeatListener callback) {
        this.state = state;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject baseParams = DeviceUtils.mergeInto(AppConfig.getEventParams().getBaseParams(),
                new JSONObject());
            String uid = AppConfig.getUid();
            // A numeric uid goes out as a long, so "1024" becomes uid 1024; "abc" fails parseLong,
            // so any uid is removed and the text goes out as uid_str.
            if (!TextUtils.isEmpty(uid)) {
                try {
                    baseParams.put("uid", Long.parseLong(uid));
                } catch (Exception e) {
                    try {
                        baseParams.remove("uid");
                        baseParams.put("uid_str", uid);
                    } catch (JSONException e1) {
                        //ignore
                    }
                }
            }
            String userName = AppConfig.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                baseParams.putOpt("user_name", userName);
            }
            baseParams.put("online_time", state.getPauseTime());
            baseParams.put("heart_sec", state.getStopTime());
            baseParams.put("heart_time", state.getStartTime());
            baseParams.put("heart_token", state.getSessionId());

            baseParams.put("is_back", ActivityTracker.isBackground ? 1 : 0);
            String channel = "ods_sdk_heartbeat_log";

            String result = WeaveAction.sendRequest(channel, baseParams.toString(), false);
            // The result may be null or an error JSON without http_code; the listener gets it
            // unchanged.
            callback.onHeartbeat(result);
        } catch (Exception e) {
            Logger.error("OnLineAction", e);
        }

    }
}
