/*
 * Scroll container activity whose only customisation is the container view id,
 * sy_fl_scroll_container.
 */
package com.torritor.sy.sdk.core.web;

import com.torritor.sy.sdk.core.base.ScrollContainerActivity;
import com.torritor.wx.fx.sdk.R;

/**
 * VIP 客服窗口
 */
public class SyVipActivity extends ScrollContainerActivity {

    @Override
    protected int containerId() {
        return R.id.sy_fl_scroll_container;
    }
}
