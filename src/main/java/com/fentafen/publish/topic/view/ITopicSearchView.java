/*
 * Defines the topic search page: it receives result pages, clears results, reports failures
 * (including a duplicate on create), and returns the chosen item through goBack.
 */
package com.fentafen.publish.topic.view;

import android.content.Context;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

public interface ITopicSearchView {

    Context getAppContext();

    void goBack(OseaVideoItem entity);

    void topics(List<OseaVideoItem> result, int offset, boolean firstPage, boolean last);

    void onCreateTopicFailed(boolean duplicated);

    void onFailed(boolean firstPage);

    void clearSearchResult();
}
