package testsupport

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.util.ResourceUtil
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Creates and shows the screen [intent] names, as Android does for a started Intent. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> start(intent: Intent?): ActivityController<T> =
    Robolectric.buildActivity(Class.forName(intent!!.component!!.className) as Class<T>, intent).setup()
fun <T : Activity> launch(intent: Intent?): T = start<T>(intent).get()

fun Activity.text(id: String) = findViewById<TextView>(ResourceUtil.getViewId(id)).text.toString()
fun Activity.type(id: String, s: String) = findViewById<TextView>(ResourceUtil.getViewId(id)).setText(s)
fun Activity.click(id: String) = findViewById<View>(ResourceUtil.getViewId(id)).performClick()
fun Activity.nextIntent(): Intent? = shadowOf(this).nextStartedActivity
/** Class name of the next screen this one started. */
fun Activity.nextScreen() = nextIntent()?.component?.shortClassName?.substringAfterLast('.')
/** Clicks [id] and returns the class name of the screen that click started. */
fun Activity.opens(id: String): String? { click(id); return nextScreen() }
/** Clicks [id] on the latest dialog shown. */
fun clickDialog(id: String) = (ShadowAlertDialog.getLatestDialog() as AlertDialog).findViewById<View>(ResourceUtil.getViewId(id)).performClick()

/** Logs in, then drops the screen the login itself opened (real name for a new account), so tests see only what they start. */
fun SdkTest.login(name: String, phone: String? = null, password: String = "pass1234") {
    loginAs(name, password, phone)
    shadowOf(host).clearNextStartedActivities()
}

/** Opens the account centre as the host does. */
fun SdkTest.accountCentre(): ActivityController<Activity> {
    app.util.GameSdk.openAccountCenter(host)
    return start(nextStarted())
}

/** Waits for the next screen [from] starts. */
fun SdkTest.awaitNext(from: Activity): Intent {
    var next: Intent? = null
    waitUntil { from.nextIntent().also { next = it } != null }
    return next!!
}

/** Clicks [id] to have a code sent, waits for the SDK's answer and returns the code the server sent to [phone]. */
fun SdkTest.codeFor(screen: Activity, id: String, phone: String): String {
    val toasts = ShadowToast.shownToastCount()
    screen.click(id)
    waitUntil { ShadowToast.shownToastCount() > toasts }
    return server.lastCode(phone)
}
