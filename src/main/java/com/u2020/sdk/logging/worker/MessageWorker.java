/*
 * A single background HandlerThread that takes work items as Messages and handles them on its own
 * looper. Action and interval messages pass their JSON to TaskExecutor as WeaveAction or
 * InsertAction, and a sync message passes a BatchPushAction. Heartbeat messages keep a
 * SessionInfo, reschedule themselves and run HeartbeatAction on this thread. A successful reply
 * comes back through onHeartbeat and updates the session's end time. Activation checks poll on a
 * timer until AppConfig.activate runs. The handler exists only after the thread's looper is
 * prepared, and sends made before that are dropped.
 */
package com.u2020.sdk.logging.worker;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Factory;
import com.u2020.sdk.logging.device.GcHelper;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.device.Throttle;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.EventParams;
import com.u2020.sdk.logging.event.EventValidator;
import com.u2020.sdk.logging.lifecycle.HeartbeatListener;
import com.u2020.sdk.logging.metrics.SessionInfo;
import com.u2020.sdk.logging.action.BatchPushAction;
import com.u2020.sdk.logging.action.HeartbeatAction;
import com.u2020.sdk.logging.action.InsertAction;
import com.u2020.sdk.logging.action.WeaveAction;

import java.lang.annotation.Retention;
import java.net.HttpURLConnection;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 *
 * 后台服务入口：用来接收耗时的任务并进行执行
 */
