/*
 * Drives the sample game through its login flow under Robolectric and saves a PNG of each screen
 * it reaches. run points the SDK's base addresses at a local SdkServer and builds GameActivity. It
 * then idles the main looper until the server has seen the getPromoteAmount request, clicks the
 * button tagged loginYiDun, and builds every Activity the app starts, one at a time,
 * screenshotting each. The run ends after five seconds pass with no new start. loop and screenshot
 * serve both phases, and the server is stopped in finally even when a step throws.
 */
package com.galravex.example

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import app.core.AppConfig
import app.core.HttpConstant
import com.netease.nis.quicklogin.QuickLogin
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.SdkServer

/**
 * Runs [GameActivity] against the server stand-in, presses its login button and follows each SDK
 * screen, saving target/example-<Screen>.png. Not a test: README "Run the example" starts it
 * (-Dsim=<number> gives the one-tap stand-in a SIM).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class ExampleRun {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs queued main-looper work every 20 ms until done returns true or the deadline passes. For
     * example, loop(15) gives up after 15 000 ms even if done never holds, and loop(1) with the
     * default condition simply drains the looper for about a second.
     */
    private fun loop(seconds: Int, done: () -> Boolean = { false }) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Draws the decor view at its laid-out size into an ARGB bitmap, so the view must already be
     * measured: createBitmap rejects a width or height of zero. The file name comes from the
     * Activity's simple class name, so a second screen of the same class overwrites the first.
     */
    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File("target/example-${activity.javaClass.simpleName}.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen: ${activity.javaClass.simpleName} -> $file")
    }

    @Test
    fun run() {
        System.setProperty("java.vm.name", "Dalvik") // Retrofit then answers on the main looper
        val server = SdkServer("sdk-sign-key-10001")
        val url = server.start()
        // All three addresses are set before GameActivity is built, because the requests awaited
        // below go out once the Activity is set up.
        AppConfig.sdkBaseUrl = url
        HttpConstant.Ali = url
        HttpConstant.boxFindRealTest = url
        // An empty -Dsim= is treated like no property at all, so simNumber is null in both cases.
        QuickLogin.simNumber = System.getProperty("sim")?.ifEmpty { null }
        // Granted ahead of time, so any check of READ_PHONE_STATE during the flow finds it
        // granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        try {
            val game = Robolectric.buildActivity(GameActivity::class.java).setup().get()
            // Waits up to 15 s for the promote-amount request as the sign that startup requests
            // have been sent. loop(1) then drains whatever their answers queued before the
            // screenshot is taken.
            loop(15) { server.requests.any { it.path == "/api/user/getPromoteAmount" } }
            loop(1)
            screenshot(game)
            println("press: loginYiDun")
            game.window.decorView.findViewWithTag<View>("loginYiDun").performClick()
            // Quiet window: each newly started Activity pushes the deadline out another 5 s, so
            // the run stops only after 5 s with no new start.
            var quietUntil = System.currentTimeMillis() + 5000
            while (System.currentTimeMillis() < quietUntil) {
                shadowOf(Looper.getMainLooper()).idle()
                // nextStartedActivity pops the recorded start intents one at a time, so each
                // started screen is built exactly once.
                val intent = shadowOf(app).nextStartedActivity
                if (intent == null) { Thread.sleep(20); continue }
                // Robolectric does not launch started Activities by itself. Building from the
                // intent with setup() takes the screen through create, start and resume with the
                // intent's extras in place.
                val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
                loop(1)
                screenshot(screen)
                quietUntil = System.currentTimeMillis() + 5000
            }
        } finally {
            server.stop()
        }
    }
}
