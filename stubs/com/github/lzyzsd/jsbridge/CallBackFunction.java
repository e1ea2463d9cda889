// Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge): the callback that carries an answer.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
