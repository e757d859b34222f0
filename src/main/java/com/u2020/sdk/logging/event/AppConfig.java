package com.u2020.sdk.logging.event;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.u2020.sdk.logging.InitConfig;
import com.u2020.sdk.logging.OAIDObserver;
import com.u2020.sdk.logging.device.DeviceUtils;
import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.lifecycle.ActivityTracker;
import com.u2020.sdk.logging.lifecycle.MemoryTrimListener;
import com.u2020.sdk.logging.lifecycle.OaidObserver;
import com.u2020.sdk.logging.worker.MessageWorker;
import com.u2020.sdk.logging.worker.MessageWorker.MessageType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The module's state (resolved config, common parameters, user identity, worker). ComberAgent and
 * CottonHelper forward here.
 */
public final class AppConfig {
    public static volatile String deviceId;
    public static volatile String appKey;

    private static volatile InitConfig config;
    private static volatile Context context;
    private static volatile EventParams eventParams;
    private static volatile String appSecret, uid, userName, mediaSiteId, oaid;
    private static volatile int siteId;
    private static MessageWorker worker;
    private static final List<OAIDObserver> observers = new CopyOnWriteArrayList<>();

    /**
     * Posts a worker message after a delay in seconds.
     */
    public interface Dispatcher {
        void dispatch(int what, JSONObject obj, long delaySeconds);
    }

    private static final Dispatcher DISPATCHER = new Dispatcher() {
        @Override
        public void dispatch(int what, JSONObject obj, long delaySeconds) {
            MessageWorker.getInstance().sendMessageDelayed(what, obj, delaySeconds);
        }
    };

    /**
     * Resolves ids and keys (APK and manifest values win over the config; InitialException when
     * neither has one) and builds the common parameters. The worker, the lifecycle hooks and the
     * internal OAID observer start on the first call; a later call replaces the config.
     */
    public static synchronized void init(InitConfig c) {
        Context ctx = c.getContext().getApplicationContext();
        Logger.setSink(c.getLogger());
        int agent = EventValidator.resolveAgentId(ctx, c.getAgent(), "agent id is missing");
        int site = EventValidator.resolveSiteId(ctx, c.getSite(), "site id is missing");
        int appId = EventValidator.resolveAppId(ctx, c.getAppId(), "app id is missing");
        String key = EventValidator.resolveAppKey(ctx, c.getAppKey(), "app key is missing");
        String secret = EventValidator.resolveAppSecret(ctx, c.getAppSecret(), "app secret is missing");

        context = ctx;
        appKey = key;
        appSecret = secret;
        siteId = site;
        deviceId = DeviceUtils.getDeviceId(ctx);
        EventParams p = new EventParams();
        p.put("device_id", deviceId);
        p.put("app_id", appId);
        p.put("agent_id", agent);
        p.put("site_id", site);
        p.put("channel_id", c.getChannel());
        p.put("platform", c.getPlatform());
        p.put("os", DeviceUtils.getPlatform());
        p.put("os_version", DeviceUtils.getOsVersion());
        p.put("model", DeviceUtils.getModel());
        p.put("brand", DeviceUtils.getBrand());
        p.put("app_version", DeviceUtils.getAppVersionName(ctx));
        p.put("oaid", oaid);
        eventParams = p;
        if (uid == null) {
            uid = LocalStore.getUid(ctx);
            userName = LocalStore.getUserName(ctx);
        }
        if (mediaSiteId == null) {
            mediaSiteId = LocalStore.getMediaSiteId(ctx);
        } else {
            LocalStore.saveMediaSiteId(ctx, mediaSiteId);
        }
        if (worker == null) {
            ((Application) ctx).registerActivityLifecycleCallbacks(new ActivityTracker());
            ctx.registerComponentCallbacks(new MemoryTrimListener());
            registerOAIDObserver(new OaidObserver());
            worker = MessageWorker.getInstance();
            worker.start();
        }
        config = c;
    }

    public static boolean isInitialized() {
        return config != null;
    }

    public static Context getContext() {
        return context;
    }

