/*
 * Keeps the user-post strategy's paging, parsing and delivery to the view, and swaps in the
 * favourites endpoint and the favourites wrapper's page token.
 */
package com.fentafen.player.presenter;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.UserFavVideoDataWrapper;
import com.fentafen.commonbusiness.model.v3.BaseVideoItemWrap;

import java.util.Map;

import io.reactivex.Flowable;

/**
 * The videos a user liked (favourites), paged by the server's page token.
 */
public class VideoListUserLikeStrategy extends VideoListUserPostStrategy {

    public VideoListUserLikeStrategy(IPlayDataView view, int navId, String multiContentPage, String userId, int pageIndex) {
        super(view, navId, multiContentPage, userId, pageIndex);
    }

    @Override
    protected Flowable<? extends BaseVideoItemWrap> request(Map<String, Object> params) {
        // The viewed user is sent as desUserId; on a load-more the map already holds the pageToken
        // set by the base class.
        params.put("desUserId", mUserId);
        return ApiClient.getInstance().getApiService().getUserFavoriteVideo(params)
                .compose(RxHelp.<UserFavVideoDataWrapper>transformerServerDataForFlowable());
    }

    @Override
    protected String nextPageToken(BaseVideoItemWrap page) {
        // The cast holds because request here yields UserFavVideoDataWrapper pages, not the base
        // class's wrapper.
        return ((UserFavVideoDataWrapper) page).getPageToken();
    }
}
