/*
 * Shared helpers for link parsers. They derive a file extension from a URL, build a cache path for
 * a link's icon, and report parse results through an optional callback as Link objects.
 */
package com.fentafen.publish.pub.data.link;

import android.content.Context;

import com.fentafen.core.cipher.MD5;
import com.fentafen.publish.pub.data.ILinkParser;

import java.io.File;

public abstract class AbstractLinkParser implements ILinkParser {

    protected String getFilenameExtension(String url) {
        if (url == null) {
            return null;
        }
        int index = url.lastIndexOf(".");
        if (index == -1) {
            return null;
        }
        int lastSeparatorIndex = url.lastIndexOf("/");
        if (lastSeparatorIndex > index) {
            return null;
        }
        return url.substring(index + 1);
    }

    protected String getLinkIconFilePath(Context context, String url){
        // The name is the MD5 of the URL plus the extension. With no extension, string
        // concatenation writes the word "null".
        return context.getCacheDir() + File.separator + MD5.md5Encode(url) + "." + getFilenameExtension(url);
    }

    /**
     * A null callback is ignored. Failure links carry only the URL.
     */
    protected void notifyUrlInvalidate(ILinkParser.ILinkParserCallback callback, String url) {
        if (callback != null) {
            callback.onParseUrlInvalidate(new Link(url));
        }
    }

    protected void notifyContentFailed(ILinkParser.ILinkParserCallback callback, String url) {
        if (callback != null) {
            callback.onParseContentFailed(new Link(url));
        }
    }

    protected void notifySuccess(ILinkParser.ILinkParserCallback callback, String url, String title, String desc, String icon, int coverType){
        if (callback != null) {
            Link link = new Link(url, title, desc, icon);
            link.setLinkCoverType(coverType);
            callback.onParseSucceed(link);
        }
    }
}
