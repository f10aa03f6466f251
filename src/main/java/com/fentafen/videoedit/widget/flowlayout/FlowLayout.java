/*
 * Shows a list of items as child views that flow left to right and wrap onto new rows. Any change
 * to the item list calls refreshViews, which rebuilds every child through the ItemAdapter.
 * onMeasure then sorts the measured children into Line rows that fit the available width. onLayout
 * stacks those rows from the top padding, so it relies on the lines that the preceding measure
 * pass built. With a positive maxLines, children past the last allowed row are removed during
 * measuring.
 */
package com.fentafen.videoedit.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.StyleableRes;

import com.fentafen.core.util.Util;
import com.fentafen.core.util.DensityUtils;
import com.fentafen.videoedit.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout<E> extends RelativeLayout {

    /**
     * Rows rebuilt on every measure pass; currentLine is the row still being filled.
     */
    private List<Line> lines = new ArrayList();
    private ItemAdapter<E> adapter;
    private Line currentLine;
    private int horizontalSpacing;
    private int maxLines = -1;
    private List<E> items = new ArrayList();
    private OnItemClickListener<E> onItemListener;
    private int verticalSpacing;
    private final int initialOffset = 0;
    private final int initialIndex = -1;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray read = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        // Both spacings fall back to 10dp when the attribute is absent.
        horizontalSpacing = readDimension(read, R.styleable.FlowLayout_horizontalSpacing);
        verticalSpacing = readDimension(read, R.styleable.FlowLayout_verticalSpacing);
        // A missing attribute gives 0, replacing the field's -1; any value of 0 or below means no
        // row cap, since startNewLine checks maxLines > 0.
        maxLines = read.getInteger(R.styleable.FlowLayout_maxLines, 0);
        read.recycle();
    }

    private boolean insertItems(List<E> items, int index) {
        if (Util.isEmpty(items)) {
            return false;
        } else if (isInvalidIndex(index)) {
            return this.items.addAll(items);
        } else {
            return this.items.addAll(index, items);
        }
    }

    private boolean insertItem(E item, int index) {
        if (isInvalidIndex(index)) {
            return this.items.add(item);
        } else {
            // A valid index inserts before the item currently at that position.
            this.items.add(index, item);
            return true;
        }
    }

    private void refreshViews() {
        // With no adapter, the existing child views stay as they are.
        if (adapter == null) {
            return;
        }
        removeAllViews();
        for (final E item : items) {
            // Null items get no view, so child positions match item positions only when the list
            // holds no nulls.
            if (item == null) {
                continue;
            }
            View to = adapter.createView(this);
            adapter.bindView(to, item);
            addView(to, createChildParams());
            // The listener captures the item itself, so the reported position is looked up at
            // click time.
            to.setOnClickListener(createClickListener(item));
        }
    }

    private void startNewLine(View view, int childIndex) {
        if (currentLine != null) {
            lines.add(currentLine);
        }
        // Example: with maxLines 2, when the child at index 5 would open a third row, two rows are
        // already stored, so children 5 to the end are removed and stay gone until the next
        // refreshViews.
        if (maxLines > 0 && lines.size() >= maxLines) {
            // 添加超过后进行移除操作
            removeViews(childIndex, getChildCount() - childIndex);
        } else {
            currentLine = new Line();
            currentLine.add(view);
        }
    }

    private boolean replaceItem(E item, int index) {
        if (isInvalidIndex(index)) return false;
        // The index is already range-checked, so the catch only sees failures thrown by the list
        // itself.
        try {
            items.set(index, item);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void resetLines() {
        lines.clear();
        currentLine = new Line();
    }

    public void addItem(E item) {
        if (insertItem(item, -1)) {
            refreshViews();
        }
    }

    public void addItemAt(E item, int index) {
        if (insertItem(item, index)) {
            refreshViews();
        }
    }

    public void addItems(List<E> items) {
        if (insertItems(items, -1)) refreshViews();
    }

    public void addItemsAt(List<E> items, int position) {
        if (insertItems(items, position)) refreshViews();
    }

    public int getCount() {
        return this.items.size();
    }

    public boolean containsItem(E item) {
        return this.items.contains(item);
    }

    public void setAdapter(List<E> items, ItemAdapter<E> adapter) {
        this.adapter = adapter;
        this.setItems(items);
    }

    public void setHorizontalSpacing(int horizontalSpacing) {
        // Values are taken in dp and stored in pixels; nothing requests a new layout, so the
        // change shows on the next measure.
        this.horizontalSpacing = DensityUtils.dp2px(getContext(), horizontalSpacing);
    }

    public void setMaxLines(int maxLines) {
        // Like the spacing setters, this takes effect only on the next measure pass.
        this.maxLines = maxLines;
    }

    public void setOnItemListener(OnItemClickListener<E> listener) {
        this.onItemListener = listener;
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = DensityUtils.dp2px(getContext(), verticalSpacing);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent positions children first, then each row overrides those positions.
        super.onLayout(changed, left, top, right, bottom);
        int lineLeft = getPaddingLeft();
        int lineTop = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            Line line = lines.get(i);
            line.layoutViews(lineLeft, lineTop);
            lineTop += line.getLineHeight() + verticalSpacing;
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // RelativeLayout measures first, and the rows below then measure each child again.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Children get the full size as an upper limit instead of an exact size, so they can wrap
        // their content.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthMode = MeasureSpec.AT_MOST;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightMode = MeasureSpec.AT_MOST;
        }
        resetLines();
        for (int i = 0; i < getChildCount(); i++) {
            View chilid = getChildAt(i);
            chilid.measure(MeasureSpec.makeMeasureSpec(width, widthMode), MeasureSpec.makeMeasureSpec(height, heightMode));
            // Line width already includes a spacing after every child. Example: available width
            // 300, spacing 10, children 90 wide: after two children the width is 200, and 200 + 90
            // = 290 fits. After three it is 300, and 390 forces a new row.
            if (currentLine == null || currentLine.widthWith(chilid.getMeasuredWidth()) > width) {
                startNewLine(chilid, i);
                continue;
            }
            currentLine.add(chilid);
        }
        // When the maxLines branch stopped the loop, currentLine was already stored, so this check
        // avoids adding it twice.
        if (currentLine != null && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }
        int offset = 0;
        for (int j = 0; j < lines.size(); j++) {
            offset += lines.get(j).getLineHeight();
        }
        // Height is the sum of row heights plus one gap between each pair of rows plus padding,
        // e.g. rows of 40 and 50 with spacing 10 and no padding give 100.
        offset = offset + (lines.size() - 1) * verticalSpacing + getPaddingBottom() + getPaddingTop();
        // The width always takes the full size from the spec; only the height follows the content.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(offset, heightMeasureSpec));
    }

    public void refreshItemView(int index) {
        if (isInvalidIndex(index)) return;
        if (adapter == null) return;
        // Rebinds one existing child in place instead of rebuilding all children.
        View to = getChildAt(index);
        if (to == null) return;
        final E item = items.get(index);
        adapter.bindView(to, item);
        to.setOnClickListener(createClickListener(item));
    }

    public void setSingleItem(E item) {
        List<E> items = new ArrayList();
        items.add(item);
        this.setItems(items);
    }

    public void setItems(List<E> items) {
        this.items.clear();
        if (Util.isEmpty(items) == false) {
            this.items.addAll(items);
        }
        refreshViews();
    }

    public void removeItem(E item) {
        if (items.remove(item)) {
            refreshViews();
        }
    }

    public void setItemAt(E item, int index) {
        if (replaceItem(item, index)) {
            refreshItemView(index);
        }
    }

    private LayoutParams createChildParams() {
        // -2 is WRAP_CONTENT for both dimensions.
        LayoutParams childParams = new RelativeLayout.LayoutParams(-2, -2);
        return childParams;
    }

    private android.view.View.OnClickListener createClickListener(final E item) {
        return new View.OnClickListener() {

            public void onClick(View view) {
                if (onItemListener == null) return;
                onItemListener.onItemClick(view, item, items.indexOf(item));
            }

        };
    }

    private int readDimension(TypedArray typedArray, @StyleableRes int index) {
        return typedArray.getDimensionPixelSize(index, DensityUtils.dp2px(getContext(), 10));
    }

    private boolean isInvalidIndex(int index) {
        // The -1 test is already covered by index < 0.
        return index == -1 || index < 0 || index >= getCount();
    }

    /**
     * One row of children. Its width counts each child's width plus the horizontal spacing, and
     * its height is the tallest child.
     */
    private class Line {
        private List<View> childs = new ArrayList();
        private int height;
        private int width;

        Line() {
            height = 0;
            width = 0;
        }

        private void add(View view) {
            childs.add(view);
            if (height < view.getMeasuredHeight()) {
                height = view.getMeasuredHeight();
            }
            width += view.getMeasuredWidth();
            // The spacing is added after every child, including the last, which widthWith relies
            // on when testing fit.
            width += horizontalSpacing;
        }

        public void layoutViews(int x, int y) {
            int offset = x;
            for (int i = 0; i < childs.size(); i++) {
                View view = childs.get(i);
                view.layout(offset, y, offset + view.getMeasuredWidth(), y + view.getMeasuredHeight());
                // Each child starts one spacing to the right of the previous child's right edge.
                offset += view.getMeasuredWidth() + horizontalSpacing;
            }
        }

        int widthWith(int width) {
            return this.width + width;
        }

        public int getViewCount() {
            return childs.size();
        }

        public int getLineHeight() {
            return height;
        }

        public int getLineWidth() {
            return width;
        }

    }

    /**
     * createView runs once per non-null item on every full refresh; bindView also runs alone from
     * refreshItemView.
     */
    public interface ItemAdapter<E> {

        View createView(ViewGroup parent);

        void bindView(View view, E item);

    }

    public interface OnItemClickListener<E> {

        /**
         * position comes from indexOf, so with equal items it is the index of the first match.
         */
        void onItemClick(View view, E item, int position);

    }

}
