/*
 * Narrows the shared message list fragment to the "sys" message type.
 */
package com.fentafen.app.news;

public class MessageSysFragment extends MessageForAllFragment {
    @Override
    public String getMsgType() {
        return "sys";
    }
}
