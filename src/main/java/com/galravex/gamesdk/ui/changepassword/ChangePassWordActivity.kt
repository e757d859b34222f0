/*
 * Each submit posts a new ChangePwdRequest with the session uid and both passwords exactly as
 * typed. They are not trimmed, so surrounding spaces become part of the passwords. The outcome is
 * handled by the callback from closeOnChange.
 */
package com.galravex.gamesdk.ui.changepassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.api.changepwd.ChangePwdRequest
import app.login.UserSession
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Changes the password of an account with no bound phone: old password + new password. */
class ChangePassWordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        val etOld = findViewById<EditText>(R.id.et_old_password)
        val etNew = findViewById<EditText>(R.id.et_password)
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // A fresh request on every click, so each press sends again, even while an earlier
            // request is still pending.
            ChangePwdRequest().apply { setCallback(closeOnChange()) }.sendPost(mutableMapOf<String, Any>(
                "uid" to UserSession.instance.uid,
                "old_password" to etOld.text.toString(),
                "new_password" to etNew.text.toString()
            ))
        }
    }
}
