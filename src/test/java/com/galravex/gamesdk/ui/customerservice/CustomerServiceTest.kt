/*
 * Checks the customer-service screen opened by GameSdk.openCustomerService. It lists five contact
 * rows, each labelled by its type, including the phone entry added to the server's chat-service
 * list. A row's copy control puts its number on the clipboard and shows a toast.
 */
package com.galravex.gamesdk.ui.customerservice

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import app.util.GameSdk
import app.util.ResourceUtil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testsupport.*

class CustomerServiceTest : SdkTest() {

    @Test
    fun listsLoginsChatServicesLabelledByTypeAndCopiesNumber() {
        // Entry 9 appears last, as the phone row with the number 95000.
        server.chatService["9"] = "95000"
        login("cs15")
        GameSdk.openCustomerService(host)
        val screen = launch<CustomerService>(nextStarted())
        val list = screen.findViewById<RecyclerView>(ResourceUtil.getViewId("rv_service"))
        waitUntil { list.childCount == 5 }
        val rows = (0 until 5).map { i -> listOf("type", "number").map { list.getChildAt(i).findViewById<TextView>(ResourceUtil.getId(it)).text.toString() } }
        assertEquals(listOf(
            listOf("QQ客服", "800000001"), listOf("QQ群", "400-000-0002"), listOf("微信客服", "stub_wechat"),
            listOf("微信公众号", "stub-service@example.com"), listOf("电话客服", "95000")), rows)
        // Row 1 holds the group number, so that is what the clipboard must contain.
        list.getChildAt(1).findViewById<View>(ResourceUtil.getId("copy")).performClick()
        val clip = (screen.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("400-000-0002", clip.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
    }
}
