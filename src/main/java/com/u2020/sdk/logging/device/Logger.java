/*
 * Each public method just picks a level and delegates to log(), the one place output is written.
 */
package com.u2020.sdk.logging.device;

import android.util.Log;

/**
 * The SDK's log facade: every level goes to logcat under the tag "Comber"; warnings and errors
 * also go to the host's sink from InitConfig.
 */
public final class Logger {
    /**
     * Volatile so a sink set from the init thread is seen by threads that log later.
     */
    private static volatile com.u2020.sdk.logging.Logger sink;

    public static void setSink(com.u2020.sdk.logging.Logger logger) {
        sink = logger;
    }

    public static void debug(String msg) {
        log(Log.DEBUG, msg, null);
    }

    public static void debug(String msg, Throwable tr) {
        log(Log.DEBUG, msg, tr);
    }

    public static void info(String msg) {
        log(Log.INFO, msg, null);
    }

    public static void info(String msg, Throwable tr) {
        log(Log.INFO, msg, tr);
    }

    public static void warn(String msg) {
        log(Log.WARN, msg, null);
    }

    public static void error(String msg) {
        log(Log.ERROR, msg, null);
    }

    public static void error(String msg, Throwable tr) {
        log(Log.ERROR, msg, tr);
    }

    private static void log(int level, String msg, Throwable tr) {
        // Logcat gets the stack trace appended to the text, while the sink receives the message
        // and the throwable separately.
        Log.println(level, "Comber", tr == null ? msg : msg + '\n' + Log.getStackTraceString(tr));
        // Read once into a local so a setSink(null) on another thread between the check and the
        // call cannot cause a NullPointerException.
        com.u2020.sdk.logging.Logger s = sink;
        // Levels rise DEBUG 3, INFO 4, WARN 5, ERROR 6, so only warn() and error() pass.
        if (s != null && level >= Log.WARN) {
            s.log(msg, tr);
        }
    }
}
