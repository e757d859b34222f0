/*
 * Checks an SMS code for a phone number and uid through VerificationModel. Success calls the
 * view's changeSuccess; failure shows the server message. setupListeners has to run before
 * verifyCode for either result to be handled.
 */
package app.account.presenter

import c.h.a.login.callback.ChangePhoneView
import c.h.a.login.callback.PhoneVerifyCallback
import app.base.presenter.BasePresenter
import app.util.ToastUtil
import com.galravex.gamesdk.login.model.VerificationModel
import com.galravex.gamesdk.network.bean.ResponseBean

class PhoneVerificationPresenter : BasePresenter<ChangePhoneView>(),PhoneVerifyCallback{
    private val verificationModel = VerificationModel()

    /**
     * The caller supplies uid; it is not read from UserSession.
     */
    public override fun verifyCode(phone: String, code: String, uid: String) {
        val params = LinkedHashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        params["uid"] = uid
        verificationModel.verify(params)
    }

    override fun setupListeners() {
        verificationModel.setCallback(object : VerificationModel.VerificationCallback {
            // The view is told only that verification passed; no data from the reply is forwarded.
            public override fun onSuccess() {
                view.changeSuccess()
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        })
    }
}
