/*
 * Contract for parsing a link out of input text, reporting the result through one of three
 * callbacks that each receive the Link: invalid URL, content failure, or success.
 */
package com.fentafen.publish.pub.data;

import android.content.Context;

import com.fentafen.publish.pub.data.link.Link;

public interface ILinkParser {
    void parseLink(Context context, String inputString, ILinkParserCallback call);

    interface ILinkParserCallback {
        void onParseUrlInvalidate(Link link);

        void onParseContentFailed(Link link);

        void onParseSucceed(Link link);
    }
}
