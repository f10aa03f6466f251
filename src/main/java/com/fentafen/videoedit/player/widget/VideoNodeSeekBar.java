package com.fentafen.videoedit.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.videoedit.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义SeekBar
 */
public class VideoNodeSeekBar extends View {
    /**
     * curProgress is the thumb's pixel x, not a progress value. The track spans conMargin to
     * mWidth - conMargin, and progress 0..maxVideoProgress maps linearly onto it.
     */
    Context mContext;
    private ArrayList<Node> nodes;
    private int nodesNum = 0;
    private int nodeId = 0;

    private RectF rectF;
    private int maxVideoProgress = 100;
    int mWidth, mHeight, mFirstWidth = 0;

    //当前拖动的进度值
    private int curProgress = 0;
    //左右边距
    private int conMargin = 0, radius = 0;

    private String bgColor = "#66000000";
    private String nodeColor = "#ffffff";
    private String bgLinColor = "#565656";
    private String progressLinColor = "#3395FF";
    private Paint mPaint;
    //底部的进度条目高度。

    private int bgHeight, nodeRadius, linWidth;
    private OnVideoNodeSeekBar onVideoNodeSeekBar;
    private boolean isMove = false, isFirst = true;
    private boolean fromUser = false;
    private OnSeekBarChangeListener onSeekBarChangeListener;
    private Bitmap mBitmap;
    private Canvas mCanvas;
    private Bitmap btnMove;

    List<Integer> nodeListX = new ArrayList<>();
    private final Bitmap thumbPressedImage;

    public VideoNodeSeekBar(Context context) {
        this(context, null);
    }

    public VideoNodeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoNodeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        rectF = new RectF();
        nodeRadius = DensityUtils.dp2px(3.0f);
        bgHeight = DensityUtils.dp2px(40.0f);//底部的进度条目高度。
        conMargin = DensityUtils.dp2px(10.0f);//左右边距
        linWidth = DensityUtils.dp2px(2.0f);//线宽
        radius = DensityUtils.dp2px(6.0f);
        // The thumb starts at the left end of the track.
        curProgress = conMargin;

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        nodes = new ArrayList<>();

