// Stand-in for the Umeng share SDK (not served): a shared usic link.
package com.umeng.socialize.media;

public class UMusic extends BaseMediaObject {

    public UMusic(String url) {
        super(url);
    }
}
