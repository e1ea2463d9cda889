/*
 * IOException subtype whose only constructor takes a message and a cause.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

public class SyHttpIoException extends IOException {
    public SyHttpIoException(String message, Throwable cause) {
        super(message, cause);
    }
}
