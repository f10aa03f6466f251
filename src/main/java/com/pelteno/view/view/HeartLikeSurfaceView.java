package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.animation.OvershootInterpolator;

import com.fentafen.commonview.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A transparent surface above the window. Heart bitmaps rise straight up from a touch point and
 * fade out, and a dedicated thread redraws while any heart remains.
 */
public class HeartLikeSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private static final String TAG = HeartLikeSurfaceView.class.getSimpleName();

    private SurfaceHolder mHolder;
    private Canvas mCanvas;

    /**
     * 用于绘制的线程
     */
    private Thread mThread;

    /**
     * 线程的控制开关
     */
    private volatile boolean mFlag;

    /**
     * 路径集合
     */
    private List<PathObj> list = new ArrayList<>();

    /**
     * 用于随机选取图片
     */
    private Random mRandom = new Random();

    /**
     * 默认的爱心图形
     */
    private Bitmap mBitmap;

    private long mStartTime = 0;

    public static int screenW;
    public static int screenH;

    private ArrayList<Bitmap> totalBitmaps;//外部设置的皮肤集合

    public HeartLikeSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs,
                                int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public HeartLikeSurfaceView(Context context, AttributeSet attrs,
                                int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初始化相关值
     */
    private void init(Context context) {
        mHolder = this.getHolder();
        mHolder.addCallback(this);
        // 设置画布 背景透明
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        totalBitmaps = new ArrayList<Bitmap>();
        setZOrderOnTop(true);
    }

    /**
     * 开启线程
     */
    private void startThread() {
        // Avoids starting a second drawing thread while one is still running. mFlag is volatile,
        // so the loop sees stop requests made from other threads.
        if (mFlag && null != mThread && mThread.isAlive()) {
            return;
        }
        mFlag = true;
        mThread = new Thread(this);
        mThread.setPriority(Thread.MAX_PRIORITY);
        mThread.start();
    }

    /**
     * 添加一个管理类 添加爱心的时候 onclick
     *
     * @param x 添加爱心的触点的x坐标
     * @param y 添加爱心的触点的y坐标
     */
    public void addHeartView(float x, float y) {
        // Allows at most one heart per 200 ms, and none until at least one bitmap has been added.
        // The bitmap is picked uniformly at random.
        if (System.currentTimeMillis() - mStartTime > 200
                && null != totalBitmaps && totalBitmaps.size() > 0) {
            mStartTime = System.currentTimeMillis();
            Bitmap bitmap = totalBitmaps
                    .get(mRandom.nextInt(totalBitmaps.size()));
            PathObj pathObj = new PathObj(bitmap, x, y);
            list.add(pathObj);
            startThread();
        }
    }

    public void addRandomHeart(Bitmap bitmap) {
        totalBitmaps.add(bitmap);
    }

    /**
     * 绘制图形
     */
    public void drawPath(Canvas mCanvas) {
        // An empty list ends the run loop, so the thread exits once every heart is gone. The next
        // addHeartView starts a new thread.
        if (list.size() <= 0) {
            //要根据场景销毁mFlag，避免一直绘制Canvas
            mFlag = false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!mFlag) {
                return;
            }
            PathObj pathObj = null;
            try {
                pathObj = list.get(i);
                if (pathObj.getAlpha() > 0) {
                    // getTransformMatrix advances the heart by one frame, so each heart must be
                    // asked exactly once per frame.
                    Matrix matrix1 = pathObj.getTransformMatrix();
                    if (!pathObj.getBitmap().isRecycled()) {
                        mCanvas.drawBitmap(pathObj.getBitmap(), matrix1,
                                pathObj.getPaint());
                    }
                } else {
                    // A heart is removed once its alpha reaches 0. i steps back so the element
                    // shifted into slot i is not skipped.
                    list.remove(i);
                    i--;
                }
            } catch (Exception e) {
                // Any exception drops that heart, including one from a heart that has run past the
                // end of its path.
                list.remove(i);
                i--;
            }
        }
    }

    public void drawView() {
        try {
            // lockCanvas can return null when the surface is not ready. In that case nothing is
            // drawn or posted.
            mCanvas = mHolder.lockCanvas();
            if (null != mCanvas) {
                // CLEAR mode wipes the previous frame so moving and fading hearts leave no trail.
                mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawPath(mCanvas);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (null != mCanvas) {
                    mHolder.unlockCanvasAndPost(mCanvas);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // On KitKat and older, the icon is decoded at half size in RGB_565 to use less memory.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inPurgeable = true;
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.video_heart_like_icon, options);
            } else {
                mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.video_heart_like_icon);
            }
            // Each new surface starts with no hearts in flight and the default icon in the skin
            // list.
            list.clear();
            addRandomHeart(mBitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            if (null != mBitmap && !mBitmap.isRecycled()) {
                mBitmap.recycle();
            }
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Stops the loop first. Skins added through addRandomHeart are cleared too, so they must
        // be added again after the surface is recreated. Resetting mStartTime lets the first tap
        // afterwards through the 200 ms throttle.
        mFlag = false;
        list.clear();
        if (null != totalBitmaps) {
            totalBitmaps.clear();
        }
        if (null != mBitmap && !mBitmap.isRecycled()) {
            mBitmap.recycle();
        }
        mStartTime = 0;
    }

    @Override
    public void run() {
        while (mFlag) {
            try {
                long startTime = System.currentTimeMillis();
                synchronized (mHolder) {
                    drawView();
                }
                long diffTime = System.currentTimeMillis() - startTime;
                // 每帧至少间隔30毫秒
                if (diffTime < 30) {
                    // For example, a 12 ms frame is followed by an 18 ms sleep, and slower frames
                    // run back to back. Exceptions are ignored, and the loop runs until mFlag
                    // clears.
                    Thread.sleep(Math.max(30 - diffTime, 0));
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * 路径对象
     */
    public class PathObj {
        private Bitmap bitmap;
        private int bitmapWidth;//原始宽度
        private int bitmapHeight;//原始高度
        private int bitmapWidthDst;//压缩后宽度
        private int bitmapHeightDst;//压缩后高度
        private Rect src;// 取后图片的哪个部分
        private Rect dst;// 绘制在Canvas的位置
        private Paint paint;

        private Matrix matrix;// 矩阵
        private int rotationAngle;// 图片的旋转角度
        private int time;// 所经过的时间
        private int scaleTime = 20; // 缩放动画的时间很短。
        private OvershootInterpolator interpolator;// 插值器

        public Path path;
        public PathMeasure pathMeasure;
        public int length;// 路径的长度
        public float speed;// 运新速度
        public int curPos;// 位移
        private final float acceleratedSpeed = 0.8f;// 加速的速度
        private final float speedMax = 15f;// 最大速度
        private float p[] = new float[2];// pathMeasure计算的坐标点
        private int alpha = 255;
        private final int alphaOffset = 30;

        public PathObj(Bitmap bitmap, float lastX, float lastY) {
            // 根据触点的坐标计算出所要画的路线
            this.bitmap = bitmap;
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
            // Hearts are drawn at half the bitmap's size.
            bitmapWidthDst = bitmapWidth / 2;
            bitmapHeightDst = bitmapHeight / 2;

            src = new Rect(0, 0, bitmapWidth, bitmapHeight);
            dst = new Rect(0, 0, bitmapWidthDst, bitmapHeightDst);

            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setFilterBitmap(true);

            path = new Path();
            pathMeasure = new PathMeasure();
            // 从触点竖直向上到顶部
            path.moveTo((int) lastX, (int) lastY);
            path.lineTo((int) lastX, 0);

            pathMeasure.setPath(path, false);
            length = (int) pathMeasure.getLength();// 路径长度

            // 要移动的速度
            speed = mRandom.nextInt(1) + 1.0f;
            matrix = new Matrix();
            // (int)(Math.random() * 30) lies between 0 and 29, so each heart gets a fixed tilt
            // between -14 and 15 degrees.
            rotationAngle = 15 - (int) (Math.random() * 30);
            interpolator = new OvershootInterpolator();
        }

        /**
         * 图片在路线上的下一个绘制区域
         * @return Rect 绘制区域，走完路径时为null
         */
        public Rect getDstRect() {
            // curPos is an int, so the compound add truncates: 10 plus speed 3.8 gives 13. The
            // position moves by the old speed before the speed is updated.
            curPos += speed;
            // Speed stays at 3 for the first 20 frames. After that it grows by 0.8 per frame and
            // stops once it exceeds 15.
            if (time < scaleTime) {
                speed = 3;
            } else {
                if (speed <= speedMax) {
                    speed += acceleratedSpeed;
                }
            }

            // Past the end of the path this returns null, and time and alpha stay unchanged.
            if (curPos > length) {
                curPos = length;
                return null;
            }
            pathMeasure.getPosTan(curPos, p, null);
            if (time < scaleTime) {
                // The trailing * scaleTime / scaleTime changes nothing, so the size follows the
                // overshoot curve: it rises past 1, then settles at 1 by frame 20.
                float scaleSize = interpolator.getInterpolation(time * 1.0f
                        / scaleTime)
                        * scaleTime / scaleTime;
                dst.left = (int) (p[0] - (bitmapWidthDst >> 1) * scaleSize);
                dst.right = (int) (p[0] + (bitmapWidthDst >> 1) * scaleSize);
                dst.top = (int) (p[1] - (bitmapHeightDst >> 1) * scaleSize);
                dst.bottom = (int) (p[1] + (bitmapHeightDst >> 1) * scaleSize);
            } else {
                dst.left = (int) (p[0] - (bitmapWidthDst >> 1));//这两个p[0],p[1]表示曲线上的一个坐标点，因为在减就相当于所绘制矩形的中心就是这个坐标点
                dst.right = (int) (p[0] + (bitmapWidthDst >> 1));
                dst.top = (int) (p[1] - (bitmapHeightDst >> 1));
                dst.bottom = (int) (p[1] + (bitmapHeightDst >> 1));
            }
            time++;
            alpha();
            return dst;
        }

        /**
         * 剩余路程小于总长度的1/1.1后每帧递减alpha，剩余路程不超过10时直接置为透明
         * @return 0
         */
        private int alpha() {
            // For a 600 px path, fading starts once the remaining distance drops below about 545,
            // which is after roughly 55 px. Alpha then falls by 30 per frame and reaches 0 on the
            // ninth step. The else branch is only reachable for paths of 11 px or less.
            if (length - curPos < length / 1.1) {
                alpha -= alphaOffset;
                if (alpha < 0) {
                    alpha = 0;
                }
                paint.setAlpha(alpha);
            } else if (length - curPos <= 10) {
                alpha = 0;
                paint.setAlpha(alpha);
            }
            return 0;
        }

        public int getTime() {
            return time;
        }

        public int getAlpha() {
            return alpha;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Paint getPaint() {
            return paint;
        }

        /**
         * 图片的原始矩阵
         */
        public Rect getSrcRect() {
            return src;
        }

        /**
         * 变化的矩阵 返回矩阵 返回矩阵给图片去占位的 dst
         */
        public Matrix getTransformMatrix() {
            // Each call advances the animation. The matrix scales the whole bitmap to dst size,
            // rotates it about its origin, then moves that origin to dst's top-left corner.
            src = getSrcRect();// 原始图片的位置
            dst = getDstRect();// 所过的路程
            matrix.setRotate(rotationAngle);
            matrix.postTranslate(p[0] - dst.width() / 2, p[1] - dst.height()
                    / 2);
            matrix.preScale(dst.width() * 1.0f / src.width(), dst.height()
                    * 1.0f / src.height());// 图片缩放
            return matrix;
        }
    }

}
