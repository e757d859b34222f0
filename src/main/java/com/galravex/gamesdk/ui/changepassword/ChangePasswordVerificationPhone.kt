/*
 * Reads the session phone once, in onCreate, and uses that same value for display, for the code
 * request and for submit. A session phone changed while this screen is open is not picked up.
 * Submit sends the trimmed code with the new password untrimmed, and the callback from
 * closeOnChange handles the answer.
 */
package com.galravex.gamesdk.ui.changepassword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.api.resetpwd.ChangePwdByPhoneRequest
import app.login.UserSession
import app.util.sendUidCode
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity

/** Changes the password of an account with a bound phone: code sent to that phone + new password. */
class ChangePasswordVerificationPhone : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password_phone)
        // Captured once, so the shown number, the code target and the posted phone always match.
        val phone = UserSession.instance.phone
        findViewById<TextView>(R.id.tv_phone).text = phone
        val etCode = findViewById<EditText>(R.id.et_code)
        val etPassword = findViewById<EditText>(R.id.et_password)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        // The code goes to the bound phone, since this form has no field for typing a number.
        btnGetCode.setOnClickListener { sendUidCode(btnGetCode, phone) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // The password is sent untrimmed, unlike the code, so " abc" and "abc" are different
            // passwords.
            ChangePwdByPhoneRequest().apply { setCallback(closeOnChange()) }.sendPost(mutableMapOf<String, Any>(
                "phone" to phone,
                "code" to etCode.text.toString().trim(),
                "password" to etPassword.text.toString()
            ))
        }
    }
}
