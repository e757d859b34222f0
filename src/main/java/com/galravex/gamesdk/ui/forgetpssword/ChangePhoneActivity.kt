/*
 * Registers itself in a Holder on creation so later steps can reach it. It shows the session
 * phone, and on submit posts that phone with the trimmed code. A good answer opens
 * ChangephoneVerifitionActivity on top without closing this screen. An error only toasts the
 * message, leaving the screen open for another try. The Holder keeps only a WeakReference, so it
 * does not keep a finished activity alive.
 */
package com.galravex.gamesdk.ui.forgetpssword

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.core.ApiRequest
import app.login.UserSession
import app.util.sendPhoneCode
import app.util.toast
import c.h.a.login.request.VerifyCodeV2Request
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.bean.ResponseBean
import java.lang.ref.WeakReference

/** Change bound phone, step 1: a code sent to the old phone is checked, then the new phone is asked for. */
class ChangePhoneActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else in onCreate. A newer instance replaces the reference left by an
        // earlier one.
        instance.ref = WeakReference(this)
        setContentView(R.layout.activity_code)
        val phone = UserSession.instance.phone
        findViewById<TextView>(R.id.tv_phone).text = phone
        val etCode = findViewById<EditText>(R.id.et_code)
        val btnGetCode = findViewById<TextView>(R.id.btn_get_code)
        // The code goes to the current session phone, the one being replaced.
        btnGetCode.setOnClickListener { sendPhoneCode(btnGetCode, phone) }
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            VerifyCodeV2Request().apply {
                setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                    // This screen is not finished here, so it stays underneath step 2 until it is
                    // closed through the Holder.
                    override fun onSuccess(data: ResponseBean<*>) = startActivity(
                        Intent(this@ChangePhoneActivity, ChangephoneVerifitionActivity::class.java)
                    )

                    // On error the code field keeps its text, so the user can correct it and
                    // resubmit.
                    override fun onError(error: ResponseBean<*>) = toast(error.msg)
                })
            }.sendPost(mutableMapOf<String, Any>("phone" to phone, "code" to etCode.text.toString().trim()))
        }
    }

    companion object {
        /** Lets ChangePhonePresenter close this screen once the new phone is bound. */
        @JvmField
        val instance = Holder()
    }

    /**
     * A small registry that ChangephoneVerifitionActivity also reuses for its own entry.
     */
    class Holder {
        /**
         * Stays null until the owning activity's onCreate runs.
         */
        var ref: WeakReference<Activity>? = null
        /**
         * Returns null before registration, or once the activity has been collected.
         */
        fun getActivity(): Activity? = ref?.get()
    }
}
