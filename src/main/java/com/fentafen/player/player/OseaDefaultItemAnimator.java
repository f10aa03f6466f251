package com.fentafen.player.player;

import android.animation.ValueAnimator;
import android.os.Build;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

/**
 * Desc: Default item animator of RecycleView that reports item removal progress to a listener.
 */
public class OseaDefaultItemAnimator extends DefaultItemAnimator {
    /**
     * Holds the item animator weakly, so the view's property animator does not keep it, or its
     * listener, alive.
     */
    private static class AnimatorUpdateListenerImpl implements ValueAnimator.AnimatorUpdateListener {
        WeakReference<OseaDefaultItemAnimator> ref;

        AnimatorUpdateListenerImpl(OseaDefaultItemAnimator animator) {
            ref = new WeakReference<>(animator);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            OseaDefaultItemAnimator animator = ref.get();
            if (animator != null) {
                animator.onAnimationUpdate();
            }
        }
    }

    public interface IRecycleViewAnimationListener {
        void onRecycleViewItemRemoveFinished();

        void onRecycleViewItemRemoving();
    }

    private IRecycleViewAnimationListener mListener;

    /**
     * The listener may be null; every callback checks it.
     */
    OseaDefaultItemAnimator(IRecycleViewAnimationListener listener) {
        mListener = listener;
    }

    @Override
    public void onRemoveStarting(RecyclerView.ViewHolder item) {
        // ViewPropertyAnimator.setUpdateListener needs API 19. Below that, no removal progress is
        // reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Every frame of the remove animation calls onRecycleViewItemRemoving.
            item.itemView.animate().setUpdateListener(new AnimatorUpdateListenerImpl(this));
        }
        super.onRemoveStarting(item);
    }

    private void onAnimationUpdate() {
        if (mListener != null) {
            mListener.onRecycleViewItemRemoving();
        }
    }

    /**
     * Completion is reported when a move ends, after the remaining items shift. It also fires for
     * moves unrelated to a removal, and a removal that moves nothing never reports.
     */
    @Override
    public void onMoveFinished(RecyclerView.ViewHolder item) {
        super.onMoveFinished(item);
        if (mListener != null) {
            mListener.onRecycleViewItemRemoveFinished();
        }
    }
}
