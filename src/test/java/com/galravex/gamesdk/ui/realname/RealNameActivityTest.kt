/*
 * Checks the real-name screen. Its anti-addiction text comes from the server. An ID the server
 * refuses leaves the screen open with the server's message, while an accepted name and ID closes
 * it, reports the age to the host's identification callback and stores it on the account.
 */
package com.galravex.gamesdk.ui.realname

import app.util.GameSdk
import com.galravex.gamesdk.callback.IIdentificationCallback
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testsupport.*

class RealNameActivityTest : SdkTest() {

    @Test
    fun refusedIdShowsServerMessageValidPairTellsHostAgeAndCloses() {
        // Starting at -1 keeps a callback that never fires from passing as a reported age.
        var age = -1
        GameSdk.setIdentificationCallback(object : IIdentificationCallback {
            override fun identificationSuccess(a: Int) { age = a }
        })
        // login clears the screen a new account's login opens, so the next started Intent is the
        // one openRealNameActivity produced.
        login("rn14")
        GameSdk.openRealNameActivity(host)
        val screen = launch<RealNameActivity>(nextStarted())
        waitUntil { screen.text("tv_anti_text") == server.antiText }
        screen.type("et_name", "张三")
        screen.type("et_id_number", "110105194912310021")
        screen.click("btn_submit")
        waitUntil { ShadowToast.getTextOfLatestToast() == "身份证信息有误" }
        assertFalse(screen.isFinishing)
        // Only the final character differs from the refused ID.
        screen.type("et_id_number", "11010519491231002X")
        screen.click("btn_submit")
        waitUntil { screen.isFinishing }
        assertEquals(2, age)
        // The server keeps the same status as a string, so host and server agree on 2.
        assertEquals("2", server.account("rn14")!!["ageStatus"])
    }
}
