package com.fentafen.publish.topic.view;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * The host of the topic pages: switches pages and hands the chosen topic back.
 */
public interface ITopicView {

    void goHome();

    void shootPageShow(String shootId);

    void shootTopicClick(int selectType, int clickType, String topicId);

    void goBack(OseaVideoItem param);

    void goBack();
}
