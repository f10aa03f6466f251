package com.fentafen.player.dm;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.player.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DanMuView extends TextureView implements TextureView.SurfaceTextureListener,
        DanMuDrawHandler.DanMuDrawListener {
    static final String TAG = "DanMuView";
    private boolean isNeedPause = false;
    private final int MSG_draw = 1;
    private final int MSG_add_draw = 2;
    private final int MSG_clear_canvas_for_hide = 3;
    private final int MSG_clear_draw = 4;
    private final int Time_draw_delay = 16;
    private final int Time_add_delay = 10;

    private Paint defaultPaint;
    private Paint selfPaint;
    private DrawDispatchHandler mDrawDispatchHandler;
    private DanMuDrawHandler mDanMuDrawHandler;
    private final List<CommentBean> mCacheDanMuDataItems;
    private HandlerThread mHandlerThread;

    public DanMuView(Context context) {
        this(context, null);
    }

    public DanMuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DanMuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOpaque(false);
        setSurfaceTextureListener(this);
        setFocusable(false);
        DanMuConfig.initDanMuConfig(context);
        // Written from the caller's thread by addDanMu and read on the HandlerThread, so every
        // single call is synchronized.
        mCacheDanMuDataItems = Collections.synchronizedList(new LinkedList<CommentBean>());
        init();
    }

    // 在同步队列中执行的操作
    private void addDanMuShowInWorkThread() {
        if (mCacheDanMuDataItems.isEmpty()) {
            return;
        }
        if (!mDanMuDrawHandler.checkCanAddMore()) {
            return;
        }
        // Moves one comment per MSG_add_draw, and only while the draw handler accepts more.
        // Comments added with toHead are taken first.
        CommentBean commentBean = mCacheDanMuDataItems.remove(0);
        DanMuDataItem danMuDataItem = DanMuDataPool.obtain();
        danMuDataItem.setContent(commentBean.getComment());
        danMuDataItem.setImgUrl(commentBean.getUserIcon());
        danMuDataItem.setSelf(commentBean.isMySelfSend());
        danMuDataItem.setPaint(commentBean.isMySelfSend() ? selfPaint : defaultPaint);
        // Read before adding: MSG_draw is posted only when the handler reported no drawing task.
        // If a task is already drawing, the running loop picks the new item up without a second
        // draw chain.
        boolean oldStatus = mDanMuDrawHandler.noDrawingTask();
        mDanMuDrawHandler.addDanMuItem(danMuDataItem);
        if (oldStatus) {
            mDrawDispatchHandler.sendEmptyMessage(MSG_draw);
        }
    }

    private void clearAllDisplayDanMuInWorkThread() {
        if (mDanMuDrawHandler != null) {
            mDanMuDrawHandler.setExitDraw(true);
            mDanMuDrawHandler.clearDrawingTask();
        }
        clearCanvasInWorkThread();
    }

    private void clearCanvasInWorkThread() {
        Canvas canvas = null;
        if (mSurface != null) {
            canvas = mSurface.lockCanvas(mRect);// 锁定画布
        }
        if (canvas != null) {
            canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        }
        if (mSurface != null && canvas != null)
            mSurface.unlockCanvasAndPost(canvas); // 结束锁定画图，并提交改变。
    }

    /***
     * 在同步队列中执行的内容
     */
    private boolean executeDrawTaskInWorkThread() {
        boolean ret = false;
        try {
            Canvas canvas = null;
            if (mSurface != null) {
                canvas = mSurface.lockCanvas(mRect);// 锁定画布
            }
            if (canvas != null) {
                // The view is not opaque, so each frame first wipes the previous one to fully
                // transparent.
                canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR); // 设置画布（背景）为透明
                ret = mDanMuDrawHandler.draw(canvas);
            }
            if (mSurface != null && canvas != null)
                mSurface.unlockCanvasAndPost(canvas); // 结束锁定画图，并提交改变。
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private Rect mRect;
    private Surface mSurface;

    private void init() {
        mRect = new Rect();
        TextPaint paint = new TextPaint();
        paint.density = getResources().getDisplayMetrics().density;
        defaultPaint = paint;
        defaultPaint.setShadowLayer(5.0F, 2.0F, 2.0F, Color.BLACK);
        defaultPaint.setColor(Color.parseColor("#ebFFFFFF"));
        defaultPaint.setTextSize(getResources().getDimension(R.dimen.sp_15));
        defaultPaint.setTextAlign(Paint.Align.LEFT);
        // A copy of the shadow, text size and alignment, with only the color changed for the
        // user's own comments.
        selfPaint = new Paint(defaultPaint);
        selfPaint.setColor(Color.parseColor("#EF693E"));

        mDanMuDrawHandler = new DanMuDrawHandler(this);
    }

    public void addDanMu(CommentBean gfDanMuBean) {
        List<CommentBean> newData = new ArrayList<>(1);
        newData.add(gfDanMuBean);
        addDanMu(newData, true);
    }

    public void addDanMu(List<CommentBean> newDatas) {
        addDanMu(newDatas, false);
    }

    public void addDanMu(List<CommentBean> newDatas, boolean toHead) {
        if (newDatas == null || newDatas.isEmpty()) {
            return;
        }
        if (toHead) {
            mCacheDanMuDataItems.addAll(0, newDatas);
        } else {
            mCacheDanMuDataItems.addAll(newDatas);
        }
        // Without a surface or worker thread the comments just stay in the cache.
        // onSurfaceTextureAvailable starts only MSG_draw, not MSG_add_draw.
        if (mSurface == null || mDrawDispatchHandler == null) {
            return;
        }
        if (mDanMuDrawHandler.checkCanAddMore()) {
            onRequestAddMore();
        }
    }

    public void clearAllDanMu() {
        // Pausing first keeps a frame in progress from rescheduling itself while the display is
        // cleared.
        pauseDanMu();
        synchronized (mCacheDanMuDataItems) {
            mCacheDanMuDataItems.clear();
        }
        // With a worker thread the clear is queued behind its pending messages and runs on that
        // thread. Otherwise it runs directly on the caller.
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.sendEmptyMessage(MSG_clear_draw);
        } else {
            if (mDanMuDrawHandler != null) {
                mDanMuDrawHandler.setExitDraw(true);
                mDanMuDrawHandler.clearDrawingTask();
            }
        }
    }

    @Override
    public void onRequestAddMore() {
        if (null != mDrawDispatchHandler) {
            mDrawDispatchHandler.sendEmptyMessage(MSG_add_draw);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Each available surface gets its own HandlerThread. setExitDraw(false) undoes the exit
        // flag set when the last surface was destroyed.
        mSurface = new Surface(surface);
        mRect.set(0, 0, width, height);
        mHandlerThread = new HandlerThread(TAG);
        mHandlerThread.start();
        mDrawDispatchHandler = new DrawDispatchHandler(mHandlerThread.getLooper());
        mDanMuDrawHandler.setExitDraw(false);
        mDrawDispatchHandler.sendEmptyMessage(MSG_draw);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        mRect.set(0, 0, width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pending messages are dropped before the thread quits and the Surface is released, so no
        // queued draw reaches a released surface.
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.removeCallbacksAndMessages(null);
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mDrawDispatchHandler = null;
        mHandlerThread = null;
        if (mDanMuDrawHandler != null) {
            mDanMuDrawHandler.setExitDraw(true);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void pauseDanMu() {
        isNeedPause = true;
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.removeMessages(MSG_draw);
        }
    }

    public boolean isPauseDanMu() {
        return isNeedPause;
    }

    public void releaseResource() {
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.removeCallbacksAndMessages(null);
        }
        synchronized (mCacheDanMuDataItems) {
            mCacheDanMuDataItems.clear();
        }
        mDanMuDrawHandler.setExitDraw(true);
        mDanMuDrawHandler.clearDrawingTask();
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mDrawDispatchHandler = null;
        mDanMuDrawHandler = null;
        mHandlerThread = null;
    }

    public void resumeDanMu() {
        isNeedPause = false;
        mDanMuDrawHandler.setExitDraw(false);
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.sendEmptyMessage(MSG_draw);
        }
    }

    public void hide() {
        // Drawing stops and the canvas is wiped, but the drawing task and the cache are kept, so
        // show() resumes where it stopped.
        pauseDanMu();
        if (mDrawDispatchHandler != null) {
            mDrawDispatchHandler.sendEmptyMessage(MSG_clear_canvas_for_hide);
        }
    }

    public void show() {
        resumeDanMu();
    }

    private class DrawDispatchHandler extends Handler {
        long begin;
        long timeGap;
        boolean cont;

        DrawDispatchHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_draw:
                    begin = System.currentTimeMillis();
                    cont = executeDrawTaskInWorkThread();
                    // The loop continues only while draw() returns true and no pause was
                    // requested. pauseDanMu() removes queued MSG_draw, and this check stops a
                    // frame that was already running from rescheduling.
                    if (cont && !isNeedPause) {
                        timeGap = System.currentTimeMillis() - begin;
                        // Reschedules the loop at 16 ms per frame, minus the time the draw took. A
                        // 4 ms draw waits 12 ms. Only draws under 10 ms are delayed, so a draw of
                        // 10 ms or more posts the next frame at once.
                        if (timeGap < Time_add_delay) {
                            sendEmptyMessageDelayed(MSG_draw, Time_draw_delay - timeGap);
                        } else {
                            sendEmptyMessage(MSG_draw);
                        }
                    }
                    break;
                case MSG_add_draw:
                    addDanMuShowInWorkThread();
                    break;
                case MSG_clear_draw:
                    clearAllDisplayDanMuInWorkThread();
                    break;
                case MSG_clear_canvas_for_hide: // 隐藏弹幕，不删除当前的弹幕
                    clearCanvasInWorkThread();
                    break;
                default:
                    break;
            }
        }
    }
}
