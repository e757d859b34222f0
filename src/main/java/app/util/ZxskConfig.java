/*
 * Sets up the ComberAgent logging library and reports checkout and purchase events through
 * CottonHelper. Each report builds a JSON extras object from PayBean's server and role fields
 * using fillPayExtras. It then sends the event with the current time in milliseconds appended to
 * the item name. init sets fixed values for channel, agent, site and session options, and routes
 * library errors to the error log.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import com.u2020.sdk.logging.ComberAgent;
import com.u2020.sdk.logging.CottonHelper;
import com.u2020.sdk.logging.InitConfig;
import com.u2020.sdk.logging.Logger;
import com.galravex.gamesdk.ui.pay.bean.PayBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxskConfig {

    public static ZxskConfig instance;


    /**
     * Created lazily on first call, without synchronization.
     */
    public static ZxskConfig getInstance() {
        if (instance == null) {
            instance = new ZxskConfig();
        }
        return instance;
    }

    public void init(Context context,String AppId,String AppKey , String AppSecret ,String Domain,String Platform) {
        Log.e("ZXSKConfig", "AppId:" + AppId);
        Log.e("ZXSKConfig","AppKey:"+AppKey);
        Log.e("ZXSKConfig","AppSecret:***");
        Log.e("ZXSKConfig","Domain:"+Domain);
        Log.e("ZXSKConfig","Platform:"+Platform);
        // Integer.valueOf throws NumberFormatException when AppId is null or not a decimal
        // integer, so setup stops before the library is initialised.
        ComberAgent.init(InitConfig.Builder.create(context)
                .setAppId(Integer.valueOf(AppId))
                .setAppKey(AppKey)
                .setAppSecret(AppSecret)
                .setDomain(Domain)
                .setPlatform(Platform)
                .setChannel(1)
                .setAgent(100000)
                .setSite(100000)
                .skipSession(false)
                .setSessionTime(60L)
                .setLogger(new Logger() {
                    @Override
                    public void log(String msg, Throwable tr) {
                        Log.e("ZXSKConfig", "error:" + msg, tr);
                    }
                }).build());
        Log.d("ZXSKConfig","中旭初始化成功");
    }

    /**
     *  上报支付
     *
     * @param transactionId  订单号
     * @param productId  产品id
     * @param currency   货币
     * @param price   总价
     * @param itemName  物品名称
     * @param count  数量
     * @param success  是否支付成功
     */
    public void reportPurchase(String transactionId, String productId, String currency, float price, String itemName, int count, boolean success, String reason, PayBean payBean){
        JSONObject extras = new JSONObject();
        try {
            // A JSONException is swallowed, so extras may have only the fields set before the
            // failure; a null payBean throws NullPointerException, which is not caught here.
            fillPayExtras(extras, payBean);
        } catch (JSONException e) {
        }

        // The item name gets the current milliseconds appended, so "Gems" is sent as "Gems"
        // followed by the millisecond digits, making each report's name differ.
        CottonHelper.onPurchase(
                transactionId, productId, currency, price,
                itemName + System.currentTimeMillis(), count, success, null, extras
        );
        Log.d("ZXSKConfig","中旭支付上报成功");
    }

    /**
     *  上报下单
     *
     * @param transactionId   订单号
     * @param productId      产品id
     * @param currency      货币
     * @param price       价格
     * @param itemName      物品名
     * @param payBean      支付参数类
     */
    public void reportCheckout(String transactionId,String productId,String currency,float price,String itemName,PayBean payBean){
        JSONObject extras = new JSONObject();
        try {
            fillPayExtras(extras, payBean);
        } catch (JSONException e) {
        }
        // Sent with the same time-suffixed item name and server and role extras as a purchase
        // report.
        CottonHelper.onCheckout(
                transactionId, productId, currency, price,
                itemName + System.currentTimeMillis(), extras
        );
        Log.d("ZXSKConfig","中旭下单上报成功");
    }


    /**
     * 自定义信息(区服和角色)
     *
     * @param extras 待填充的信息
     * @param payBean 支付信息
     * @throws JSONException 错误
     */
    public final void fillPayExtras(JSONObject extras, PayBean payBean) throws JSONException {
        extras.put("server_id", payBean.getServer_id());
        extras.put("server_name", payBean.getServer_name());
        extras.put("role_name", payBean.getRole_name());
        extras.put("role_id", payBean.getRole_id());
    }

}
