/*
 * Reads the PayBean extra, shows its name and price, and posts an order built from it. When the
 * order arrives it is kept and both pay buttons are enabled. Each button hands the order's
 * pay_info to its channel, and the result comes back to paid. paid reports the purchase, reports a
 * success to two more trackers, and tells GameSdk the outcome. A failed order toasts its message
 * and closes the screen.
 */
package com.galravex.gamesdk.ui.pay

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.core.ApiRequest
import app.core.AppConfig
import app.pay.PayManager
import app.pay.order.OrderPlaceRequest
import app.util.DouYinConfig
import app.util.GameSdk
import app.util.KuaiShouConfig
import app.util.ZxskConfig
import app.util.toast
import com.galravex.gamesdk.R
import com.galravex.gamesdk.base.BaseActivity
import com.galravex.gamesdk.network.bean.ResponseBean
import com.galravex.gamesdk.ui.pay.bean.PayBean
import com.galravex.gamesdk.ui.pay.bean.PayResponseBean
import com.ipaynow.plugin.api.IpaynowPlugin

/** Places the order for the host's PayBean, then pays it with Alipay or ipaynow. */
class PayActivity : BaseActivity() {
    /**
     * Set from the intent in onCreate and read by every later step.
     */
    private lateinit var payBean: PayBean
    /**
     * Assigned only in the order callback. The buttons and paid read it, so they rely on the order
     * having arrived first.
     */
    private lateinit var order: PayResponseBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pay)
        // The cast throws if the extra is missing or is of another type.
        payBean = intent.getSerializableExtra("payBean") as PayBean
        findViewById<TextView>(R.id.tv_product).text = payBean.product_name
        // The price string is put into the string resource unchanged.
        findViewById<TextView>(R.id.tv_price).text = getString(R.string.price, payBean.price)
        val btnAlipay = findViewById<View>(R.id.btn_alipay)
        val btnIpaynow = findViewById<View>(R.id.btn_ipaynow)
        btnAlipay.setOnClickListener {
            PayManager().apply {
                setCallback(object : PayManager.PayCallback {
                    // A success carries an empty reason.
                    override fun onPaySuccess() = paid("alipay", true, "")

                    override fun onPayFailure() = paid("alipay", false, getString(R.string.pay_failed))
                })
            }.pay(this, order.pay_info)
        }
        btnIpaynow.setOnClickListener {
            AppConfig.paymentPlugin.pay(this, order.pay_info, object : IpaynowPlugin.PayResultListener {
                // Only respCode "00" counts as paid. Any other code passes respMsg on as the
                // failure reason.
                override fun onIpaynowTransResult(respCode: String, respMsg: String) = paid("ipaynow", "00" == respCode, respMsg)
            })
        }
        // The pay buttons are enabled once the server has placed the order.
        OrderPlaceRequest().apply {
            // A null product_id or product_name is sent as "". The other fields go as they are.
            setCallback(object : ApiRequest.ResponseCallback<ResponseBean<PayResponseBean>>() {
                override fun onSuccess(data: ResponseBean<PayResponseBean>) {
                    order = data.data
                    // Checkout is reported as soon as the order exists, before any payment is
                    // tried.
                    ZxskConfig.getInstance().reportCheckout(order.order_id, payBean.product_id, "CNY", price(), payBean.product_name, payBean)
                    btnAlipay.isEnabled = true
                    btnIpaynow.isEnabled = true
                }

                override fun onError(error: ResponseBean<*>) {
                    // A failed order leaves nothing to pay, so the screen closes.
                    toast(error.msg)
                    finish()
                }
            })
        }.sendPost(mutableMapOf<String, Any>(
            "price" to payBean.price,
            "role_id" to payBean.role_id,
            "role_name" to payBean.role_name,
            "server_id" to payBean.server_id,
            "server_name" to payBean.server_name,
            "product_id" to (payBean.product_id ?: ""),
            "product_name" to (payBean.product_name ?: "")
        ))
    }

    /**
     * Parses the string price, so "6.5" gives 6.5f. A non-numeric price makes toFloat throw.
     */
    private fun price() = payBean.price.toFloat()

    /**
     * Shared by both channels. channel names the one used, and reason is empty on success.
     */
    private fun paid(channel: String, success: Boolean, reason: String) {
        // Reported for every result, success or failure, always with quantity 1.
        ZxskConfig.getInstance().reportPurchase(
            order.order_id, payBean.product_id, "CNY", price(), payBean.product_name, 1, success, reason, payBean
        )
        if (success) {
            // With price "6.5", this report gets 6 from toInt, while the other trackers get 6.5.
            DouYinConfig.getInstance().reportPayment(
                order.order_id, payBean.product_id, payBean.product_name, "CNY", 1, channel, true, price().toInt()
            )
            KuaiShouConfig.getInstance().reportPayment(price().toDouble())
            // Only a successful payment reaches the host's success handler.
            GameSdk.handlePaySuccess(payBean, this)
        } else {
            // Any non-success, including a cancelled channel, goes here.
            GameSdk.notifyPayFailed(this)
        }
    }
}
