/*
 * Controls a bubble view shown next to the float ball in its own window and limits how often it
 * appears. Its state lives in a SharedPreferences file: a daily show count, the last show time,
 * the last float click time and an MD5 sign of the current AirBubble. That data is wiped when the
 * day changes or the sign differs. setConfig stores the config and asks the float view to show or
 * dismiss the bubble. showAirBubbles checks the edge position, current visibility, the count limit
 * and the time window before adding the view on the UI thread. isShowTimeDistance decides from the
 * single show time and the loop section whether the bubble belongs on screen now.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;

import com.torritor.sy.sdk.core.SyGlobalUtils;
import com.torritor.sy.sdk.core.fun.floatball.view.ActionFloatView;
import com.torritor.sy.sdk.core.http.entity.AirBubble;
import com.torritor.sy.sdk.core.utils.Utils;
import com.torritor.sy.sdk.core.utils.sync.SyHandler;
import com.torritor.wx.fx.sdk.R;

import java.util.Locale;

/**
 * 气泡配置
 */
public class AirBubblesConfig {

    private static final String AIR_BUBBLES_SP_NAME = "sy-float-air-bubbles";
    /**
     * The daily counter goes up on each display and on each float click, and down on innerDismiss.
     */
    private static final String AIR_BUBBLES_SP_SHOW_COUNT_TIMES = "show_count_times";
    private static final String AIR_BUBBLES_SP_DATE = "save_show_date";
    private static final String AIR_BUBBLES_SP_CONFIG_SIGN = "config_sign";
    /**
     * Written on each display; 0 means nothing has been shown since the last clear.
     */
    private static final String AIR_BUBBLES_SP_SHOW_TIME = "show_last_times";
    private static final String AIR_BUBBLES_SP_CLICK_TIME = "click_last_times";
    public static final String TAG = AIR_BUBBLES_SP_NAME;

    private final AirBubblesShowView airBubblesShowView;
    /**
     * Changed only inside UI posts; isShow() also treats the view as shown while it has a parent.
     */
    private volatile boolean isShow = false;
    private AirBubble airBubble;
    private final SharedPreferences sp;
    private final ActionFloatView floatView;
    /**
     * Kept in memory only, unlike the stored show time: it stays 0 until this instance displays
     * the bubble, which is what onLoginCheck tests.
     */
    private long showTime = 0;
    private TimeCheckListener timeCheckListener;

    public AirBubblesConfig(Context context, ActionFloatView floatView) {
        this.airBubblesShowView = new AirBubblesShowView(context);
        this.floatView = floatView;
        this.sp = SyGlobalUtils.syUtil().activity().sp(AIR_BUBBLES_SP_NAME);
    }

    /**
     * 76 dp wide and as tall as its content. It takes no focus and is not touch-modal, so touches
     * outside it reach the windows below.
     */
    public WindowManager.LayoutParams getParams() {
        return new WindowManager.LayoutParams(
                (int) SyGlobalUtils.syUtil().dp2px(76),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.RGBA_8888
        );
    }


    public WindowManager.LayoutParams getParams(int x, int y) {
        WindowManager.LayoutParams params = getParams();
        final int size = (int) SyGlobalUtils.syUtil().dimension(R.dimen.sy_float_ball_size);
        // The bubble shifts by three quarters of the ball size, to the right when x is negative
        // and to the left otherwise, and rises by a quarter of the size. Example with size 48: x =
        // -10 gives 26, x = 200 gives 164, and y = 100 gives 88.
        params.x = (int) (((x < 0) ? 1 : -1) * size * 0.75) + x;
        params.y = y - (size / 4);
        return params;
    }

