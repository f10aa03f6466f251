package com.fentafen.player.presenter;

/**
 * Card data loading of the feed pages.
 */
public class CardDatPresenter {

    /**
     * Answer of an asynchronous "does the cached list need a refresh" check.
     */
    public interface CheckResult {
        void onResult(boolean needRefresh);
    }
}
