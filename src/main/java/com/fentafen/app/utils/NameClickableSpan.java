/*
 * Styles a clickable name inside card text, and on tap forwards a card event to the owning card
 * item view. When playback is enabled and an index is set, it sends a play event. Otherwise it
 * sends a name-click event carrying the index and records a statistics event. The builder-style
 * setters configure play and bold before the span is attached.
 */
package com.fentafen.app.utils;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.ResUtil;

import java.lang.ref.WeakReference;

public class NameClickableSpan extends ClickableSpan {

    private int mIndex;
    /**
     * Held weakly so the span, which lives as long as its text, does not keep the card view alive.
     * It is null when no view was given, and then clicks send no card event.
     */
    private WeakReference<AbsCardItemView> cardItemViewWeakReference;
    private boolean enableClick;

    private boolean supportPlay = false;

    private boolean bold = false;

    public NameClickableSpan(int index, AbsCardItemView cardItemView) {
        mIndex = index;
        enableClick = true;
        if (cardItemView != null) {
            cardItemViewWeakReference = new WeakReference<>(cardItemView);
        }

    }

    /**
     * With index -1 the play branch is skipped even when play is supported, so the click falls
     * through to the name event. The statistics report is sent even when the view has already been
     * collected.
     */
    @Override
    public void onClick(View widget) {
        if (!enableClick)
            return;

        // 支持播放时发送播放事件
        if (mIndex != -1 && supportPlay) {
            if (cardItemViewWeakReference != null && cardItemViewWeakReference.get() != null) {
                CardEventParamsForMain eventParam = new CardEventParamsForMain(4);
                eventParam.setArg1(0);
                cardItemViewWeakReference.get().sendCardEvent(eventParam);
            }
        } else {
            if (cardItemViewWeakReference != null && cardItemViewWeakReference.get() != null) {
                CardEventParamsForMain eventParam = new CardEventParamsForMain(2);
                eventParam.setArg1(mIndex);
                cardItemViewWeakReference.get().sendCardEvent(eventParam);
            }
            Statistics.onEventDeliverForAll("message_gossip_name");
        }

    }

    public void setEnableClick(boolean enableClick) {
        this.enableClick = enableClick;
    }

    public NameClickableSpan setSupportPlay(boolean is) {
        supportPlay = is;
        return this;
    }

    public NameClickableSpan setBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Shrinks the text by one pixel relative to the surrounding size and drops the underline
        // ClickableSpan draws by default. Bold comes only from fake bolding on top of the medium
        // typeface.
        ds.setTextSize(ds.getTextSize() - 1);
        ds.setColor(ResUtil.getColor(R.color.pv_main_tab_text_selector));
        ds.setUnderlineText(false);
        ds.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        ds.setFakeBoldText(bold);
    }
}
