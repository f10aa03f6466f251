package com.fentafen.videoedit.business.media.data;

/**
 * The topic a video post is filed under: its id and name.
 */
public class TopicEntity {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
