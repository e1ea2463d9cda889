// Stand-in for the ZAW channel SDK (com.zawsdk), which cannot be had here.
package com.zawsdk.common;

import android.app.Application;

public class ZAWApplication extends Application {
}
