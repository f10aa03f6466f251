/*
 * Specializes the parent fragment by supplying the message type key "comment".
 */
package com.fentafen.app.news;

public class MessageCommentFragment extends MessageForAllFragment {
    @Override
    public String getMsgType() {
        return "comment";
    }
}
