/*
 * Collects the new phone and its code and first writes the new phone to the private "changephone"
 * preferences. It then asks ChangePhonePresenter to replace the session phone with it. The screen
 * registers itself in its own Holder on creation, and changeSuccess only shows a toast.
 */
package com.galravex.gamesdk.ui.forgetpssword

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.account.presenter.ChangePhonePresenter
import app.login.UserSession
import app.util.sendPhoneCode
import app.util.toast
import c.h.a.login.callback.ChangePasswordView
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import java.lang.ref.WeakReference

/** Change bound phone, step 2: the new phone and its code. */
class ChangephoneVerifitionActivity : BaseActivity(), ChangePasswordView {
    private val presenter = ChangePhonePresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses this class's own Holder, separate from ChangePhoneActivity.instance.
        instance.ref = WeakReference(this)
        setContentView(R.layout.activity_phone_code)
        // Attached before the listeners, so a submit always has a view for the presenter to
        // answer.
        presenter.attachView(this)
        val etPhone = findViewById<EditText>(R.id.et_phone)
        val etCode = findViewById<EditText>(R.id.et_code)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        // Unlike step 1, the code here goes to the typed new phone.
        btnGetCode.setOnClickListener { sendPhoneCode(btnGetCode, etPhone.text.toString().trim()) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // Trimmed once, so the stored pref and the request carry the same number.
            val newPhone = etPhone.text.toString().trim()
            // ChangePhoneModel and ChangePhonePresenter read the new phone back from these prefs.
            getSharedPreferences("changephone", Context.MODE_PRIVATE).edit().putString("phone", newPhone).apply()
            // The arguments are the old session phone, the new phone and the code. apply updates
            // the in-memory prefs at once and writes to disk later, so a read made after this line
            // sees the new phone.
            presenter.changePhone(UserSession.instance.phone, newPhone, etCode.text.toString().trim())
        }
    }

    /**
     * The toast does not close the screen.
     */
    override fun changeSuccess() = toast(getString(R.string.change_success))

    /**
     * A second Holder instance, so the two steps never overwrite each other's reference.
     */
    companion object {
        /** Lets ChangePhonePresenter close this screen once the new phone is bound. */
        @JvmField
        val instance = ChangePhoneActivity.Holder()
    }
}
