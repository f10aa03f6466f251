// Stand-in for MagicIndicator (not served on Maven Central): a line under the current title that slides and
// stretches between titles while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * Draws a 3 dp bar at the bottom edge. Its left and right ends move linearly from the current
 * title's bounds toward the next title's by the scroll offset, and on the last title both bounds
 * are the same.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mLineRect = new RectF();
    private final float mLineHeight;
    private final float mYOffset;
    private List<Rect> mPositionDataList;

    public LinePagerIndicator(Context context) {
        super(context);
        mPaint.setStyle(Paint.Style.FILL);
        mLineHeight = UIUtil.dip2px(context, 3);
        mYOffset = 0;
    }

    public Paint getPaint() {
        return mPaint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // As tall as its line unless the strip gives it an exact height, so a wrap_content strip takes its titles' height.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) mLineHeight;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corners are rounded by half the line height, while the library uses a settable
        // radius that starts at zero.
        canvas.drawRoundRect(mLineRect, mLineHeight / 2, mLineHeight / 2, mPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        Rect current = mPositionDataList.get(Math.max(0, Math.min(position, mPositionDataList.size() - 1)));
        Rect next = mPositionDataList.get(Math.max(0, Math.min(position + 1, mPositionDataList.size() - 1)));
        mLineRect.left = current.left + (next.left - current.left) * positionOffset;
        mLineRect.right = current.right + (next.right - current.right) * positionOffset;
        mLineRect.bottom = getHeight() - mYOffset;
        mLineRect.top = mLineRect.bottom - mLineHeight;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> dataList) {
        mPositionDataList = dataList;
    }
}
