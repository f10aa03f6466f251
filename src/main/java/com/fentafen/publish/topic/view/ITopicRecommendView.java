/*
 * Defines the recommended-topics view, which receives each page along with empty and last-page
 * flags, and a failure call that says whether the first page failed.
 */
package com.fentafen.publish.topic.view;

import com.fentafen.commonbusiness.base.basemvps.BaseMvpView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

public interface ITopicRecommendView extends BaseMvpView {

    void recommend(List<OseaVideoItem> data, int page, boolean isEmpty, boolean lastPage);

    void onFailed(boolean firstPage);
}
