/*
 * Posts the forgot-password lookup with the caller's params. On success the presenter's callback
 * hears first, then GameSdk.onChangePhoneSuccess receives the account found. That second call runs
 * even after onDestroy has cleared the callback. Errors go to the callback alone.
 */
package com.galravex.gamesdk.login.model

import c.h.a.login.request.ForgetPasswordRequest
import app.core.ApiRequest
import app.util.GameSdk
import com.galravex.gamesdk.base.mvp.BaseModel
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.network.bean.ResponseBean

/**
 * Forgot password: looks the account up; on success GameSdk.onChangePhoneSuccess tells the host and
 * opens the code screen for the account's bound phone.
 */
class ChangePassWordModel : BaseModel() {
    /**
     * Nullable so that onDestroy can drop the presenter.
     */
    private var callback: ChangePasswordCallback? = null

    fun setCallback(callback: ChangePasswordCallback) {
        this.callback = callback
    }

    override fun onDestroy() {
        callback = null
    }

    fun submit(params: MutableMap<String, Any>) {
        val request = ForgetPasswordRequest()
        request.callback = object : ApiRequest.ResponseCallback<ResponseBean<ChangePhoneBean>>() {
            override fun onSuccess(data: ResponseBean<ChangePhoneBean>) {
                callback?.onSuccess(data)
                // data.data is passed on as it is, so an answer without data gives null here.
                GameSdk.onChangePhoneSuccess(data.data)
            }

            override fun onError(data: ResponseBean<*>) {
                callback?.onFailure(data)
            }
        }
        request.sendPost(params)
    }

    interface ChangePasswordCallback {
        fun onSuccess(data: ResponseBean<ChangePhoneBean>)
        fun onFailure(data: ResponseBean<*>)
    }
}