    public void showAirBubbles(WindowManager windowManager, int x, int y) {
        if (!floatView.isSide) {
            // 悬浮球不在边缘时不显示气泡
            return;
        }
        if (isShow()) { // 如果已经显示，直接忽略
            return;
        }
        // This check also stops the show when there is no config or no showCount.
        if (isShowMaxCount()) {
            return;
        }
        if (!isShowTimeDistance()) {
            return;
        }
        // Color.parseColor throws on a malformed color; the exception is printed and the view
        // keeps its previous config.
        try {
            if (airBubble != null) {
                airBubblesShowView.setConfig(new AirBubblesShowView.Config()
                        .setContent(airBubble.getText())
                        .setTextColor(Color.parseColor(airBubble.getTextColor()))
                        .setBackgroundColor(Color.parseColor(airBubble.getBackgroundColor()))
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The checks are repeated inside the post because several calls may be queued before the
        // first one adds the view.
        SyHandler.getUi().post(() -> {
            if (isShow()) { // 之前排队的请求已经显示
                return;
            }
            // The count is raised before the limit check, so a rejected attempt still stores the
            // higher count. Example: with showCount 3 and a stored 3, the count becomes 4, nothing
            // is added, and 4 is kept.
            countAdd();
            int count = getCount();
            if (count > airBubble.getShowCount()) {
                return;
            }
            windowManager.addView(airBubblesShowView, getParams(x, y));
            try {
                airBubblesShowView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isShow = true;
            // Recording the time here starts the loop window that isShowTimeDistance measures
            // from.
            setShowTimeMillis(System.currentTimeMillis());
            Log.d(TAG, "显示次数(showAirBubbles) ：" + count);
        });
    }

    /**
     * Does nothing when the view is not attached. Removal runs on the UI thread, and unlike
     * innerDismiss the count is kept.
     */
    public void dismiss(WindowManager windowManager) {
        ViewParent parent = airBubblesShowView.getParent();
        if (parent == null) {
            return;
        }
        if (windowManager == null) {
            return;
        }
        SyHandler.getUi().post(() -> {
            windowManager.removeView(airBubblesShowView);
            isShow = false;
        });
    }

    /**
     * 内部调用
     */
    public void innerDismiss(WindowManager windowManager) {
        ViewParent parent = airBubblesShowView.getParent();
        if (parent == null) {
            return;
        }
        if (windowManager == null) {
            return;
        }
        SyHandler.getUi().post(() -> {
            windowManager.removeViewImmediate(airBubblesShowView);
            isShow = false;
            countDel();
        });
    }

    /**
     * Only moves an attached bubble, with the same offsets used when it was added. It runs on the
     * caller's thread, not through the UI handler.
     */
    public void updateLocation(Activity activity, int x, int y) {
        ViewParent parent = airBubblesShowView.getParent();
        if (parent == null) {
            return;
        }
        WindowManager windowManager = activity.getWindowManager();
        windowManager.updateViewLayout(airBubblesShowView, getParams(x, y));
    }


    /**
     * 设置配置
     *
     * @param airBubble airBubble
     */
    public void setConfig(AirBubble airBubble, WindowManager windowManager) {
        // Stored even when null, which makes every show check fail until a new config arrives.
        this.airBubble = airBubble;
        if (airBubble == null) {
            Log.d(TAG, "air bubbles setConfig: 没有气泡配置");
            return;
        }
        Log.d(TAG, "air bubbles setConfig: " + Utils.toJson(airBubble));

        checkDate();

        // The MD5 of the new config is compared with the stored sign; a change wipes all stored
        // counts and times.
        String config = airBubble.toMD5();
        String saveSign = getConfigSign();

        Log.d(TAG, String.format("config: %s\nsaveSign: %s", config, saveSign));

        if (!saveSign.equals(config)) {
            /* 气泡配置发生了变化 那么清空显示次数配置 再次校验一次日期 保存最新配置*/
            sp.edit().clear().apply();
            // The clear above also removed the date, so it is written again here.
            checkDate();
            setConfigSign(config);
            Log.d(TAG, "setConfig: 气泡配置发生了变化，重置显示次数为0");
        }

        boolean showTimeFinish = isShowTimeFinish();
        ViewParent parent = floatView.getParent();

        // The float view decides on showing only when it is attached and the end time has not
        // passed; otherwise any visible bubble is removed.
        if (parent != null && !showTimeFinish) {
            floatView.showAirBubbles();
            return;
        }
        dismiss(windowManager);
    }

    /**
     * 本次尚未显示过但已有显示次数时，将当前时间记为点击时间
     */
    public void onLoginCheck() {
        if (0 == showTime && getCount() >= 1) {
            // With the click time set to now, isShowTimeDistance returns false for the rest of the
            // stored loop section. A new session therefore does not reshow a bubble that was
            // already shown.
            setClickTimeMillis(System.currentTimeMillis());
            Log.d(TAG, String.format("检测到不是第一次显示(%d, %d)，所以设置当前时间为上次悬浮球点击时间", showTime, getCount()));
        }
    }

    /**
     * 检查气泡状态
     */
    public void checkAirBubbleStatus() {
        // The date is checked first, so a new day resets counts before the decision.
        checkDate();
        boolean showMaxCount = isShowMaxCount();
        boolean showTimeDistance = isShowTimeDistance();
        if (showTimeDistance && !showMaxCount) {
            floatView.showAirBubbles();
        } else {
            floatView.dismissAirBubble();
        }
    }

    /**
     * 检查日期
     */
    private void checkDate() {
        // 检查气泡显示日期 如果不是今天 就 清空数据 重新开始计算
        String saveDate = sp.getString(AIR_BUBBLES_SP_DATE, "");
        String today = Utils.date().formatDay();
        // The clear also removes the config sign, so the next setConfig treats its config as
        // changed.
        if (!today.equals(saveDate)) {
            sp.edit()
                    .clear()
                    .apply();
            sp.edit().putString(AIR_BUBBLES_SP_DATE, today).apply();
            Log.d(TAG, "checkDate: 写入当前生效日期 " + today);
        }
    }

    /**
     * 是否没有配置或已超过配置的显示结束时间
     */
    boolean isShowTimeFinish() {
        // A missing end time counts as finished, so a config without showEnd never shows.
        return airBubble == null || airBubble.getShowEnd() == null || Utils.date().after(airBubble.getShowEnd());
    }

    /**
     * 判断当前时间是否处于气泡的显示区间
     *
     * @return true 显示 false 隐藏
     */
    boolean isShowTimeDistance() {
        if (isShowTimeFinish()) return false;
        long longSingleShowTime = 0;
        if (airBubble.getSingleShowTime() != null) {
            // singleShowTime is in seconds and converted here. The loop section below is compared
            // with millisecond differences as it is.
            longSingleShowTime = 1000L * airBubble.getSingleShowTime();
        }
        if (longSingleShowTime == 0) {
            // 单次显示时间为0
            return false;

        }
        // 这里有两个字段 一个是单次显示时间 一个是 循环时间
        // 单次显示时间 就是指的 气泡显示多少秒
        // 循环时间 例如 1分钟  然后 显示3秒 过了一分钟 又显示3秒
        // 首先判断是否已经超过了 循环时间
        long showTimeMillis = getShowTimeMillis();
        if (showTimeMillis == 0) {
            // 还没有显示过 可以显示
            return true;
        }
        long longLoopSection = airBubble.getLoopSection(); // 这个可以作为一轮循环的 间隔时间 就是时间线段 从开始~结束 -->
        long loopEndTime = showTimeMillis + longLoopSection;
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - showTimeMillis;
        // Example with singleShowTime 3 and loopSection 60000, shown at time T: at T+2 s the
        // bubble shows, at T+5 s it hides, and at T+61 s it passes this check and shows again.
        if (diffTime > longLoopSection) {
            // 循环了
            return true;
        }
        // 当前的时间已经显示了 x 分钟 并且 已经点击悬浮球 那么还要根据点击悬浮球的时机去判断是否需要立即展示
        long clickToFloatTime = getClickTimeMillis();
        // Example: a click at T+1 s sets flagTime to 1000, so from then on the result is false
        // until the loop section ends, hiding the bubble right after the click.
        if (clickToFloatTime > showTimeMillis && clickToFloatTime < loopEndTime) {
            // 刚好点击时间 正在两个线段中间
            long flagTime = clickToFloatTime - showTimeMillis;
            // 如果 当前时间 >= 点击时间 那么 隐藏 否则 展示
            return diffTime < flagTime;
        }
        // 超过单次显示时间 则隐藏
        return diffTime <= longSingleShowTime;
    }

    /**
     * Builds a debug status text for the listener. It returns quietly when there is no listener,
     * no single show time, no recorded show, or when the count is over the limit. The countdowns
     * are plain differences and go negative once passed.
     */
    void printShow() {
        if (timeCheckListener == null) {
            return;
        }
        long longSingleShowTime = 0;
        if (airBubble.getSingleShowTime() != null) {
            longSingleShowTime = 1000L * airBubble.getSingleShowTime();
        }
        if (longSingleShowTime == 0) {
            // 单次显示时间为0
            return;
        }
        long showTimeMillis = getShowTimeMillis();
        if (showTimeMillis == 0) {
            // 还没有显示过
            return;
        }
        long longLoopSection = airBubble.getLoopSection(); // 这个可以作为一轮循环的 间隔时间 就是时间线段 从开始~结束 -->
        long nowTime = System.currentTimeMillis();
        long diffTime = nowTime - showTimeMillis;
        if (getCount() > airBubble.getShowCount()) {
            return;
        }
        String txt = String.format(
                Locale.CHINA,
                "当前%s，已显示次数 %d， 显示倒计时：%d s 下次显示需等待 %d 秒\n当前时间：%s\n上次点击时间：%s\n区间开始时间：%s\n区间结束时间：%s\nconfig:%s",
                isShowTimeDistance() ? "显示" : "隐藏",
                getCount(),
                (longSingleShowTime - diffTime) / 1000, (longLoopSection - diffTime) / 1000,
                Utils.date().format(),
                Utils.date(getClickTimeMillis()).format(),
                Utils.date(showTimeMillis).format(),
                Utils.date(showTimeMillis + longLoopSection).format(),
                airBubble.toString()
        );
        timeCheckListener.log(txt);
    }

    /**
     * 查看是否已经达到最大次数
     */
    boolean isShowMaxCount() {
        // Uses greater-than. With showCount 3, a stored 3 still passes here, but the increment in
        // showAirBubbles makes it 4 and the show is dropped. So three displays fit in a day when
        // nothing else changes the count.
        return airBubble == null || airBubble.getShowCount() == null || getCount() > airBubble.getShowCount();
    }

    public boolean isShow() {
        ViewParent parent = airBubblesShowView.getParent();
        // True while a show is pending or the view is still attached.
        return isShow || parent != null;
    }

    void countAdd() {
        int count = getCount();
        count += 1;
        setCount(count);
    }

    void countDel() {
        int count = getCount();
        count -= 1;
        setCount(count);
    }

    int getCount() {
        return sp.getInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, 0);
    }

    void setCount(int count) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(AIR_BUBBLES_SP_SHOW_COUNT_TIMES, count);
        edit.apply();
    }

    long getShowTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_SHOW_TIME, 0L);
    }

