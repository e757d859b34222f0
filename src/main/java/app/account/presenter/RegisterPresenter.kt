/*
 * Registers an account with a username and password. register stores the credentials and sends
 * them with type 1 through LoginRequest. On success the listener reports the registration to
 * several analytics and attribution reporters and a payment recorder. It saves the credentials
 * when both are non-empty, then closes all activities.
 */
package app.account.presenter

import android.util.Log
import app.account.AccountSaver
import c.h.a.login.callback.ModifyPasswordCallback
import app.account.request.LoginRequest
import app.base.presenter.BasePresenter
import app.login.AccountStore
import app.util.AppUtils
import app.util.DouYinConfig
import app.util.GameSdk
import app.util.KuaiShouConfig
import app.util.PaymentRecorder
import app.util.ToastUtil
import com.qq.gdt.action.ActionUtils
import com.u2020.sdk.logging.CottonHelper
import com.umeng.analytics.MobclickAgent
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

class RegisterPresenter : BasePresenter<Any>(), ModifyPasswordCallback{
    private val loginRequest = LoginRequest()
    private var username: String? = null
    private var password: String? = null

    override fun setupListeners() {
        // LoginRequest calls this listener before it saves the login session, so code here that
        // reads UserSession would still see earlier values.
        loginRequest.listener = object : LoginRequest.LoginListener {
            public override fun onSuccess(data: ResponseBean<LoginBean>) {
                // Each reporter gets the new uid or a device id; the calls run in this fixed order
                // and all happen before the credentials are saved.
                MobclickAgent.onEvent(GameSdk.getContext(), "__register", mutableMapOf<String, String>("userid" to data.data.uid))
                ActionUtils.onRegister("pwd",true)
                DouYinConfig.getInstance().reportRegister("PassWord",true)
                KuaiShouConfig.getInstance().reportRegister()
                PaymentRecorder.getInstance().recordRegister(AppUtils.getUniqueDeviceId(GameSdk.getContext()))
                CottonHelper.onRegister(data.data.uid,username,1)
                Log.d("youmeng", "__register")
                Log.d("ZXSKConfig", "registerSuccess: ")
                // The success toast and both saves are skipped together when either credential is
                // empty.
                if (!username.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    ToastUtil.show("注册成功")
                    AccountStore.getInstance().saveAccount(username!!, password!!)
                    AccountSaver.saveAccount(username!!,password!!)
                }
                // All activities close even when nothing was saved.
                BaseActivity.finishAll()
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        }
    }

    public override fun register(account: String, password: String) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["username"] = account
        params["password"] = password
        // The fixed type value 1 goes with every request from this presenter.
        params["type"] = 1
        // Kept in fields so the success listener, which only receives the response, can save them.
        this.username = account
        this.password = password
        loginRequest.register(params)
    }
}
