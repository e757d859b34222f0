/*
 * Holds the device and app identifiers used by an external reporting library and forwards
 * lifecycle and report calls to it through a lazily created shared instance. init stores the app
 * id and passes a built config to the library. It then reads the IMEI and starts an OAID request,
 * whose result arrives later on the main thread. The remaining methods pass the activity, payment
 * amount or role name to the library unchanged.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;

import c.e.a.a.a_2;
import c.e.a.a.d_2;

public class KuaiShouConfig {

    public static KuaiShouConfig instance;

    /**
     * Empty string, null, or the device id, depending on what getImei returned.
     */
    public String imei;
    /**
     * Null until the OAID callback's posted task has run on the main thread.
     */
    public String oaid;
    public String appId;

    public static KuaiShouConfig getInstance() {
        if (instance == null) {
            instance = new KuaiShouConfig();
        }
        return instance;
    }
    public void bindActivity(Activity activity){
       d_2.b(activity);
    }

    public void requestOaid(Context context) {
        d_2.a(context, new a_2() {
            @Override
            public void OnOAIDValid(String oaid) {
                // Posting to the main looper makes the field write happen on the main thread,
                // whatever thread the callback used.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        KuaiShouConfig.this.oaid = oaid;
                    }
                });
            }
        });
    }
    public void init(Context context ,String AppId,String AppName,String AppPackage) {
        appId = AppId;
        Log.d("KuaiShouConfig", "init");
        // App id, app name and package go into a builder, which builds the config handed to the
        // library.
        d_2.a(c.e.a.a.e.a_2.a(context)
                .b(appId)
                //应用的名字
                .c(AppName)
                //应用的包名
                .a(AppPackage)
                .a(true)
                .a());
        d_2.a();
        // IMEI is read at once and OAID asynchronously, so the two become available at different
        // times.
        imei = getImei(context);
        requestOaid(context);
        // oaid is written by a posted task, so this log may still show null or an earlier value.
        Log.e("KuaiShouConfig", "init: imei:" + imei +"---oaid:"+oaid);
        Log.d("KuaiShouConfig","快手初始化成功");
    }


    public void onResume(Activity activity) {
        d_2.a(activity);
    }

    //快手注册上报
    public void reportRegister(){
        d_2.b();
        Log.d("KuaiShouConfig","快手注册上报");
    }
    //快手支付上报
    public void reportPayment(double payment){
        d_2.a(payment);
        Log.d("KuaiShouConfig","快手支付上报");
    }
    //快手创角上报
    public void reportRoleCreate(String RoleName){
        d_2.a(RoleName);
        Log.d("KuaiShouConfig","快手创角上报");
    }



    /**
     * Returns "" when the lookup throws, for example a SecurityException without phone permission;
     * otherwise it returns getDeviceId's result, which may be null.
     */
    public static String getImei(final Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

}
