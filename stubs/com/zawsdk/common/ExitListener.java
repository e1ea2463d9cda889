// Stand-in for the ZAW channel SDK (com.zawsdk), which cannot be had here.
package com.zawsdk.common;

public interface ExitListener {
    void ExitSuccess(String message);

    void fail(String message);
}
