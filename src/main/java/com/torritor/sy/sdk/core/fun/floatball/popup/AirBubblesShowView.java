/*
 * A small padded text label that shows the air bubble next to the float ball, restyled from a
 * Config holding the text and colours.
 */
package com.torritor.sy.sdk.core.fun.floatball.popup;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.torritor.wx.fx.sdk.R;

/**
 * 悬浮球旁的气泡
 */
public class AirBubblesShowView extends TextView {

    public AirBubblesShowView(Context context) {
        super(context);
        // Converts 6 dp to pixels with the screen density; density 3 gives 18 px on every side.
        int padding = (int) (6 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextSize(12);
        setTextColor(Color.WHITE);
        setBackgroundResource(R.drawable.sy_float_air_bubbles_default_background);
    }

    public void setConfig(Config config) {
        setText(config.content);
        setTextColor(config.textColor);
        // mutate() gives this view its own drawable copy, so the tint does not recolour other
        // views that share the background resource.
        getBackground().mutate().setTint(config.backgroundColor);
    }

    /**
     * Fluent holder whose setters return this for chaining; a colour left unset stays 0, which is
     * transparent.
     */
    public static class Config {
        private String content;
        private int textColor;
        private int backgroundColor;

        public Config setContent(String content) {
            this.content = content;
            return this;
        }

        public Config setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Config setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }
    }
}