    public static EventParams getEventParams() {
        return eventParams;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getDomain() {
        return config.getDomain();
    }

    /**
     * The key sent with each request is the app key.
     */
    public static String getRequestKey() {
        return appKey;
    }

    /**
     * No prefix: the files are ComberGameConfig.ini, ComberGamePlace.ini and
     * META-INF/ComberChannel.ini.
     */
    public static String getChannelPrefix() {
        return "";
    }

    public static int getSiteId() {
        return siteId;
    }

    /**
     * Seconds between heartbeats: the session time.
     */
    public static long getHeartbeatTime() {
        return config.getSessionTime();
    }

    /**
     * Seconds before a batch push: the config's interval time (30 s).
     */
    @SuppressWarnings("deprecation")
    public static long getPushDelay() {
        return config.getIntervalTime();
    }

    /**
     * Rows read per batch push.
     */
    public static int getBatchSize() {
        return 50;
    }

    public static Dispatcher getDispatcher() {
        return DISPATCHER;
    }

    public static String getUid() {
        return uid;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getMediaSiteId() {
        return mediaSiteId;
    }

    /**
     * Heartbeats are never stored, so without a network they are only rescheduled.
     */
    public static boolean isStopped() {
        return !DeviceUtils.isNetworkAvailable(context);
    }

    /**
     * The emulator probe runs (once per install) once the SDK is initialised.
     */
    public static boolean isTattooEnabled() {
        return isInitialized();
    }

    /**
     * Reports the probe result {is_simulator, cpu_abi}.
     */
    public static void saveTattooInfo(JSONObject info) {
        onAction("onTattoo", info);
    }

    /**
     * Sends the event now; InitialException before init.
     */
    public static void onAction(String event, JSONObject data) {
        post(MessageType.MSG_ACTION, event, data);
    }

    /**
     * Stores the event for the next batch push; InitialException before init.
     */
    public static void onIntervalAction(String event, JSONObject data) {
        post(MessageType.MSG_INTERVAL_ACTION, event, data);
    }

    private static void post(int what, String event, JSONObject data) {
        EventValidator.ensureInitialized();
        if (data == null) {
            data = new JSONObject();
        }
        if (!EventValidator.handleEventTrigger(context, event, data)) {
            return;
        }
        try {
            EventValidator.tagCustomEvent(event, data);
            data.put("_cotton", event);
        } catch (JSONException e) {
            Logger.error("failed " + event, e);
            return;
        }
        worker.sendMessage(what, data);
    }

    /**
     * Echoes the event to the debug log; data is left as it is.
     */
    public static void record(String event, JSONObject data) {
        Logger.debug("record " + event + " " + data);
    }

    public static void setUserIdentity(String id, String name) {
        uid = id;
        userName = name;
        Context ctx = context;
        if (ctx != null) {
            LocalStore.saveUid(ctx, id);
            LocalStore.saveUserName(ctx, name);
        }
    }

    /**
     * true starts the heartbeat (unless the config skips sessions), false stops it. Nothing
     * happens before init.
     */
    public static void setOnline(boolean online) {
        InitConfig c = config;
        if (c != null && (!online || !c.skipSession())) {
            worker.sendMessage(online ? MessageType.MSG_HEARTBEAT : MessageType.MSG_HEART_STOP, null);
        }
    }

    public static void activate() {
        try {
            onAction("onActivate", new JSONObject().put("action_id", 1)
                    .put("action_time", EventParams.TimeSource.now()));
        } catch (JSONException ignored) {
        }
    }

    /**
     * The phone permission is held: the device id may now carry the IMEI.
     */
    public static void onStartGranted() {
        deviceId = DeviceUtils.getDeviceId(context);
        eventParams.put("device_id", deviceId);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])
                    && grantResults[i] == PackageManager.PERMISSION_GRANTED && isInitialized()) {
                onStartGranted();
            }
        }
    }

    /**
     * Observers are told each OAID; one registered after an OAID is known is told it at once.
     */
    public static void registerOAIDObserver(OAIDObserver observer) {
        observers.add(observer);
        if (oaid != null) {
            observer.valid(oaid);
        }
    }

    public static void setOaid(String id) {
        oaid = id;
        for (OAIDObserver observer : observers) {
            observer.valid(id);
        }
    }

    /**
     * Keeps the OAID in the common parameters ("oaid").
     */
    public static void saveOaid(String id) {
        oaid = id;
        EventParams p = eventParams;
        if (p != null) {
            p.put("oaid", id);
        }
    }

    /**
     * The media channel goes out as media_site_id on every event and is kept across launches.
     */
    public static void setMediaChannel(String channel) {
        mediaSiteId = channel;
        Context ctx = context;
        if (ctx != null) {
            LocalStore.saveMediaSiteId(ctx, channel);
        }
    }
}
