/*
 * Obtains the device OAID through MdidSdkHelper, whose answer may arrive later through
 * IIdentifierListener. preloadOaid starts the SDK and sets loading. The listener stores a
 * non-empty OAID, clears loading and wakes waiters on lock. getOaid waits up to three seconds
 * while loading is set, then returns whatever oaid holds. loading, oaid and oaidMessage are shared
 * between callers and the callback thread.
 */
package com.u2020.sdk.logging.device;

import android.content.Context;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;

@Deprecated
public final class OaidHelper {

    public interface OaidProvider {

        boolean isSupported(Context context);

        OaidResult getOaidResult(Context context);

        /**
         * getOaid fills only oaid, leaving limited at false.
         */
        class OaidResult {

            /**
             * OAID 的值
             */
            public String oaid;

            public boolean limited;

        }

    }

    /**
     * loading is true from preloadOaid until the listener answers, the init code clears it or
     * init fails. getOaid waits only while it is set.
     */
    public volatile boolean loading = false;
    /**
     * Monitor shared by preloadOaid, the listener and getOaid; the listener's notifyAll releases
     * any getOaid wait.
     */
    public final Object lock = new Object();

    public String oaid;     // oaid 的值
    public String oaidMessage;     // oaid消息

    public IIdentifierListener listener = new IIdentifierListener() {
        @Override
        public void OnSupport(boolean isSupport, IdSupplier supplier) {
            try {
                Logger.info("com.bun.supplier.IIdentifierListener.OnSupport isSupport=" + isSupport);
                // Only a supported answer with a non-empty OAID updates the stored value. loading
                // is cleared even when no OAID comes, so a waiting getOaid returns promptly.
                if (isSupport && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
                    updateOaid(supplier.getOAID());
                }
                synchronized (lock) {
                    loading = false;
                    lock.notifyAll();
                }
            } catch (Throwable e) {
                Logger.info("identifier", e);
            }
        }
    };

    private int initSdk(Context context) {
        return MdidSdkHelper.InitSdk(context, true, listener);
    }

    /**
     * 获取oaid
     *
     * @return oaid
     */
    public OaidProvider.OaidResult getOaid(Context context) {
        synchronized (lock) {
            // wait for the asynchronous OnSupport callback, at most 3 seconds
            if (loading) {
                try {
                    // wait releases lock, letting the listener enter and notify. The single if
                    // means one wakeup or the 3000 ms timeout ends the wait, and oaid may still be
                    // null.
                    lock.wait(3000);
                } catch (InterruptedException e) {
                    Logger.info("getOaid", e);
                }
            }
            OaidProvider.OaidResult result = new OaidProvider.OaidResult();
            result.oaid = this.oaid;
            return result;
        }
    }

    private synchronized void updateOaid(String id) {
        Logger.debug("setupOaid id=" + id + ", oaid=" + oaid);
        // Keeps the previous value when the new id is empty or unchanged.
        if (!TextUtils.isEmpty(id) && !id.equals(this.oaid)) {
            this.oaid = id;
        }
    }

    public void preloadOaid(Context context) {
        synchronized (lock) {
            loading = true;
            try {
                // Only the code described as asynchronous, and unknown codes, leave loading set so
                // getOaid waits for the listener; every other listed code, or a throwable, clears
                // it at once.
                int code = initSdk(context);
                if (code == 1008612) {
                    oaidMessage = "getOaid 1008612 不支持的设备";
                    loading = false;
                } else if (code == 1008613) {
                    oaidMessage = "getOaid 1008613 加载配置文件出错";
                    loading = false;
                } else if (code == 1008611) {
                    oaidMessage = "getOaid 1008611 不支持的设备厂商";
                    loading = false;
                } else if (code == 1008614) {
                    oaidMessage = "getOaid 1008614 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程";
                } else if (code == 1008615) {
                    oaidMessage = "getOaid 1008615 反射调用出错";
                    loading = false;
                } else if (code == 0) {
                    oaidMessage = "getOaid 0";
                    loading = false;
                } else {
                    oaidMessage = "getOaid unknown resultCode=" + code;
                }
                Logger.info(oaidMessage);
            } catch (Throwable e) {
                loading = false;
                Logger.info("preloadOaid", e);
            }
        }
    }
}