        thumbPressedImage = BitmapFactory.decodeResource(getResources(),
                R.drawable.slider_seekbar_normal);
    }

    //底部的灰色长度框
    private void drawProgerss(Canvas canvas) {
        if (isFirst) {
            isFirst = false;
        }
        //总进度
        mPaint.setColor(Color.parseColor(bgLinColor));
        // The track is centred bgHeight/2 above the bottom edge.
        drawLine(canvas, conMargin, mHeight - bgHeight + bgHeight / 2, mWidth - conMargin, mHeight - bgHeight + bgHeight / 2, mPaint);

        mPaint.setColor(Color.parseColor(progressLinColor));
        //当前进度

        if ((conMargin <= curProgress) && (curProgress <= mWidth - conMargin)) {
            drawLine(canvas, conMargin, mHeight - bgHeight + bgHeight / 2, curProgress, mHeight - bgHeight + bgHeight / 2, mPaint);
        } else if (curProgress > mWidth - conMargin) {
            // Drawing also clamps curProgress to the right end of the track.
            curProgress = mWidth - conMargin;
            drawLine(canvas, conMargin, mHeight - bgHeight + bgHeight / 2, curProgress, mHeight - bgHeight + bgHeight / 2, mPaint);
        }
    }

    /**
     * 构建节点列表
     */
    public void addNodeList() {
        if (nodes == null) {
            nodes = new ArrayList<>();
        }
        nodes.clear();

        for (int i = 0; i < nodesNum; i++) {
            Node node = new Node();
            //进度条目Y距离
            node.mPoint = new Point(nodeListX.get(i), mHeight - bgHeight + bgHeight / 2 - nodeRadius);
            node.startX = nodeListX.get(i);
            node.endX = nodeListX.get(i);
            nodes.add(node);
        }


    }

    public void drawCircle(Canvas canvas, float toX, float toY) {
        //滑动按钮X距离调整:curProgress-按钮宽度的一半。
        canvas.drawBitmap(thumbPressedImage, toX - thumbPressedImage.getWidth() / 2, toY + (thumbPressedImage.getHeight() - 10) / 2, mPaint);
    }

    public void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {

        rectF.left = startX;
        rectF.right = stopX;
        // The bar is linWidth thick, centred on the given y. drawLineNode is the vertical
        // counterpart and widens along x.
        rectF.top = startY - (float) (linWidth * 0.5);
        rectF.bottom = stopY + (float) (linWidth * 0.5);

        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, linWidth * 0.5f, linWidth * 0.5f, paint);
    }



    public void drawLineNode(Canvas canvas, float startX, float startY, float stopX, float stopY, Paint paint) {
        rectF.left = startX - (float) (linWidth * 0.5);
        rectF.right = stopX + (float) (linWidth * 0.5);
        rectF.top = startY;
        rectF.bottom = stopY;

        paint.setAntiAlias(true);//消除锯齿
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(rectF, linWidth * 0.5f, linWidth * 0.5f, paint);
    }


    /**
     * 当前的节点值
     */
    public int getCurProgressNode(int flag) {

        // Pixel to progress. For example, width 1000, margin 30 (track 940) and max 9400 at x 500
        // give 470 / 0.1 = 4700. The result is clamped to 0..max.
        int neieal = (int) ((float) (curProgress - conMargin) / ((float) (mWidth - conMargin * 2) / maxVideoProgress));
        if (neieal < 0) {
            neieal = 0;
        } else if (neieal > maxVideoProgress) {
            neieal = maxVideoProgress;
        }

        return neieal;
    }

    /**
     * 取得所有节点部分数值总和
     */
    public float getSumNodeData(float[] floats) {

        float sum = 0;
        for (int i = 0; i < floats.length; i++) {
            sum += floats[i];
        }
        return sum;

    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画进度条
        drawProgerss(canvas);
        //画节点
        for (int i = 0; i < nodes.size(); i++) {

            Node node = nodes.get(i);
            mPaint.setColor(Color.parseColor(nodeColor));

            drawLineNode(canvas, node.mPoint.x, node.mPoint.y - nodeRadius * 0.7f + nodeRadius,
                    node.mPoint.x, node.mPoint.y + nodeRadius + nodeRadius * 0.7f, mPaint);
        }

        //画移动的滑块
        mPaint.setColor(Color.parseColor(nodeColor));

        int left = conMargin;
        int right = mWidth - conMargin;
        if (left <= curProgress && curProgress <= right) {
            drawCircle(canvas, curProgress, 0);
        } else if (left >= curProgress) {
            // Clamps a thumb that lies left of the track back to its left end.
            curProgress = left;
            drawCircle(canvas, left, 0);
        }
        if (onSeekBarChangeListener != null) {
            // Reports on every draw, including programmatic setProgress calls where fromUser is
            // false. The seekBar argument passed is null.
            onSeekBarChangeListener.onProgressChanged(null, getCurProgressNode(0), fromUser);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();

        mBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        btnMove = BitmapFactory.decodeResource(getResources(), R.drawable.void_edit_ic_move_normal);

        // Rebuilds the nodes so their y follows the new height; the x values keep those computed
        // in setNodeData.
        addNodeList();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag starts only when the finger lands within one btnMove width of the thumb;
                // btnMove is loaded in onMeasure.
                int curLeft = curProgress - btnMove.getWidth();
                int curRight = curProgress + btnMove.getWidth();
                if (curRight > (int) event.getX() && (int) event.getX() > curLeft) {
                    setCurProgress(event);
                    isMove = true;
                } else {
                    isMove = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMove) {
                    setCurProgress(event);
                }
                break;
            case MotionEvent.ACTION_UP: {
                // Release always moves the thumb to the finger and reports, so a tap off the thumb
                // still seeks.
                setCurProgress(event);
                if (onSeekBarChangeListener != null) {
                    onSeekBarChangeListener.onStopTrackingTouch(this, getCurProgressNode(0));
                }
                isMove = false;

            }
            break;
        }
        // After ACTION_UP isMove is false, so the release itself triggers no redraw or fromUser
        // change here.
        if (isMove) {
            fromUser = true;
            invalidate();
        }
        // Returning true keeps the MOVE and UP events coming to this view.
        return true;
    }

    /**
     * Returns the first node whose (startX, endX] span holds x, or 0 if none does.
     */
    public int returnNodeId(int curProgress) {
        int id = 0;
        for (int i = 0; i < nodes.size(); i++) {
            if ((nodes.get(i).startX < curProgress) && (curProgress <= nodes.get(i).endX)) {
                id = i;
                break;
            }
        }

        return id;
    }

    /**
     * Splits the node's span into maxVideoProgress steps and returns the 1-based step holding x,
     * or 1000 for an out-of-range id.
     */
    public int returnNodePercentage(int curProgress, int id) {
        if (id < nodes.size()) {
            int times = 1;
            float nodeWidth = nodes.get(id).endX - nodes.get(id).startX;
            float nodePer = nodeWidth / maxVideoProgress;
            float currenNodeX = nodes.get(id).startX;
            for (int i = 1; i <= maxVideoProgress; i++) {
                currenNodeX = nodes.get(id).startX + i * nodePer;

                if ((nodes.get(id).startX + nodePer * (i - 1) < curProgress) && (curProgress <= currenNodeX)) {
                    times = i;
                    break;
                }
            }
            return times;

        }
        return 1000;

    }

    public void setCurProgress(MotionEvent event) {
        if ((int) event.getX() <= conMargin) {
            curProgress = conMargin;
        }
        if ((int) event.getX() >= getWidth() - conMargin) {
            curProgress = getWidth() - conMargin;
        } else {
            curProgress = (int) event.getX();
        }
    }

    //最大进度
    public void setMax(int data) {
        maxVideoProgress = data;
    }

    /**
     * Values are in progress units, so setMax and a measured width must come first. For example,
     * max 1000, value 250, width 1000 and margin 30 give x = 0.25 * 940 + 30 = 265.
     */
    public void setNodeData(float[] floats) {
        if (floats != null) {
            if (mFirstWidth == 0) {
                mFirstWidth = mWidth - DensityUtils.dp2px(50.0f);
            } else {
                mFirstWidth = mWidth;
            }
            nodesNum = floats.length;
            nodeListX.clear();
            for (int i = 0; i < floats.length; i++) {
                float number_data = floats[i];
                number_data = number_data / maxVideoProgress;
                nodeListX.add((int) (number_data * (mWidth - conMargin * 2) + conMargin));
            }
            addNodeList();
        } else {
            // A null array removes all nodes.
            nodesNum = 0;
            nodes.clear();
            nodeListX.clear();
        }

        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setOnVideoNodeSeekBar(OnVideoNodeSeekBar onVideoNodeSeekBar) {
        this.onVideoNodeSeekBar = onVideoNodeSeekBar;
    }

    public void setProgress(int progress) {
        fromUser = false;
        // Progress to pixel. For example, max 1000, progress 500, width 1000 and margin 30 give
        // 500 * 941 / 1000 = 470, plus 30 = 500.
        curProgress = (int) (progress * ((float) (mWidth - conMargin * 2 + 1) / maxVideoProgress)) + conMargin;
        invalidate();
    }

    public void setProgressNode(int progress, int id) {
        // With zero or one node the id is forced to 0.
        if (nodes.size() <= 1) {
            id = 0;
        }

        nodeId = id;
        fromUser = false;
        curProgress = (int) (progress * ((nodes.get(nodeId).endX - nodes.get(id).startX + 1) / maxVideoProgress) + nodes.get(id).startX);
        invalidate();
    }

    /**
     * A tick mark: mPoint positions its drawing, and startX/endX are its pixel span.
     */
    class Node {
        Point mPoint;
        float startX;
        float endX;
    }

    /**
     * Progress values are in 0..maxVideoProgress units.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VideoNodeSeekBar seekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(VideoNodeSeekBar seekBar, int progress);
    }

    public interface OnVideoNodeSeekBar {
        void setOnVideoNodeSeekBar(int currentNode, int currenChildtNodeProgress, boolean currenNodeisDone);
    }
}
