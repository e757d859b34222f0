// Stand-in for the ipaynow payment plugin (billing); not the real SDK.
// It takes no money: every pay() answers "02"/"unpaid" (not paid). Only a test's own call to
// answerPaidForTest(true) makes it answer "00"/"paid".
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class IpaynowPlugin {
    private static final IpaynowPlugin instance = new IpaynowPlugin();
    private static boolean answerPaid;

    /** Result of one payment: respCode "00" paid, "02" not paid. */
    public interface PayResultListener {
        void onIpaynowTransResult(String respCode, String respMsg);
    }

    public static IpaynowPlugin getInstance() {
        return instance;
    }

    /** For tests only: make pay() answer paid (true) or unpaid (false). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public IpaynowPlugin init(Context context) {
        Log.d("IpaynowPlugin", "init");
        return this;
    }

    public void pay(Activity activity, String payData, PayResultListener listener) {
        Log.d("IpaynowPlugin", "pay " + payData);
        if (answerPaid) {
            listener.onIpaynowTransResult("00", "paid");
        } else {
            listener.onIpaynowTransResult("02", "unpaid");
        }
    }

    public void onActivityDestroy() {
        Log.d("IpaynowPlugin", "onActivityDestroy");
    }
}
