package com.fentafen.player.v1.deliver;

import com.fentafen.commonbusiness.deliver.StatisticsRecoder;

/**
 * Play and seek statistics of the friends player page, and how long the current play has run.
 */
public class PageViewTracker {
    private static final PageViewTracker INSTANCE = new PageViewTracker();
    private long playStartTime;

    private PageViewTracker() {
    }

    public static PageViewTracker getInstance() {
        return INSTANCE;
    }

    public void reportPlay(int type) {
        playStartTime = System.currentTimeMillis();
        new StatisticsRecoder().p("type", type).onEvent("play").record();
    }

    /**
     * Forward (1) or backward (0).
     */
    public void reportSeek(int direction) {
        new StatisticsRecoder().p("direction", direction).onEvent("seek").record();
    }

    /**
     * Milliseconds since the last reported play, 0 before any.
     */
    public long getPlayDuration() {
        return playStartTime == 0 ? 0 : System.currentTimeMillis() - playStartTime;
    }
}
