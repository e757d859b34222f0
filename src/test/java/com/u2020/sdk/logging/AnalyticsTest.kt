/*
 * Runs the analytics logger end to end against an in-process HTTP server on a free local port.
 * Events are stored in a log table, then encrypted, signed and posted. They are deleted on a 200
 * reply, or kept and pushed in batches later. The server thread queues each request for the test
 * thread to take, and a shared volatile field sets the status it answers. Before each test, setUp
 * re-initialises the agent, empties the table, steers the request factory back to the local host
 * and drains leftover work; tests then drive the worker's looper and the shadow clock to fire
 * timed pushes and heartbeats.
 */
package com.u2020.sdk.logging

import android.database.DatabaseUtils
import android.net.ConnectivityManager
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpServer
import com.u2020.sdk.logging.db.LogDao
import com.u2020.sdk.logging.device.OaidHelper
import com.u2020.sdk.logging.error.InitialException
import com.u2020.sdk.logging.event.AppConfig
import com.u2020.sdk.logging.event.EventParams
import com.u2020.sdk.logging.http.HttpUtil
import com.u2020.sdk.logging.http.LogRequestFactory
import com.u2020.sdk.logging.worker.MessageWorker
import java.math.BigInteger
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.security.MessageDigest
import java.time.Duration
import java.util.Base64
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import org.json.JSONArray
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.*
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSystemClock

