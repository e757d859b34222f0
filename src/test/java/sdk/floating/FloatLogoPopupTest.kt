/*
 * Tests the floating logo popup shown over a game Activity after login. It appears when the SDK
 * sees the Activity start, and its menu opens the account centre or customer service. Hiding
 * through a dialog removes it until the next start, and logout removes it for good. Touches are
 * sent straight to the popup's root view, and the menu is found as the application's latest popup
 * window.
 */
package sdk.floating

import android.app.Activity
import android.os.Looper
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.PopupWindow
import app.util.GameSdk
import com.galravex.gamesdk.ui.account.AccountActivity
import com.galravex.gamesdk.ui.customerservice.CustomerService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.SdkTest
import testsupport.clickDialog

class FloatLogoPopupTest : SdkTest() {
    /**
     * Read anew on each use, because SdkTest clears the singleton before every test.
     */
    private val logo get() = FloatLogoPopup.getInstance()

    private fun startGame(game: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()): Activity {
        GameSdk.onActivityStart(game)
        // Showing is posted to the main looper, which is idled before anything is checked.
        shadowOf(Looper.getMainLooper()).idle()
        return game
    }

    /** Taps the logo with a finger wobble just inside the touch slop; returns the menu it opened. */
    private fun tap(): PopupWindow {
        val root = logo.contentView.rootView
        // One pixel under the slop, so the gesture stays a tap; e.g. a slop of 8 gives a 7 px
        // wobble.
        val wobble = ViewConfiguration.get(root.context).scaledTouchSlop - 1f
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 10f + wobble, MotionEvent.ACTION_UP to 10f + wobble))
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        // The menu must be a popup other than the logo itself, or the tap was taken as a drag.
        return shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.also { assertNotSame(logo, it) }
    }

    /** Clicks menu button [i] (0 account centre, 1 hide, 2 customer service). */
    private fun PopupWindow.click(i: Int) {
        // The menu must be open before the click and closed after it.
        assertTrue(isShowing)
        (contentView as ViewGroup).getChildAt(i).performClick()
        assertFalse(isShowing)
    }

    @Test
    fun afterLoginTheStartedActivityShowsTheLogoWhoseMenuOpensTheAccountCentre() {
        loginAs("logo1")
        val game = startGame()
        assertTrue(logo.isShowing)
        assertSame(game, FloatLogoPopup.getActivity())
        tap().click(0)
        assertEquals(AccountActivity::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
    }

    @Test
    fun menuOpensCustomerServiceAndTheHideDialogAndLogoutHidesTheLogo() {
        loginAs("logo2")
        val game = startGame()
        tap().click(2)
        assertEquals(CustomerService::class.java.name, shadowOf(game).nextStartedActivity.component!!.className)
        // Hide opens a dialog whose "change_pass" button confirms it. The logo returns on the next
        // start, but after logout a start no longer shows it.
        tap().click(1)
        clickDialog("change_pass")
        assertFalse(logo.isShowing)
        startGame(game)
        assertTrue(logo.isShowing)
        GameSdk.logout()
        assertFalse(logo.isShowing)
        startGame(game)
        assertFalse(logo.isShowing)
    }

    @Test
    fun aFirstMoveAlreadyPastTheSlopMovesTheLogoByTheFingersWay() {
        loginAs("logo3")
        startGame()
        val showY = FloatLogoPopup::class.java.getDeclaredField("showY").apply { isAccessible = true }
        val startY = showY.getInt(logo)
        val root = logo.contentView.rootView
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 160f,
                MotionEvent.ACTION_MOVE to 150f, MotionEvent.ACTION_UP to 150f))
            root.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        // The first move of 40 px already passes the slop, and the logo still follows the whole
        // way from the down point: 200 to 150 lifts showY by 50.
        assertEquals(startY - 50, showY.getInt(logo))
    }
}
