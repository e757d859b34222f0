/*
 * Sets no layout of its own and posts the session token once, in onCreate. It closes whatever the
 * answer is. On success the returned login info is written to UserSession before
 * GameSdk.onLoginSuccess, so the host already sees a filled session. On error the server message
 * is toasted and passed with its code to GameSdk.notifyLoginDefeat.
 */
package com.galravex.gamesdk.login.view

import android.os.Bundle
import app.api.checktoken.CheckTokenRequest
import app.core.ApiRequest
import app.login.UserSession
import app.util.GameSdk
import app.util.toast
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

/** Logs in with the session token set by tryAutoLogin (/api/user/checkToken answers the login info), then closes. */
class AutoLoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // apply attaches the callback before sendPost fires, so the answer cannot arrive
        // unhandled.
        CheckTokenRequest().apply {
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
                override fun onSuccess(data: ResponseBean<LoginBean>) {
                    val bean = data.data
                    // Saved first, so anything GameSdk.onLoginSuccess reads from UserSession is
                    // already current.
                    UserSession.instance.saveLoginInfo(
                        bean.uid, bean.token, bean.userName, bean.mobile,
                        bean.ageStatus, bean.open_chat_service, bean.chat_service
                    )
                    GameSdk.onLoginSuccess(bean)
                    finish()
                }

                override fun onError(error: ResponseBean<*>) {
                    toast(error.msg)
                    GameSdk.notifyLoginDefeat(error.code, error.msg)
                    // Both branches finish, so the screen never stays up after an answer.
                    finish()
                }
            })
        }.sendPost(mutableMapOf<String, Any>("token" to UserSession.instance.token))
    }
}
