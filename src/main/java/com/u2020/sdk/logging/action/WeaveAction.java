/*
 * Sends single log events at once and holds the upload and record-building code the other actions
 * share. RecordPreparer enriches an event's JSON and inserts it into LogDao. run() then posts it
 * and deletes the row on http_code 200; otherwise it marks the row status 1 and dispatches
 * MSG_SYNC. sendRequest encrypts and signs each body, posts it through HttpUtil and rotates the
 * factory host after any non-200 answer.
 */
package com.u2020.sdk.logging.action;

import android.content.Context;
import android.text.TextUtils;

import com.u2020.sdk.logging.db.LogDao;
import com.u2020.sdk.logging.device.DeviceUtil;
import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Encryptor;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.EventParams;
import com.u2020.sdk.logging.event.EventValidator;
import com.u2020.sdk.logging.metrics.LogRecord;
import com.u2020.sdk.logging.http.HttpUtil;
import com.u2020.sdk.logging.http.LogRequestFactory;
import com.u2020.sdk.logging.http.Request;
import com.u2020.sdk.logging.worker.MessageWorker.MessageType;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeaveAction implements Runnable {

    private JSONObject data;

    public WeaveAction(JSONObject data) {
        this.data = data;
    }

    /**
     * isBatch selects the batch endpoint instead of the channel's default one. Returns HttpUtil's
     * raw string, or null if an exception occurred before post returned.
     */
    public static String sendRequest(String channel, String content, boolean isBatch) {
        Request request = isBatch ? LogRequestFactory.getInstance().getRequest(channel,
                "batch_encrypt_log.jsp") : LogRequestFactory.getInstance().getRequest(channel);
        Map<String, String> headers = new HashMap<>();

        String result = null;
        try {
            String key = AppConfig.getAppKey();
            String secret = AppConfig.getAppSecret();
            Logger.debug("http params: " + content);

            String encrypted = Encryptor.encrypt(secret, "YOUR_AES_IV_HERE", content);
            // The token header holds the MD5 of key, secret and encrypted body, concatenated in
            // that order.
            String sign = DeviceUtils.md5(key + secret + encrypted);

            headers.put("x-zeda-appSource", "sdk-ComberLog");
            headers.put("x-zeda-appVersion", "1.1.6.1");
            headers.put("x-zeda-appKey", key);
            headers.put("x-zeda-appToken", sign);

            result = HttpUtil.post(request.toString(), headers, encrypted.getBytes());
            JSONObject rlt = new JSONObject(result);
            int resultCode = rlt.optInt("http_code");
            // optInt yields 0 when http_code is absent, as in HttpUtil's err_message result, so
            // transport errors also switch the host; a non-JSON result throws first and leaves the
            // host unchanged.
            if (resultCode != HttpURLConnection.HTTP_OK) {
                LogRequestFactory.getInstance().switchHost();
            }
        } catch (Exception e) {
            Logger.debug("WeaveAction", e);
        }
        return result;
    }

    @Override
    public void run() {

        // The event is stored with status 0 before any send, so it survives a failed upload.
        WeaveAction.RecordPreparer preparer = new RecordPreparer(data, false).prepare();
        Context context = AppConfig.getContext();

        long id = preparer.getId();
        LogRecord record = preparer.getRecord();
        String type = record.getType();
        String content = record.getContent();
        // An id of -1 means the insert failed; nothing is sent or retried.
        if (id != -1) {
            if (DeviceUtils.isNetworkAvailable(context)) {
                String channel = EventValidator.resolveLogKey(type);
                String result = sendRequest(channel, content, false);
                try {
                    JSONObject res = new JSONObject(result);
                    int resultCode = res.optInt("http_code");

                    if (resultCode == HttpURLConnection.HTTP_OK) {
                        LogDao.getInstance(context, LogDao.TABLE_LOG).delete("id= ?",
                            new String[] { String.valueOf(id) });
                        Logger.info(type + " done");
                    } else {
                        saveForRetry(context, record, id);
                    }
                } catch (Exception e) {
                    saveForRetry(context, record, id);
                    Logger.debug("WeaveAction", e);
                }

            } else {
                saveForRetry(context, record, id);
                Logger.info("NetWork is not Available!");
            }
        } else {
            Logger.info("WeaveAction CottonDao.insert(T t) return -1 by " + record);
        }

        data = null;

    }

    /**
     * Sets status 1, the value the batch query passes, writes it to the row, and schedules a sync.
     */
    private void saveForRetry(Context context, LogRecord record, long id) {
        record.setStatus(1);
        LogDao.getInstance(context, LogDao.TABLE_LOG).update(record, "id= ?",
            new String[] { String.valueOf(id) });
        AppConfig.getDispatcher().dispatch(MessageType.MSG_SYNC, null, AppConfig.getPushDelay());
    }

    /**
     * Builds and stores one LogRecord from an event JSON. prepare() must run before getId() or
     * getRecord(), which otherwise return 0 and null.
     */
    static public class RecordPreparer {

        private long id;
        private LogRecord record;
        private JSONObject data;
        /**
         * Becomes the record status: 1 in batch mode, 0 for an immediate send; the constructor
         * always overwrites the initializer.
         */
        private boolean batchMode = true;

        public RecordPreparer(JSONObject data, boolean batchMode) {
            this.data = data;
            this.batchMode = batchMode;
        }

        public LogRecord getRecord() {
            return record;
        }

        public long getId() {
            return id;
        }

        public RecordPreparer prepare() {
            Context context = AppConfig.getContext();
            // The event type travels inside the payload under "_cotton" and is stripped before
            // storage.
            String type = data.optString("_cotton");
            String uid = null;
            String userName = null;
            EventValidator.fillUserIdentity(context, type);
            // Start and activate events wait once for two seconds when AppConfig.deviceId is still
            // empty; nothing checks it again afterwards.
            if (EventValidator.isStartEvent(type) || EventValidator
                    .isActivateEvent(type)) {
                if (TextUtils.isEmpty(AppConfig.deviceId)) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        //ignore
                    }
                }

            }

            try {
                data.remove("_cotton");
                data.putOpt("media_site_id", AppConfig.getMediaSiteId());
                data.put("remain_memory", DeviceUtil.getAvailableMemory(context));

                Map<String, Object> baseParams = AppConfig.getEventParams().getBaseParams();
                // A device_id carried in the payload is put into the base map so the merge keeps
                // the payload's value.
                String deviceId = data.optString("device_id");
                if (!TextUtils.isEmpty(deviceId)) {
                    baseParams.put("device_id", deviceId);
                }
                DeviceUtils.mergeInto(baseParams, data);
            } catch (Exception e) {
                Logger.debug("PullAction", e);
            }

            // Tattoo, activate and start events are stored without uid or user_name; others follow
            // the same long-or-uid_str rule as HeartbeatAction.
            if (!(EventValidator.isTattooEvent(type) || EventValidator
                    .isActivateEvent(type) || EventValidator.isStartEvent(type))) {
                uid = AppConfig.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    try {
                        data.put("uid", Long.parseLong(uid));
                    } catch (Exception e) {
                        try {
                            data.remove("uid");
                            data.put("uid_str", uid);
                        } catch (JSONException e1) {
                            //ignore
                        }
                    }
                }
                userName = AppConfig.getUserName();
                if (!TextUtils.isEmpty(userName)) {
                    try {
                        data.putOpt("user_name", userName);
                    } catch (JSONException ignored) {
                        // ignore
                    }
                }
            }

            String content = data.toString();
            long curTime = EventParams.TimeSource.now();
            record = new LogRecord(uid, userName, type, curTime,
                    batchMode ? 1 : 0, content);
            // insert returns the new row id or -1, which InsertAction and run() check.
            id = LogDao.getInstance(context, LogDao.TABLE_LOG).insert(record);
            return this;
        }
    }
}
