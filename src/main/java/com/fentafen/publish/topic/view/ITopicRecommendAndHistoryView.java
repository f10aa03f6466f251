/*
 * Extends the recommended-topics view with a call that fills in the topic history list.
 */
package com.fentafen.publish.topic.view;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.List;

public interface ITopicRecommendAndHistoryView extends ITopicRecommendView {

    void refreshHistory(List<OseaVideoItem> data);
}
