/*
 * Changes the user's phone number. changePhone sends the old number, the new number and the code
 * through ChangePhoneModel. On success the view is notified, the two phone-change activities are
 * closed if they are still open, and the number stored in the changephone preferences is written
 * into UserSession as the current phone. Failures only show the server message.
 */
package app.account.presenter

import android.content.SharedPreferences
import android.support.v7.app.AppCompatActivity
import c.h.a.login.callback.ChangePasswordView
import c.h.a.login.callback.VerifyCodeCallback
import app.base.presenter.BasePresenter
import app.login.UserSession
import app.util.GameSdk
import app.util.ToastUtil
import com.galravex.gamesdk.login.model.ChangePhoneModel
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.ui.forgetpssword.ChangePhoneActivity
import com.galravex.gamesdk.ui.forgetpssword.ChangephoneVerifitionActivity

class ChangePhonePresenter : BasePresenter<ChangePasswordView>(), VerifyCodeCallback {
    private val changePhoneModel = ChangePhoneModel()

    /**
     * The preference saved under phone is not among the parameters sent here; the success path
     * reads it from there.
     */
    public override fun changePhone(oldPhone: String, newPhone: String, code: String) {
        val params = LinkedHashMap<String, Any>()
        params["old_phone"] = oldPhone
        params["new_phone"] = newPhone
        params["code"] = code
        changePhoneModel.changePhone(params)
    }

    override fun setupListeners() {
        changePhoneModel.setCallback(object : ChangePhoneModel.ChangePhoneCallback {
            // The new number comes from shared preferences under the phone key with an
            // empty-string default, not from the request parameters.
            public override fun changeSuccess() {
                view.changeSuccess()
                val preferences: SharedPreferences =
                    GameSdk.getContext().getSharedPreferences("changephone", AppCompatActivity.MODE_PRIVATE)
                val newPhone = preferences.getString("phone", "")
                // Either activity holder may return null when that screen is already gone; the
                // safe calls skip finishing it.
                val verifyActivity = ChangephoneVerifitionActivity.instance.getActivity()
                verifyActivity?.finish()
                val changeActivity = ChangePhoneActivity.instance.getActivity()
                changeActivity?.finish()
                //更新手机号
                UserSession.getInstance().savePhone(newPhone!!)
            }

            // Failure leaves the stored phone and both activities untouched.
            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        })
    }
}
