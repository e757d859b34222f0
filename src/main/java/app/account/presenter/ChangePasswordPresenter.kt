/*
 * Sends a password-reset request for a username and handles the reply. On failure it shows the
 * server message and passes the code, along with the payload's text form, to GameSdk's
 * change-phone error hook. On success it notifies the view and, when the reply carries a uid,
 * stores it in UserSession.
 */
package app.account.presenter

import android.util.Log
import c.h.a.login.callback.PhoneCodeView
import c.h.a.login.callback.ResetPasswordView
import app.base.presenter.BasePresenter
import app.login.UserSession
import app.util.GameSdk
import app.util.ToastUtil
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.model.ChangePassWordModel
import com.galravex.gamesdk.network.bean.ResponseBean

class ChangePasswordPresenter : BasePresenter<ResetPasswordView>(), PhoneCodeView {
    private val changePasswordModel: ChangePassWordModel = ChangePassWordModel()

    override fun setupListeners() {
        changePasswordModel.setCallback(object : ChangePassWordModel.ChangePasswordCallback {
            // The payload's toString output serves as the error description; it is logged and then
            // passed along with the response code.
            public override fun onFailure(data: ResponseBean<*>) {
                Log.d("TAG", data.data.toString())
                val errorDes = data.data.toString()
                Log.d("StringExtra", errorDes)
                ToastUtil.show(data.msg)
                GameSdk.getInstance().onChangePhoneError(data.code, errorDes)
            }

            // The view is told before the uid is checked, so a null uid still counts as success
            // but leaves the stored uid unchanged.
            public override fun onSuccess(data: ResponseBean<ChangePhoneBean>) {
                view.changeSuccess()
                Log.e("ChangePassWordPresenter", "" + data.data.uid)
                val uid = data.data.uid
                if (uid != null) {
                    UserSession.getInstance().saveUid(uid)
                }
            }
        })
    }

    /**
     * Only the username is sent; the model adds everything else.
     */
    public override fun forgetPassword(username: String) {
        val params: MutableMap<String, Any> = LinkedHashMap()
        params["username"] = username
        changePasswordModel.submit(params)
    }
}
