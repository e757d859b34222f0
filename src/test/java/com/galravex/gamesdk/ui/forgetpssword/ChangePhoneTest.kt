/*
 * Checks changing a bound phone from the account centre. A code sent to the old phone opens a
 * second screen, where a code sent to the new number rebinds the account and closes both screens.
 * A fresh login confirms that the server kept the new phone.
 */
package com.galravex.gamesdk.ui.forgetpssword

import app.login.UserSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import testsupport.*

class ChangePhoneTest : SdkTest() {

    @Test
    fun oldPhonesCodeThenNewPhoneAndItsCodeRebindsAndClosesBoth() {
        login("ch13", "13800000013")
        val old = launch<ChangePhoneActivity>(accountCentre().get().apply { click("btn_phone") }.nextIntent())
        old.type("et_code", codeFor(old, "btn_get_code", "13800000013"))
        old.click("btn_submit")
        val new = launch<ChangephoneVerifitionActivity>(awaitNext(old))
        new.type("et_phone", "13900000013")
        new.type("et_code", codeFor(new, "btn_get_code", "13900000013"))
        new.click("btn_submit")
        waitUntil { new.isFinishing }
        assertTrue(old.isFinishing)
        assertEquals("13900000013", UserSession.phone)
        UserSession.clearSession()
        // The phone is read from this fresh login, not from the session that was just cleared.
        loginAs("ch13")
        assertEquals("13900000013", UserSession.phone)
    }
}
