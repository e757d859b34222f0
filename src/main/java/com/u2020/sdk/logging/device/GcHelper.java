/*
 * Single-instance enum whose one method requests a garbage collection.
 */
package com.u2020.sdk.logging.device;

public enum GcHelper {
    INSTANCE;

    public void runGc() {
        System.gc();
    }
}
