package com.u2020.sdk.logging.worker;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * One background thread for the send and store actions, so records are handled in order and two
 * syncs never overlap.
 */
final class TaskExecutor {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    static Executor getInstance() {
        return EXECUTOR;
    }
}
