/*
 * Sample host screen. In onCreate it initialises the SDK with game id 1, registers host callbacks
 * that only print what they receive, and lays out four buttons whose tags equal their labels,
 * which lets ExampleRun find them with findViewWithTag. Each button calls one GameSdk entry: login
 * with the shared callback, a fixed pay order, the account centre, and logout. onStart forwards to
 * GameSdk.onActivityStart each time the screen comes to the front.
 */
package com.galravex.example

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import app.util.GameSdk
import com.galravex.gamesdk.callback.ILoginCallback
import com.galravex.gamesdk.callback.IPaySuccessCallback
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.ui.pay.bean.PayBean

/** A game's Activity: the host's part of the SDK and no more. Its layout is built in code. */
class GameActivity : Activity() {
    /**
     * Passed to init2 as a string.
     */
    private val gameId = "1"

    /**
     * One callback object is reused for every login press; both branches only print.
     */
    private val login = object : ILoginCallback {
        override fun loginSuccess(bean: LoginBean) = println("host: loginSuccess uid=${bean.uid} user=${bean.userName} token=${bean.token}")
        override fun loginDefeat(code: Int, msg: String?) = println("host: loginDefeat $code $msg")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // init2 runs before any callback is registered and before any button exists to press.
        GameSdk.init2(this, gameId)
        GameSdk.setLogoutCallback { println("host: logout") }
        GameSdk.setRefreshTokenCallback { println("host: refreshToken uid=${it.uid} token=${it.token}") }
        GameSdk.setIdentificationCallback { println("host: identificationSuccess age=$it") }
        GameSdk.setPaySuccessCallback(object : IPaySuccessCallback {
            override fun payResultSuccess(bean: PayBean) = println("host: paySuccess price=${bean.price}")
            override fun payResultError(msg: String?) = println("host: payError $msg")
        })
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Local helper. The tag is the same string as the button text, and the lookup by tag
        // relies on that.
        fun button(name: String, action: () -> Unit) =
            layout.addView(Button(this).apply { text = name; tag = name; setOnClickListener { action() } })
        button("loginYiDun") { GameSdk.loginYiDun(this, login) }
        button("pay") {
            // A fixed order: price 6 for role 1001 on server 1.
            GameSdk.pay(this, PayBean().apply {
                price = "6"; role_id = "1001"; role_name = "Hero"; server_id = "1"; server_name = "Server 1"
            })
        }
        button("openAccountCenter") { GameSdk.openAccountCenter(this) }
        button("logout") { GameSdk.logout() }
        setContentView(layout)
    }

    override fun onStart() {
        super.onStart()
        GameSdk.onActivityStart(this)
    }
}
