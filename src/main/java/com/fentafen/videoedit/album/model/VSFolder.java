package com.fentafen.videoedit.album.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A folder of videos on the device; its cover is its first video.
 */
public class VSFolder {

    private final String name;
    private final List<VSMedia> medias = new ArrayList<>();

    public VSFolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getCoverPath() {
        return medias.isEmpty() ? null : medias.get(0).getThumbPath();
    }

    List<VSMedia> getMedias() {
        return medias;
    }
}
