/*
 * Drains stored log rows. run() reads up to the configured batch size from LogDao and sorts the
 * rows into onView events, platform custom events and everything else. The first two groups are
 * each sent as one JSON array through sendBatch on the batch endpoint. Every other row is posted
 * alone, with a one-second pause between posts. A row is deleted only after its upload returns
 * http_code 200, so failed rows stay stored, and each pass that found rows ends by dispatching
 * MSG_SYNC after the push delay.
 */
package com.u2020.sdk.logging.action;

import android.content.Context;

import com.u2020.sdk.logging.db.LogDao;
import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.EventValidator;
import com.u2020.sdk.logging.metrics.LogRecord;
import com.u2020.sdk.logging.worker.MessageWorker.MessageType;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 批量传输日志的行为事件
 */
public class BatchPushAction implements Runnable {

    /**
     * Uploads one group and deletes its rows on success; an empty id list means the group had no
     * rows, so nothing is sent.
     */
    private void sendBatch(Context context, String type, StringBuilder ids, JSONArray array) {
        if (ids.length() == 0) {
            return;
        }
        // Ids are appended as "id,", so the -1 closes the trailing comma: "3,7," becomes "3,7,-1",
        // giving id IN (3,7,-1).
        ids.append("-1");
        String idStr = ids.toString();
        String channel = EventValidator.resolveLogKey(type);
        String result = WeaveAction.sendRequest(channel, array.toString(), true);
        // A null or non-JSON result ends in the silent catch, and the rows stay stored for a later
        // pass.
        try {
            JSONObject rlt = new JSONObject(result);
            int resultCode = rlt.optInt("http_code");

            if (resultCode == HttpURLConnection.HTTP_OK) {
                LogDao.getInstance(context, LogDao.TABLE_LOG).delete(" id IN ("
                    + idStr + ")", null);
                Logger.info(type + " are done");
            }
            Logger.debug(idStr);
        } catch (Exception e) {
            //ignore
        }
    }

    @Override
    public void run() {
        Context context = AppConfig.getContext();
        // The query receives "1" and the batch size; 1 is the status value that saveForRetry and
        // batch-mode RecordPreparer write.
        List<LogRecord> unSyncedRecords = LogDao.getInstance(context, LogDao.TABLE_LOG)
                .query(new String[] { String.valueOf(1),
                String.valueOf(AppConfig.getBatchSize()) });

        // With nothing stored, no MSG_SYNC is dispatched here, so the cycle pauses until another
        // action dispatches one.
        if (unSyncedRecords.size() == 0) {
            return;
        }

        // Offline, the rows are left untouched and the pass is retried after the push delay.
        if (!DeviceUtils.isNetworkAvailable(context)) {
            AppConfig.getDispatcher().dispatch(MessageType.MSG_SYNC, null, AppConfig.getPushDelay());
            return;
        }
        StringBuilder unLoadOnViewSb = new StringBuilder();
        StringBuilder unLoadCustomSb = new StringBuilder();
        JSONArray unLoadOnViewArray = new JSONArray();
        JSONArray unLoadCustomArray = new JSONArray();

        List<LogRecord> rowRecords = new ArrayList<>();
        for (LogRecord record : unSyncedRecords) {
            if ("onView".equals(record.getType())) {
                unLoadOnViewSb.append(record.getId());
                unLoadOnViewSb.append(",");
                try {
                    unLoadOnViewArray.put(new JSONObject(record.getContent()));
                } catch (JSONException e) {
                    //ignore
                }
            } else if (EventValidator.isPlatformCustomEvent(record.getType())) {
                unLoadCustomSb.append(record.getId());
                unLoadCustomSb.append(",");
                try {
                    unLoadCustomArray.put(new JSONObject(record.getContent()));
                } catch (JSONException ignored) {
                    //ignore
                }
            } else {
                rowRecords.add(record);
            }
        }

        sendBatch(context, "onView", unLoadOnViewSb, unLoadOnViewArray);
        sendBatch(context, "onCustom", unLoadCustomSb, unLoadCustomArray);

        Iterator<LogRecord> iterator = rowRecords.iterator();
        LogRecord record;
        while (iterator.hasNext()) {
            record = iterator.next();
            String type = record.getType();
            String channel = EventValidator.resolveLogKey(record.getType());
            String result = WeaveAction.sendRequest(channel, record.getContent(), false);
            try {
                JSONObject rlt = new JSONObject(result);
                int resultCode = rlt.optInt("http_code");

                if (resultCode == HttpURLConnection.HTTP_OK) {
                    if (LogDao.getInstance(context, LogDao.TABLE_LOG)
                            .delete("id= ?", new String[] { String.valueOf(record.getId()) }) != 0) {
                        iterator.remove();
                    }
                    Logger.info(type + " is done");
                }
                // The pause runs only when the result parsed, so a parse failure skips it.
                Thread.sleep(1000);
            } catch (Exception e) {
                Logger.debug("PushActions", e);
            }
        }

        unSyncedRecords.clear();
        // The next pass is scheduled whether or not any upload succeeded.
        AppConfig.getDispatcher().dispatch(MessageType.MSG_SYNC, null, AppConfig.getPushDelay());
    }
}
