/*
 * A create-topic request ends in exactly one call: a connection failure, any other failure, or
 * success with the resulting item.
 */
package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.net.ConnectException;

/**
 * Outcome of a create-topic request.
 */
public interface IVSTopicCreateCallback {

    void onConnectFailed(ConnectException e);

    void onFailed(Throwable e);

    void onSuccess(OseaVideoItem video);
}
