/*
 * Shows the mobile passed in the extra, requests a code to it and, on submit, hands that mobile,
 * the trimmed code and the session uid to PhoneVerificationPresenter. The presenter answers
 * through changeSuccess, which closes this screen.
 */
package com.galravex.gamesdk.ui.forgetpssword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.presenter.PhoneVerificationPresenter
import app.login.UserSession
import app.util.sendPhoneCode
import c.h.a.login.callback.ChangePhoneView
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Forgot password, step 2: a code sent to the account's mobile (extra "mobile") is checked. */
class VerifitionActivity : BaseActivity(), ChangePhoneView {
    private val presenter = PhoneVerificationPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code)
        presenter.attachView(this)
        // Read once. Without the extra the mobile is "", and that same value is shown and used for
        // both requests.
        val mobile = intent.getStringExtra("mobile") ?: ""
        findViewById<TextView>(R.id.tv_phone).text = mobile
        val etCode = findViewById<EditText>(R.id.et_code)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        btnGetCode.setOnClickListener { sendPhoneCode(btnGetCode, mobile) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // The uid comes from the session, not from the intent.
            presenter.verifyCode(mobile, etCode.text.toString().trim(), UserSession.instance.uid)
        }
    }

    /**
     * Closes only this screen; other screens below it stay open.
     */
    override fun changeSuccess() = finish()
}
