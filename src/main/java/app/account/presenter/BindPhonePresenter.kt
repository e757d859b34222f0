/*
 * Binds a phone number to the signed-in user. bindPhone adds the session's uid and token to the
 * phone and code, then hands them to the model. setupListeners must run first so that the model's
 * result reaches the view and the toasts.
 */
package app.account.presenter

import c.h.a.login.callback.CancelableView
import c.h.a.login.callback.PhoneBindView
import app.account.request.ChangeCallbackHolder
import app.base.presenter.BasePresenter
import app.login.UserSession
import app.util.ToastUtil
import com.galravex.gamesdk.login.model.BindPhoneModel
import com.galravex.gamesdk.network.bean.ResponseBean

class BindPhonePresenter : BasePresenter<CancelableView>(), PhoneBindView{
    private val callbackHolder = ChangeCallbackHolder()
    val bindPhoneModel = BindPhoneModel()

    /**
     * uid and token are read from UserSession at call time, so they are whatever the last
     * successful login saved.
     */
    public override fun bindPhone(phone: String, code: String) {
        val params = LinkedHashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        val session = UserSession.getInstance()
        params["uid"] = session.uid
        params["token"] = session.token
        bindPhoneModel.bind(params)
    }

    override fun setupListeners() {
        // ChangeCallback declares no methods, so this callback only fills the holder's field.
        callbackHolder.callback = BindPhoneChangeCallback()
        bindPhoneModel.setCallback(object : BindPhoneModel.BindPhoneCallback {
            // Tells the view first, then shows a fixed success toast.
            public override fun onSuccess() {
                view.onPhoneBound()
                ToastUtil.show("绑定成功")
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        })
    }

    private class BindPhoneChangeCallback : ChangeCallbackHolder.ChangeCallback {
    }
}
