/*
 * Application subclass that keeps ZAWApplication's start-up behaviour, calling the superclass
 * first in attachBaseContext and onCreate, then only logging each step.
 */
package com.lanneza.third.fx.zhenaiwan;

import android.content.Context;
import android.util.Log;

import com.zawsdk.common.ZAWApplication;

public class ZhenAiWanApplication extends ZAWApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.i("sy-third-ZAW", "attachBaseContext: ");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("sy-third-ZAW", "onCreate: ");
    }

}
