/*
 * Drives the username, password and device id login screen. initData copies cached accounts into
 * savedAccounts, and setupListeners uses that list to preset the agreement state and registers the
 * login callback. login remembers the typed credentials before sending the request, so that a
 * successful reply can write them to both AccountStore and AccountSaver before the view moves on.
 */
package app.account.presenter

import app.account.AccountSaver
import c.h.a.login.callback.ProtocolView
import c.h.a.login.callback.RegisterView
import app.account.request.CallbackHolder
import app.base.presenter.BasePresenter
import app.cache.CacheDatabase
import c.h.a.cache.UserInfo
import app.login.AccountStore
import app.util.ToastUtil
import com.galravex.gamesdk.login.model.LoginModel
import com.galravex.gamesdk.network.bean.ResponseBean

class AccountDeviceLoginPresenter : BasePresenter<ProtocolView>(), RegisterView {
    private val loginModel = LoginModel()
    private val callbackHolder = CallbackHolder()

    /**
     * Snapshot of the cached accounts taken by initData and returned as-is by getUserList; it is
     * not refreshed after a later save.
     */
    private val savedAccounts: MutableList<UserInfo> = ArrayList()
    private var savedUsername: String? = null
    private var savedPassword: String? = null

    public override fun initData() {
        val accounts = CacheDatabase.getInstance().getAccountDao().all
        if (!accounts.isEmpty()) {
            savedAccounts.addAll(accounts)
        }
    }

    /**
     * setAgreed reflects whatever initData has put into savedAccounts by the time this runs, so if
     * it runs before initData the agreement starts unchecked.
     */
    override fun setupListeners() {
        if (savedAccounts.size > 0) {
            view.setAgreed(true)
        } else {
            view.setAgreed(false)
        }
        loginModel.setCallback(object : LoginModel.LoginCallback {
            public override fun onSuccess() {
                // Both credentials must be non-empty before they are persisted, but the view still
                // moves on when they are not.
                if (!savedUsername.isNullOrEmpty() && !savedPassword.isNullOrEmpty()) {
                    AccountStore.getInstance().saveAccount(savedUsername!!, savedPassword!!)
                    AccountSaver.saveAccount(savedUsername!!, savedPassword!!)

                }
                view.onNext()
            }

            public override fun onFailure(data: ResponseBean<*>) {
                ToastUtil.show(data.msg)
            }
        })
        // Callback is an interface with no methods, so this object only fills the holder's field.
        callbackHolder.callback = object : CallbackHolder.Callback  {
        }
    }

    override fun getUserList(): List<UserInfo> {
        return savedAccounts
    }

    /**
     * The credentials are kept in fields before the request goes out because the success callback
     * has no access to the parameters.
     */
    public override fun login(account: String, password: String, deviceId: String) {
        val params = LinkedHashMap<String, Any>()
        params["username"] = account
        params["password"] = password
        params["device_id"] = deviceId
        this.savedUsername = account
        this.savedPassword = password
        loginModel.login(params)
    }
}
