/*
 * Checked SyException subtype built from a message alone.
 */
package com.torritor.sy.sdk.core.exception;

/**
 * 基础实现抛出时，本次调用不再分发给模块
 */
public class SyFunctionException extends SyException {
    public SyFunctionException(String message) {
        super(message);
    }
}
