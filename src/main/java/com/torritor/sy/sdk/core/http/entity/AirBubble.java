/*
 * Gson-mapped air bubble settings from the SDK config: the text, colour strings, how many times
 * and how long to show, the gap between shows and an end time. Also derives the loop length and a
 * fingerprint of the content.
 */
package com.torritor.sy.sdk.core.http.entity;

import com.torritor.sy.sdk.core.utils.Safe;
import com.torritor.sy.sdk.core.utils.Utils;

/**
 * 悬浮球气泡配置，时间单位为秒
 */
public class AirBubble {
    private String text;
    private String textColor;
    private String backgroundColor;
    /**
     * Boxed so a missing JSON field stays null instead of 0.
     */
    private Integer showCount;
    private Integer intervalTime;
    private Integer singleShowTime;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    private String showEnd;

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public Integer getIntervalTime() {
        return intervalTime;
    }

    public Integer getSingleShowTime() {
        return singleShowTime;
    }

    public String getShowEnd() {
        return showEnd;
    }

    /**
     * 一轮循环（间隔 + 单次显示）的毫秒数
     */
    public long getLoopSection() {
        // Null parts count as 0. intervalTime 10 and singleShowTime 5 give (10 + 5) * 1000 = 15000
        // ms, and both null give 0.
        long interval = intervalTime == null ? 0 : intervalTime;
        long single = singleShowTime == null ? 0 : singleShowTime;
        return (interval + single) * 1000;
    }

    /**
     * MD5 hex of the Gson JSON of all fields, so any changed setting gives a different value; the
     * default Gson leaves null fields out.
     */
    public String toMD5() {
        return Safe.calculate(Utils.toJson(this), Safe.Type.MD5);
    }

    @Override
    public String toString() {
        return "AirBubble{text='" + text + "', textColor='" + textColor + "', backgroundColor='" + backgroundColor
                + "', showCount=" + showCount + ", intervalTime=" + intervalTime + ", singleShowTime=" + singleShowTime
                + ", showEnd='" + showEnd + "'}";
    }
}
