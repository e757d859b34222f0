/*
 * Holds shared UI helpers and the request that sends a code to a uid. The toast extensions on
 * Context and Activity both go through showMessage, which ignores the context and hands the text
 * to ToastUtil. setOnFastClickListener debounces clicks against a timestamp kept at file level.
 * sendUidCode mirrors the phone flow: a GET request whose callback runs a 60-second countdown on
 * the TextView or toasts the server error.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import app.core.ApiRequest
import app.api.phone.UidCodeRequest
import com.galravex.gamesdk.network.bean.ResponseBean

/**
 * This timestamp is shared by every view that uses setOnFastClickListener. A click on one view
 * therefore also blocks clicks on any other view for the next 500 ms.
 */
private var lastClickTime: Long = 0

fun Context.toast(msg: String) {
    showMessage(this, msg)
}

/** 设置重复点击监听  */
fun View.setOnFastClickListener(
    block: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {

        override fun onClick(v: View?) {
            // The gap must be strictly greater than 500 ms. With a click accepted at t=1000,
            // clicks at t=1400 and t=1500 are dropped, and one at t=1501 runs block.
            if (System.currentTimeMillis() - lastClickTime > 500) {
                lastClickTime = System.currentTimeMillis()
                block()
            }
        }
    })
}


fun Activity.toast(msg: String) {
    showMessage(this, msg)
}

/**
 * The context parameter is not used; only msg is passed on to ToastUtil.show.
 */
private fun showMessage(context: Context, msg: String?) {
    ToastUtil.show(msg)
}

//发送验证码
fun sendUidCode(
    textView: TextView?,
    phone: String
) {
    // Unlike sendPhoneCode, there is no format check here. The value passed as phone goes out
    // under the "uid" key.
    val uidCodeRequest = UidCodeRequest()
    uidCodeRequest.callback =
        object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
            override fun onSuccess(data: ResponseBean<*>) {
                ToastUtil.show(ResourceUtil.getStringId("code_send_success"))
                // Runs the same 60-second, one-second-tick countdown as the phone flow, with the
                // TextView disabled until onFinish restores get_code.
                object : CountDownTimer(60000, 1000) {
                    override fun onFinish() {
                        if (textView != null) {
                            if (textView.context != null) {
                                textView.setTextColor(
                                    textView.context.resources.getColor(
                                        ResourceUtil.getColorId(
                                            "color_717070"
                                        )
                                    )
                                )
                            }
                            textView.isEnabled = true
                            textView.text =
                                textView.context.getString(ResourceUtil.getStringId("get_code"))

                        }
                    }

                    override fun onTick(millisUntilFinished: Long) {
                        if (textView != null) {
                            if (textView.context != null) {
                                textView.setTextColor(
                                    textView.context.resources.getColor(
                                        ResourceUtil.getColorId(
                                            "color_717070"
                                        )
                                    )
                                )
                            }
                            textView.isEnabled = false
                            textView.text =
                                textView.context.getString(
                                    ResourceUtil.getStringId("second"),
                                    (millisUntilFinished / 1000).toString()
                                )
                        }
                    }
                }.start()
            }

            override fun onError(data: ResponseBean<*>?) {
                textView?.context?.let {
                    it.toast(
                        data?.msg ?: ""
                    )
                }
            }
        }

    uidCodeRequest.sendGet(
        mutableMapOf<String, Any>(
            "uid" to phone
        )
    )
}
