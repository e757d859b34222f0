package com.u2020.sdk.logging.event;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The common parameters merged into every event and heartbeat; one map, safe to read while
 * another thread writes.
 */
public class EventParams {
    private final Map<String, Object> params = new ConcurrentHashMap<>();

    public Map<String, Object> getBaseParams() {
        return params;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
    }

    public static class TimeSource {
        /**
         * Wall-clock time in whole seconds.
         */
        public static long now() {
            return System.currentTimeMillis() / 1000L;
        }
    }
}
