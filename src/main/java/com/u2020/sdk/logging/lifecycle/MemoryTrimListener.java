package com.u2020.sdk.logging.lifecycle;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

import com.u2020.sdk.logging.device.GcHelper;
import com.u2020.sdk.logging.device.Logger;

public class MemoryTrimListener implements ComponentCallbacks2 {

    @Override
    public void onTrimMemory(int level) {
        // TRIM_MEMORY_BACKGROUND and the higher background levels run a GC, while the UI-hidden and
        // running levels do not.
        if (level >= TRIM_MEMORY_BACKGROUND) {
            Logger.info("onTrimMemory and runGc");
            GcHelper.INSTANCE.runGc();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