/**
 * The analytics module against a local log host; the worker's looper and the clock are driven.
 * Instrumenting the module puts its System.currentTimeMillis() on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["com.u2020.sdk.logging"])
class AnalyticsTest {
    /**
     * channel is the text between "channel=" and the next '&', e.g.
     * "/encrypt_log.jsp?channel=ods_uid_login_log&key=demo-key" gives "ods_uid_login_log".
     */
    class Req(val uri: String, val h: Headers, val body: String) {
        val channel = uri.substringAfter("channel=").substringBefore('&')
        /**
         * Undoes the body encoding: Base64 decode, then AES/CBC with PKCS5 padding, where SECRET's
         * 16 bytes make an AES-128 key.
         */
        fun plain(): String = Cipher.getInstance("AES/CBC/PKCS5Padding").run {
            init(Cipher.DECRYPT_MODE, SecretKeySpec(SECRET.toByteArray(), "AES"), IvParameterSpec("YOUR_AES_IV_HERE".toByteArray()))
            String(doFinal(Base64.getDecoder().decode(body)))
        }
        fun json() = JSONObject(plain())
        /**
         * Batch bodies decrypt to a JSON array, and first reads only its first event.
         */
        fun first() = JSONArray(plain()).getJSONObject(0)
    }

    companion object {
        const val KEY = "demo-key"
        const val SECRET = "0123456789abcdef"
        /**
         * The server thread adds and the test thread takes, blocking up to 10 s for each request.
         */
        val got = LinkedBlockingQueue<Req>()
        /**
         * Volatile because the handler thread reads it while tests set it; every request is
         * answered with this status.
         */
        @Volatile var code = 200
        /**
         * Port 0 binds a free port, and logHost reads back the one chosen.
         */
        val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        val logHost get() = "127.0.0.1:" + server.address.port

        @JvmStatic @BeforeClass
        fun serve() {
            server.createContext("/") { x ->
                val body = String(x.requestBody.readAllBytes())
                // A length of -1 sends the status with no response body.
                x.sendResponseHeaders(code, -1)
                x.close()
                // The request is queued only after the exchange is closed.
                got.add(Req(x.requestURI.toString(), x.requestHeaders, body))
            }
            server.start()
        }

        @JvmStatic @AfterClass
        fun stop() = server.stop(0)
    }

    val app = RuntimeEnvironment.getApplication()
    val dao get() = LogDao.getInstance(app, LogDao.TABLE_LOG)
    val looper get() = shadowOf(MessageWorker.getInstance().looper)

    /**
     * A session time of 60 s is accepted; refusedConfigAndOnLineBeforeInitDoNothing shows that 59
     * and 301 are refused.
     */
    fun config(key: String?, secret: String?) = InitConfig.Builder.create(app).setAppId(1001).setAppKey(key)
        .setAppSecret(secret).setDomain(logHost).skipSession(false).setSessionTime(60).build()

    @Before
    fun setUp() {
        code = 200
        // Each test moves the shared clock an hour on, more than the 300 s that the heartbeat test
        // shows starts a new session.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        ComberAgent.init(config(KEY, SECRET))
        // Emptied after init, so rows kept by an earlier test are not pushed during this one.
        dao.delete(null, null)
        home()
        looper.idle()
        // what an earlier test left on the single executor thread goes out before this event
        ComberAgent.onAction("sync")
        take("ods_platform_custom_log")
        // Clearing after the sync event leaves the queue holding only what the test itself causes.
        got.clear()
    }

    /** A failed send moves the factory to the built-in hosts; this comes back to the local one. */
    fun home() = LogRequestFactory.getInstance().run {
        // Each switchHost moves to the next host, and the loop stops once the login request's URL
        // holds the local address.
        while (logHost !in getRequest("ods_uid_login_log").toString()) switchHost()
    }

    /**
     * A null from poll, meaning no request within 10 s, becomes a test failure.
     */
    fun take(): Req = got.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no request")

    /** The next request on this stream; others (e.g. the first run's activation check) are passed over. */
    fun take(channel: String): Req = take().let { if (it.channel == channel) it else take(channel) }

    /** Waits for the executor until the table holds [n] rows (of status 1 only, when [pending]). */
    fun waitRows(n: Long, pending: Boolean = false) {
        // c starts at -1 so the assertion reports the last count read; 250 polls of 20 ms give
        // about 5 s.
        var c = -1L
        for (i in 0 until 250) {
            c = if (pending) dao.query(arrayOf("1", "50")).size.toLong()
            else DatabaseUtils.queryNumEntries(dao.readableDatabase, LogDao.TABLE_LOG)
            if (c == n) break
            Thread.sleep(20)
        }
        assertEquals(n, c)
    }

    /**
     * Zero-padded to 32 lower-case hex digits, since BigInteger drops leading zeros.
     */
    fun md5(s: String) = "%032x".format(BigInteger(1, MessageDigest.getInstance("MD5").digest(s.toByteArray())))

    @Test
    fun loginIsStoredEncryptedSignedPostedAndDeletedOn200() {
        CottonHelper.onLogin("12345", "bob")
        val r = take()
        assertEquals("/encrypt_log.jsp?channel=ods_uid_login_log&key=$KEY", r.uri)
        assertEquals(KEY, r.h.getFirst("x-zeda-appKey"))
        assertEquals("sdk-ComberLog", r.h.getFirst("x-zeda-appSource"))
        // The token is the MD5 of appKey, secret and the still-encrypted Base64 body, joined in
        // that order.
        assertEquals(md5(KEY + SECRET + r.body), r.h.getFirst("x-zeda-appToken"))
        val e = r.json()
        assertEquals(EventParams.TimeSource.now(), e.getLong("login_time"))
        assertEquals(listOf(12345, "bob", 1001, AppConfig.deviceId),
            listOf("uid", "user_name", "app_id", "device_id").map { e.get(it) })
        // The row is gone once the logger has seen the 200.
        waitRows(0)
    }

    @Test
    fun intervalAndViewEventsGoAsBatchesAfterThePushDelay() {
        ComberAgent.onIntervalAction("levelUp", JSONObject().put("lv", 3))
        CottonHelper.onView(7)
        waitRows(2, true)
        // Both events wait in the table as pending, and nothing is posted before the looper passes
        // the 30 s push delay.
        assertTrue(got.isEmpty())
        looper.idleFor(Duration.ofSeconds(30))
        assertEquals(7, take("ods_sdk_step_log").first().get("sdk_action_id"))
        val custom = take("ods_platform_custom_log")
        assertTrue(custom.uri.startsWith("/batch_encrypt_log.jsp?"))
        assertEquals(listOf("levelUp", 3), listOf("custom_type", "lv").map { custom.first().get(it) })
        waitRows(0)
    }

    @Test
    fun failedOrOfflineSendKeepsRowUntilTheBatchPush() {
        // With a 500 reply the login row stays pending instead of being deleted.
        code = 500
        CottonHelper.onLogin("12345", "bob")
        take("ods_uid_login_log")
        waitRows(1, true)
        code = 200
        // The failed send moved the factory off the local host, so home brings it back before the
        // next event.
        home()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val net = cm.activeNetworkInfo
        // With no active network the next event is only stored, making two pending rows.
        shadowOf(cm).setActiveNetworkInfo(null)
        ComberAgent.onAction("levelUp")
        waitRows(2, true)
        assertTrue(got.isEmpty())
        shadowOf(cm).setActiveNetworkInfo(net)
        looper.idleFor(Duration.ofSeconds(30))
        val custom = take("ods_platform_custom_log")
        assertTrue(custom.uri.startsWith("/batch_encrypt_log.jsp?"))
        assertEquals("levelUp", custom.first().get("custom_type"))
        // The same push resends the login kept since the 500 reply, after the custom batch.
        assertEquals("bob", take("ods_uid_login_log").json().get("user_name"))
        waitRows(0)
    }

    @Test
    fun aLogHostThatNeverAnswersTimesOut() {
        // A listening socket with backlog 1 that never accepts can take the connection but never
        // answers, so only a timeout ends the post.
        ServerSocket(0, 1, InetAddress.getByName("127.0.0.1")).use { stalled ->
            var result: String? = null
            val send = thread(isDaemon = true) { result = HttpUtil.post("http://127.0.0.1:${stalled.localPort}/encrypt_log.jsp", emptyMap(), "x".toByteArray()) }
            // The thread is joined for at most 30 s; a post still hanging leaves result null, and
            // orEmpty turns that into a failing check.
            send.join(30_000)
            assertTrue(result.orEmpty().contains("err_message"))
        }
    }

    @Test
    fun anOaidAnswerWithoutAnIdEndsTheWait() {
        // A "not supported" answer with no supplier must still clear loading, so nothing keeps
        // waiting on the OAID.
        val oaid = OaidHelper().apply { loading = true }
        oaid.listener.OnSupport(false, null)
        assertFalse(oaid.loading)
    }

    @Test
    fun startThrottleActionRulesRegisterLoginAndActivationOnce() {
        CottonHelper.onStart()
        CottonHelper.onStart()
        CottonHelper.onGameAction(JSONObject().put("action_id", 7))
        CottonHelper.onGameAction(JSONObject().put("action_id", 6))
        CottonHelper.onGameAction(JSONObject().put("action_id", 3))
        CottonHelper.onRegister("7", "amy", 1)
        repeat(2) { MessageWorker.getInstance().sendMessage(MessageWorker.MessageType.MSG_CHECK_ACTIVATION, null) }
        looper.idle()
        ComberAgent.onAction("end")
        val seq = List(6) { take().let { it.channel + ":" + it.json().optInt("action_id") } }
        // The two starts give one device action 2; of the game actions only 3 is sent; register
        // sends a register log then a login log; the two activation checks give one device action
        // 1; the closing custom event shows nothing else came before it. optInt gives 0 where no
        // action_id exists.
        assertEquals(listOf("ods_device_action_log:2", "ods_game_behavior_log:3", "ods_uid_reg_log:0",
            "ods_uid_login_log:0", "ods_device_action_log:1", "ods_platform_custom_log:0"), seq)
    }

    @Test
    fun heartbeatEverySessionTimeAndNewSessionAfter300s() {
        CottonHelper.onLine(true)
        val b1 = take("ods_sdk_heartbeat_log").json()
        // The first beat carries the 60 s session time, and its heart_time equals online_time.
        assertEquals(60, b1.getLong("heart_sec"))
        assertEquals(b1.getLong("heart_time"), b1.getLong("online_time"))
        looper.idleFor(Duration.ofSeconds(60))
        val b2 = take("ods_sdk_heartbeat_log").json()
        // After 60 s the next beat keeps the token and online time, and its heart_time is exactly
        // 60 later.
        assertEquals(listOf(b1.get("heart_token"), b1.getLong("heart_time") + 60, b1.get("online_time")),
            listOf(b2.get("heart_token"), b2.getLong("heart_time"), b2.get("online_time")))
        // A 400 s gap passes the 300 s limit, so the next beat has a new token and a fresh
        // online_time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(400))
        looper.idle()
        val b3 = take("ods_sdk_heartbeat_log").json()
        assertNotEquals(b1.get("heart_token"), b3.get("heart_token"))
        assertEquals(b3.getLong("heart_time"), b3.getLong("online_time"))
    }

    @Test
    fun refusedConfigAndOnLineBeforeInitDoNothing() {
        // Clearing the static config by reflection puts the agent back in its uninitialised state.
        AppConfig::class.java.getDeclaredField("config").apply { isAccessible = true }.set(null, null)
        val b = InitConfig.Builder.create(app)
        // 59 and 301 lie just outside the accepted session times, while the 60 that config uses is
        // inside.
        assertThrows(InitialException::class.java) { b.setSessionTime(59) }
        assertThrows(InitialException::class.java) { b.setSessionTime(301) }
        // A null key or an empty secret makes init throw.
        assertThrows(InitialException::class.java) { ComberAgent.init(config(null, SECRET)) }
        assertThrows(InitialException::class.java) { ComberAgent.init(config(KEY, "")) }
        CottonHelper.onLine(true)
        // onLine before a successful init neither sends nor initialises.
        assertFalse(AppConfig.isInitialized())
        ComberAgent.init(config(KEY, SECRET))
        ComberAgent.onAction("ping")
        assertEquals("ods_platform_custom_log", take().channel)
    }
}
