/*
 * Records one statistics event per action on a friends post, each through a new StatisticsRecoder.
 * The shared instance keeps no state, so calls can come in any order.
 */
package com.fentafen.player.v1.deliver;

import com.fentafen.commonbusiness.deliver.StatisticsRecoder;

/**
 * Statistics of the actions on a friends post: follow, favourite, opening the comments.
 */
public class DeliverManager {
    private static final DeliverManager INSTANCE = new DeliverManager();

    private DeliverManager() {
    }

    public static DeliverManager getInstance() {
        return INSTANCE;
    }

    public void onFollowClicked(boolean follow) {
        // The flag is sent as 1 or 0 under the same key; follow=true records follow 1 with event
        // follow_click.
        new StatisticsRecoder().p("follow", follow ? 1 : 0).onEvent("follow_click").record();
    }

    public void notifyFollowChanged(boolean follow) {
        new StatisticsRecoder().p("follow", follow ? 1 : 0).onEvent("follow_changed").record();
    }

    public void onFavoriteClicked(boolean favorite) {
        new StatisticsRecoder().p("favorite", favorite ? 1 : 0).onEvent("favorite_click").record();
    }

    public void onCommentShown() {
        new StatisticsRecoder().onEvent("comment_show").record();
    }
}
