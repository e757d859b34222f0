package testsupport

import com.galravex.gamesdk.callback.ILoginCallback
import com.galravex.gamesdk.login.bean.LoginBean

/** The host's login callback: records what the SDK reports. */
class LoginRecorder : ILoginCallback {
    var bean: LoginBean? = null
    var defeat: Pair<Int, String>? = null
    override fun loginSuccess(loginBean: LoginBean) { bean = loginBean }
    override fun loginDefeat(code: Int, msg: String) { defeat = code to msg }
}
