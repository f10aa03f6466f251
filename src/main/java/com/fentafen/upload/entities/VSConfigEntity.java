/*
 * Adds an image slot and a video slot, each a VSConfigDataEntity, to the base config entity. Both
 * slots stay null until their setters are called.
 */
package com.fentafen.upload.entities;

public class VSConfigEntity extends VSConfigBaseEntity {

    private static final long serialVersionUID = -6251064823867623984L;

    private VSConfigDataEntity image;
    private VSConfigDataEntity video;

    public VSConfigDataEntity getImage() {
        return image;
    }

    public VSConfigDataEntity getVideo() {
        return video;
    }

    public void setImage(VSConfigDataEntity image) {
        this.image = image;
    }

    public void setVideo(VSConfigDataEntity video) {
        this.video = video;
    }
}
