package com.fentafen.player.model;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.VideoDataWrapper;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardItemViewFactoryForPlayer;
import com.fentafen.player.playercard.tools.CardDataParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The videos that use a sound, page by page, as cards of the sound's page (page 35).
 */
public class MusicModel {
    private static final int PAGE_MUSIC_LIST = 35;

    public Disposable queryMusicList(String musicId, int page, CountConsumer<List<CardDataItemForPlayer>> onResult,
                                     Consumer<Throwable> onError) {
        Map<String, Object> params = new HashMap<>();
        params.put("musicId", musicId);
        params.put("page", page);
        return ApiClient.getInstance().getApiService().getMusicVideoList(params)
                .compose(RxHelp.<VideoDataWrapper>transformerServerDataForFlowable())
                .compose(RxHelp.<VideoDataWrapper>applySchedulers_io2main_flowable())
                .subscribe(wrapper -> {
                    onResult.accept(null, wrapper.getCount()); // the count alone first, then the page
                    List<CardDataItemForPlayer> cards = CardDataParseUtils.parseCardDataForOseaMediaItem(wrapper, PAGE_MUSIC_LIST, PAGE_MUSIC_LIST);
                    for (CardDataItemForPlayer card : cards) {
                        card.setCardType(CardItemViewFactoryForPlayer.CardTypePlayer_Music); // the page's grid tile
                    }
                    onResult.accept(cards, wrapper.getCount());
                }, onError);
    }

    /**
     * Receives the count the server reports (with a null list), then the page with it.
     */
    public interface CountConsumer<T> {
        void accept(T t, int total) throws Exception;
    }
}
