/*
 * Sends account and phone login requests and spreads each result around. On success it stores the
 * returned uid, token and profile fields in UserSession and reports to GameSdk.instance. On
 * failure it forwards the code and message through notifyLoginDefeat. An optional LoginCallback
 * set by setCallback is told about each outcome first, and onDestroy clears it so late responses
 * do not reach a torn-down view.
 */
package com.galravex.gamesdk.login.model

import c.h.a.login.request.LoginRequest
import c.h.a.login.request.PhoneLoginRequest
import app.core.ApiRequest
import app.login.UserSession
import sdk.floating.FloatLogoPopup
import app.util.GameSdk
import app.util.ToastUtil
import com.galravex.gamesdk.base.mvp.BaseModel
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

open class LoginModel : BaseModel() {
    /**
     * Nullable: any response that arrives after onDestroy or before setCallback skips this step
     * and still updates the session and the SDK.
     */
    private var callback: LoginCallback? = null

    interface LoginCallback {
        fun onSuccess()
        fun onFailure(data: ResponseBean<*>)
    }

    fun setCallback(callback: LoginCallback) {
        this.callback = callback
    }
    override fun onDestroy() {
        callback = null
    }


    /**
     * The callback's onSuccess runs before saveLoginInfo, so code in that callback still sees the
     * session as it was before this login.
     */
    fun login(
        params: Map<String, Any>
    ) {
        val loginRequest = LoginRequest()
        loginRequest.callback =
            object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
                override fun onSuccess(data: ResponseBean<LoginBean>) {
                    callback?.onSuccess()
                    ToastUtil.show("登录成功")

                    UserSession.instance.saveLoginInfo(
                        data.data.uid,
                        data.data.token,
                        data.data.userName,
                        data.data.mobile,
                        data.data.ageStatus,
                        data.data.open_chat_service,
                        data.data.chat_service
                    )
                    GameSdk.instance.onLoginSuccess(data.data)

                }

                // The error toast shows the server msg, and the game is told of the failure with
                // the same code and msg.
                override fun onError(data: ResponseBean<*>) {
                    callback?.onFailure(data)
                    ToastUtil.show(data.msg)
                    //通知游戏 登录失败
                    GameSdk.instance.notifyLoginDefeat(data.code,data.msg)
                }
            }
        loginRequest.sendPost(params)
    }
    /**
     * Follows the same success and failure path as login, but shows no toasts. It also calls
     * FloatLogoPopup.cancelAutoHide in both outcomes.
     */
    fun phoneLogin(
        params: Map<String, Any>
    ) {
        val loginRequest = PhoneLoginRequest()
        loginRequest.callback =
            object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
                override fun onSuccess(data: ResponseBean<LoginBean>) {
                    callback?.onSuccess()
                    UserSession.instance.saveLoginInfo(
                        data.data.uid,
                        data.data.token,
                        data.data.userName,
                        data.data.mobile,
                        data.data.ageStatus,
                        data.data.open_chat_service,
                        data.data.chat_service
                    )

                    GameSdk.instance.onLoginSuccess(data.data)
                    FloatLogoPopup.getInstance().cancelAutoHide()
                }

                // The callback hears about the failure first, then GameSdk passes the code and msg
                // on to the game.
                override fun onError(data: ResponseBean<*>) {
                    callback?.onFailure(data)
                    GameSdk.instance.notifyLoginDefeat(data.code,data.msg)
                    FloatLogoPopup.getInstance().cancelAutoHide()
                }
            }
        loginRequest.sendPost(params)
    }
}
