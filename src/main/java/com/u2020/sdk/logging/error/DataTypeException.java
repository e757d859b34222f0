package com.u2020.sdk.logging.error;

/**
 * An event field has the wrong type or value.
 */
public class DataTypeException extends RuntimeException {
    public DataTypeException(String message) {
        super(message);
    }
}
