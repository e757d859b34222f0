/*
 * Each method is a single static Tracking call, and no state is kept here. init passes the
 * context, app key and channel id.
 */
package app.util

import android.content.Context
import com.reyun.tracking.sdk.Tracking

/** Reports register, login and exit to the Reyun tracking SDK. */
object PaymentRecorder {
    fun getInstance() = this

    fun init(context: Context, appKey: String, channelId: String) {
        Tracking.initWithKeyAndChannelId(context, appKey, channelId)
    }

    /**
     * The id given here is reported to Tracking as the account id.
     */
    fun recordRegister(deviceId: String) {
        Tracking.setRegisterWithAccountID(deviceId)
    }

    fun recordLogin(deviceId: String) {
        Tracking.setLoginSuccessBusiness(deviceId)
    }

    fun stop() {
        Tracking.exitSdk()
    }
}
