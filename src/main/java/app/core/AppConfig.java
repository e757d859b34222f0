package app.core;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.netease.nis.quicklogin.QuickLogin;

/**
 * Base addresses start as test values. The last static block runs after the others in source
 * order, and switches to production addresses when Environment.environment is 1.
 */
public class AppConfig {
    /**
     * 游戏sdk
     */
    public static String sdkBaseUrl ;
    static {
        sdkBaseUrl = "http://api-test.example";
    }
    //用户中心sdk
    public static String userBaseUrl;
    static {
        userBaseUrl = "http://account-test.example";
    }
    public static String auxBaseUrl ;
    static {
        auxBaseUrl = "https://assist.example";
    }

    public static int yidunSwitch;
    public static IpaynowPlugin paymentPlugin;//支付插件
    /**
     * ApiRequest.signParams signs every request with this key.
     */
    public static String signKey = "";// 请求签名用的密钥
    public static String appId = "";// 游戏sdk 的 appid
    public static String gameId = "";// 游戏 gameid
    public static String promoteId = "";// 渠道 promoteId
    public static String yidunBusinessId = "";
    public static String protocolUrl = "";
    public static QuickLogin quickLoginSdk;
    public static String oaid = "";
    public static String channel = "";
    static {
        //线上
        if (Environment.environment == 1) {
            sdkBaseUrl = "https://api.example";
            userBaseUrl = "https://account.example";
            auxBaseUrl = "https://assist.example";
        }
    }
}
