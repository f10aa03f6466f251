package com.fentafen.publish.topic.model;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

/**
 * A row of the topic lists that is no topic: the header, the footer message (string resource) or
 * the "create new topic" entry.
 */
public class TopicVertexEntity extends OseaVideoItem {

    public boolean first;

    public boolean last;

    public boolean newOne;

    public int string;
}
