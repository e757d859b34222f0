package com.u2020.sdk.logging.error;

/**
 * The SDK is not initialised, or its configuration is refused.
 */
public class InitialException extends RuntimeException {
    public InitialException(String message) {
        super(message);
    }
}
