/*
 * Holds one scrolling comment: text with an optional round avatar moving from the right screen
 * edge to the left. onPrepare2Draw resets the item, starts the avatar load and computes its
 * travel, and setContent and setPaint must be called first because it measures the content with
 * the paint. Each draw call advances the item one step. checkHasIn and isOut tell the drawing
 * handler when the item has fully entered and when it has left. onRecycle2Destroy cancels the
 * load, frees the bitmap and offers the item back to DanMuDataPool for reuse.
 */
package com.fentafen.player.dm;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.TextUtils;

import com.bumptech.glide.request.RequestOptions;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.img.ImageDisplayProxy;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class DanMuDataItem {
    private int positionY = 0;
    private int positionX = 0;
    private String content;
    private String imgUrl;
    private Bitmap imgBitmap;
    private boolean isSelf = false;
    private int ruleX;
    private int length;
    private int way;
    private boolean hasCheckIn = false;
    private boolean hasRecycle = false;
    private Paint paint;
    private int textHeight;
    private Disposable mDisposable;


    /**
     * Returns true at most once per item life: on the first call where the tail is left of the
     * screen width minus Boundary_right_in. All later calls return false until onRecycle2Destroy
     * clears the flag.
     */
    public boolean checkHasIn() {
        if (!hasCheckIn) {
            if ((positionX + length) < (Constants.getScreenWidth() - DanMuConfig.Boundary_right_in)) {
                hasCheckIn = true;
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * ruleX counts down by STEP per frame, and the interpolated fraction ruleX/way scaled by way,
     * minus length, gives the left edge. With a linear interpolator, way 1300 (length 220 on a
     * 1080 screen) places the item at 1080 when ruleX is 1300 and at -220 when ruleX is 0.
     */
    void draw(Canvas canvas) {
        if (hasRecycle) {
            return;
        }
        ruleX -= DanMuConfig.STEP;
        positionX = (int) ((way * DanMuConfig.mInterpolator.getInterpolation((float) ruleX / way)) - length);
        if (imgBitmap != null && !imgBitmap.isRecycled()) {
            canvas.drawBitmap(imgBitmap, positionX, positionY,paint);
        }
        // Checked again before the text, because recycling nulls content and paint.
        if (hasRecycle) {
            return;
        }
        if (content != null) {
            // The text starts IMG_SIZE plus 20 pixels right of the avatar, and its baseline is
            // centred against the avatar height.
            canvas.drawText(content, positionX + DanMuConfig.IMG_SIZE + 20,
                    positionY + (DanMuConfig.IMG_SIZE + textHeight) / 2, paint);
        }
    }

    public String getContent() {
        return content;
    }

    public int getEndX() {
        return positionX + length;
    }

    public Bitmap getImgBitmap() {
        return imgBitmap;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public Paint getPaint() {
        return paint;
    }

    public boolean isHasRecycle() {
        return hasRecycle;
    }

    /**
     * The item counts as out once its right edge passes Boundary_left_out.
     */
    public boolean isOut() {
        return positionX + length < DanMuConfig.Boundary_left_out;
    }

    public boolean isSelf() {
        return isSelf;
    }

    /**
     * The avatar is loaded synchronously on a new thread at IMG_SIZE square. It is then cut to a
     * circle: the circle is drawn first and SRC_IN keeps bitmap pixels only where it lies. The
     * error consumer is empty, so a failed load leaves imgBitmap null and the item draws text
     * only.
     */
    public void onPrepare2Draw() {
        hasRecycle = false;
        positionX = Constants.getScreenWidth();
        if (!TextUtils.isEmpty(imgUrl)) {
            mDisposable = Flowable.create(new FlowableOnSubscribe<Bitmap>() {
                @Override
                public void subscribe(FlowableEmitter<Bitmap> flowableEmitter) throws Exception {
                    Bitmap bitmap = null;
                    RequestOptions requestOptions = new RequestOptions().override(DanMuConfig.IMG_SIZE, DanMuConfig.IMG_SIZE);
                    bitmap = ImageDisplayProxy.getInstance().loadImageSync(Global.getGlobalContext(), imgUrl, requestOptions);
                    if (bitmap != null) {
                        // 将头像裁剪成圆形
                        Bitmap output = Bitmap.createBitmap(DanMuConfig.IMG_SIZE, DanMuConfig.IMG_SIZE, Bitmap.Config.ARGB_8888);
                        final Canvas canvas = new Canvas(output);
                        final Paint paint = new Paint();
                        canvas.drawCircle(DanMuConfig.IMG_SIZE / 2, DanMuConfig.IMG_SIZE / 2, DanMuConfig.IMG_SIZE / 2, paint);
                        Rect rect1 = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        Rect rect2 = new Rect(0, 0, DanMuConfig.IMG_SIZE, DanMuConfig.IMG_SIZE);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                        canvas.drawBitmap(bitmap, rect1, rect2, paint);
                        canvas.save();
                        bitmap.recycle();
                        bitmap = output;
                    }
                    // Skips emitting once the subscription is disposed, as onRecycle2Destroy does,
                    // so a reused item does not receive an old avatar.
                    if (!flowableEmitter.isCancelled()) {
                        if (bitmap != null) {
                            flowableEmitter.onNext(bitmap);
                            flowableEmitter.onComplete();
                        } else {
                            flowableEmitter.onError(new NullPointerException("not get user icon"));
                        }
                    }
                }
            }, BackpressureStrategy.DROP)
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            DanMuDataItem.this.imgBitmap = bitmap;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
        }
        // length covers the text width plus the avatar but not the 20-pixel gap. ascent is
        // negative, so textHeight is positive. way is the full distance from fully off the right
        // edge to fully off the left edge.
        length = (int) paint.measureText(content) + DanMuConfig.IMG_SIZE;
        textHeight = (int) (paint.getFontMetrics().leading - paint.getFontMetrics().ascent);
        way = length + Constants.getScreenWidth();
        ruleX = way;
    }

    /**
     * Resets every field so a pooled item carries no state into its next use. hasRecycle stays
     * true until onPrepare2Draw, so draw ignores the item meanwhile.
     */
    public void onRecycle2Destroy() {
        content = null;
        imgUrl = null;
        isSelf = false;
        hasRecycle = true;
        hasCheckIn = false;
        paint = null;
        positionY = 0;
        positionX = Constants.getScreenWidth();
        way = 0;
        ruleX = 0;
        length = 0;
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
            mDisposable = null;
        }
        if (imgBitmap != null) {
            imgBitmap.recycle();
            imgBitmap = null;
        }
        // The pool may refuse the item when full, in which case it is simply dropped.
        DanMuDataPool.addCachePool(this);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    /**
     * Lanes are spaced GAP apart starting one GAP down: lane 0 sits at GAP and lane 3 at 4 × GAP.
     */
    public void setPositionY(int line) {
        positionY = (line + 1) * DanMuConfig.GAP;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }
}
