/*
 * Wraps a video surface and a cover label, both inflated from a layout, and sizes them to a
 * width-to-height ratio. Each child is measured at the incoming width with an exact height of
 * width divided by the ratio, then centered in the wrapper. setRatio stores a new ratio and
 * requests layout, so the next measure pass uses it.
 */
package com.fentafen.videoedit.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentafen.videoedit.R;
import com.fentafen.videoedit.player.widget.surface.VideoView;

public class GlVideoViewWrapper extends ViewGroup {

    private static final String TAG = "GlVideoViewWrapper";

    /**
     * Width divided by height. The default of 1 gives square children.
     */
    private float mRatio = 1.0f;

    private VideoView mVideoView;
    private TextView mCoverIcon;

    public GlVideoViewWrapper(Context context) {
        this(context, null);
    }

    public GlVideoViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ViewGroup viewGroup = (ViewGroup) inflate(context, R.layout.common_play_layout, this);
        mVideoView = viewGroup.findViewById(R.id.video_view);
        mCoverIcon = viewGroup.findViewById(R.id.tv_cover);
    }

    public VideoView getVideoView() {
        return mVideoView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each child is centered on both axes. If a child is larger than the wrapper, x or y is
        // negative and the child extends past both edges equally.
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        View view;
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            view = getChildAt(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int x = (parentWidth - width) / 2;
            int y = (parentHeight - height) / 2;
            view.layout(x, y, x + width, y + height);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // Example: width 1080 with ratio 16/9 (about 1.778) gives an exact child height of
        // round(607.5) = 608.
        measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Math.round(width / mRatio), MeasureSpec.EXACTLY));

        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public void showCoverIcon(boolean isShow) {
        if (isShow) {
            mCoverIcon.setVisibility(VISIBLE);
        } else {
            mCoverIcon.setVisibility(GONE);
        }
    }

}