    void setShowTimeMillis(long time) {
        this.showTime = time;
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_SHOW_TIME, time);
        edit.apply();
    }

    long getClickTimeMillis() {
        return sp.getLong(AIR_BUBBLES_SP_CLICK_TIME, 0L);
    }

    void setClickTimeMillis(long time) {
        Log.d(TAG, "setClickTimeMillis: 设置点击时间 " + time);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(AIR_BUBBLES_SP_CLICK_TIME, time);
        edit.apply();
    }

    String getConfigSign() {
        // Returns no_sign when nothing is stored, for example right after a clear.
        return sp.getString(AIR_BUBBLES_SP_CONFIG_SIGN, "no_sign");
    }

    void setConfigSign(String sign) {
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(AIR_BUBBLES_SP_CONFIG_SIGN, sign);
        edit.apply();
    }

    /**
     * A click records the click time, which cuts short the current window in isShowTimeDistance,
     * and uses up one show from the daily count.
     */
    public void clickFloat() {
        setClickTimeMillis(System.currentTimeMillis());
        countAdd();
    }

    public void setOnclickListener(View.OnClickListener onClickListener) {
        // Wraps the caller's listener: the bookkeeping and the dismissal happen before it runs.
        airBubblesShowView.setOnClickListener((v) -> {
            clickFloat();
            floatView.dismissAirBubble();
            onClickListener.onClick(v);
        });
    }

    /**
     * Receives the text built by printShow.
     */
    public interface TimeCheckListener {
        void log(String content);
    }

    public AirBubblesConfig setTimeCheckListener(TimeCheckListener timeCheckListener) {
        this.timeCheckListener = timeCheckListener;
        return this;
    }
}
