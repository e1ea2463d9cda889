/*
 * Subclasses may change the layout and the container id, and permission results go to the shared
 * UtilFactory as well as to the fragments.
 */
package com.torritor.sy.sdk.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.wx.fx.sdk.R;

/**
 * 容器页面：显示 intent 中 FRAGMENT 指定的页面，intent 的 extras 作为它的参数
 */
public abstract class ContainerActivity extends FragmentActivity {
    public static final String TAG = "sy-activity-container";
    public static final String FRAGMENT = "sy_fragment";

    /**
     * An overriding layout must contain the view with containerId().
     */
    protected int contentViewRes() {
        return R.layout.sy_activity_web_container;
    }

    protected int containerId() {
        return R.id.sy_fl_web_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentViewRes());
        // Runs only on a fresh start, because after recreation the FragmentManager restores the
        // fragment and adding it again would show two copies.
        if (savedInstanceState == null) {
            // Must be a full Fragment class name; an unknown name makes Fragment.instantiate
            // throw.
            String name = getIntent().getStringExtra(FRAGMENT);
            Log.d(TAG, "show: " + name);
            getSupportFragmentManager().beginTransaction()
                    .add(containerId(), Fragment.instantiate(this, name, getIntent().getExtras()))
                    .commit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The super call lets the activity's fragments get their own results first.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 页面里的模块经 UtilFactory.reqPerm 申请权限，结果交给它
        SyGlobalUtils.syUtil().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
