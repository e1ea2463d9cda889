/*
 * Floating ball added straight to the activity's window manager as an application window that
 * never takes focus and lets outside touches pass through. show attaches it, hands the bubble
 * config and window manager to AirBubblesConfig and starts a once-per-second bubble check. dismiss
 * stops that loop, removes the bubble and detaches the view. onTouchEvent uses the touch slop to
 * tell taps from drags, moves the window while dragging and snaps it to the nearer side edge on
 * release. params holds the window position shared by dragging, snapping and bubble placement.
 */
package com.torritor.sy.sdk.core.fun.floatball.view;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.torritor.sy.sdk.core.fun.floatball.popup.AirBubblesConfig;
import com.torritor.sy.sdk.core.http.entity.AirBubble;
import com.torritor.wx.fx.sdk.R;

/**
 * 悬浮球：加在 activity 的 WindowManager 上，可拖动，松手后停靠到最近的屏幕边缘
 */
public class ActionFloatView extends FrameLayout {
    /**
     * 是否停靠在屏幕边缘
     */
    public boolean isSide = true;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final AirBubblesConfig airBubblesConfig;
    private final View redPoint;
    private final int touchSlop;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;
    /**
     * Re-posts itself every 1000 ms; dismiss removes it to stop the loop.
     */
    private final Runnable airBubbleCheck = new Runnable() {
        @Override
        public void run() {
            airBubblesConfig.checkAirBubbleStatus();
            postDelayed(this, 1000);
        }
    };

    public ActionFloatView(Activity activity, OnClickListener onClick) {
        super(activity);
        inflate(activity, R.layout.sy_float_ball_view, this);
        redPoint = findViewById(R.id.sy_float_red_point);
        windowManager = activity.getWindowManager();
        int size = (int) getResources().getDimension(R.dimen.sy_float_ball_size);
        // The window is sized to the ball dimension. FLAG_NOT_FOCUSABLE leaves key input with the
        // activity, and FLAG_NOT_TOUCH_MODAL lets touches outside the ball reach the windows
        // behind.
        params = new WindowManager.LayoutParams(size, size, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888);
        // Starts docked on the left edge; params.width is already set at this point, and edgeX
        // needs it.
        params.x = edgeX(-1);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        airBubblesConfig = new AirBubblesConfig(activity, this);
        airBubblesConfig.setOnclickListener(onClick);
        // A tap while a bubble is showing reports the bubble click and hides the bubble. The red
        // dot is cleared before the caller's click runs.
        setOnClickListener(v -> {
            if (airBubblesConfig.isShow()) {
                airBubblesConfig.clickFloat();
                dismissAirBubble();
            }
            redPoint.setVisibility(GONE);
            onClick.onClick(v);
        });
    }

    /**
     * The view is attached before the bubble is configured against the window manager, and the
     * first periodic check runs one second later.
     */
    public void show(AirBubble airBubble) {
        windowManager.addView(this, params);
        airBubblesConfig.setConfig(airBubble, windowManager);
        airBubblesConfig.onLoginCheck();
        postDelayed(airBubbleCheck, 1000);
    }

    /**
     * The parent check lets dismiss run again without removing a view that is no longer attached.
     */
    public void dismiss() {
        removeCallbacks(airBubbleCheck);
        dismissAirBubble();
        if (getParent() != null) {
            windowManager.removeViewImmediate(this);
        }
    }

    public void showRedPoint() {
        redPoint.setVisibility(VISIBLE);
    }

    public void showAirBubbles() {
        airBubblesConfig.showAirBubbles(windowManager, params.x, params.y);
    }

    public void dismissAirBubble() {
        airBubblesConfig.dismiss(windowManager);
    }

    /**
     * 窗口坐标以屏幕中心为原点，side -1 为左边缘，1 为右边缘
     */
    private int edgeX(int side) {
        // Screen width 1080 and ball width 150 give (1080 - 150) / 2 = 465, so the left edge is x
        // = -465 and the right edge is x = 465.
        return side * (getResources().getDisplayMetrics().widthPixels - params.width) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Offsets from the press point in raw screen coordinates; on ACTION_DOWN they are computed
        // from old values and are not used.
        float dx = event.getRawX() - downX, dy = event.getRawY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement inside the touch slop is ignored, so small jitter still counts as a
                // tap.
                if (!moved && Math.hypot(dx, dy) < touchSlop) {
                    break;
                }
                // On the first real move the ball is marked as off the edge, and the bubble is
                // hidden for the rest of the drag.
                if (!moved) {
                    moved = true;
                    isSide = false;
                    airBubblesConfig.innerDismiss(windowManager);
                }
                // The window follows the finger from the position saved at ACTION_DOWN; a start x
                // of -465 dragged 100 px right gives -365.
                params.x = startX + (int) dx;
                params.y = startY + (int) dy;
                windowManager.updateViewLayout(this, params);
                break;
            case MotionEvent.ACTION_UP:
                // A release without a drag counts as a click and runs the listener set in the
                // constructor.
                if (!moved) {
                    performClick();
                    break;
                }
                // Snaps to the side of the screen centre where the ball ended: x -10 goes to
                // edgeX(-1), and x 0 or more goes right. y is kept.
                params.x = edgeX(params.x < 0 ? -1 : 1);
                windowManager.updateViewLayout(this, params);
                isSide = true;
                break;
        }
        // Every event is consumed so the ball receives the whole gesture.
        return true;
    }
}
