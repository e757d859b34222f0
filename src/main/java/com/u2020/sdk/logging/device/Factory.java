package com.u2020.sdk.logging.device;

/**
 * Lazy holder: get() creates the instance once and returns it on every later call.
 */
public abstract class Factory<T> {
    private volatile T instance;

    public abstract T create();

    public final T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = create();
                }
            }
        }
        return instance;
    }
}
