/*
 * Logs in with a phone number and SMS code. phoneLogin passes both to LoginModel, and
 * setupListeners must be called first so that success reaches the view and shows a fixed toast.
 */
package app.account.presenter

import c.h.a.login.callback.RegisterCallback
import c.h.a.login.callback.ResetCallback
import app.base.presenter.BasePresenter
import app.util.ToastUtil
import com.galravex.gamesdk.login.model.LoginModel
import com.galravex.gamesdk.network.bean.ResponseBean

class PhoneLoginPresenter : BasePresenter<ResetCallback>(), RegisterCallback{
    private val loginModel = LoginModel()

    /**
     * No session data is added here; only the phone number and code are sent.
     */
    public override fun phoneLogin(phone: String, code: String) {
        val params = LinkedHashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        loginModel.phoneLogin(params)
    }

    override fun setupListeners() {
        // The base setup runs before this presenter registers its own model callback.
        super.setupListeners()
        loginModel.setCallback(object : LoginModel.LoginCallback {
            public override fun onSuccess() {
                view.onPhoneLoggedIn()
                ToastUtil.show("登录成功")
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        })
    }
}
