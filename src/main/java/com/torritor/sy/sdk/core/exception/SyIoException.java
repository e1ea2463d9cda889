/*
 * IOException subtype built from a message alone, without a cause.
 */
package com.torritor.sy.sdk.core.exception;

import java.io.IOException;

public class SyIoException extends IOException {
    public SyIoException(String message) {
        super(message);
    }
}
