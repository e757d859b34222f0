package com.galravex.gamesdk.ui.forgetpssword

import android.os.Bundle
import android.view.View
import android.widget.EditText
import app.core.ApiRequest
import app.util.toast
import c.h.a.login.request.ModifyPasswordRequest
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.bean.ResponseBean

/** Forgot password, last step: the new password, authorised by the tmp token of the code check. */
class SetNewPasswordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_new_password)
        val etPassword = findViewById<EditText>(R.id.et_password)
        findViewById<View>(R.id.btn_submit).setOnClickListener {
            ModifyPasswordRequest().apply {
                setCallback(object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                    override fun onSuccess(data: ResponseBean<*>) {
                        toast(getString(R.string.change_success))
                        finish()
                    }

                    override fun onError(error: ResponseBean<*>) = toast(error.msg)
                })
            }.sendPost(mutableMapOf<String, Any>(
                "tmpToken" to (intent.getStringExtra("tmpToken") ?: ""),
                "password" to etPassword.text.toString()
            ))
        }
    }
}
