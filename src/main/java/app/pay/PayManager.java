/*
 * Runs an Alipay payment off the calling thread and reports the outcome to a PayCallback on the
 * handler's thread. pay starts a thread running doPay, which posts the result map of payV2 as
 * message 1 and then finishes the activity. The handler turns the result status into a success or
 * failure call.
 */
package app.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.galravex.gamesdk.ui.pay.bean.PayResult;

import java.util.Map;

/**
 * @Description: 支付管理器，用于处理支付宝支付请求
 */
public class PayManager {
    public PayCallback callback;

    /**
     * The no-argument Handler binds to the looper of the thread that creates PayManager, so build
     * it on a looper thread such as the main thread; results are delivered there.
     */
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // With no callback set, the outcome is dropped without notice.
                        if (callback != null) {
                            callback.onPaySuccess();
                        }
                    } else {
                        if (callback != null) {
                            callback.onPayFailure();
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * 调起支付宝
     *
     * @param orderInfo 订单信息
     */
    public void pay(final Activity activity, final String orderInfo) {
        // 在子线程中调用
        new Thread(() -> doPay(activity, orderInfo)).start();
    }

    private void doPay(Activity activity, String orderInfo) {
        PayTask alipay = new PayTask(activity);
        // payV2 returns only once the payment flow ends, and its map becomes the message object.
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
        // The activity is finished right after posting, whether or not the payment succeeded.
        activity.finish();
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public interface PayCallback {
        void onPaySuccess();

        void onPayFailure();
    }
}
