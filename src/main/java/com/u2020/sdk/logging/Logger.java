package com.u2020.sdk.logging;

/**
 * The host's log sink, set with InitConfig.Builder.setLogger; it receives the SDK's warnings and
 * errors.
 */
public interface Logger {
    void log(String msg, Throwable tr);
}
