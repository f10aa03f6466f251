/*
 * Shows a list of data items as child views that wrap left to right into rows, like words in a
 * paragraph. Item changes go through the list-editing methods, which call refreshViews to rebuild
 * the children using the ItemAdapter. onMeasure then splits the measured children into FlowLine
 * rows, and onLayout places them row by row. The rows in `lines` and `currentLine` are rebuilt on
 * every measure pass and reused by the following layout pass, so layout must follow measure.
 * Clicks report the item and its current index to the OnItemClickListener.
 */
package com.fentafen.publish.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.StyleableRes;

import com.fentafen.core.util.Util;
import com.fentafen.core.util.DensityUtils;
import com.fentafen.publish.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout<E> extends RelativeLayout {

    private final int invalidIndex = -1;
    private final int initialCount = 0;
    private List<FlowLine> lines = new ArrayList<>();
    private FlowLine currentLine;
    private int horizontalSpacing, verticalSpacing;
    // 最大行数,超过裁剪
    private int maxLines = -1;
    private List<E> items = new ArrayList<>();
    private ItemAdapter<E> adapter;
    private OnItemClickListener<E> itemClickListener;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
        this.horizontalSpacing = getSpacing(typedArray, R.styleable.FlowLayout_horizontalSpacing);
        this.verticalSpacing = getSpacing(typedArray, R.styleable.FlowLayout_verticalSpacing);
        // The XML default here is 0, and addViewToLine only enforces a limit above 0, so 0 or a
        // negative value means no row limit.
        this.maxLines = typedArray.getInteger(R.styleable.FlowLayout_maxLines, 0);

        typedArray.recycle();
    }

    /**
     * 增加 单子项数据...
     *
     * @param item 子项数据
     */
    public void addItem(E item) {
        // A position of -1 means append.
        if (addItemInternal(item, -1)) {
            this.refreshViews();
        }
    }

    public void insertItem(E item, int position) {
        if (addItemInternal(item, position)) {
            this.refreshViews();
        }
    }

    private boolean addItemInternal(E item, int position) {
        if (isInvalidIndex(position)) {
            return items.add(item);
        }

        // Reached only for 0 <= position < count. Inserting at position == count is treated as
        // invalid and appends, which has the same effect.
        items.add(position, item);
        return true;
    }

    /**
     * 增加 多子项数据
     *
     * @param items 子项数据
     */
    public void addItems(List<E> items) {
        if (addItemsInternal(items, -1)) {
            this.refreshViews();
        }
    }

    public void insertItems(List<E> items, int position) {
        if (addItemsInternal(items, position)) {
            this.refreshViews();
        }
    }

    private boolean addItemsInternal(List<E> items, int position) {
        // An empty or absent list leaves the data unchanged and skips the rebuild.
        if (Util.isEmpty(items)) {
            return false;
        }

        if (isInvalidIndex(position)) {
            return this.items.addAll(items);
        }

        return this.items.addAll(position, items);
    }

    /**
     * 获取子项总数量
     *
     * @return 总数量
     */
    public int getCount() {
        return this.items.size();
    }

    public void setAdapter(List<E> dataList, ItemAdapter<E> adapter) {
        this.adapter = adapter;
        // The adapter is assigned before setItems so that the rebuild inside it can already create
        // views.
        this.setItems(dataList);
    }

    /**
     * 调用该方法后,就会按照必要的顺序重新布局显示所有的子项视图
     */
    private void refreshViews() {
        // With no items, all children are cleared. With items but no adapter, the existing
        // children are left as they are.
        if (Util.isEmpty(items) || adapter == null) {
            if (Util.isEmpty(items)) {
                removeAllViews();
            }
            return;
        }
        removeAllViews();
        for (E item : items) {
            // Null items get no view.
            if (item == null) {
                continue;
            }
            // Each rebuild calls createView once per item. The click listener captures the item
            // itself, not its index.
            View view = adapter.createView(this);
            adapter.bindView(view, item);
            addView(view, createLayoutParams());
            view.setOnClickListener(createClickListener(item));
        }
    }

    public void replaceItem(E item, int position) {
        if (setItemAt(item, position)) {
            // Reuses the existing child at that index and only rebinds it, without recreating any
            // views.
            this.refreshItemView(position);
        }
    }

    public void setItem(E item) {
        List<E> items = new ArrayList<>();
        items.add(item);
        this.setItems(items);
    }

    public void setItems(List<E> items) {
        this.items.clear();
        if (!Util.isEmpty(items)) {
            this.items.addAll(items);
        }
        this.refreshViews();
    }

    public void removeItem(E item) {
        // Removes only the first equal item, and rebuilds only if one was found.
        if (items.remove(item)) {
            refreshViews();
        }
    }

    private boolean setItemAt(E item, int position) {
        if (isInvalidIndex(position)) {
            return false;
        }
        // Out-of-range positions are already filtered above. Any exception from set() is reported
        // as "not replaced" rather than thrown.
        try {
            items.set(position, item);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void refreshItemView(int position) {
        if (isInvalidIndex(position)) {
            return;
        }
        if (adapter == null) {
            return;
        }

        // getChildAt returns null when no child exists at that index, for example before the
        // adapter has built any views.
        View view = getChildAt(position);
        if (view == null) {
            return;
        }
        E item = items.get(position);
        adapter.bindView(view, item);
        view.setOnClickListener(createClickListener(item));
    }

    private boolean isInvalidIndex(int position) {
        // True for -1, any negative value, and any index at or beyond the item count.
        return position == -1 || position < 0 || position >= getCount();
    }

    public boolean containsItem(E item) {
        return items.contains(item);
    }

    // 计算宽和高
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Called first so RelativeLayout's own measuring runs. This method then re-measures every
        // child and replaces the final size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Available content width with padding removed. Each row must fit within this width.
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingBottom() - getPaddingTop();

        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);

        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        // An exact parent size becomes an upper bound, so each child sizes to its content but no
        // larger than the content area.
        if (modeWidth == MeasureSpec.EXACTLY) {
            modeWidth = MeasureSpec.AT_MOST;
        }
        if (modeHeight == MeasureSpec.EXACTLY) {
            modeHeight = MeasureSpec.AT_MOST;
        }
        // 放置子项并测量子视图大小

        resetLines();

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            view.measure(MeasureSpec.makeMeasureSpec(sizeWidth, modeWidth),
                    MeasureSpec.makeMeasureSpec(sizeHeight, modeHeight));

            // Wrap rule: the row width already includes one spacing after each view. With spacing
            // 10 and sizeWidth 200, views of 100 and 80 fit (110 + 80 = 190, row becomes 200). A
            // third view of 50 gives 250 and starts a new row. A view wider than sizeWidth on an
            // empty row still gets a row of its own.
            if (currentLine == null || currentLine.getWidthWith(view.getMeasuredWidth()) > sizeWidth) {
                addViewToLine(view, i);
            } else {
                currentLine.add(view);
            }
        }
        // 检查是否有剩余
        if (currentLine != null && !lines.contains(currentLine)) {
            lines.add(currentLine);
        }

        int sumHeight = 0;
        for (int i = 0; i < lines.size(); i++) {
            sumHeight += lines.get(i).getHeight();
        }
        // Spacing is added only between rows. Example: two rows of 40 and 30 with verticalSpacing
        // 10 and no padding give 80.
        sumHeight = sumHeight + verticalSpacing * (lines.size() - 1) + getPaddingBottom() + getPaddingTop();
        // The width always takes the full spec size. The height is the summed row height, limited
        // by the parent's spec.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(sumHeight, heightMeasureSpec));

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // RelativeLayout places the children first. The loop below then moves each child to its
        // position in its row.
        super.onLayout(changed, l, t, r, b);

        int curL = getPaddingLeft();
        int curT = getPaddingTop();
        for (int i = 0; i < lines.size(); i++) {
            //每一行
            FlowLine line = lines.get(i);
            line.layoutViews(curL, curT);

            curT += line.getHeight() + verticalSpacing;
        }
    }

    /**
     * 设置水平间隔
     *
     * @param horizontalSpacing 水平间隔
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        // Takes dp, unlike the XML attribute, which is read as a pixel dimension. The new value is
        // used on the next measure pass.
        this.horizontalSpacing = DensityUtils.dp2px(getContext(), horizontalSpacing);
    }

    public void setVerticalSpacing(int verticalSpacing) {
        this.verticalSpacing = DensityUtils.dp2px(getContext(), verticalSpacing);
    }


    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    private void addViewToLine(View view, int position) {
        // The open row is stored only if it holds views, so starting the first real row does not
        // store the empty row created by resetLines.
        if (currentLine != null && currentLine.getViewCount() > 0) {
            lines.add(currentLine);
        }
        // Once maxLines rows are stored, this child and every later child are removed from the
        // layout. The shrinking getChildCount() then ends the measure loop. currentLine is still
        // the last stored row, so it is not added a second time.
        if (maxLines > 0 && lines.size() >= maxLines) {
            removeViews(position, getChildCount() - position);
            return;
        }
        currentLine = new FlowLine();
        currentLine.add(view);
    }

    private void resetLines() {
        lines.clear();
        currentLine = new FlowLine();
    }

    private RelativeLayout.LayoutParams createLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private View.OnClickListener createClickListener(final E item) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so a listener set after the views were built still
                // receives clicks.
                if (itemClickListener == null) {
                    return;
                }
                // The index is looked up at click time. It reflects later inserts, is the first
                // match for equal items, and is -1 if the item was removed.
                itemClickListener.onItemClick(v, item, items.indexOf(item));
            }
        };
    }

    private int getSpacing(TypedArray ta, @StyleableRes int styleableRes) {
        // Falls back to 10dp when the attribute is not set.
        return ta.getDimensionPixelSize(styleableRes, DensityUtils.dp2px(getContext(), 10));
    }

    public void setOnItemListener(OnItemClickListener<E> listener) {
        this.itemClickListener = listener;
    }

    // 每一行就是一个FlowLine.添加到同一行中的全部是View而不是ItemView
    private class FlowLine {
        //持有view的引用
        private List<View> views = new ArrayList<>();

        /**
         * The row height is the tallest view in the row. The row width is the sum of the view
         * widths plus one horizontalSpacing after each view, including the last.
         */
        private int lineHeight = 0;
        private int lineWidth = 0;

        private void add(View view) {
            views.add(view);

            if (lineHeight < view.getMeasuredHeight()) {
                lineHeight = view.getMeasuredHeight();
            }
            lineWidth += view.getMeasuredWidth();
            lineWidth += horizontalSpacing;
        }

        /**
         * Positions the views from curL rightward, all top-aligned at `top`, each at its measured
         * size.
         */
        public void layoutViews(int curL, int top) {
            for (int i = 0; i < views.size(); i++) {
                View view = views.get(i);
                view.layout(curL, top, curL + view.getMeasuredWidth(), top + view.getMeasuredHeight());

                curL += view.getMeasuredWidth();
                curL += horizontalSpacing;
            }
        }

        private int getWidthWith(int viewWidth) {
            return lineWidth + viewWidth;
        }

        public int getViewCount() {
            return this.views.size();
        }

        public int getHeight() {
            return this.lineHeight;
        }

        public int getWidth() {
            return this.lineWidth;
        }
    }

    public interface OnItemClickListener<E> {
        /**
         * 子项被点击时回调...
         *
         * @param view     点击视图
         * @param item     点击视图对应的数据
         * @param position 点击视图对应的数据在数据集合中的位置
         */
        void onItemClick(View view, E item, int position);
    }

    /**
     * refreshViews calls createView and then bindView for each item. refreshItemView calls only
     * bindView on an existing child.
     */
    public interface ItemAdapter<E> {
        View createView(ViewGroup parent);

        void bindView(View view, E item);
    }
}
