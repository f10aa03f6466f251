package com.fentafen.player.playercard;

import android.app.Activity;

import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.model.CommentBean;

/**
 * Card listener of the detail pages: the default dispatcher, with the card's buttons handed to the
 * page's hooks (back, share, seek, comments, follow, favorite, more, comment up/down).
 */
public class PlayerCardEventListener extends CardEventListenerForPlayerDefaultImpl {

    public PlayerCardEventListener(Activity activity) {
        super(activity);
    }

    @Override
    protected void toggleFollow(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView) {
        onFollowClicked(cardDataItemForPlayer, cardItemView);
    }

    protected void onFollowClicked(CardDataItemForPlayer cardData, ICardItemView cardView) {
    }

    @Override
    protected void back(CardDataItemForPlayer cardDataItemForPlayer) {
        onBackClick(cardDataItemForPlayer);
    }

    protected void onBackClick(CardDataItemForPlayer cardData) {
    }

    @Override
    protected void share(CardDataItemForPlayer cardDataItemForPlayer) {
        onShare(cardDataItemForPlayer);
    }

    protected void onShare(CardDataItemForPlayer cardData) {
    }

    /**
     * Share offered when a video has played to its end; no card of these pages sends it yet.
     */
    protected void onShareAfterPlay(CardDataItemForPlayer cardData) {
    }

    @Override
    public void onSeekVideoProgress(int progress) {
        onSeek(progress);
    }

    public void onSeek(int position) {
    }

    @Override
    protected void showComment(CardDataItemForPlayer cardDataItemForPlayer) {
        onCommentClick(cardDataItemForPlayer);
    }

    protected void onCommentClick(CardDataItemForPlayer cardData) {
    }

    @Override
    protected void toggleLike(CardDataItemForPlayer cardDataItemForPlayer, ICardItemView cardItemView) {
        onFavoriteClick(cardDataItemForPlayer, cardItemView);
    }

    protected void onFavoriteClick(CardDataItemForPlayer cardData, ICardItemView cardView) {
    }

    /**
     * The card's "more" button; it carries no card view.
     */
    @Override
    protected void more(CardDataItemForPlayer cardDataItemForPlayer) {
        onDislike(cardDataItemForPlayer, null);
    }

    protected void onDislike(CardDataItemForPlayer cardData, ICardItemView cardView) {
    }

    @Override
    protected void optComment(CommentBean commentBean, int upDownFlag) {
        onCommentOpt(commentBean, upDownFlag);
    }

    protected void onCommentOpt(CommentBean commentBean, int optType) {
    }
}
