/*
 * Sends the bind-phone request with the caller's params and relays the result to the presenter's
 * callback. On success it first stores params["phone"] as the session phone, then calls onSuccess.
 * On error it passes the server's answer to onFailure. onDestroy clears the callback; later
 * answers still update the session but reach no one.
 */
package com.galravex.gamesdk.login.model

import c.h.a.login.request.BindPhoneRequest
import app.core.ApiRequest
import app.login.UserSession
import com.galravex.gamesdk.base.mvp.BaseModel
import com.galravex.gamesdk.network.bean.ResponseBean

/** Binds a phone to the logged-in account; on success the session's phone is the bound one. */
class BindPhoneModel : BaseModel() {
    private var callback: BindPhoneCallback? = null

    fun setCallback(callback: BindPhoneCallback) {
        this.callback = callback
    }

    override fun onDestroy() {
        callback = null
    }

    fun bind(params: Map<String, Any>) {
        val request = BindPhoneRequest()
        request.callback = object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
            override fun onSuccess(data: ResponseBean<*>) {
                // A missing phone key ends up as "", because savePhone writes null as an empty
                // string.
                UserSession.savePhone(params["phone"]?.toString())
                callback?.onSuccess()
            }

            override fun onError(data: ResponseBean<*>) {
                callback?.onFailure(data)
            }
        }
        request.sendPost(params)
    }

    interface BindPhoneCallback {
        fun onSuccess()
        fun onFailure(data: ResponseBean<*>)
    }
}
