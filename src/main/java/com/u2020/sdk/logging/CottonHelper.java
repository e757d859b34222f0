/*
 * Builds one JSON payload per game event and passes it to AppConfig, which reports it as either a
 * point event (onAction) or an interval event (onIntervalAction). Each payload is stamped with
 * EventParams.TimeSource.now(). Most events are first passed to AppConfig.record and then reported
 * with the same object. onBind, onView, onViewPayment, onAddPaymentChannel and the extra login
 * sent by onRegister are reported without being recorded. Every method except onLine catches any
 * exception and only logs it, so a failure drops that one event and never reaches the game.
 */
package com.u2020.sdk.logging;

import android.text.TextUtils;

import com.u2020.sdk.logging.device.Logger;
import com.u2020.sdk.logging.event.AppConfig;
import com.u2020.sdk.logging.event.EventParams;
import com.u2020.sdk.logging.event.EventValidator;

import org.json.JSONObject;

/**
 * 以onXxxx开头的游戏事件上报接口
 */
public class CottonHelper {

    /*
     *  provide main funcs of game analysis
     */

    /**
     * 开启一场游戏
     */
    public static void onStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("action_time", EventParams.TimeSource.now());
            jsonObject.put("action_id", 2);
            // record and onAction receive the same object, so anything record adds or changes is
            // also in what onAction reports.
            AppConfig.record("onStart", jsonObject);
            AppConfig.onAction("onStart", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onStart", e);
        }
    }

    /**
     * 记录用户行为
     *
     * @param data 行为对象
     */
    public static void onGameAction(JSONObject data) {
        try {
            // Whatever the validator throws is caught below and only logged, so the event is
            // dropped silently.
            EventValidator.requireNonNull(data);

            // The timestamp is put on the object that validateActionParams returns, and that same
            // object is recorded and reported.
            JSONObject action = EventValidator.validateActionParams(data);
            action.put("action_time", EventParams.TimeSource.now());

            AppConfig.record("onGameAction", action);

            // action_id 为 6 时按区间事件上报，其余按点对点事件上报
            int action_id = action.getInt("action_id");
            if (action_id == 6) {
                AppConfig.onIntervalAction("onGameAction", action);
            } else {
                AppConfig.onAction("onGameAction", action);
            }
        } catch (Exception e) {
            Logger.error("CottonHelper failed onGameAction", e);
        }
    }

    /**
     * 注册角色
     *
     * @param user_id   用户的id
     * @param user_name 用户名称
     * @param reg_type  注册类型
     */
    public static void onRegister(String user_id, String user_name, int reg_type) {
        // An empty uid is only logged. The code still sets the identity and still sends both
        // events.
        if (TextUtils.isEmpty(user_id)) {
            Logger.error("uid should not be empty from onRegister");
        }
        try {
            AppConfig.setUserIdentity(user_id, user_name);

            String key = "onRegister";
            JSONObject jsonObject = new JSONObject();
            // A single timestamp is shared, so reg_time and the follow-up login's login_time and
            // reg_time all carry the same value.
            long now = EventParams.TimeSource.now();
            jsonObject.put("reg_time", now);
            jsonObject.put("reg_type", reg_type);

            AppConfig.record(key, jsonObject);
            AppConfig.onAction(key, jsonObject);

            // 注册后同时上报一次登录
            jsonObject = new JSONObject();
            // A new object keeps reg_type out of the login payload. This login is reported but not
            // recorded.
            jsonObject.put("login_time", now);
            jsonObject.put("reg_time", now);

            AppConfig.onAction("onLogin", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onRegister", e);
        }
    }

    /**
     * 用户登陆
     *
     * @param user_id   用户的注册ID
     * @param user_name 用户的名称
     */
    public static void onLogin(String user_id, String user_name) {
        // As in onRegister, an empty uid is only logged and the login is still reported.
        if (TextUtils.isEmpty(user_id)) {
            Logger.error("uid should not be empty from onLogin");
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("login_time", EventParams.TimeSource.now());

            AppConfig.setUserIdentity(user_id, user_name);
            AppConfig.record("onLogin", jsonObject);
            AppConfig.onAction("onLogin", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onLogin", e);
        }
    }

    /**
     * 设定用户的在线状态
     *
     * @param isOnline 是否在线
     */
    public static void onLine(boolean isOnline) {
        // This call has no try/catch, so anything setOnline throws reaches the caller.
        AppConfig.setOnline(isOnline);
    }

    /**
     * 绑定游戏角色信息
     *
     * @param data 角色对象
     */
    public static void onBind(JSONObject data) {
        try {
            EventValidator.requireNonNull(data);

            // The event is reported only when sanitizeUserJson returns true. The caller's own
            // JSONObject is passed on, not a new one.
            if (EventValidator.sanitizeUserJson(data)) {
                AppConfig.onAction("onBind", data);
            }
        } catch (Exception e) {
            Logger.error("CottonHelper failed onBind", e);
        }
    }

    /**
     * 上报SDK界面动作（区间事件）
     *
     * @param sdk_action_id 自定义动作id
     */
    public static void onView(int sdk_action_id) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdk_action_id", sdk_action_id);
            jsonObject.put("sdk_action_time", EventParams.TimeSource.now());

            // Sent as an interval event and not recorded.
            AppConfig.onIntervalAction("onView", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onBind", e);
        }
    }

    /**
     * 申请支付
     */
    public static void onCheckout(String product_id,
                                  String product_name,
                                  String product_desc,
                                  float pay_money,
                                  String order_id
    ) {
        // Delegates with a null profile, so sanitizeRoleJson supplies the base object.
        onCheckout(product_id, product_name, product_desc, pay_money, order_id, null);
    }

    public static void onCheckout(String product_id,
                                  String product_name,
                                  String product_desc,
                                  float pay_money,
                                  String order_id,
                                  JSONObject profile
    ) {
        try {
            // Keys put below replace any keys of the same name that came from profile.
            JSONObject jsonObject = EventValidator.sanitizeRoleJson(profile);
            jsonObject.put("pay_time", EventParams.TimeSource.now());

            // putOpt skips a null value, so a missing product field is left out of the payload.
            // put with a null order_id instead removes any order_id that profile supplied.
            jsonObject.putOpt("product_id", product_id);
            jsonObject.putOpt("product_name", product_name);
            jsonObject.putOpt("product_desc", product_desc);
            // The float widens to double, so 6.99f is stored as 6.989999771118164. A NaN or
            // infinite amount makes put throw, and the event is logged and dropped.
            jsonObject.put("pay_money", pay_money);
            jsonObject.put("order_id", order_id);
            // Checkout always reports the fixed status 11.
            jsonObject.put("order_status_id", 11);

            AppConfig.record("onCheckout", jsonObject);
            AppConfig.onAction("onCheckout", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onCheckout", e);
        }
    }

    // region Purchase
    public static void onPurchase(String product_id,
                                  String product_name,
                                  String product_desc,
                                  float pay_money,
                                  String order_id,
                                  int pay_way_id,
                                  boolean isSuccess, String order_status_msg
    ) {
        onPurchase(product_id, product_name, product_desc, pay_money, order_id, pay_way_id, isSuccess, order_status_msg, null);
    }

    /**
     * 完成支付
     */
    public static void onPurchase(String product_id,
                                  String product_name,
                                  String product_desc,
                                  float pay_money,
                                  String order_id,
                                  int pay_way_id,
                                  boolean isSuccess, String order_status_msg,
                                  JSONObject profile
    ) {
        try {
            JSONObject jsonObject = EventValidator.sanitizeRoleJson(profile);

            jsonObject.put("pay_time", EventParams.TimeSource.now());

            jsonObject.putOpt("product_id", product_id);
            jsonObject.putOpt("product_name", product_name);
            jsonObject.putOpt("product_desc", product_desc);
            jsonObject.put("pay_money", pay_money);
            jsonObject.put("order_id", order_id);
            jsonObject.put("pay_way_id", pay_way_id);

            // For example, isSuccess=true reports 1 and isSuccess=false reports 14.
            jsonObject.put("order_status_id",
                    isSuccess ? 1
                    : 14);

            // When order_status_msg is null, remark is left out.
            jsonObject.putOpt("remark", order_status_msg);

            AppConfig.record("onPurchase", jsonObject);
            AppConfig.onAction("onPurchase", jsonObject);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onPurchase", e);
        }
    }
    // endregion Purchase

    /**
     * 查看支付渠道
     *
     * @param payment 支付渠道
     */
    public static void onViewPayment(JSONObject payment) {
        try {
            JSONObject order = EventValidator.sanitizeRoleJson(payment);
            // The payload is sanitized and then normalized. pay_time and status 12 are put
            // afterwards, so they replace any values of the same name in payment.
            order = EventValidator.normalizeOrderParams(order);

            order.put("pay_time", EventParams.TimeSource.now());
            order.put("order_status_id", 12);

            AppConfig.onAction("onViewPayment", order);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onViewPayment", e);
        }
    }

    /**
     * 增加支付渠道
     */
    public static void onAddPaymentChannel(int pay_way_id, JSONObject payment) {
        try {
            JSONObject order = EventValidator.sanitizeRoleJson(payment);
            order = EventValidator.normalizeOrderParams(order);

            // The fields are put after normalization, so the pay_way_id argument replaces any
            // pay_way_id inside payment. The status is fixed at 13.
            order.put("pay_time", EventParams.TimeSource.now());
            order.put("pay_way_id", pay_way_id);
            order.put("order_status_id", 13);

            AppConfig.onAction("onAddPaymentChannel", order);
        } catch (Exception e) {
            Logger.error("CottonHelper failed onAddPaymentChannel", e);
        }
    }

}
