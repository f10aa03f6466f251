/*
 * Base class for cards that host video playback. It defines the integer play commands and requires
 * subclasses to supply, through play, a container ViewGroup for the player. It also gives default
 * no-op or self-based answers for progress, player events, float-window anchoring and on-screen
 * position.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fentafen.player.lab.primaryplayer.PlayEventListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 带视频播放的卡片，继承了这个
 * 用抽象方法方式声明play方法，需要子类实现
 */
public abstract class AbsPlayerCardItemView extends ICardItemViewForPlayer implements PlayEventListener {
    /**
     * 播放状定义
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStatusDef {
    }

    /**
     * 播放
     */
    public static final int Play = 1;
    /**
     * 停止播放
     */
    public static final int StopPlay = 2;
    /**
     * 播放完成
     */
    public static final int PlayCompletion = 3;
    /**
     * 重新播放
     */
    public static final int RePlay = 4;
    /**
     * 资源准备好了
     */
    public static final int PlayOnPrepare = 5;
    /**
     * 播放错误
     */
    public static final int PlayOnError = 6;
    /**
     * 悬浮播放窗口显示
     */
    public static final int FloatPlayShow = 7;
    /**
     * 悬浮播放窗口隐藏
     */
    public static final int FloatPlayHide = 8;
    /**
     * 播放Fragment开始播放
     */
    public static final int PlayerStartPlay = 9;
    /**
     * 播放Fragment暂停播放
     */
    public static final int PlayerPausePlay = 10;

    public AbsPlayerCardItemView(Context context) {
        super(context);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsPlayerCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 这个方法为自定播放器提供一个框，返回的ViewGroup用作自定播放器的锚点View
     */
    public abstract ViewGroup play(@PlayStatusDef int commend);

    /**
     * Does nothing here; a subclass must override it to show progress.
     */
    public void updatePlayProgress(int progress, int total) {
    }

    /**
     * By default every player event is ignored and null is returned as the reply message.
     */
    @Override
    public Message onPlayerEventSimpleChannel(String videoId, int status, int errorCode, Message data) {
        return null;
    }

    /**
     * 获取浮窗播放器的锚点View，（不带背景的）
     */
    public View getFloatPlayerAnchorView() {
        // Defaults to the card itself; a subclass can return a child view to anchor the float
        // window instead.
        return this;
    }

    /**
     * 获取播放器父容器在屏幕中的位置
     */
    public void getPlayerContainerLocationOnScreen(int[] location) {
        // Uses the card's own position, so location needs at least two elements to receive x and
        // y; a subclass whose player sits in a child view can override it.
        getLocationOnScreen(location);
    }


}
