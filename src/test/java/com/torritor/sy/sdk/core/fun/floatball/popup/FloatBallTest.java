/*
 * Checks the float ball and its air bubble against Robolectric's window manager. One test shows
 * the ball with a bubble set in the global SdkConfig, shows the red point on a reminder, and opens
 * the float-ball web page on click, which also hides the bubble and the point. The other test
 * drives AirBubblesConfig directly through its count, day and timing rules. The global config is
 * reset to null at the end of the first test so later tests do not see it.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.content.Intent;
import android.view.View;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.PageTestBase;
import com.torritor.sy.sdk.core.fun.floatball.FloatBall;
import com.torritor.sy.sdk.core.fun.floatball.SyFloatBall;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.http.entity.AirBubble;
import com.torritor.sy.sdk.core.http.entity.SdkConfig;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.web.SyWebActivity;
import com.torritor.sy.sdk.core.web.SyWebFragment;
import com.torritor.wx.fx.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends PageTestBase {

    /**
     * One day ahead (86,400,000 ms), formatted by Utils.date, so bubbles built with it have not
     * yet expired.
     */
    private static final String TOMORROW = Utils.date(System.currentTimeMillis() + 86_400_000L).format();

    private static AirBubble bubble(String text, String showEnd) {
        return Utils.gson.fromJson(bubbleJson(text, showEnd), AirBubble.class);
    }

    /**
     * Gives showCount 2, intervalTime 60 and singleShowTime 3; text and showEnd are spliced in
     * unescaped, so they must not contain quotes.
     */
    private static String bubbleJson(String text, String showEnd) {
        return "{\"text\":\"" + text + "\",\"textColor\":\"#FFFFFF\",\"backgroundColor\":\"#3366FF\","
                + "\"showCount\":2,\"intervalTime\":60,\"singleShowTime\":3,\"showEnd\":\""
                + showEnd + "\"}";
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T window(Class<T> type) {
        // Looks through the views the activity's window manager holds and returns the first of the
        // given type, or null when none is attached.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
            if (type.isInstance(view)) {
                return (T) view;
            }
        }
        return null;
    }

    @Test
    public void ballShowsBubbleAndRedPointOpensPageAndDismisses() {
        SyFloatBall ball = new SyFloatBall(util);
        SyGlobalUtils.instance().registerEvent(FloatBall.class, ball);
        // The bubble is read from the global SdkConfig, so it must be set before the ball is
        // shown.
        SyGlobalUtils.instance().setSdkConfig(Utils.gson.fromJson("{\"airBubble\":" + bubbleJson("hi", TOMORROW) + "}", SdkConfig.class));
        ball.floatPopupShow(activity, true);
        // A second showAirBubbles before idle() runs the first request; after idle the test still
        // expects the ball docked to the side with one readable "hi" bubble.
        window(ActionFloatView.class).showAirBubbles(); // asked again before the first request has run
        idle();
        ActionFloatView view = window(ActionFloatView.class);
        assertTrue(view.isSide);
        assertEquals("hi", window(AirBubblesShowView.class).getText().toString());
        View redPoint = view.findViewById(R.id.sy_float_red_point);
        assertEquals(View.GONE, redPoint.getVisibility());

        // The reminder reaches the ball through the global event bus; idle() lets it switch the
        // red point from GONE to VISIBLE.
        SyGlobalUtils.event().notifyRemindReadArticleId("a1");
        idle();
        assertEquals(View.VISIBLE, redPoint.getVisibility());

        // A click must open SyWebActivity with the FLOAT_BALL_FUN suffix, remove the bubble window
        // and hide the red point again.
        view.performClick();
        idle();
        Intent page = nextStarted();
        assertEquals(SyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("FLOAT_BALL_FUN", page.getStringExtra(SyWebFragment.SUFFIX));
        assertNull(window(AirBubblesShowView.class));
        assertEquals(View.GONE, redPoint.getVisibility());

        ball.floatPopupDismiss();
        idle();
        assertNull(window(ActionFloatView.class));
        SyGlobalUtils.instance().setSdkConfig(null);
    }

    @Test
    public void bubbleRules() {
        // An ActionFloatView with a no-op click listener serves as the bubble's host view.
        AirBubblesConfig config = new AirBubblesConfig(activity, new ActionFloatView(activity, v -> {
        }));
        WindowManager wm = activity.getWindowManager();
        config.setConfig(bubble("a", TOMORROW), wm);
        assertFalse(config.isShowMaxCount());
        // A count of 3 is past showCount 2, so the maximum is reached.
        config.setCount(3);
        assertTrue(config.isShowMaxCount());
        // the same config keeps the count, another day or another config starts again
        config.setConfig(bubble("a", TOMORROW), wm);
        assertEquals(3, config.getCount());
        // Rewinds the stored show date in the AirBubblesConfig.TAG preferences to a past day;
        // checkAirBubbleStatus then starts the count again at 0.
        app.getSharedPreferences(AirBubblesConfig.TAG, 0).edit().putString("save_show_date", "2000-01-01").apply();
        config.checkAirBubbleStatus();
        assertEquals(0, config.getCount());
        config.setCount(2);
        // Bubble text "b" differs from "a", so the count of 2 is dropped to 0.
        config.setConfig(bubble("b", TOMORROW), wm);
        assertEquals(0, config.getCount());

        // shown for 3 s every 63 s; a click on the ball hides it early
        long now = System.currentTimeMillis();
        // 2 s after showing lies inside the 3 s singleShowTime, so the bubble is due on screen.
        config.setShowTimeMillis(now - 2_000);
        assertTrue(config.isShowTimeDistance());
        // 10 s after showing is past 3 s but before the next cycle at 60 + 3 = 63 s.
        config.setShowTimeMillis(now - 10_000);
        assertFalse(config.isShowTimeDistance());
        // 70 s is past 63 s, so a new showing is due.
        config.setShowTimeMillis(now - 70_000);
        assertTrue(config.isShowTimeDistance());
        config.setShowTimeMillis(now - 2_000);
        // A click 1 s ago, after the showing 2 s ago, ends the showing early even inside its 3 s.
        config.setClickTimeMillis(now - 1_000);
        assertFalse(config.isShowTimeDistance());

        // A showEnd in the past finishes the bubble, and then no showing is due whatever the
        // timing fields hold.
        config.setConfig(bubble("b", "2000-01-01 00:00:00"), wm);
        assertTrue(config.isShowTimeFinish());
        assertFalse(config.isShowTimeDistance());
    }
}
