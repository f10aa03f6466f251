package com.fentafen.app.utils;

import com.fentafen.commonbusiness.card.AbsCardItemView;

/**
 * Span over the acting user's name (index -1) or the video of a gossip line (index 0 and up): a
 * tap on the name shows the user, a tap on the video plays it.
 */
public class ActionSpan extends NameClickableSpan {

    public ActionSpan(int index, AbsCardItemView cardItemView) {
        super(index, cardItemView);
        setSupportPlay(true);
    }
}
