/*
 * Checks a phone number's format and requests an SMS code for it. On success, a 60-second
 * countdown on the given TextView blocks resending. The request runs asynchronously: sendPhoneCode
 * returns right after sendGet. The callback then either starts the timer, which disables and
 * relabels the view each second and restores it at the end, or shows the server's error message. A
 * null TextView still sends the request, but no toasts or countdown text are shown.
 */
package app.util

import android.os.CountDownTimer
import android.widget.TextView
import app.core.ApiRequest
import app.api.phone.PhoneCodeRequest
import com.galravex.gamesdk.network.bean.ResponseBean
import java.util.regex.Pattern

/**
 * Matches exactly eleven digits that start with 1. For example, 13812345678 matches, while
 * 1381234567 (ten digits) and 23812345678 do not.
 */
fun String.isPhone(): Boolean {
    val reg = "^(1[0-9])\\d{9}$"
    val pattern = Pattern.compile(reg)
    return pattern.matcher(this)
        .matches()
}

//发送验证码
fun sendPhoneCode(
    textView: TextView?,
    phone: String
) {
    // A badly formed number never reaches the network; the user only sees the
    // please_input_phone_number toast.
    if (!phone.isPhone()) {
        textView?.context?.let {
            it.toast(
                textView.context.getString(
                    ResourceUtil.getStringId(
                        textView.context,
                        "please_input_phone_number"
                    )
                )
            )
        }
        return
    }
    val phoneCodeRequest = PhoneCodeRequest()
    phoneCodeRequest.callback =
        object : ApiRequest.ResponseCallback<ResponseBean<*>>() {
            override fun onSuccess(data: ResponseBean<*>) {
                ToastUtil.show(ResourceUtil.getStringId("code_send_success"))

                // Ticks every 1000 ms for 60000 ms in total. This timer lives outside the view, so
                // it keeps updating the TextView even if the screen goes away first.
                object : CountDownTimer(60000, 1000) {
                    // Puts the label back to get_code and re-enables the view so another code can
                    // be requested.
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

                    // Integer division truncates, so 45500 ms remaining shows as "45". The view
                    // stays disabled so a second code cannot be requested mid-countdown.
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

            // Toasts the server's msg, or an empty string when the response or its msg is null.
            override fun onError(data: ResponseBean<*>?) {
                textView?.context?.let {
                    it.toast(
                        data?.msg ?: ""
                    )
                }
            }
        }

    phoneCodeRequest.sendGet(
        mutableMapOf<String, Any>(
            "phone" to phone
        )
    )
}
