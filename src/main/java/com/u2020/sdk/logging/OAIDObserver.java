package com.u2020.sdk.logging;

/**
 * Told each OAID the SDK learns.
 */
public interface OAIDObserver {
    void valid(String id);
}
