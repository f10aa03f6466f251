/*
 * Specializes the parent fragment by supplying the message type key "followfavorite".
 */
package com.fentafen.app.news;

public class MessageFollowFragment extends MessageForAllFragment {
    @Override
    public String getMsgType() {
        return "followfavorite";
    }
}
