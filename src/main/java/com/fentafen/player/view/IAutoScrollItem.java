/*
 * Declares what an auto-scrolling item supplies to its owner: binding a comment with a callback
 * and position, handing out animators one by one, and resetting.
 */
package com.fentafen.player.view;

import android.animation.Animator;

import com.fentafen.commonbusiness.model.CommentBean;

public interface IAutoScrollItem {

    void bindData(CommentBean comment, AutoScrollItemView.AutoScrollItemCallback callback, int position);

    Animator getNextAnimator();

    boolean hasMoreAnimationRun();

    void reset();

    void hideUpIcon();

    void prepareAnimation();
}
