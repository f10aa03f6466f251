package com.fentafen.publish.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.core.util.SupportVersion;
import com.fentafen.publish.R;

/**
 * Image view that can outline itself with a 4dp stroke, switched on and off by setDrawBorder.
 */
public class DrawBorderImageView extends AppCompatImageView {
    private Rect mClipRect = new Rect();
    private Paint mBorderPaint;
    private boolean mDrawBorder;

    public DrawBorderImageView(Context context) {
        this(context, null);
    }

    public DrawBorderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(DensityUtils.dp2px(4f));
        mBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.color1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawBorder) {
            canvas.getClipBounds(mClipRect);
            // On Lollipop and later the clip is widened by 2dp and replaced. The stroke, centered
            // on the widened edge, then shows as a 2dp band just outside the view's bounds.
            // Earlier versions draw on the clip edge itself, so only the inner half shows, inside
            // the view.
            if (SupportVersion.lollipop()) {
                int mBleed = DensityUtils.dp2px(2f);
                mClipRect.inset(-mBleed, -mBleed);
                canvas.clipRect(mClipRect, Region.Op.REPLACE);
            }
            canvas.drawRect(mClipRect, mBorderPaint);
        }
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
        if (SupportVersion.lollipop()) {
            if (mDrawBorder) {
                // 用于提升绘制，使得其他项不要覆盖其绘制出的边界
                ViewCompat.setElevation(this, 1);
            } else {
                ViewCompat.setElevation(this, 0);
            }
        }
        invalidate();
    }
}
