/*
 * Checked SDK exception with a message and an optional cause.
 */
package com.torritor.sy.sdk.core.exception;

public class SyException extends Exception {
    public SyException(String message) {
        super(message);
    }

    public SyException(String message, Throwable cause) {
        super(message, cause);
    }
}
