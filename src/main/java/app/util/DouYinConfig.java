/*
 * Wraps an external reporting library behind a lazily created shared instance. preInit, init and
 * activate pass the context to the library. init builds a config from the app id and token, sets
 * its options, logs library messages, and passes it on. The two report methods forward their
 * arguments unchanged and log once the call returns.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import c.c.a.a_2;
import c.c.a.b_2;
import c.c.a.l;

import java.util.HashMap;

public class DouYinConfig {

    public static DouYinConfig instance;

    /**
     * Creates the instance on first use with no synchronization, so callers are expected to use it
     * from one thread.
     */
    public static DouYinConfig getInstance() {
        if (instance == null) {
            instance = new DouYinConfig();
        }
        return instance;
    }


    public void preInit(Context context) {
        a_2.b(context);

    }


    public void init(Context context, String HumeSdkAppId , String HumeSdkToken) {
        Log.e("DouYinConfig","HumeSDK:"+HumeSdkToken);
        l config = new l(HumeSdkAppId,HumeSdkToken);

        config.a(0);
        // Routes the library's messages and throwables to the debug log under the DouYinConfig
        // tag.
        config.a((message, throwable) -> {
            Log.d("DouYinConfig", message, throwable);
        });
        config.c(true);
        config.a(true);
        config.b(true);

        a_2.a(context, config);

        // 所有上报都携带的通用属性
        HashMap<String, Object> params = new HashMap<>();
        params.put("level", 8);
        params.put("gender", "female");
        // The fixed level 8 and gender "female" values are sent with every report, not taken from
        // the player.
        a_2.a(params);
        Log.d("DouYinConfig","初始化成功");
    }

    /**
     *
     * 用户注册的时候调用
     *
     * @param success: 注册成功时为 true，否则为 false
     */
    public void reportRegister(String authType, boolean success) {
        b_2.a(authType,success);
        // Logged every time the call returns, whatever the success flag was.
        Log.d("DouYinConfig","注册上报成功");
    }

    /**
     * 支付上报
     *
     * @param order_no 订单号
     * @param product_id 产品对应的id编号
     * @param product_name 产品名
     * @param currency 币种
     * @param goods_amount 总点数
     * @param payment_channel 支付渠道
     * @param payment_type 是否购买成功
     * @param payment_amount 支付金额
     */
    public void reportPayment(
            String order_no,
            String product_id,
            String product_name,
            String currency,
            int goods_amount,
            String payment_channel,
            boolean payment_type,
            int payment_amount
    ) {
        b_2.a(
                order_no,product_id,product_name,currency,goods_amount,payment_channel,payment_type,payment_amount
        );
        // Logged on return whether payment_type was true or false.
        Log.d("DouYinConfig","支付上报成功");
    }


    public void activate(Context context) {
        a_2.a(context);

    }




}
