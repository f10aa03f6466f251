package com.fentafen.upload;

/**
 * Parts of a video upload and their share of the whole progress.
 */
public enum UploadModule {
    COVER(0.2f),
    VIDEO(0.8f);

    private final float weight;

    UploadModule(float weight) {
        this.weight = weight;
    }

    public float weight() {
        return weight;
    }
}
