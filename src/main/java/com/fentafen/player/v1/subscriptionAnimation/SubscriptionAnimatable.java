package com.fentafen.player.v1.subscriptionAnimation;

import android.view.View;

/**
 * A view that can hand out a copy of itself to fly in the subscription animation.
 */
public interface SubscriptionAnimatable {

    View clone();
}
