/*
 * When a network becomes available, asks SyGlobalUtils for the outer network IP twice, each time
 * with a callback that ignores the result. checkHost resolves a host name and logs every address
 * it returns.
 */
package com.torritor.sy.sdk.core.http;

import android.net.ConnectivityManager;
import android.net.Network;
import android.support.annotation.NonNull;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;

import java.net.InetAddress;

public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    @Override
    public void onAvailable(@NonNull Network network) {
        super.onAvailable(network);
        // The first lookup runs as a task on the async executor. That task then posts a second
        // lookup to the main UI handler, which runs it 2000 ms later.
        SyGlobalUtils.syUtil().async().submit(()->{
            SyGlobalUtils.syUtil().outerNetIp((ip) -> {});
            SyGlobalUtils.syUtil().mainUiHandler().postDelayed(() -> {
                SyGlobalUtils.syUtil().outerNetIp((ip) -> {});
            }, 2000);
        });
    }

    void checkHost(String url) {
        try {
            // A host can resolve to several addresses, for example both IPv4 and IPv6.
            // getCanonicalHostName may do a reverse lookup. Any failure, such as an unknown host,
            // is caught and logged below.
            InetAddress[] inetAddresses = InetAddress.getAllByName(url);
            for (InetAddress inetAddress : inetAddresses) {
                Log.d("sy-http", "initFun " + url + ": \n"
                        + inetAddress.getClass().getName() + "==>getHostAddress: " + inetAddress.getHostAddress() + "\n"
                        + inetAddress.getClass().getName() + "==>getHostName: " + inetAddress.getHostName() + "\n"
                        + inetAddress.getClass().getName() + "==>getCanonicalHostName: " + inetAddress.getCanonicalHostName()
                );
            }
        } catch (Exception e) {
            Log.e("sy-http", "onAvailable: " + url + " " , e);
        }
    }
}
