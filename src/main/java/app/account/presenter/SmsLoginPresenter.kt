/*
 * Registers by phone number and SMS code through LoginRequest.phoneRegister. The installed
 * listener closes every activity on success and shows the server message on failure. LoginRequest
 * saves the session itself, so this presenter keeps no state.
 */
package app.account.presenter

import c.h.a.login.callback.LoginCallback
import app.account.request.LoginRequest
import app.base.presenter.BasePresenter
import app.util.ToastUtil
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

class SmsLoginPresenter : BasePresenter<Any>(), LoginCallback {
    private val loginRequest = LoginRequest()

    /**
     * Sends only the phone number and code, with no type field.
     */
    override fun phoneRegister(phone: String, code: String) {
        val params = LinkedHashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        loginRequest.phoneRegister(params)
    }

    override fun setupListeners() {
        super.setupListeners()
        // Must be set before phoneRegister; otherwise LoginRequest's null-safe calls drop the
        // result.
        loginRequest.listener = SmsLoginCallback()
    }

    /**
     * A nested, non-inner class with no reference to the presenter or its view, so it can only act
     * through static helpers.
     */
    private class SmsLoginCallback : LoginRequest.LoginListener {
        override fun onSuccess(data: ResponseBean<LoginBean>) {
            BaseActivity.finishAll()
        }

        override fun onFailure(data: ResponseBean<*>) {
            ToastUtil.show(data.msg)
        }
    }
}
