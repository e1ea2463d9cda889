/*
 * Activity base that supplies a scroll-container layout resource. After the parent setup, it
 * shrinks the container frame to the screen height minus a fixed margin.
 */
package com.torritor.sy.sdk.core.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torritor.wx.fx.sdk.R;

/**
 * 滚动容器页面
 */
public abstract class ScrollContainerActivity extends ContainerActivity {
    public static final String TAG = "sy-activity-scroll";

    protected int contentViewRes() {
        return R.layout.sy_activity_scroll_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The lookup relies on super.onCreate having set a content view that contains
        // sy_fl_scroll_container.
        FrameLayout frameLayout = findViewById(R.id.sy_fl_scroll_container);
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // Example: on a screen 1920 pixels high, the frame gets 1840 pixels. heightPixels counts
        // raw pixels, not dp.
        ViewGroup.LayoutParams params = frameLayout.getLayoutParams();
        // 容器高度设为屏幕高度减 80 像素
        params.height = outMetrics.heightPixels - 80;
        Log.d(TAG, "onCreate: " + params.height);
        frameLayout.setLayoutParams(params);
    }
}
