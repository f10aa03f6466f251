/*
 * An ImageView whose clone builds a new view that shows the same drawable and uses the same layout
 * params.
 */
package com.fentafen.player.v1.subscriptionAnimation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ClonerImage extends ImageView implements SubscriptionAnimatable {

    public ClonerImage(Context context) {
        super(context);
    }

    public ClonerImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClonerImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public View clone() {
        ImageView it = null;
        try {
            // Only the context is passed, so XML attributes and style are not carried over.
            it = new ClonerImage(getContext());
            it.setImageDrawable(getDrawable());
            it.setLayoutParams(getLayoutParams());
        } catch (Exception e) {
        }
        // Returns null if any step above throws.
        return it;
    }
}
