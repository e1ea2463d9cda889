// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): a handler the page calls by name.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
