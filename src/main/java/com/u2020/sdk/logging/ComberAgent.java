package com.u2020.sdk.logging;

import com.u2020.sdk.logging.event.AppConfig;

import org.json.JSONObject;

/**
 * API说明：<p>
 * {@link ComberAgent#onAction(String)} 进行点对点的事件上报<p>
 * {@link ComberAgent#onAction(String, JSONObject)} 进行带自定义参数的点对点事件上报<p>
 * {@link ComberAgent#onIntervalAction(String)} 进行区间事件的事件上报（比如标记进入‘关卡’的事件）
 * {@link ComberAgent#onIntervalAction(String, JSONObject)} 和上面一个方法一样，只是他可以传递自定义参数
 * {@link ComberAgent#init(InitConfig)} 进行SDK初始化
 * {@link ComberAgent#setMediaChannel(String)} 设置渠道信息
 **/
public final class ComberAgent {

    public static int getSiteId() {
        return AppConfig.getSiteId();
    }

    /**
     * SDK初始化
     *
     * @param config     配置信息
     **/
    public static void init(InitConfig config) {
        // Hands the whole config to AppConfig. Every other method in this class also only forwards
        // to AppConfig.
        AppConfig.init(config);
    }

    // region action interface

    /**
     * 进行点对点事件的上报
     *
     * @param action 事件标识
     */
    public static void onAction(String action) {
        // Same as onAction(action, data) with null data, so no custom parameters are attached.
        onAction(action, null);
    }

    /**
     * 进行区间事件上报
     *
     * @param action 事件标识
     */
    public static void onIntervalAction(String action) {
        // Same as onIntervalAction(action, data) with null data.
        onIntervalAction(action, null);
    }

//endregion

    /**
     * 转发权限申请结果：
     * ComberAgent.onRequestPermissionsResult(requestCode, permissions, grantResults);
     */
    public static void onRequestPermissionsResult(final int requestCode,
                                                  final String[] permissions,
                                                  final int[] grantResults) {
        // Forwards the host's permission results unchanged; the three arrays and the code are
        // passed as received.
        AppConfig.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public static void registerOAIDObserver(OAIDObserver observer) {
        AppConfig.registerOAIDObserver(observer);
    }

    @Deprecated
    public static void unRegisterOAIDObserver() {

    }

    // region setting interface
    public static void setMediaChannel(String channel) {
        AppConfig.setMediaChannel(channel);
    }
    // endregion

    /**
     * 由应用侧自行获取OAID，再通过setOaid进行设定。
     *
     * @param oaid OAID
     */
    public static void setOaid(String oaid) {
        // The SDK does not fetch the OAID for this path; whatever string the app passes is handed
        // on as is.
        AppConfig.setOaid(oaid);
    }


    // region action event

    /**
     * 触发点对点事件
     *
     * @param event 事件名称
     * @param data 事件的参数
     */
    public static void onAction(String event, JSONObject data) {
        AppConfig.onAction(event, data);
    }

    /**
     * 触发区间事件
     *
     * @param event 事件名称
     * @param data 事件的参数
     */
    public static void onIntervalAction(String event, JSONObject data) {
        AppConfig.onIntervalAction(event, data);
    }
    // endregion
}
