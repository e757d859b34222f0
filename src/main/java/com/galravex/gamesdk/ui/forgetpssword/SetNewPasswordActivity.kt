/*
 * Reads the tmpToken extra at each submit, using "" when the extra is missing, and posts it with
 * the new password exactly as typed. The answer is handled by the callback from closeOnChange.
 */
package com.galravex.gamesdk.ui.forgetpssword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import c.h.a.login.request.ModifyPasswordRequest
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Forgot password, last step: the new password, authorised by the tmp token of the code check. */
class SetNewPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_new_password)
        val etPassword = findViewById<EditText>(R.id.et_password)
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // The password is not trimmed, so surrounding spaces are kept in it.
            ModifyPasswordRequest().apply { setCallback(closeOnChange()) }.sendPost(mutableMapOf<String, Any>(
                "tmpToken" to (intent.getStringExtra("tmpToken") ?: ""),
                "password" to etPassword.text.toString()
            ))
        }
    }
}
