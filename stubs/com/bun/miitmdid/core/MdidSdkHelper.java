// Stand-in for the OAID identifier SDK (device advertising id); not the real SDK.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.supplier.IIdentifierListener;

public final class MdidSdkHelper {
    /**
     * Answers 1008612, "unsupported device"; the listener is never called.
     */
    public static int InitSdk(Context context, boolean log, IIdentifierListener listener) {
        return 1008612;
    }
}
