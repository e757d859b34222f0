/*
 * Presenter that registers an account, starting from credentials passed in through the view's
 * bundle. initData loads those credentials and installs the request listener. register replaces
 * them with the user's input and sends the request. On success the last pair is saved to both
 * account stores, and every activity is closed.
 */
package app.account.presenter

import app.account.AccountSaver
import c.h.a.login.callback.BundleView
import c.h.a.login.callback.LoginView
import app.account.request.LoginRequest
import app.base.presenter.BasePresenter
import app.login.AccountStore
import app.util.ToastUtil
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.network.bean.ResponseBean

/**
 * 账户登录Presenter
 */
class AccountLoginPresenter : BasePresenter<BundleView>(), LoginView{
    private val loginRequest = LoginRequest()
    private var account: String? = null
    private var password: String? = null

    /**
     * Missing keys default to an empty string, and a null bundle leaves both fields null; either
     * way the success path later skips saving.
     */
    override fun initData() {
        val bundle = view.bundle
        if (bundle != null) {
            account = bundle.getString("account", "")
            password = bundle.getString("password", "")
        }
        loginRequest.listener = object : LoginRequest.LoginListener {
            public override fun onSuccess(data: ResponseBean<LoginBean>) {
                if (!account.isNullOrEmpty() && !password.isNullOrEmpty()) {
                    AccountStore.getInstance().saveAccount(account!!, password!!)
                    AccountSaver.saveAccount(account!!, password!!)
                }
                // Closes all activities whether or not the credentials were saved.
                BaseActivity.finishAll()
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        }
    }

    override fun getAccount(): String? {
        return account
    }

    override fun getPassword(): String? {
        return password
    }

    /**
     * Fields are overwritten first so the success listener saves this pair and not the bundle
     * values.
     */
    public override fun register(account: String, password: String) {
        this.account = account
        this.password = password
        val params = LinkedHashMap<String, Any>()
        params["username"] = account
        params["password"] = password
        loginRequest.register(params)
    }
}
