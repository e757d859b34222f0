/*
 * One screen wires six presenters to a single form. The account and password fields feed login,
 * register and forgot-password, and the phone and code fields feed phone login and phone register.
 * Each presenter is attached to this activity in onCreate and answers through the view interfaces
 * implemented here, most of which close the screen. A list of saved accounts supplied by the login
 * presenter fills the form when an entry is picked and hides itself when it is empty.
 */
package com.galravex.gamesdk.login.view

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import app.account.presenter.AccountDeviceLoginPresenter
import app.account.presenter.AccountLoginPresenter
import app.account.presenter.ChangePasswordPresenter
import app.account.presenter.PhoneLoginPresenter
import app.account.presenter.RegisterPresenter
import app.account.presenter.SmsLoginPresenter
import app.ui.account.AccountAdapter
import app.util.AppUtils
import app.util.sendPhoneCode
import app.util.toast
import c.h.a.login.callback.BundleView
import c.h.a.login.callback.ProtocolView
import c.h.a.login.callback.ResetCallback
import c.h.a.login.callback.ResetPasswordView
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Password login, with register, phone-code login, phone register and forgot password on the same screen. */
class PasswordLoginActivity : BaseActivity(), ProtocolView, ResetCallback, ResetPasswordView, BundleView {
    /**
     * Besides logging in, it supplies userList, the data behind the saved-accounts list.
     */
    private val loginPresenter = AccountDeviceLoginPresenter()
    private val registerPresenter = RegisterPresenter()
    private val phoneLoginPresenter = PhoneLoginPresenter()
    private val smsLoginPresenter = SmsLoginPresenter()
    private val changePasswordPresenter = ChangePasswordPresenter()
    private val accountLoginPresenter = AccountLoginPresenter()
    /**
     * These three are assigned in onCreate before any presenter is attached or any listener set,
     * so later reads find them initialised.
     */
    private lateinit var etAccount: EditText
    private lateinit var etPassword: EditText
    private lateinit var cbAgree: CheckBox

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_password_login)
        etAccount = findViewById(R.id.et_account)
        etPassword = findViewById(R.id.et_password)
        // cbAgree is assigned here, before the attachView calls, so a presenter calling setAgreed
        // after attaching finds the box.
        cbAgree = findViewById(R.id.cb_agree)
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        loginPresenter.attachView(this)
        registerPresenter.attachView(this)
        phoneLoginPresenter.attachView(this)
        smsLoginPresenter.attachView(this)
        changePasswordPresenter.attachView(this)
        accountLoginPresenter.attachView(this)

        val rvAccounts = findViewById<RecyclerView>(R.id.rv_accounts)
        rvAccounts.layoutManager = LinearLayoutManager(this)
        // The adapter is built on the presenter's list. onAccountCountChanged lets it show or hide
        // the list when that list's size changes.
        rvAccounts.adapter = AccountAdapter(loginPresenter.userList).apply {
            setListener(object : AccountAdapter.AccountListener {
                override fun onAccountSelected(account: String, password: String) {
                    // Picking an entry only fills the fields; the login still waits for a button
                    // press.
                    etAccount.setText(account)
                    etPassword.setText(password)
                }

                override fun onAccountCountChanged(size: Int) {
                    // For example, size 0 sets GONE and size 2 sets VISIBLE.
                    rvAccounts.visibility = if (size > 0) View.VISIBLE else View.GONE
                }
            })
        }

        findViewById<View>(R.id.btn_login).setOnClickListener {
            // The account login is sent only while the box is ticked. Otherwise only a toast shows
            // and nothing is posted.
            if (cbAgree.isChecked) {
                // The device id goes with the trimmed credentials.
                loginPresenter.login(text(etAccount), text(etPassword), AppUtils.getUniqueDeviceId(this))
            } else {
                toast(getString(R.string.please_agree))
            }
        }
        findViewById<View>(R.id.btn_register).setOnClickListener {
            // Register reads the same two fields as login.
            registerPresenter.register(text(etAccount), text(etPassword))
        }
        findViewById<View>(R.id.btn_forget).setOnClickListener {
            // Forgot-password sends only the account field.
            changePasswordPresenter.forgetPassword(text(etAccount))
        }
        // Code requests use the phone field, not the account field.
        btnGetCode.setOnClickListener { sendPhoneCode(btnGetCode, text(etPhone)) }
        findViewById<View>(R.id.btn_phone_login).setOnClickListener {
            phoneLoginPresenter.phoneLogin(text(etPhone), text(etCode))
        }
        findViewById<View>(R.id.btn_phone_register).setOnClickListener {
            smsLoginPresenter.phoneRegister(text(etPhone), text(etCode))
        }
    }

    /**
     * Trims leading and trailing whitespace, so " user1 " becomes "user1"; passwords read through
     * here are trimmed too.
     */
    private fun text(editText: EditText) = editText.text.toString().trim()

    /**
     * Hands the starting intent's extras to a presenter, or null when the activity was started
     * without any.
     */
    override fun getBundle(): Bundle? = intent.extras

    override fun setAgreed(isChecked: Boolean) {
        // Lets a presenter tick or clear the agreement box.
        cbAgree.isChecked = isChecked
    }

    /**
     * Closes the screen when a presenter reports the next step.
     */
    override fun onNext() = finish()

    /**
     * Closes the screen once a phone login succeeds.
     */
    override fun onPhoneLoggedIn() = finish()

    // The next step (VerifitionActivity) is opened by GameSdk.onChangePhoneSuccess.
    override fun changeSuccess() {}
}
