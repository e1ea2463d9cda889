/*
 * Lists the supported box kinds. Each has the numeric index the server sends as its login type and
 * the factory used to check whether that box app is installed; NONE has no factory.
 */
package com.torritor.sy.sdk.core.fun.box;

import com.torritor.sy.sdk.core.fun.box.bt.BtBox;
import com.torritor.sy.sdk.core.fun.box.listener.GameBoxFactory;
import com.torritor.sy.sdk.core.fun.box.wx.WxBox;

public enum  BoxType {
    /**
     * 不集成盒子
     */
    NONE(1,null),
    /**
     * 微信盒子
     */
    WX_BOX(2,new WxBox.Factory()),
    /**
     * BT盒子
     */
    BT_BOX(3,new BtBox.Factory());
    private final int index;
    private final GameBoxFactory gameBoxFactory;

    BoxType(int index, GameBoxFactory gameBoxFactory) {
        this.index = index;
        this.gameBoxFactory = gameBoxFactory;
    }

    /**
     * Linear search by index. Any unknown index, such as 0 or 4, falls back to NONE rather than
     * failing.
     */
    public static BoxType getForIndex(int index) {
        for (BoxType value : BoxType.values()) {
            if (value.index == index) {
                return value;
            }
        }
        return NONE;
    }

    public int getIndex() {
        return index;
    }

    public GameBoxFactory getGameBoxFactory() {
        return gameBoxFactory;
    }
}
