/*
 * Sends one code-check request per verify call and routes its answer to the callback set through
 * setCallback. setCallback should be called before verify, because the request callback reads the
 * field only when the answer arrives. onDestroy clears the field, so a later answer reaches no
 * view. The GameSdk notification on success does not depend on the field and still runs.
 */
package com.galravex.gamesdk.login.model

import c.h.a.login.request.VerifyCodeV3Request
import app.core.ApiRequest
import app.util.GameSdk
import com.galravex.gamesdk.base.mvp.BaseModel
import com.galravex.gamesdk.network.bean.ResponseBean

/**
 * Forgot password: checks the code sent to the bound phone. The answer's data carries "age" and
 * "tmpToken", which go to GameSdk.notifyVerificationSuccess (host callback, then the new-password
 * screen).
 */
class VerificationModel : BaseModel() {
    private var callback: VerificationCallback? = null

    fun setCallback(callback: VerificationCallback) {
        this.callback = callback
    }

    override fun onDestroy() {
        callback = null
    }

    fun verify(params: Map<String, Any>) {
        val request = VerifyCodeV3Request()
        // The callback is attached before sendPost, so the answer always has a handler, whether it
        // comes at once or later.
        request.callback = object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
            override fun onSuccess(data: ResponseBean<*>) {
                // The view is told first, and only then is GameSdk handed the age and token.
                callback?.onSuccess()
                // If data is not a map, answer is null and the call below gets age 0 and token "".
                // A map whose age is the number 17.0 gives 17, while an age stored as the string
                // "17" is not a Number and gives 0.
                val answer = data.data as? Map<*, *>
                GameSdk.notifyVerificationSuccess(
                    (answer?.get("age") as? Number)?.toInt() ?: 0,
                    answer?.get("tmpToken")?.toString() ?: ""
                )
            }

            override fun onError(data: ResponseBean<*>) {
                // Failure passes the whole envelope, so the view can read both code and msg.
                callback?.onFailure(data)
            }
        }
        request.sendPost(params)
    }

    interface VerificationCallback {
        fun onSuccess()
        fun onFailure(data: ResponseBean<*>)
    }
}
