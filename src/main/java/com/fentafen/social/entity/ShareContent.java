/*
 * Immutable share request: every field is final and set once in the constructor, and null values
 * are kept as given.
 */
package com.fentafen.social.entity;

import com.fentafen.social.base.IPlatformFactory;

/**
 * What to share and where: title, text, image and page URL for one platform.
 */
public class ShareContent {

    private final IPlatformFactory.Platform platform;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String webUrl;

    /**
     * AppShareImpl reads only the title and the web URL; a null web URL is sent as empty there.
     */
    public ShareContent(IPlatformFactory.Platform platform, String title, String text, String imageUrl, String webUrl) {
        this.platform = platform;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.webUrl = webUrl;
    }

    public IPlatformFactory.Platform getPlatform() {
        return platform;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getWebUrl() {
        return webUrl;
    }
}
