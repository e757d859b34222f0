/*
 * Checks the security-question screen opened from the account centre. The code goes to the
 * session's phone, and a complete form binds the answer on the server and closes the screen. Empty
 * fields are refused one at a time, in the order question, answer, code, before any request is
 * made.
 */
package com.galravex.gamesdk.ui.bindquestion

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import testsupport.*

class BindQuestionActivityTest : SdkTest() {
    // The screen ignores a second click within 500 ms.
    private fun BindQuestionActivity.press(id: String) { Thread.sleep(510); click(id) }

    private fun screen(): BindQuestionActivity {
        login("bq10", "13800000010")
        return launch(accountCentre().get().apply { click("btn_question") }.nextIntent())
    }

    @Test
    fun codeSentToSessionPhoneAndFilledFormBindsAndCloses() {
        val screen = screen()
        assertEquals("13800000010", screen.text("tv_phone"))
        // Waits past the 500 ms window so the code button's click is not ignored.
        Thread.sleep(510)
        val code = codeFor(screen, "tv_get_code", "13800000010")
        screen.type("et_question", "pet?")
        screen.type("et_answer", "cat")
        screen.type("et_code", code)
        screen.press("tv_submit")
        waitUntil { screen.isFinishing }
        assertEquals("cat", server.account("bq10")!!["answer"])
    }

    @Test
    fun emptyFieldsRefusedInOrderBeforeAnyRequest() {
        val screen = screen()
        for ((field, message) in listOf("et_question" to "请输入密保问题", "et_answer" to "请输入密保答案", "et_code" to "请输入验证码")) {
            screen.press("tv_submit")
            assertEquals(message, ShadowToast.getTextOfLatestToast())
            // Filling the field that was just refused moves the next press on to the next empty
            // field.
            screen.type(field, "x")
        }
        assertTrue(requested("/user/bindPhoneByMb").isEmpty())
    }
}
