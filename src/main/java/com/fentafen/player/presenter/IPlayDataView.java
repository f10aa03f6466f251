/*
 * Callbacks through which a data-load strategy reports to its page: the disposable of each request
 * it starts, cached cards, a loaded page with its next page token, a failure, and the end of a
 * load.
 */
package com.fentafen.player.presenter;

import com.fentafen.commonbusiness.model.RecommendAdStyle;
import com.fentafen.player.playercard.CardDataItemForPlayer;

import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * The feed page a data-load strategy fills.
 */
public interface IPlayDataView {

    void onCreateDisposable(Disposable disposable);

    void onLoadCacheData(List<CardDataItemForPlayer> cardDataItems, boolean flag);

    /**
     * recommendAdNews may be null; the user video strategies pass null.
     */
    void onLoadCardDataSucess(List<CardDataItemForPlayer> cardDataItems, List<RecommendAdStyle> recommendAdNews, String nextPageToken);

    void onLoadCardDataFailure(Throwable throwable);

    void onloadCardComplete();
}
