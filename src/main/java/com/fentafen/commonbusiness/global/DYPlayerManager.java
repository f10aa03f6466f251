package com.fentafen.commonbusiness.global;

/**
 * Whether the vertical swipe player (the "douyin" home) is the page on screen.
 */
public class DYPlayerManager {

    private static final DYPlayerManager INSTANCE = new DYPlayerManager();

    private boolean atDYPlayPage;

    public static DYPlayerManager getInstance() {
        return INSTANCE;
    }

    public boolean isAtDYPlayPage() {
        return atDYPlayPage;
    }

    public void setAtDYPlayPage(boolean atDYPlayPage) {
        this.atDYPlayPage = atDYPlayPage;
    }
}
