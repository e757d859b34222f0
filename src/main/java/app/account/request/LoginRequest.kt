/*
 * Sends the two registration requests and turns their replies into listener calls. Each method
 * builds a request, attaches a response callback and posts the parameters. On success the callback
 * notifies the listener first, then saves the login data to UserSession, marks the result as a
 * registration and reports it to GameSdk. On error only the listener is told.
 */
package app.account.request

import c.h.a.login.request.PhoneRegRequest
import c.h.a.login.request.RegRequest
import app.core.ApiRequest
import app.login.UserSession
import app.util.GameSdk
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

 class LoginRequest{
    var listener: LoginListener? = null

    /**
     * Username and password registration through RegRequest; the parameters are posted exactly as
     * given.
     */
    fun register(params: Map<String, Any>) {
        val request = RegRequest()
        request.setCallback(object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
            public override fun onSuccess(data: ResponseBean<LoginBean>) {
                // The listener runs before the session is saved, so anything it reads from
                // UserSession is still the earlier value.
                listener?.onSuccess(data)
                UserSession.getInstance().saveLoginInfo(data.data.uid, data.data.token, data.data.userName, data.data.mobile, data.data.ageStatus, data.data.open_chat_service, data.data.chat_service)
                // The result is marked with 1 before GameSdk receives it in onLoginSuccess.
                data.data.setReigster(1)
                GameSdk.getInstance().onLoginSuccess(data.data)
            }

            public override fun onError(data: ResponseBean<*>) {
                listener?.onFailure(data)
            }
        })
        request.sendPost(params)
    }

    /**
     * Same flow as register, but posted through PhoneRegRequest for the phone and code parameters.
     */
    fun phoneRegister(params: Map<String, Any>) {
        val request = PhoneRegRequest()
        request.setCallback(object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
            public override fun onSuccess(data: ResponseBean<LoginBean>) {
                listener?.onSuccess(data)
                UserSession.getInstance().saveLoginInfo(data.data.uid, data.data.token, data.data.userName, data.data.mobile, data.data.ageStatus, data.data.open_chat_service, data.data.chat_service)

                data.data.setReigster(1)
                GameSdk.getInstance().onLoginSuccess(data.data)
            }

            public override fun onError(data: ResponseBean<*>) {
                listener?.onFailure(data)
            }
        })
        request.sendPost(params)
    }

    /**
     * A null listener is allowed; both request methods then still save the session on success and
     * ignore errors.
     */
    interface LoginListener {
        fun onSuccess(data: ResponseBean<LoginBean>)
        fun onFailure(data: ResponseBean<*>)
    }
}
