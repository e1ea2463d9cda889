/*
 * Error reporting contract with three overloads that delegate to one another. The shortest adds a
 * null message and the next adds an empty follow-up. The longest wraps the throwable in
 * SyException when a message is given.
 */
package com.torritor.sy.sdk.core.fun.error.exce;

import com.torritor.sy.sdk.core.exception.SyException;
import com.torritor.sy.sdk.core.factory.ModelFactory;

/**
 * 错误上报
 */
public interface SyErrorEvent extends ModelFactory {

    default void throwErr(Throwable t) {
        throwErr(null, t);
    }

    default void throwErr(String msg, Throwable t) {
        throwErr(msg, t, () -> {});
    }

    /**
     * 上报（带说明时包一层），然后执行 after
     */
    default void throwErr(String msg, Throwable t, Runnable after) {
        throwErr(msg == null ? t : new SyException(msg, t));
        after.run();
    }
}
