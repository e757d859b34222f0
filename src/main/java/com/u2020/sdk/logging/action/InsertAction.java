/*
 * Stores a log event in batch mode (status 1) without sending it. A successful insert dispatches
 * MSG_SYNC after the push delay so a later sync uploads the row; an insert id of -1 is only
 * logged.
 */
package com.u2020.sdk.logging.action;

import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.worker.MessageWorker.MessageType;

import org.json.JSONObject;

/**
 * 插入日志的行为事件
 */
public class InsertAction implements Runnable {

    private JSONObject data;

    public InsertAction(JSONObject data) {
        this.data = data;
    }

    @Override
    public void run() {
        WeaveAction.RecordPreparer preparer = new WeaveAction.RecordPreparer(data, true).prepare();
        long id = preparer.getId();
        if (id == -1) {
            Logger.info("PullAction CottonDao.insert(T t) return -1");
        } else {
            AppConfig.getDispatcher().dispatch(MessageType.MSG_SYNC, null, AppConfig.getPushDelay());
        }
    }
}
