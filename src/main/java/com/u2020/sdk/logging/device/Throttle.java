package com.u2020.sdk.logging.device;

/**
 * A fixed delay in seconds, or a count.
 */
public final class Throttle {
    public final int delay;

    public Throttle(int delay) {
        this.delay = delay;
    }
}
