/*
 * A TextView that claims focus for the whole time it is attached to a window, so MARQUEE
 * ellipsizing scrolls without holding real focus. Framework focus changes are ignored, and only
 * the attach and detach callbacks change the reported focus. setMarquee switches between scrolling
 * text and end truncation.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 挂载到窗口期间始终视为获得焦点，以便 marquee 滚动
 * */
public class MarqueeTextViewSimple extends TextView {
    /**
     * Written only in the attach and detach callbacks, and read by isFocused.
     */
    private boolean isFocused = false;

    public MarqueeTextViewSimple(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public MarqueeTextViewSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueeTextViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextViewSimple(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // Returns the attach flag, not the real focus state, so this can be true while another
        // view holds focus.
        return isFocused;
    }

    /**
     * 忽略焦点变化
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // do nothing
    }

    /**
     * 开启或关闭跑马灯省略模式
     */
    public void setMarquee(boolean start) {
        // The MARQUEE mode scrolls only while isFocused returns true, which means while attached.
        if (start) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set after super, so the view counts as focused for as long as it stays attached.
        isFocused = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Once detached, it reports no focus again, so scrolling stops.
        isFocused = false;
    }
}
