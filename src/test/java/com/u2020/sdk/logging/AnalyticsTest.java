package com.u2020.sdk.logging;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;
import com.u2020.sdk.logging.db.LogDao;
import com.u2020.sdk.logging.error.InitialException;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.EventParams;
import com.u2020.sdk.logging.http.LogRequestFactory;
import com.u2020.sdk.logging.worker.MessageWorker;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Base64;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The analytics module against a local log host; the worker's looper and the clock are driven.
 * Instrumenting the module puts its System.currentTimeMillis() on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.u2020.sdk.logging")
public class AnalyticsTest {
    static final String KEY = "demo-key", SECRET = "0123456789abcdef";
    static final BlockingQueue<Req> got = new LinkedBlockingQueue<>();
    static volatile int code = 200;
    static HttpServer server;
    static String host;
    Application app;

    static final class Req {
        String uri, channel, body;
        Headers h;

        String plain() throws Exception {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(SECRET.getBytes(UTF_8), "AES"),
                    new IvParameterSpec("YOUR_AES_IV_HERE".getBytes(UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(body)), UTF_8);
        }

        JSONObject json() throws Exception {
            return new JSONObject(plain());
        }
    }

    @BeforeClass
    public static void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            Req r = new Req();
            r.uri = x.getRequestURI().toString();
            r.channel = x.getRequestURI().getQuery().split("[=&]")[1];
            r.h = x.getRequestHeaders();
            r.body = new String(x.getRequestBody().readAllBytes(), UTF_8);
            got.add(r);
            x.sendResponseHeaders(code, -1);
            x.close();
        });
        server.start();
        host = "127.0.0.1:" + server.getAddress().getPort();
    }

    @AfterClass
    public static void stop() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        ComberAgent.init(config(KEY, SECRET));
        dao().delete(null, null);
        home();
        shadowOf(looper()).idle();
        got.clear();
        code = 200;
    }

    /** A failed send moves the factory to the built-in hosts; this comes back to the local one. */
    static void home() {
        LogRequestFactory f = LogRequestFactory.getInstance();
        while (!f.getRequest("ods_uid_login_log").toString().contains(host)) {
            f.switchHost();
        }
    }

    InitConfig config(String key, String secret) {
        return InitConfig.Builder.create(app).setAppId(1001).setAppKey(key).setAppSecret(secret)
                .setDomain(host).skipSession(false).setSessionTime(60).build();
    }

    static Looper looper() {
        return MessageWorker.getInstance().getLooper();
    }

    LogDao dao() {
        return LogDao.getInstance(app, LogDao.TABLE_LOG);
    }

    static Req take() throws InterruptedException {
        Req r = got.poll(10, TimeUnit.SECONDS);
        assertNotNull("no request", r);
        return r;
    }

    /** The next request on this stream; others (e.g. the first run's activation) are passed over. */
    static Req take(String channel) throws InterruptedException {
        Req r = take();
        return channel.equals(r.channel) ? r : take(channel);
    }

    /** Waits for the executor: rows in the table (all, or only those of status 1). */
    void waitRows(long n, boolean pending) throws InterruptedException {
        long c = -1;
        for (int i = 0; i < 250 && c != n; i++, Thread.sleep(20)) {
            c = pending ? dao().query(new String[] {"1", "50"}).size()
                    : DatabaseUtils.queryNumEntries(dao().getReadableDatabase(), LogDao.TABLE_LOG);
        }
        assertEquals(n, c);
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void loginIsStoredEncryptedSignedPostedAndDeletedOn200() throws Exception {
        CottonHelper.onLogin("12345", "bob");
        Req r = take();
        assertEquals("/encrypt_log.jsp?channel=ods_uid_login_log&key=" + KEY, r.uri);
        assertEquals(KEY, r.h.getFirst("x-zeda-appKey"));
        assertEquals("sdk-ComberLog", r.h.getFirst("x-zeda-appSource"));
        assertEquals(md5(KEY + SECRET + r.body), r.h.getFirst("x-zeda-appToken"));
        JSONObject e = r.json();
        assertEquals(EventParams.TimeSource.now(), e.getLong("login_time"));
        assertEquals(12345, e.get("uid"));
        assertEquals("bob", e.get("user_name"));
        assertEquals(1001, e.get("app_id"));
        assertEquals(AppConfig.deviceId, e.get("device_id"));
        waitRows(0, false);
    }

    @Test
    public void intervalAndViewEventsGoAsBatchesAfterThePushDelay() throws Exception {
        ComberAgent.onIntervalAction("levelUp", new JSONObject().put("lv", 3));
        CottonHelper.onView(7);
        waitRows(2, true);
        assertTrue(got.isEmpty());
        shadowOf(looper()).idleFor(Duration.ofSeconds(30));
        Req view = take("ods_sdk_step_log");
        Req custom = take("ods_platform_custom_log");
        assertTrue(custom.uri.startsWith("/batch_encrypt_log.jsp?"));
        assertEquals(7, new JSONArray(view.plain()).getJSONObject(0).get("sdk_action_id"));
        JSONObject e = new JSONArray(custom.plain()).getJSONObject(0);
        assertEquals("levelUp", e.get("custom_type"));
        assertEquals(3, e.get("lv"));
        waitRows(0, false);
    }

    @Test
    public void failedOrOfflineSendKeepsRowUntilTheBatchPush() throws Exception {
        code = 500;
        CottonHelper.onLogin("12345", "bob");
        take("ods_uid_login_log");
        waitRows(1, true);
        code = 200;
        home();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        ComberAgent.onAction("levelUp");
        waitRows(2, true);
        assertTrue(got.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(net);
        shadowOf(looper()).idleFor(Duration.ofSeconds(30));
        Req custom = take("ods_platform_custom_log");
        assertTrue(custom.uri.startsWith("/batch_encrypt_log.jsp?"));
        assertEquals("levelUp", new JSONArray(custom.plain()).getJSONObject(0).get("custom_type"));
        assertEquals("bob", take("ods_uid_login_log").json().get("user_name"));
        waitRows(0, false);
    }

    @Test
    public void startThrottleActionRulesRegisterLoginAndActivationOnce() throws Exception {
        CottonHelper.onStart();
        CottonHelper.onStart();
        CottonHelper.onGameAction(new JSONObject().put("action_id", 7));
        CottonHelper.onGameAction(new JSONObject().put("action_id", 6));
        CottonHelper.onGameAction(new JSONObject().put("action_id", 3));
        CottonHelper.onRegister("7", "amy", 1);
        MessageWorker.getInstance().sendMessage(262, null);
        MessageWorker.getInstance().sendMessage(262, null);
        shadowOf(looper()).idle();
        ComberAgent.onAction("end");
        StringBuilder seq = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            Req r = take();
            seq.append(r.channel).append(':').append(r.json().optInt("action_id")).append(' ');
        }
        assertEquals("ods_device_action_log:2 ods_game_behavior_log:3 ods_uid_reg_log:0 "
                + "ods_uid_login_log:0 ods_device_action_log:1 ods_platform_custom_log:0 ", seq.toString());
    }

    @Test
    public void heartbeatEverySessionTimeAndNewSessionAfter300s() throws Exception {
        CottonHelper.onLine(false);
        CottonHelper.onLine(true);
        JSONObject b1 = take("ods_sdk_heartbeat_log").json();
        assertEquals(60, b1.getLong("heart_sec"));
        assertEquals(b1.getLong("heart_time"), b1.getLong("online_time"));
        shadowOf(looper()).idleFor(Duration.ofSeconds(60));
        JSONObject b2 = take("ods_sdk_heartbeat_log").json();
        assertEquals(b1.get("heart_token"), b2.get("heart_token"));
        assertEquals(b1.getLong("heart_time") + 60, b2.getLong("heart_time"));
        assertEquals(b1.get("online_time"), b2.get("online_time"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(400));
        shadowOf(looper()).idle();
        JSONObject b3 = take("ods_sdk_heartbeat_log").json();
        assertNotEquals(b1.get("heart_token"), b3.get("heart_token"));
        assertEquals(b3.getLong("heart_time"), b3.getLong("online_time"));
    }

    @Test
    public void refusedConfigAndOnLineBeforeInitDoNothing() throws Exception {
        Field config = AppConfig.class.getDeclaredField("config");
        config.setAccessible(true);
        config.set(null, null);
        InitConfig.Builder b = InitConfig.Builder.create(app);
        assertThrows(InitialException.class, () -> b.setSessionTime(59));
        assertThrows(InitialException.class, () -> b.setSessionTime(301));
        assertThrows(InitialException.class, () -> ComberAgent.init(config(null, SECRET)));
        assertThrows(InitialException.class, () -> ComberAgent.init(config(KEY, "")));
        CottonHelper.onLine(true);
        assertFalse(AppConfig.isInitialized());
        ComberAgent.init(config(KEY, SECRET));
        ComberAgent.onAction("ping");
        assertEquals("ods_platform_custom_log", take().channel);
    }
}
