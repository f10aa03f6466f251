/*
 * Stacks an original image, a blurred copy of it and a dark shadow layer, all inflated from a
 * layout. setOriginBitmap shows the bitmap at once, blurs it on ThreadPool, then posts the result
 * back to the blurred view. setBlurredLevel fades that copy in through its alpha. blurGeneration
 * ties each blur to the call that started it, so clear() or a newer bitmap makes older results be
 * dropped.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.pelteno.view.Clearable;
import com.fentafen.commonview.R;
import com.fentafen.utils.thread.ThreadPool;

import com.pelteno.view.blur.FastBlur;

public class BlurredView extends FrameLayout implements Clearable {

    private ImageView originView;
    private ImageView blurredView;
    private ImageView shadowView;
    /**
     * Raised by each clear and each non-null setOriginBitmap; compared only inside runnables
     * posted to the blurred view.
     */
    private int blurGeneration;

    public BlurredView(Context context) {
        this(context, null);
    }

    public BlurredView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlurredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.oseaview_bulr_view_ui, this);
        originView = (ImageView) findViewById(R.id.blurredview_origin_img);
        blurredView = (ImageView) findViewById(R.id.blurredview_blurred_img);
        shadowView = findViewById(R.id.blurredview_blurred_shadow);
        shadowView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.pv_black_50));
    }

    @Override
    public void clear() {
        blurGeneration++;
        originView.setImageBitmap(null);
        blurredView.setImageBitmap(null);
    }

    public void setBlurredLevel(float alpha) {
        if (blurredView != null) {
            blurredView.setAlpha(alpha);
        }
    }

    public void setOriginBitmap(final Bitmap originBitmap) {
        // A null bitmap is ignored and leaves the current images and any pending blur untouched.
        if (originBitmap != null) {
            originView.setImageBitmap(originBitmap);
            final int generation = ++blurGeneration;
            // 在后台线程做模糊，再回到视图线程显示
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (blurredView != null) {
                        final Bitmap blurredBitmap = FastBlur.blur(originBitmap, 30, false);
                        blurredView.post(new Runnable() {
                            @Override
                            public void run() {
                                // A mismatch means clear or a later bitmap arrived while blurring,
                                // so this stale result is thrown away.
                                if (blurredView != null && generation == blurGeneration) {
                                    blurredView.setImageBitmap(blurredBitmap);
                                    // The new copy starts invisible; a caller raises it with
                                    // setBlurredLevel.
                                    blurredView.setAlpha(0f);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    public ImageView getOriginView() {
        return originView;
    }

}