public class MessageWorker extends HandlerThread implements Handler.Callback,
        HeartbeatListener {
    /**
     * The delay values of these Throttles are used as seconds: 5 before the first sync and 6
     * between activation checks.
     */
    private static final Throttle startDelay = new Throttle(5);
    private static final Throttle activationDelay = new Throttle(6);
    private Handler handler;
    // 检查激活的最大次数
    private final Throttle maxActivationChecks = new Throttle(9);
    /**
     * Counts activation checks that found no stored activation; it is compared against
     * maxActivationChecks.delay.
     */
    private final AtomicInteger activationAttempts = new AtomicInteger(0);
    /**
     * Shared between the heartbeat messages, which create and clear it, and onHeartbeat, which
     * sets its end time.
     */
    private volatile SessionInfo heartbeatRecord;

    // region Singleton

    /**
     * 工作项的类型
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface MessageType {
        // 行为事件
        int MSG_ACTION = 256;
        int MSG_INTERVAL_ACTION = 257;

        // 同步客户端事件
        int MSG_SYNC = 259;
        int MSG_HEARTBEAT = 260;
        int MSG_HEART_STOP = 261;

        // 检查激活
        int MSG_CHECK_ACTIVATION = 262;
    }

    private static MessageWorker instance;
    private static Factory<MessageWorker> factory = new Factory<MessageWorker>() {
        @Override
        public MessageWorker create() {
            return new MessageWorker();
        }
    };

    /**
     * The constructor throws when instance is already set, so later calls depend on factory.get
     * returning the stored worker instead of calling create again.
     */
    public static MessageWorker getInstance() {
        instance = factory.get();
        return instance;
    }
    // endregion


    private MessageWorker() {
        super(MessageWorker.class.getSimpleName());
        if (instance != null) {
            throw new RuntimeException("no more Weaver's entity!");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        JSONObject data;
        switch (msg.what) {
            case MessageType.MSG_ACTION:
                Logger.debug(MessageType.MSG_ACTION + "");
                data = (JSONObject) msg.obj;
                // A message with no JSON payload is ignored.
                if (null == data) {
                    break;
                }
                TaskExecutor.getInstance().execute(new WeaveAction(data));

                break;
            case MessageType.MSG_INTERVAL_ACTION:
                data = (JSONObject) msg.obj;
                if (null == data) {
                    break;
                }
                Logger.debug(MessageType.MSG_INTERVAL_ACTION + "");

                TaskExecutor.getInstance().execute(new InsertAction(data));
                break;
            case MessageType.MSG_SYNC:
                Logger.debug(MessageType.MSG_SYNC + "");

                TaskExecutor.getInstance().execute(new BatchPushAction());
                break;
            case MessageType.MSG_HEART_STOP:
                // Clearing the record makes the next heartbeat start a new session with a new id.
                // Pending heartbeats are also removed, which stops the loop until a new heartbeat
                // message is sent.
                heartbeatRecord = null;

                handler.removeMessages(MessageType.MSG_HEARTBEAT);
                Logger.info("heart stop!");
                break;
            case MessageType.MSG_HEARTBEAT:
                // While AppConfig reports stopped, the loop only reschedules itself and sends
                // nothing.
                if (AppConfig.isStopped()) {
                    sendMessageDelayed(MessageType.MSG_HEARTBEAT, null, AppConfig.getHeartbeatTime());
                    break;
                }

                long currentTime = EventParams.TimeSource.now();
                Logger.debug(MessageType.MSG_HEARTBEAT + ":" + currentTime);

                // The first beat of a session sets the session id, and sets the elapsed and pause
                // times to now.
                if (null == heartbeatRecord) {
                    heartbeatRecord = new SessionInfo();
                    heartbeatRecord.setSessionId(buildKey(currentTime));
                    heartbeatRecord.setElapsedTime(currentTime);
                    heartbeatRecord.setPauseTime(currentTime);
                }
                // 距上次心跳成功超过300秒则开启新会话
                if (0 != heartbeatRecord.getEndTime()
                        && currentTime - heartbeatRecord.getEndTime() > 300L) {
                    // A new id is given only after at least one successful beat (end time not 0)
                    // and a gap over 300. For example, with end 1000, now 1301 starts a new id and
                    // now 1300 keeps the old one. The elapsed time is not reset here.
                    heartbeatRecord.setSessionId(buildKey(currentTime));
                    heartbeatRecord.setPauseTime(currentTime);
                }

                heartbeatRecord.setStartTime(currentTime);
                // The stop time holds the heartbeat interval from AppConfig, not a timestamp.
                heartbeatRecord.setStopTime(AppConfig.getHeartbeatTime());

                // The next beat is queued before the action runs. sendMessageDelayed first removes
                // any pending heartbeat, so at most one stays queued.
                sendMessageDelayed(MessageType.MSG_HEARTBEAT, null, AppConfig.getHeartbeatTime());

                // Runs on this thread with this worker as the listener. Only an HTTP 200 reply in
                // onHeartbeat updates the end time.
                new HeartbeatAction(heartbeatRecord, this).run();

                // For example, with elapsed 1000, GC runs at now 1900 or later and the elapsed
                // time is reset to that now.
                if (currentTime - heartbeatRecord.getElapsedTime() >= 900L) {
                    Logger.debug("GcTrigger");
                    heartbeatRecord.setElapsedTime(currentTime);
                    GcHelper.INSTANCE.runGc();
                }
                break;
            case MessageType.MSG_CHECK_ACTIVATION:
                Logger.info("check activation");

                // Once activated, the check is not rescheduled, so polling ends.
                if (EventValidator.isActivated(AppConfig.getContext())) {
                    break;
                }

                // The first check runs 6 seconds after start and each retry 6 seconds later. The
                // 9th failed check, at about 54 seconds, forces activation even with no
                // permission.
                int attempts = activationAttempts.incrementAndGet();

                // Activation goes ahead on Android Q or later with a non-empty appKey, with phone
                // permissions granted, or after maxActivationChecks.delay failed checks. Otherwise the check
                // retries after activationDelay seconds.
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !TextUtils.isEmpty(AppConfig.appKey))
                        || DeviceUtils.hasPermissions(AppConfig.getContext(),
                        DeviceUtils.PHONE_PERMISSIONS)
                        || attempts >= maxActivationChecks.delay) {
                    AppConfig.activate();
                } else {
                    // Sent straight to the handler, so the delay is in milliseconds and earlier
                    // pending checks are not removed.
                    handler.sendEmptyMessageDelayed(
                            MessageType.MSG_CHECK_ACTIVATION,
                            TimeUnit.SECONDS.toMillis(activationDelay.delay));
                }
                break;
        }
        return true;
    }

    @Override
    public void onLooperPrepared() {
        super.onLooperPrepared();

        // The guard makes sure the handler and the first sync and activation messages are set up
        // only once.
        if (null == handler) {
            handler = new Handler(getLooper(), this);

            // 启动后延迟同步
            handler.sendEmptyMessageDelayed(MessageType.MSG_SYNC,
                    TimeUnit.SECONDS.toMillis(startDelay.delay));

            // Check activation
            handler.sendEmptyMessageDelayed(MessageType.MSG_CHECK_ACTIVATION,
                    TimeUnit.SECONDS.toMillis(activationDelay.delay));
        }
    }

    /**
     * Returns false without stopping the looper, so quit and quitSafely leave the worker running.
     */
    @Override
    public boolean quit() {
        // 拒绝退出
        return false;
    }

    @Override
    public boolean quitSafely() {
        // 拒绝退出
        return false;
    }

    @Override
    public void onHeartbeat(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            // optInt gives 0 when http_code is missing, so that reply doesn't update the end time.
            int httpCode = jsonObject.optInt("http_code");

            if (httpCode == HttpURLConnection.HTTP_OK) {
                // 响应OK更新Session内部时间
                Logger.info("onHeartbeat done");
                heartbeatRecord.setEndTime(EventParams.TimeSource.now());
            }
        } catch (Exception e) {
            // A reply that can't be parsed is ignored. The end time stays at the last success, and
            // the 300-second gap check measures from that time.
            return;
        }

    }


    //region 发送工作项的接口

    /**
     * 向后台投递工作项
     */
    public void sendMessage(int messageType, JSONObject object) {
        // Messages sent before onLooperPrepared creates the handler are dropped without notice.
        if (handler == null) {
            return;
        }

        // Heartbeat and sync are deduplicated: a new one replaces any pending one, while other
        // message types queue up.
        if (messageType == MessageType.MSG_HEARTBEAT || messageType == MessageType.MSG_SYNC) {
            handler.removeMessages(messageType);
        }

        // Obtaining the message with the handler sets its target, which sendToTarget needs.
        Message message = Message.obtain(this.handler);
        message.what = messageType;
        message.obj = object;
        message.sendToTarget();
    }

    /**
     * 延时delay秒再投递工作项
     */
    public void sendMessageDelayed(int messageType, JSONObject object, long delay) {
        if (handler == null) {
            return;
        }

        if (messageType == MessageType.MSG_HEARTBEAT || messageType == MessageType.MSG_SYNC) {
            handler.removeMessages(messageType);
        }

        Message message = Message.obtain(this.handler);
        message.what = messageType;
        message.obj = object;

        // delay is in seconds. For example, 30 is converted to 30000 ms.
        handler.sendMessageDelayed(message, TimeUnit.SECONDS.toMillis(delay));
    }
    //endregion

    private String buildKey(long time) {
        // The session id is an MD5 of the device id, appKey, app secret and the given time. It
        // changes whenever the time differs, and appKey and secret are read from AppConfig at call
        // time.
        return DeviceUtils.md5(DeviceUtils.getDeviceId(AppConfig.getContext()) + AppConfig.appKey + AppConfig.getAppSecret() + time);
    }
}
