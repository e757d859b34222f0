/*
 * A form that binds a phone to the current account. The get-code button requests an SMS code for
 * the typed phone, and submit hands the trimmed phone and code to BindPhonePresenter. The
 * presenter reports back through onPhoneBound, which closes the screen.
 */
package com.galravex.gamesdk.login.view

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.presenter.BindPhonePresenter
import app.util.sendPhoneCode
import c.h.a.login.callback.CancelableView
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

class BindPhoneActivity : BaseActivity(), CancelableView {
    private val presenter = BindPhonePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phone_code)
        // Attached before any listener is set, so a click always finds the presenter bound to this
        // view.
        presenter.attachView(this)
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        // The number is read at click time, so editing the phone after asking for a code sends the
        // edited number on submit.
        btnGetCode.setOnClickListener { sendPhoneCode(btnGetCode, etPhone.text.toString().trim()) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            presenter.bindPhone(etPhone.text.toString().trim(), etCode.text.toString().trim())
        }
    }

    /**
     * Closing returns to AccountActivity, whose onResume then reloads the session phone.
     */
    override fun onPhoneBound() = finish()
}
