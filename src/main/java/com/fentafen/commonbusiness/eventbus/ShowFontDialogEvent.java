package com.fentafen.commonbusiness.eventbus;

/**
 * Asks the article page {@code from} to open its font-size dialog for the item {@code shareId}.
 */
public class ShowFontDialogEvent {
    public int from;
    public String shareId;

    public ShowFontDialogEvent(int from, String shareId) {
        this.from = from;
        this.shareId = shareId;
    }
}
