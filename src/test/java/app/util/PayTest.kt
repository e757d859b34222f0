/*
 * Runs GameSdk.pay end to end for a logged-in player. The order is placed, and PayActivity is
 * launched from the started intent. Its Ipaynow and Alipay buttons report to the
 * IPaySuccessCallback set in the @Before method, whose results are collected in order. Pay events
 * are checked through the analytics module's log lines, counted by order status. The tests also
 * cover an order the server refuses and each of the five required fields left null or empty.
 */
package app.util

import android.widget.TextView
import com.galravex.gamesdk.R
import com.galravex.gamesdk.callback.IPaySuccessCallback
import com.galravex.gamesdk.ui.pay.PayActivity
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.ipaynow.plugin.api.IpaynowPlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import testsupport.SdkTest
import testsupport.launch
import testsupport.login

class PayTest : SdkTest() {
    private val fields = mapOf("price" to "6", "role_id" to "r1", "role_name" to "Hero", "server_id" to "s1", "server_name" to "S1")
    /**
     * Each callback appends here, a PayBean on success and the message string on error, so the
     * list shows both how many results came and in what order.
     */
    private val results = mutableListOf<Any?>()

    private fun bean(f: Map<String, String?> = fields) = PayBean().apply {
        price = f["price"]; role_id = f["role_id"]; role_name = f["role_name"]
        server_id = f["server_id"]; server_name = f["server_name"]; product_id = "gem6"; product_name = "Gems"
    }

    @Before
    fun login() {
        login("payer")
        GameSdk.setPaySuccessCallback(object : IPaySuccessCallback {
            override fun payResultSuccess(payBean: PayBean) { results += payBean }
            override fun payResultError(msg: String) { results += msg }
        })
        // reported() counts this module's log lines, so the tests wait for it to be initialised
        // first.
        waitUntil { com.u2020.sdk.logging.event.AppConfig.isInitialized() }
    }

    /** Pay events with this order status (11 checkout, 1 paid, 14 failed) the analytics module stored and sent. */
    private fun reported(status: Int) = ShadowLog.getLogsForTag("Comber")
        .count { it.msg.startsWith("http params") && "\"order_status_id\":$status," in it.msg }

    /** GameSdk.pay as a game calls it; the PayActivity it starts, once the order is placed. */
    private fun payScreen(): PayActivity {
        GameSdk.pay(host, bean())
        val opened = nextStarted()!!
        assertEquals(PayActivity::class.java.name, opened.component!!.className)
        val screen = launch<PayActivity>(opened)
        // The button is enabled once the order answer arrives, while a refused order finishes the
        // screen instead, so either outcome ends the wait.
        waitUntil { screen.isFinishing || screen.findViewById<TextView>(R.id.btn_ipaynow).isEnabled }
        return screen
    }

    @Test
    fun payPlacesTheSignedOrderAndIpaynowPaidReportsAndClosesTheScreen() {
        val screen = payScreen()
        assertEquals("Gems", screen.findViewById<TextView>(R.id.tv_product).text.toString())
        assertEquals("6 元", screen.findViewById<TextView>(R.id.tv_price).text.toString())
        // The order stored under SO100001 must hold the five fields exactly as the bean carried
        // them.
        assertEquals(fields, server.orders["SO100001"]!!.filterKeys(fields::containsKey))
        waitUntil { reported(11) == 1 }
        IpaynowPlugin.answerPaidForTest(true)
        // The finally resets the plugin's answer, so a failure here cannot make later tests see a
        // paid result.
        try {
            screen.findViewById<TextView>(R.id.btn_ipaynow).performClick()
        } finally {
            IpaynowPlugin.answerPaidForTest(false)
        }
        assertEquals(1, results.size)
        assertEquals("r1", (results[0] as PayBean).role_id)
        assertTrue(screen.isFinishing)
        waitUntil { reported(1) == 1 }
    }

    @Test
    fun unpaidAnswersOfIpaynowAndAlipayCallPayResultErrorAndReportAFailedPurchase() {
        val screen = payScreen()
        screen.findViewById<TextView>(R.id.btn_ipaynow).performClick()
        assertEquals(listOf("支付失败"), results)
        screen.findViewById<TextView>(R.id.btn_alipay).performClick()
        // The Alipay answer takes longer to arrive than Ipaynow's, so this wait gets a larger
        // limit.
        waitUntil(30) { results.size == 2 }
        assertEquals(listOf("支付失败", "支付失败"), results)
        waitUntil { reported(14) == 2 }
        assertEquals(0, reported(1))
    }

    @Test
    fun anOrderTheServerRefusesShowsItsMessageAndPaysNothing() {
        server.failNext["/api/pay/orderPlace"] = 30001
        val screen = payScreen()
        assertTrue(ShadowToast.showedToast("forced by test"))
        assertTrue(screen.isFinishing)
        assertFalse(screen.findViewById<TextView>(R.id.btn_ipaynow).isEnabled)
        assertTrue(results.isEmpty())
    }

    @Test
    fun payWithAnyOfTheFiveFieldsMissingShowsParamsEmptyAndOpensNoScreen() {
        // Zipping the keys with null and empty values blanks one field per pass, alternating
        // between null and empty.
        for ((key, blank) in fields.keys.zip(listOf(null, "", null, "", null))) {
            ShadowToast.reset()
            GameSdk.pay(host, bean(fields + (key to blank)))
            assertTrue(key, ShadowToast.showedToast("支付参数不能为空"))
            assertNull(key, nextStarted())
        }
    }
}
