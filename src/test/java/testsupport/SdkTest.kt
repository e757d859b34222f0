package testsupport

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import app.cache.CacheDatabase
import app.core.AppConfig
import app.core.HttpConstant
import app.login.UserSession
import app.util.GameSdk
import app.account.SwitchState
import sdk.floating.FloatLogoPopup
import com.netease.nis.quicklogin.QuickLogin
import com.galravex.gamesdk.login.model.LoginModel
import com.galravex.gamesdk.network.bean.ResponseBean
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import stubserver.SdkServer

/**
 * Base of the SDK's tests: a host Activity that has called GameSdk.init2 against the server stand-in
 * on 127.0.0.1 and GameSdk.onActivityStart from its onStart, as a game does. Callbacks arrive on the main looper, which [waitUntil] drives.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    lateinit var server: SdkServer
    lateinit var host: Activity

    open val grantPhoneState = true

    @Before
    fun startSdk() {
        // Retrofit delivers callbacks on the main looper only when it sees Android's VM name.
        System.setProperty("java.vm.name", "Dalvik")
        server = SdkServer("sdk-sign-key-10001")
        val url = server.start()
        AppConfig.sdkBaseUrl = url
        HttpConstant.Ali = url
        HttpConstant.boxFindRealTest = url
        // The SDK's singletons outlive one test in Robolectric's reused sandbox: start each test afresh.
        CacheDatabase::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        mapOf("aliyunKey" to "", "boxLogin" to false, "bindPhoneStatus" to 0).forEach { (k, v) -> sdkField(k).set(null, v) }
        SwitchState.enabled = false
        FloatLogoPopup::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        QuickLogin.simNumber = null
        if (grantPhoneState) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GameSdk.init2(host, "1")
        GameSdk.onActivityStart(host)
    }

    @After
    fun stopServer() {
        // init2 asks for the config from a thread 1 s later: let that request land here, not in the next test's server
        if (grantPhoneState) awaitRequest("/api/user/getPromoteAmount")
        server.stop()
    }

    /** Runs the main looper until [done] holds, failing after [seconds]. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** GameSdk's private per-process field [name]. */
    fun sdkField(name: String) = GameSdk::class.java.getDeclaredField(name).apply { isAccessible = true }

    /** Whether something logged under [tag] a line starting with [prefix] in this test (stand-ins log the calls they accept). */
    fun logged(tag: String, prefix: String) = ShadowLog.getLogsForTag(tag).any { it.msg.startsWith(prefix) }

    fun requested(path: String) = server.requests.filter { it.path == path }

    fun awaitRequest(path: String) = waitUntil { requested(path).isNotEmpty() }

    /** Logs in through the SDK's own login model, as the password screen does, and waits for the session. */
    fun loginAs(username: String, password: String = "pass1234", phone: String? = null) {
        if (server.account(username) == null) server.addAccount(username, password, phone)
        var failure: ResponseBean<*>? = null
        LoginModel().apply {
            setCallback(object : LoginModel.LoginCallback {
                override fun onSuccess() {}
                override fun onFailure(data: ResponseBean<*>) { failure = data }
            })
        }.login(mapOf("username" to username, "password" to password, "device_id" to "test-device"))
        waitUntil { UserSession.instance.token.isNotEmpty() || failure != null }
    }

    /** The next Activity the SDK started. */
    fun nextStarted(): Intent? = shadowOf(host).nextStartedActivity
}
