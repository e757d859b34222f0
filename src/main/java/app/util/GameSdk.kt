/*
 * GameSdk is a single shared object that connects a host game to account login, payment, analytics
 * tracking and device-security reporting. init2 must run first: it stores the context, sets up
 * HttpClient and AppConfig from two asset files, and starts the signed config requests. It also
 * starts a background thread whose permission result triggers requestInitConfig, and that response
 * starts each tracking library. Login goes through tryAutoLogin, loginAuto, or loginYiDun followed
 * by quickLogin, and successful logins end in onLoginSuccess. State is shared through this
 * object's callback fields, aliyunKey, bindPhoneStatus and boxLogin, plus AppConfig and
 * UserSession.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import c.e.a.a.d_2
import c.e.a.a.a_2
import app.stats.StatsHelper
import c.h.a.login.request.AppParamRequest
import c.h.a.login.request.InitYidunRequest
import c.h.a.login.request.PromoteAmountRequest
import c.h.a.login.request.UserPlayRequest
import c.h.a.login.request.YidunLoginRequest
import app.account.LoginUiFactory
import app.account.SwitchState
import app.core.ApiRequest
import app.core.AppConfig
import app.core.net.HttpClient
import app.login.AccountStore
import app.login.UserSession
import api.security.CheckSecurityRequest
import app.user.privacy.PrivacyRequest
import sdk.floating.FloatLogoPopup
import com.ipaynow.plugin.api.IpaynowPlugin
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener
import com.qq.gdt.action.ActionUtils
import com.qq.gdt.action.GDTAction
import com.reyun.tracking.sdk.Tracking
import com.u2020.sdk.logging.CottonHelper
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.callback.IChangeCallback
import com.galravex.gamesdk.callback.IIdentificationCallback
import com.galravex.gamesdk.callback.ILoginCallback
import com.galravex.gamesdk.callback.ILogoutCallback
import com.galravex.gamesdk.callback.IPaySuccessCallback
import com.galravex.gamesdk.callback.OnPermission
import com.galravex.gamesdk.callback.RefreshTokenCallback
import com.galravex.gamesdk.callback.VerificationCallback
import com.galravex.gamesdk.login.bean.ChangePhoneBean
import com.galravex.gamesdk.login.bean.InitYiDunBean
import com.galravex.gamesdk.login.bean.LoginBean
import com.galravex.gamesdk.login.bean.PrivacyBean
import com.galravex.gamesdk.login.view.AutoLoginActivity
import com.galravex.gamesdk.login.view.PasswordLoginActivity
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.ui.account.AccountActivity
import com.galravex.gamesdk.ui.customerservice.CustomerService
import com.galravex.gamesdk.ui.forgetpssword.SetNewPasswordActivity
import com.galravex.gamesdk.ui.forgetpssword.VerifitionActivity
import com.galravex.gamesdk.ui.pay.PayActivity
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.galravex.gamesdk.ui.realname.RealNameActivity
import com.galravex.gamesdk.utils.bean.AlBean
import com.galravex.gamesdk.utils.bean.InitBean
import com.galravex.gamesdk.utils.bean.RoleBean
import kotlin.jvm.JvmStatic
import net.security.device.api.SecurityDevice
import org.json.JSONObject

object GameSdk {
    /**
     * Set only by init2. Any read through context, contextTool or getContext before init2 throws
     * UninitializedPropertyAccessException. restoreSession, quickLogin and uploadDeviceSession
     * cast it to Activity, so those need init2 to have been given an Activity.
     */
    internal lateinit var context: Context
    /**
     * Exposes the object as a static field so Java callers can write GameSdk.instance next to
     * GameSdk.getInstance().
     */
    @JvmField val instance: GameSdk = this
    @JvmStatic fun getInstance(): GameSdk = this
    @JvmStatic fun getContext(): Context = context
    /**
     * The host callbacks stay null until registered, and every notify method checks for null
     * first, so an event with no listener is dropped. loginCallback is set by loginYiDun and
     * loginAuto rather than by its own setter.
     */
    private var loginCallback: ILoginCallback? = null
    private var paySuccessCallback: IPaySuccessCallback? = null
    private var logoutCallback: ILogoutCallback? = null
    private var refreshTokenCallback: RefreshTokenCallback? = null
    private var identificationCallback: IIdentificationCallback? = null
    private var changeCallback: IChangeCallback? = null
    private var verificationCallback: VerificationCallback? = null
    /**
     * Written by onLoginSuccess from LoginBean.bind_phone and read through bindStatus; it stays 0
     * until a login has succeeded.
     */
    private var bindPhoneStatus: Int = 0

    private val logTag: String = "GameSDKConstant"
    /**
     * Filled only by AliyunConfigCallback. While it stays empty, uploadDeviceSession returns
     * without doing anything.
     */
    private var aliyunKey: String = ""
    /**
     * Only tryAutoLogin sets this to true, after it has taken a stored token.
     */
    private var boxLogin: Boolean = false


    /**
     * Returns the same lateinit context, so it has the same precondition: init2 must have run.
     */
    @JvmStatic
    val contextTool: Context
        get() = context

    /**
     * Returns a new mutable map with one entry whose value is the session token read at the moment
     * of the call.
     */
    fun buildHeaders(): Map<String, String> {
        return mutableMapOf("X-Token" to UserSession.instance.token)
    }


    fun getRefreshTokenCallback(): RefreshTokenCallback? {
        return refreshTokenCallback
    }

    /**
     * Returns a constant and writes a debug log line on every call.
     */
    fun getSdkVersion(): String {
        val sdkVersion = "2.3"
        Log.d("TAG", sdkVersion + "广点通和热云修复   日期：2022-03-24")
        return sdkVersion
    }


    // 拉取sdk配置
    fun requestInitConfig() {
        // OaidListener is handed over here. When an OAID arrives, it is posted to the main thread
        // and stored in AppConfig.oaid, independently of the request below.
        d_2.a(this.contextTool, OaidListener)

        // The signed response is handled by InitConfigCallback, which starts the tracking
        // libraries. That means none of them is initialised before this request succeeds.
        PromoteAmountRequest().apply {
            setCallback(InitConfigCallback())
        }.sendSigned()
    }

    /**
     * Logs the current flag, then returns it unchanged.
     */
    fun isBoxLogin(): Boolean {
        Log.d("isBoxLogin", "isBoxLogin:${boxLogin}")
        return boxLogin
    }

    /**
     * Both outcomes call requestInitConfig. Whether READ_PHONE_STATE is granted or denied, the
     * config fetch still runs; the permission request only decides when it happens.
     */
    private object PermissionResultCallback : OnPermission {
        override fun hasPermission(granted: MutableList<String>?, all: Boolean) {
            GameSdk.requestInitConfig()
        }

        override fun noPermission(denied: MutableList<String>?, quick: Boolean) {
            GameSdk.requestInitConfig()
        }
    }

    /**
     * Read-only view of bindPhoneStatus for Java and Kotlin callers.
     */
    @JvmStatic
    val bindStatus: Int
        get() = bindPhoneStatus


    /**
     * Runs on a plain thread started at the end of init2. It sleeps 1000 ms before asking for the
     * permission, so requestInitConfig cannot run until at least a second after init2.
     */
    private class PermissionRequestTask(private val contextParam: Context) : Runnable {
        override fun run() {
            Thread.sleep(1000)
            PermissionRequester.from(contextParam)
                .permission("android.permission.READ_PHONE_STATE")
                .request(PermissionResultCallback)
        }

    }

    //拉取阿里反外挂KEY
    private class AliyunConfigCallback : ApiRequest.ResponseCallback<ResponseBean<AlBean>>() {
        /**
         * The key is stored only when data is present, switch is zero or below, and saf_appid is
         * non-empty. For example, switch 0 with a non-empty saf_appid sets aliyunKey, while switch
         * 1 only logs and leaves aliyunKey as it was.
         */
        override fun onSuccess(bean: ResponseBean<AlBean>) {
            if (bean.data != null) {
                if (bean.data.switch <= 0) {
                    if (bean.data.saf_appid != "") {
                        Log.e(GameSdk.logTag, "阿里反外挂KEY：" + bean.data.saf_appid)
                        GameSdk.aliyunKey = bean.data.saf_appid
                    } else {
                        Log.e(GameSdk.logTag, "阿里反外挂数据为空")
                    }

                } else {
                    Log.d(GameSdk.logTag, "反外挂关闭")
                }
            }
        }


        /**
         * A failed request leaves aliyunKey untouched, so uploadDeviceSession keeps skipping until
         * a later success stores a key.
         */
        override fun onError(bean: ResponseBean<*>?) {
            Log.e(GameSdk.logTag, "反外挂请求失败")
        }
    }

    //获取隐私协议地址
    private class PrivacyCallback : ApiRequest.ResponseCallback<ResponseBean<PrivacyBean>>() {
        /**
         * A non-empty protocol replaces AppConfig.protocolUrl; an empty one only logs, so any
         * earlier value stays.
         */
        override fun onSuccess(bean: ResponseBean<PrivacyBean>) {
            if (bean.data.protocol != "") {
                Log.d(GameSdk.logTag, bean.data.protocol)
                AppConfig.protocolUrl = bean.data.protocol
            } else {
                Log.d(GameSdk.logTag, "protocol为空!!!")

            }
        }

        /**
         * On failure AppConfig.protocolUrl is not changed.
         */
        override fun onError(bean: ResponseBean<*>?) {
            Log.d(GameSdk.logTag, "请求失败！！！")
        }
    }

    /**
     * Each tracking integration is gated by its own fields, so a missing key for one service skips
     * only that service. The order is: UMConfigure, DouYinConfig, KuaiShouConfig, GDTAction,
     * ZxskConfig, then PaymentRecorder with Tracking. A null bean or null data skips all of them.
     */
    private class InitConfigCallback : ApiRequest.ResponseCallback<ResponseBean<InitBean>>() {
        override fun onSuccess(bean: ResponseBean<InitBean>?) {
            if (bean?.data != null) {
                Log.d(GameSdk.logTag, "data数据不为null")
                if (bean.data.umeng_appkey != "") {
                    Log.e(GameSdk.logTag, "友盟KEY" + bean.data.umeng_appkey)
                    // Registers the Umeng key and channel. MobclickAgent events sent later by
                    // onLoginSuccess and onCreateRole rely on this init.
                    UMConfigure.init(
                        GameSdk.contextTool,
                        bean.data.umeng_appkey,
                        bean.data.umeng_channel,
                        UMConfigure.DEVICE_TYPE_PHONE,
                        ""
                    )
                    Log.d(GameSdk.logTag, "执行友盟初始化")
                } else {
                    Log.e(GameSdk.logTag, "友盟数据为空")
                }
                if (bean.data.jl_appkey != "") {
                    Log.e(
                        GameSdk.logTag,
                        "巨量数据AppKey：" + bean.data.jl_appkey + "巨量数据AppChannel:" + bean.data.jl_channel
                    )
                    // Only the jl key is checked. The channel is passed as received even when it
                    // is empty.
                    DouYinConfig.getInstance()
                        .init(GameSdk.contextTool, bean.data.jl_appkey, bean.data.jl_channel)
                } else {
                    Log.e(GameSdk.logTag, "巨量数据为空")
                }

                if (bean.data.ks_appkey != "") {
                    Log.e(
                        GameSdk.logTag,
                        "快手参数：" + bean.data.ks_appkey + "--" + bean.data.ks_appname
                    )
                    // Gated on ks_appkey alone. The app name and ks_channek go through unchecked,
                    // and onActivityStart and onLoginSuccess report to this same instance later.
                    KuaiShouConfig.getInstance().init(
                        GameSdk.contextTool,
                        bean.data.ks_appkey,
                        bean.data.ks_appname,
                        bean.data.ks_channek
                    )
                } else {
                    Log.e(GameSdk.logTag, "快手数据为空")
                }

                // Unlike the blocks above, this one needs two non-empty values. With only one of
                // userActionSetId or appSecretKey present, GDTAction is not initialised and
                // nothing is logged.
                if (bean.data.userActionSetId != "" && bean.data.appSecretKey != "") {
                    Log.e(
                        GameSdk.logTag,
                        "广点通参数:" + bean.data.userActionSetId + "用户软ID：" + bean.data.yourUserUniqueId
                    )
                    GDTAction.init(
                        GameSdk.contextTool,
                        bean.data.userActionSetId,
                        bean.data.appSecretKey
                    )
                    GDTAction.setUserUniqueId(bean.data.yourUserUniqueId)
                    // START_APP is logged once here after init and again on every onActivityStart.
                    GDTAction.logAction("START_APP")

                }

                if (bean.data.zxAppKey != "" && bean.data.zxAppSecret != "") {
                    // AppConfig.appId comes from sdk_info.txt in init2, which has always run by
                    // the time this response arrives, because init2 starts the chain that sends
                    // the request.
                    ZxskConfig.getInstance().init(
                        GameSdk.contextTool.applicationContext,
                        AppConfig.appId,
                        bean.data.zxAppKey,
                        bean.data.zxAppSecret,
                        bean.data.zxDomain,
                        bean.data.zxPlatform
                    )
                    Log.d(
                        "GameSDKConstant",
                        "中旭SDK执行初始化...参数：" + bean.data.zxAppKey
                    )
                } else {
                    Log.d(
                        "GameSDKConstant",
                        "中旭SDK执行初始化...参数：" + "空"
                    )
                }

                if (bean.data.reYunAppKey != "") {
                    // PaymentRecorder is the recorder that onLoginSuccess later uses for register
                    // and login events, and that onDestroy stops.
                    PaymentRecorder.getInstance().init(
                        GameSdk.contextTool.applicationContext,
                        bean.data.reYunAppKey,
                        bean.data.reYunChannelId
                    )
                    Tracking.setDebugMode(true)
                    Log.d(
                        "GameSDKConstant",
                        "热云执行初始化...参数：" + bean.data.reYunAppKey
                    )
                } else {
                    Log.d(
                        "GameSDKConstant",
                        "热云参数：为空"
                    )
                }
            } else {
                Log.e(GameSdk.logTag, "data数据为空")
            }
        }

        override fun onError(bean: ResponseBean<*>?) {
            Log.d(GameSdk.logTag, "初始化请求失败")
        }
    }


    /**
     * Ends the payment plugin that init2 stored in AppConfig.paymentPlugin, then stops
     * PaymentRecorder.
     */
    fun onDestroy(activity: Activity) {
        AppConfig.paymentPlugin.onActivityDestroy()
        PaymentRecorder.getInstance().stop()

    }

    /**
     * The session is cleared and SwitchState turned off before the host is notified, so the host
     * sees a logged-out state. The float logo is hidden only if an activity was bound through
     * onActivityStart, and then every BaseActivity is finished.
     */
    fun logout() {
        UserSession.instance.clearSession()
        SwitchState.instance.enabled = false
        if (logoutCallback != null) {
            logoutCallback!!.logout()
        }
        if (FloatLogoPopup.getActivity() != null) FloatLogoPopup.getInstance().hide()
        BaseActivity.finishAll()
    }

    fun restoreSession() {
        // The float logo is hidden only when a token exists; tracking activation runs either way.
        if (UserSession.instance.token.isNotEmpty()) {
            FloatLogoPopup.getInstance().hide()
        }
        DouYinConfig.getInstance().activate(contextTool)
        // This cast throws ClassCastException unless init2 received an Activity.
        KuaiShouConfig.getInstance().bindActivity(contextTool as Activity)
    }

    /**
     * Background thread started by uploadDeviceSession. It carries the role details given to that
     * call and sends them, together with a device session token, to CheckSecurityRequest.
     */
    private class DeviceSessionThread(
        private val roleId: String,
        private val roleName: String,
        private val serviceId: String,
        private val gameId: String
    ) : Thread() {
        /**
         * Both outcomes are ignored, so the upload's result never reaches the host or changes any
         * state.
         */
        private class RoleUploadCallback :
            ApiRequest.ResponseCallback<ResponseBean<*>>() {
            override fun onSuccess(bean: ResponseBean<*>?) {

            }

            override fun onError(bean: ResponseBean<*>?) {

            }
        }

        override fun run() {
            // The session is read 1.5 s after the thread starts, which is after
            // uploadDeviceSession has already called SecurityDevice.init on the calling thread.
            sleep(1500)
            // 上传设备信息拿到session
            val session = SecurityDevice.getInstance().session
            if (session == null) {
                Log.e("AliyunDevice", "getSession is null.")
                return
            }
            // Only code 10000 leads to an upload. Any other code, for example 10001, is logged and
            // the thread ends without sending anything.
            if (10000 == session.code) {
                Log.e("AliyunDevice", "session: " + session.session)
                // uid and account are read from UserSession when the thread runs, not when
                // uploadDeviceSession was called.
                CheckSecurityRequest().apply {
                    setCallback(RoleUploadCallback())
                }.sendPost(
                    mutableMapOf<String, Any>(
                        "uid" to UserSession.instance.uid,
                        "account" to UserSession.instance.username,
                        "deviceToken" to session.session,
                        "roleId" to roleId,
                        "roleName" to roleName,
                        "serviceId" to serviceId,
                        "gameId" to gameId
                    )
                )
            } else {
                Log.e("AliyunDevice", "getSession error, code: " + session.code)
            }
        }
    }


    /**
     * The OAID result is posted to the main looper, so AppConfig.oaid is always written on
     * the main thread.
     */
    private object OaidListener : a_2 {
        /**
         * Called by the OAID source. Each call posts a new OaidPostTask, so the last value posted
         * is the one that ends up in AppConfig.oaid.
         */
        override fun OnOAIDValid(oaid: String?) {
            Handler(Looper.getMainLooper()).post(
                OaidPostTask(oaid)
            )
        }

        /**
         * Holds the value received in OnOAIDValid so that the value from that call is the one
         * written when the task runs on the main thread.
         */
        private class OaidPostTask : Runnable {
            private var oaid: String? = null

            constructor(oaidParam: String?) {
                oaid = oaidParam
            }

            override fun run() {
                // A null oaid is written as null, replacing any earlier value.
                AppConfig.oaid = this.oaid
                Log.e(GameSdk.logTag, "Kuaishouoaid===" + this.oaid)
            }
        }
    }

    /**
     * Overrides the promote_id that init2 read from sdk_info.txt. Calling init2 afterwards would
     * overwrite it again, and reportGameEnter sends whatever value is current.
     */
    fun setPromoteId(id: String) {
        AppConfig.promoteId = id
    }


    fun onLoginSuccess(loginBean: LoginBean) {
        // Turning SwitchState on makes the next onActivityStart show the float logo instead of
        // hiding it.
        SwitchState.instance.enabled = true
        if (loginCallback != null) {
            loginCallback!!.loginSuccess(loginBean)
        }

        // A missing bind_phone counts as 0. By this point the host has already been told the login
        // succeeded.
        bindPhoneStatus = loginBean.bind_phone ?: 0
        Log.e("loginOutToken", "11111222222222")
        // Each call to AppUtils.getUniqueDeviceId here and below asks for the device id again; it
        // is not cached in this method.
        Log.e("getDeviceId","getDeviceId:::"+ AppUtils.getUniqueDeviceId(contextTool))
        Log.d("is_first_login", loginBean.is_first_login().toString())
        // Register events go out only on a first login, and they are sent before the login events
        // below, so a first login reports both a register and a login to each tracker.
        if (loginBean.is_first_login()) {
            MobclickAgent.onEvent(
                context,
                "__register",
                mutableMapOf(
                    "userid" to loginBean.uid
                )
            )
            DouYinConfig.getInstance().reportRegister("PassWord", true)
            KuaiShouConfig.getInstance().reportRegister()
            Log.d("youmeng", "__register")

            //埋点数据全部进行上传,注册,UID
            PaymentRecorder.getInstance()
                .recordRegister(AppUtils.getUniqueDeviceId(contextTool))
            ActionUtils.onRegister("pwd", true)
            CottonHelper.onRegister(
                loginBean.uid,
                loginBean.userName,
                1
            )
        }
        // Login events are sent on every successful login, first or not.
        ActionUtils.onLogin("pwd", true)

        PaymentRecorder.getInstance().recordLogin(AppUtils.getUniqueDeviceId(contextTool))
        MobclickAgent.onEvent(
            context,
            "__login",
            mutableMapOf("userid" to loginBean.uid)
        )
        Log.d("youmeng", "__login")
        CottonHelper.onLogin(
            loginBean.uid,
            loginBean.userName
        )
        Log.d("ZXSKConfig", "login成功")
        CottonHelper.onLine(true)
        // ageStatus 0 sends the user to real-name verification and skips both dialogs. For
        // example, ageStatus 0 shows a toast and opens RealNameActivity, while ageStatus 1 goes to
        // the bind-phone check and the password-strength dialog.
        if (loginBean.ageStatus == 0) {
            val errorMsg = contextTool.getString(ResourceUtil.getStringId("your_is_not_real_name"))
            contextTool.toast(errorMsg)

            //未实名认证，跳转实名界面
            val intent =
                Intent(contextTool, RealNameActivity::class.java)
            intent.putExtra("data", loginBean)
            // Needed because contextTool is started from without being guaranteed to be an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            contextTool.startActivity(intent)
        } else {
            // 需要绑定手机号且未绑定时，弹出绑定窗口
            if (loginBean.bind_phone != null && loginBean.bind_phone == 1 && loginBean.mobile.equals(
                    ""
                )
            ) {
                DialogHelper.showBindPhoneDialog(contextTool)
            }
            //判断是否是弱口令
            val accountStore = AccountStore.instance
            // Runs on every login that passes the real-name check, using the account and password
            // held in AccountStore.
            DialogHelper.showPasswordStrengthDialog(
                contextTool,
                accountStore.password,
                accountStore.account
            )

        }

    }

    /**
     * The host callback runs first. uid and username are then saved only when present, so a null
     * field keeps the session's existing value, and VerifitionActivity opens with the new mobile.
     */
    fun onChangePhoneSuccess(changePhoneBean: ChangePhoneBean) {
        if (changeCallback != null) {
            changeCallback!!.changeSuccess(changePhoneBean)
        }
        if (changePhoneBean.uid != null) {
            UserSession.instance.saveUid(changePhoneBean.uid)
        }
        if (changePhoneBean.username != null) {
            UserSession.instance.saveUsername(changePhoneBean.username)
        }
        val intent =
            Intent(contextTool, VerifitionActivity::class.java)
        intent.putExtra("mobile", changePhoneBean.mobile)
        contextTool.startActivity(intent)
    }


    /**
     * Reports the role name to three trackers: a Umeng event, KuaiShouConfig and ActionUtils.
     */
    fun onCreateRole(roleBean: RoleBean) {
        MobclickAgent.onEvent(
            contextTool,
            "__create_role",
            mutableMapOf("role" to roleBean.roleName)
        )
        Log.d("youmeng", "__create_role")
        KuaiShouConfig.getInstance().reportRoleCreate(roleBean.roleName)
        ActionUtils.onCreateRole(roleBean.roleName)
    }

    /**
     * The callback always gets the raw code. Only two specific codes also show a toast; any other
     * code reaches the callback alone.
     */
    fun onChangePhoneError(errorCode: Int, errorDes: String) {
        if (changeCallback != null) {
            changeCallback!!.changeError(errorCode, errorDes)
        }
        if (20001 == errorCode) {
            ToastUtil.show("用户不存在")
        } else if (20031 == errorCode) {
            ToastUtil.show("当前账户未绑定手机号，请联系客服")
        }
    }

    /**
     * Replaces the gameId set by init2 before posting. The session username is sent as both
     * user_account and user_nickname.
     */
    fun reportGameEnter(gameId: String) {
        AppConfig.gameId = gameId
        val userEnter = UserPlayRequest()
        userEnter.setCallback(GameLogCallback())
        userEnter.sendPost(
            mutableMapOf<String, Any>(
                "user_id" to UserSession.instance.uid,
                "user_account" to UserSession.instance.username,
                "user_nickname" to UserSession.instance.username,
                "game_id" to AppConfig.gameId,
                "promote_id" to AppConfig.promoteId
            )
        )
    }

    /**
     * Only logs the result. Neither success nor failure changes state or informs the host.
     */
    private class GameLogCallback :
        ApiRequest.ResponseCallback<ResponseBean<*>>() {
        override fun onSuccess(bean: ResponseBean<*>?) {
            if (bean != null) {
                Log.d("LoginModelGame", bean.msg + "gameID:" + AppConfig.gameId + "promote_id:" + AppConfig.promoteId)
            }
        }

        override fun onError(bean: ResponseBean<*>?) {
            if (bean != null) {
                Log.d("LoginModelGame", "请求失败！" + bean.msg)
            }
        }
    }

    /**
     * Forwards the age to the registered callback, if there is one.
     */
    fun notifyIdentificationSuccess(age: Int) {
        if (identificationCallback != null) {
            identificationCallback!!.identificationSuccess(age)
        }
    }

    /**
     * The callback receives only the age. tmpToken goes only to SetNewPasswordActivity, which
     * opens even when no callback is registered.
     */
    fun notifyVerificationSuccess(age: Int, tmpToken: String) {
        if (verificationCallback != null) {
            verificationCallback!!.verificationSuccess(age)
        }
        val intent =
            Intent(contextTool, SetNewPasswordActivity::class.java)
        intent.putExtra("tmpToken", tmpToken)
        contextTool.startActivity(intent)
    }

    /**
     * Passes the code and message through to the loginCallback set by loginYiDun or loginAuto.
     */
    fun notifyLoginDefeat(code: Int, defeat: String) {
        if (loginCallback != null) {
            loginCallback!!.loginDefeat(code, defeat)
        }
    }

    /**
     * The host always receives the same fixed failure message, whatever caused the failure.
     */
    fun notifyPayFailed(context: Activity) {
        if (paySuccessCallback != null) {
            paySuccessCallback!!.payResultError("支付失败")
        }
        Log.e("onPaySuccess", "支付失败回调")
    }

    /**
     * The callback and toast come before finish, so the given activity is closed only after the
     * host has been told the payment succeeded.
     */
    fun handlePaySuccess(payBean: PayBean, context: Activity) {
        if (paySuccessCallback != null) {
            paySuccessCallback!!.payResultSuccess(payBean)
        }
        ToastUtil.show("支付成功")
        context.finish()
        Log.e("onPaySuccess", "支付成功回调")
    }
    fun onActivityStart(activity: Activity) {
        // The popup is bound to this activity first, so the show, hide and update calls below act
        // on it.
        FloatLogoPopup.setActivity(activity)
        if (SwitchState.instance.enabled) {
            // While logged in, a showing popup is dismissed and then updated and shown again, so
            // it is rebuilt against the new activity rather than left attached to the old one.
            if (FloatLogoPopup.getInstance().isShowing) {
                FloatLogoPopup.getInstance().dismiss()
            }
            FloatLogoPopup.getInstance().update()
            FloatLogoPopup.getInstance().show()
        } else {
            FloatLogoPopup.getInstance().hide()
        }
        DouYinConfig.getInstance().preInit(contextTool)
        KuaiShouConfig.getInstance().onResume(activity)
        GDTAction.logAction("START_APP")
        CottonHelper.onStart()
    }
    /**
     * Reads the version straight from SecurityDevice and logs it.
     */
    fun getAliyunSdkVersion(): String {
        val sdkVersion = SecurityDevice.getInstance().version
        Log.d("Aliyun", "SDK Version: $sdkVersion")
        return sdkVersion
    }

    fun uploadDeviceSession(
        roleId: String,
        roleName: String,
        serviceId: String,
        gameId: String
    ) {
        // aliyunKey is empty until AliyunConfigCallback stores a key. Until then this call does
        // nothing and gives no signal back.
        Log.d(logTag, "3333" + aliyunKey)
        if (aliyunKey != "") {
            // 初始化
            SecurityDevice.getInstance().asc(contextTool as Activity)
            SecurityDevice.getInstance().init(
                contextTool,
                aliyunKey,
                null
            )
            // 打印阿里反外挂SDK版本
            val sdkVersion = SecurityDevice.getInstance().version
            Log.d("Aliyun", "SDK Version: $sdkVersion")

            // 上传设备信息拿到session
            DeviceSessionThread(roleId, roleName, serviceId, gameId).start()
        }
    }
    fun init2(context: Context ,gameId:String) {
        // Must come before anything reads context, including the asset reads below and every later
        // use of contextTool.
        this.context = context
        // The header map is built once, here, from the token UserSession has at this moment;
        // UserSession keeps its X-Token current after every save and clear.
        HttpClient.init(AppConfig.sdkBaseUrl, buildHeaders())
        // sdk_info.txt must contain app_id, sign_key and promote_id, and env.json must contain
        // channel. A missing file or key throws here, and the requests below are then never sent.
        val sdkInfo = JSONObject(DensityUtil.readAsset(context, "sdk_info.txt"))
        val envJson = JSONObject(DensityUtil.readAsset(context, "env.json"))
        AppConfig.appId = sdkInfo.getString("app_id")
        AppConfig.signKey = sdkInfo.getString("sign_key")
        AppConfig.promoteId = sdkInfo.getString("promote_id")
        // The gameId argument is used instead of any value from the assets, and reportGameEnter
        // may replace it later.
        AppConfig.gameId = gameId
        AppConfig.channel = envJson.getString("channel")
        Log.e(logTag, gameId)

        //注册支付管理
        AppConfig.paymentPlugin = IpaynowPlugin.getInstance().init(context)
        //拉取阿里反外挂KEY
        AppParamRequest().apply {
            setCallback(AliyunConfigCallback())
        }.sendSigned()
        //拉取协议地址
        PrivacyRequest().apply {
            setCallback(PrivacyCallback())
        }.sendSigned()
        StatsHelper.init(context)
        // The permission thread ends in requestInitConfig, so tracking setup always starts from
        // here, at least one second later.
        Thread(PermissionRequestTask(context)).start()
    }

    fun onYiDunBusinessId(businessId: String?) {
    }
    //易盾请求接口回调
    private class YiDunInitCallback(private val activity: Activity) : ApiRequest.ResponseCallback<ResponseBean<InitYiDunBean>>() {

        /**
         * Quick login starts only when data is present, switch equals 1 and businessId is
         * non-empty. Every other result, including a request error, opens PasswordLoginActivity.
         * For example, switch 0 or a null switch goes straight to password login.
         */
        override fun onSuccess(bean: ResponseBean<InitYiDunBean>?) {
            Log.e("GAMESDKCONTANT", bean?.data?.businessId.toString())
            if (bean?.data != null) {
                if (bean.data.switch != null && bean.data.switch == 1) {
                    if (bean.data.businessId != "") {
                        // The businessId is stored in AppConfig.yidunBusinessId, which quickLogin checks
                        // is non-empty before starting.
                        AppConfig.yidunBusinessId = bean.data.businessId
                        GameSdk.onYiDunBusinessId(bean.data.businessId)
                        // The !! cannot fail here, because the enclosing check already required
                        // switch to equal 1.
                        AppConfig.yidunSwitch = bean.data.switch!!
                        Log.e(GameSdk.logTag, "易盾参数:" + AppConfig.yidunBusinessId)
                        // A null businessId skips quickLogin, and then no screen is opened.
                        bean.data.businessId?.let { GameSdk.quickLogin(activity, it) }
                    } else {
                        Log.e(GameSdk.logTag, "易盾一键登录参数为空")
                        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
                    }

                } else {
                    activity.startActivity(
                        Intent(
                            activity,
                            PasswordLoginActivity::class.java
                        )
                    )
                }
            } else {
                activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
            }
        }

        override fun onError(bean: ResponseBean<*>?) {
            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))

        }

    }

    /**
     * Replaces any earlier loginCallback before the request is sent, so onLoginSuccess and
     * notifyLoginDefeat from this flow reach the callback passed here.
     */
    fun loginYiDun(activity: Activity, loginCallback: ILoginCallback) {
        this.loginCallback = loginCallback

        //初始化易盾请求
        InitYidunRequest().apply {
            setCallback(YiDunInitCallback(activity))
        }.sendSigned()
    }

    /**
     * Each setter replaces the previous listener; only one listener per event is kept.
     */
    fun setPaySuccessCallback(paySuccessCallbackI: IPaySuccessCallback) {
        paySuccessCallback = paySuccessCallbackI
    }

    fun setLogoutCallback(logoutCallbackI: ILogoutCallback) {
        logoutCallback = logoutCallbackI
    }

    fun setRefreshTokenCallback(refreshTokenCallbackI: RefreshTokenCallback) {
        refreshTokenCallback = refreshTokenCallbackI
    }

    fun setIdentificationCallback(identificationCallbackI: IIdentificationCallback) {
        identificationCallback = identificationCallbackI
    }

    fun setChangeCallback(changeCallbackI: IChangeCallback) {
        changeCallback = changeCallbackI
    }

    fun setVerificationCallback(verificationCallbackI: VerificationCallback) {
        verificationCallback = verificationCallbackI
    }

    fun onActivityPause(activity: Activity) {}

    private fun setBoxLogin(boolean: Boolean) {
    }

    fun tryAutoLogin(activity: Activity, loginCallback: ILoginCallback): Boolean {
        // Null or empty stored data returns false and changes nothing. Otherwise the token is
        // decoded, saved to UserSession, and the store is cleared before AutoLoginActivity starts.
        val localToken = LocalStore.load(context)
        if (localToken != null && localToken.isNotEmpty()) {
            Log.d(logTag, "true")
            val decodedToken = TokenDecoder.decode(localToken)
            UserSession.instance.saveToken(decodedToken)
            // Saving an empty string after the read means the same stored token is not handed out
            // to a later call.
            LocalStore.save("", context)
            loginAuto(activity, loginCallback)
            // Set only after loginAuto has started the activity, and just before returning true.
            boxLogin = true
            return true
        } else
            Log.d(logTag, "false")
        return false
    }


    fun openRealNameActivity(context: Activity) {
        // Opened without extras. RealNameActivity opened from onLoginSuccess also receives the
        // LoginBean under data.
        val intent = Intent(context, RealNameActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Stores the callback and then opens AutoLoginActivity; it is the path tryAutoLogin takes
     * after restoring a token.
     */
    fun loginAuto(activity: Activity, loginCallback: ILoginCallback) {
        this.loginCallback = loginCallback
        activity.startActivity(
            Intent(
                activity,
                AutoLoginActivity::class.java
            )
        )
    }

    /**
     * An empty AppConfig.yidunBusinessId skips quick login and goes straight to password login. Each
     * failure or cancel below also falls back to password login.
     */
    fun quickLogin(activity: Activity, key: String) {
        // The check reads AppConfig.yidunBusinessId, not the key parameter. YiDunInitCallback sets
        // both from the same value before calling.
        if (AppConfig.yidunBusinessId != "") {
            Log.d(this.logTag, "执行易盾初始化")
            // Kept in AppConfig so the nested listeners below can call quitActivity on the same
            // instance.
            AppConfig.quickLoginSdk =
                QuickLogin.getInstance(contextTool, key)
            AppConfig.quickLoginSdk.setDebugMode(true)
            val authThemeConfig = LoginUiFactory.createLoginUi(
                contextTool
            )
            AppConfig.quickLoginSdk.setUnifyUiConfig(authThemeConfig)

            // The flow has three stages: prefetch the phone number, then onePass for a token, then
            // YidunLoginRequest trades that token for a LoginBean. A failure at each stage ends in
            // PasswordLoginActivity.
            AppConfig.quickLoginSdk.prefetchMobileNumber(object : QuickLoginPreMobileListener() {
                override fun onGetMobileNumberSuccess(YDToken: String?, mobileNumber: String?) {
                    Log.d(logTag, "onGetMobileNumberSuccess")
                    setBoxLogin(true)
                    // The UI config is applied again right before onePass shows the login screen.
                    AppConfig.quickLoginSdk.setUnifyUiConfig(
                        LoginUiFactory.createLoginUi(
                            contextTool
                        )
                    )
                    AppConfig.quickLoginSdk.onePass(object : QuickLoginTokenListener() {
                        override fun onGetTokenSuccess(YDToken: String?, accessCode: String?) {
                            Log.d(logTag, "onGetTokenSuccess")
                            // Only when both the token and the access code are non-null is the
                            // login request built and sent.
                            if (YDToken != null && accessCode != null) {
                                val yidunLogin = YidunLoginRequest()

                                yidunLogin.setCallback(object : ApiRequest.ResponseCallback<ResponseBean<LoginBean>>() {
                                    override fun onSuccess(bean: ResponseBean<LoginBean>?) {
                                        if (bean != null && bean.data != null) {
                                            ToastUtil.show("登录成功")
                                            // The session is saved before onLoginSuccess, so the
                                            // token and uid are already in UserSession when the
                                            // host callback and trackers run.
                                            UserSession.instance.saveLoginInfo(
                                                bean.data.uid,
                                                bean.data.token,
                                                bean.data.userName, bean.data.mobile,
                                                bean.data.ageStatus, bean.data.open_chat_service, bean.data.chat_service
                                            )
                                            onLoginSuccess(bean.data)

                                            // The quick login screen is closed only after
                                            // onLoginSuccess has run.
                                            AppConfig.quickLoginSdk.quitActivity()
                                        }

                                    }

                                    // The server message is shown as a toast, then the quick login
                                    // screen closes and password login opens.
                                    override fun onError(bean: ResponseBean<*>?) {
                                        Log.d(logTag, "一键登录失败" + bean?.msg + bean?.code)
                                        ToastUtil.show("" + bean?.msg)
                                        AppConfig.quickLoginSdk.quitActivity()
                                        activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
                                    }

                                })

                                // Sends the game id and app id from AppConfig together with the
                                // token and access code returned by onePass.
                                yidunLogin.sendPost(
                                    mutableMapOf<String, Any>(
                                        "game_id" to AppConfig.gameId,
                                        "appid" to AppConfig.appId,
                                        "yidun_token" to YDToken,
                                        "access_token" to accessCode
                                    )
                                )
                            }
                        }

                        // A token error goes to password login without a toast.
                        override fun onGetTokenError(msg: String?, YDToken: String?) {
                            Log.d(logTag, "onGetTokenError")
                            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
                        }

                        override fun onCancelGetToken() {
                            // The cancel is shown as a toast and then also leads to password
                            // login.
                            super.onCancelGetToken()
                            ToastUtil.show("取消登录")
                            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
                        }
                    })
                }

                // If prefetching the number fails, onePass is never started.
                override fun onGetMobileNumberError(YDToken: String?, msg: String?) {
                    Log.d(logTag, "获取易盾手机号码失败！")
                    activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
                }
            })
        } else {
            // An empty AppConfig.yidunBusinessId takes this branch.
            activity.startActivity(Intent(activity, PasswordLoginActivity::class.java))
        }
    }

    fun openAccountCenter(context: Activity) {
        // Started from the given activity, so no new-task flag is needed.
        val intent = Intent(context, AccountActivity::class.java)
        context.startActivity(intent)
    }

    fun openCustomerService(context: Activity) {
        // Started from the given activity, with no extras.
        val intent = Intent(context, CustomerService::class.java)
        context.startActivity(intent)
    }

    // 支付参数齐全才进入支付页，否则提示参数为空
    fun pay(context: Activity, payBean: PayBean) {
        // All five fields must be non-null and non-empty. For example, a PayBean with an empty
        // server_name gets a params_empty toast and PayActivity is not opened.
        if (!payBean.price.isNullOrEmpty() && !payBean.role_id.isNullOrEmpty()
            && !payBean.role_name.isNullOrEmpty() && !payBean.server_id.isNullOrEmpty()
            && !payBean.server_name.isNullOrEmpty()
        ) {
            val intent = Intent(context, PayActivity::class.java)
            // PayActivity receives the whole PayBean under the payBean key.
            intent.putExtra("payBean", payBean)
            context.startActivity(intent)
            return
        }
        val errorMsg = context.getString(ResourceUtil.getStringId("params_empty"))
        context.toast(errorMsg)
    }

}
