/*
 * Loads the anti-addiction text once in onCreate while the form is already usable. On each submit
 * it posts the session uid with the trimmed name and ID number. A successful answer passes its
 * ageStatus to GameSdk and closes the screen. An error only toasts, so the user can correct the
 * form and resend.
 */
package com.galravex.gamesdk.ui.realname

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import api.antitext.AntiTextRequest
import api.antitext.LoginIdentificationRequest
import app.core.ApiRequest
import app.login.UserSession
import app.util.GameSdk
import app.util.toast
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

/** Real-name verification: name + ID number; shows the anti-addiction text above the form. */
class RealNameActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_real_name)
        val tvAntiText = findViewById<TextView>(R.id.tv_anti_text)
        val etName = findViewById<EditText>(R.id.et_name)
        val etIdNumber = findViewById<EditText>(R.id.et_id_number)
        // The answer's data is the text itself.
        AntiTextRequest().apply {
            // The text request is sent with sendSigned, unlike the submit, which uses sendPost.
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                override fun onSuccess(data: ResponseBean<*>) {
                    // A null data gives null here, which leaves the text view empty.
                    tvAntiText.text = data.data?.toString()
                }

                // Without the text the form still works.
                override fun onError(error: ResponseBean<*>) {}
            })
        }.sendSigned()
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            // A new request is made on each click, independent of whether the text has loaded.
            LoginIdentificationRequest().apply {
                setCallback(object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
                    override fun onSuccess(data: ResponseBean<LoginBean>) {
                        // Only the ageStatus of the returned LoginBean is used.
                        GameSdk.notifyIdentificationSuccess(data.data.ageStatus)
                        finish()
                    }

                    // The fields keep their text for correction.
                    override fun onError(error: ResponseBean<*>) = toast(error.msg)
                })
            }.sendPost(mutableMapOf<String, Any>(
                "uid" to UserSession.instance.uid,
                "real_name" to etName.text.toString().trim(),
                "id_card" to etIdNumber.text.toString().trim()
            ))
        }
    }
}
