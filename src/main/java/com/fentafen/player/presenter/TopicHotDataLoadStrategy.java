/*
 * Builds the request body for a group's videos sorted by heat, 20 per page, and returns the server
 * call as a Flowable for the caller to subscribe to. The page number comes from the shared
 * DataInfo, so refresh and load-more share one counter.
 */
package com.fentafen.player.presenter;

import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;

/**
 * The hot tab of a group: the group's videos ordered by heat.
 */
public class TopicHotDataLoadStrategy extends TopicDataLoadStrategy {

    public TopicHotDataLoadStrategy(IPlayDataView playDataView, String navId, String recordTraceId, int pageSource) {
        super(playDataView, navId, recordTraceId, pageSource);
    }

    @Override
    protected Flowable<ServerDataResult<List<OseaVideoItem>>> loadDataFromRecommendFlowable(boolean refresh) {
        Map<String, Object> bodyParams = new HashMap<>();
        // The navigation id is sent as the tab type.
        bodyParams.put("tabType", mNavId);
        // The page number is updated before it is read, so the value sent depends on whether this
        // call is a refresh or a next-page load.
        dataInfo.setPageNum(refresh);
        bodyParams.put("page", String.valueOf(dataInfo.getPageNum()));
        bodyParams.put("groupId", groupId);
        // The size goes out as a number, while the page number is sent as a string.
        bodyParams.put("size", 20);
        bodyParams.put("sort", "hot");
        return ApiClient.getInstance().getApiService().getGroupMediaData(bodyParams);
    }
}
