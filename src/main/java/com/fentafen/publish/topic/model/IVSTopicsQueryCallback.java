package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.net.ConnectException;
import java.util.List;

/**
 * One page of topics from a recommend or search request.
 */
public interface IVSTopicsQueryCallback {

    void onSuccess(List<OseaVideoItem> videos, int page, boolean firstPage, boolean lastPage);

    void onFailed(Throwable e, boolean firstPage);

    void onConnectFailed(ConnectException e, boolean firstPage);
}
