/*
 * Routes each account action by whether the session holds a phone. With none, the phone button
 * binds one and the password button opens the old-password form. With one, they open the
 * change-phone flow and the code-based password change. The username is set once in onCreate,
 * while the phone text and button label are refreshed in onResume.
 */
package com.galravex.gamesdk.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.login.UserSession
import app.util.GameSdk
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.view.BindPhoneActivity
import com.galravex.gamesdk.ui.bindquestion.BindQuestionActivity
import com.galravex.gamesdk.ui.changepassword.ChangePassWordActivity
import com.galravex.gamesdk.ui.changepassword.ChangePasswordVerificationPhone
import com.galravex.gamesdk.ui.forgetpssword.ChangePhoneActivity

/** Account centre: shows the account and phone, and opens the account screens. */
class AccountActivity : BaseActivity() {
    /**
     * Assigned in onCreate and read in onResume, which always runs after it.
     */
    private lateinit var tvPhone: TextView
    private lateinit var btnPhone: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account)
        findViewById<TextView>(R.id.tv_account).text = UserSession.instance.username
        tvPhone = findViewById(R.id.tv_phone)
        btnPhone = findViewById(R.id.btn_phone)
        btnPhone.setOnClickListener {
            // The target is chosen at click time, so binding a phone and coming back switches this
            // button to the change flow.
            open(if (noPhone()) BindPhoneActivity::class.java else ChangePhoneActivity::class.java)
        }
        findViewById<View>(R.id.btn_change_password).setOnClickListener {
            // Without a phone the password is changed with the old password; with a phone, a code
            // sent to it is used instead.
            open(if (noPhone()) ChangePassWordActivity::class.java else ChangePasswordVerificationPhone::class.java)
        }
        findViewById<View>(R.id.btn_real_name).setOnClickListener { GameSdk.openRealNameActivity(this) }
        findViewById<View>(R.id.btn_question).setOnClickListener { open(BindQuestionActivity::class.java) }
        findViewById<View>(R.id.btn_logout).setOnClickListener { GameSdk.logout() }
    }

    // Refreshed on every return, as the bind and change-phone screens update the session phone.
    override fun onResume() {
        super.onResume()
        tvPhone.text = UserSession.instance.phone
        btnPhone.setText(if (noPhone()) R.string.bind_phone else R.string.change_phone)
    }

    /**
     * Only an exactly empty phone counts as missing. A null phone is unequal to "" and is treated
     * as bound.
     */
    private fun noPhone() = "" == UserSession.instance.phone

    /**
     * Starts a plain explicit intent with no extras, so the opened screens read what they need
     * from UserSession.
     */
    private fun open(screen: Class<*>) = startActivity(Intent(this, screen))
}
