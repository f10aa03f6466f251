package com.fentafen.commonbusiness.component.upload;

import android.content.Intent;

/**
 * One post as the publish screen receives it in its intent (see VSPublishEntity for the extras).
 */
public class PublishUnit extends VSPublishEntity {

    public PublishUnit(Intent data) {
        super(data);
    }

    public boolean isValid() {
        return useable();
    }

    /** The id of the topic the post goes to (the topic history keeps ids), or null. */
    public String getTopic() {
        return getTopicId();
    }
}
