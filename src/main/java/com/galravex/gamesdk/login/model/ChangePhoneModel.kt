/*
 * Posts the change-bound-phone request and relays the answer to a callback set by the presenter.
 * On success, and only while a callback is set, it calls changeSuccess and then copies the number
 * stored under key phone in the changephone SharedPreferences file into UserSession. On error it
 * passes the answer to onFailure. The new phone is not taken from params, so whatever that file
 * holds when the answer arrives is what the session keeps.
 */
package com.galravex.gamesdk.login.model

import android.content.Context
import c.h.a.login.request.EditBindingPhoneRequest
import app.core.ApiRequest
import app.login.UserSession
import app.util.GameSdk
import com.galravex.gamesdk.base.mvp.BaseModel
import com.galravex.gamesdk.network.bean.ResponseBean

class ChangePhoneModel : BaseModel() {
    private var callback: ChangePhoneCallback? = null

    fun setCallback(callback: ChangePhoneCallback) {
        this.callback = callback
    }

    override fun onDestroy() {
        callback = null
    }

    fun changePhone(params: Map<String, Any>) {
        val changePhoneRequest = EditBindingPhoneRequest()
        changePhoneRequest.callback =
            object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
                override fun onSuccess(
                    data: ResponseBean<*>
                ) {
                    // After onDestroy the callback is null, so the session phone is not updated
                    // either.
                    callback?.let {
                        it.changeSuccess()
                        // getString's default of "" means a missing entry stores an empty phone.
                        UserSession.instance.savePhone(GameSdk.context.getSharedPreferences("changephone", Context.MODE_PRIVATE).getString("phone",""))
                    }
                }

                override fun onError(data: ResponseBean<*>) {
                    callback?.onFailure(data)
                }
            }

        changePhoneRequest.sendPost(params)
    }

    interface ChangePhoneCallback {
        fun changeSuccess()
        fun onFailure(data: ResponseBean<*>)
    }

}
