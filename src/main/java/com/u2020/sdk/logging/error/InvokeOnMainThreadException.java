package com.u2020.sdk.logging.error;

/**
 * A blocking call was made on the main thread.
 */
public class InvokeOnMainThreadException extends RuntimeException {
}
