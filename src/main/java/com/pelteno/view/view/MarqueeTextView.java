package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

/**
 * 界面上的滚动文字
 * 
 * 问题：
 * 1、多行文字的情况 <br/>
 * 2、效率的问题，一直不停地刷新
 */
public class MarqueeTextView extends TextView {
    public static final String TAG = "MarqueeTextView";
    // 慢0.5、一般1、快1.5、不动0
    public static final int SCROLL_SLOW = 0;
    public static final int SCROLL_NORM = 1;
    public static final int SCROLL_FAST = 2;
    public static final int SCROLL_STOP = 3;

    private int mTextColor;
    private float mTextSize;
    private float x;
    private float y;
    private float offX = 0;
    private int viewWidth;
    /**
     * Pixels the text moves left on each drawn frame. 0 means it stays still.
     */
    private float mStep = 0.5f;
    private String mText;
    private Rect mRect = new Rect();
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float txtWidth;// 文字的长度、宽度
    private int marqueeNumebr;// 文字重复的个数
    private float deltWithBetweenMargquee;//2个文字之间的间隔

    private boolean forceCycleNameMode = false;

    private boolean isNeedResetPaint;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
    }

    public MarqueeTextView(Context context) {
        super(context);
        setSingleLine(true);
    }

    /**
     * 对外的方法：用于设置滚动的速度模式，0慢1中3停止，其他为快
     */
    public void setScrollMode(int modle) {
        if (modle == SCROLL_SLOW) {
            mStep = 0.5f;
            reset();
            invalidate();
        } else if (modle == SCROLL_NORM) {
            mStep = 1.0f;
            reset();
            invalidate();
        } else if (modle == SCROLL_STOP) {
            mStep = 0f;
            reset();
            invalidate();
        } else {
            mStep = 1.5f;
            reset();
            invalidate();
        }
    }

    /**
     * 对外的方法：开启或关闭跑马灯省略模式
     */
    public void setMarquee(boolean start) {
        if (start) {
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private void reset() {
        // Makes x = viewWidth - offX start at the left padding. With width 300 and padding 10,
        // offX is 290 and x is 10.
        offX = getWidth() - getPaddingLeft();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        x = viewWidth - offX;
        
        canvas.drawText(mText, x, y, mPaint);
        if (mStep > 0 || forceCycleNameMode) {
            // Copies follow one another at txtWidth plus the 25dp gap. A copy is drawn only if it
            // starts left of the right edge.
            for (int i = 1 ; i <= marqueeNumebr ; i++ ){
                if ( x + i * txtWidth + i * deltWithBetweenMargquee < viewWidth){
                    canvas.drawText(mText, x + i * txtWidth + i * deltWithBetweenMargquee, y, mPaint);
                }
            }
        }
        offX += mStep;
        // Once offX passes the width plus the text width, the first copy has left the view on the
        // left. With width 300 and text 100, that happens at offX 400, where x is -100. After the
        // reset, x equals the gap.
        if (offX >= this.getMeasuredWidth() + mRect.width()) {
            offX = viewWidth - deltWithBetweenMargquee;// 循环开始
        }
        // A redraw is queued only while the text is moving. With step 0, the view draws once per
        // external invalidate.
        if (mStep > 0) {
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mText = getText().toString();
        mTextColor = getCurrentTextColor();
        mTextSize = getTextSize();
        mPaint.setColor(mTextColor);
        mPaint.setTextSize(mTextSize);
        // Paint and text bounds are refreshed on each measure. onSizeChanged reads mRect
        // afterwards for txtWidth.
        mPaint.getTextBounds(mText, 0, mText.length(), mRect);// 获取文字的宽高信息
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Paint.FontMetrics fm = mPaint.getFontMetrics(); 
        // Baseline that centres the font's top-to-bottom box vertically in the view.
        y = getHeight() / 2 + (fm.bottom - fm.top) / 2 - fm.bottom;
        txtWidth = mRect.width();
        DebugLog.w(TAG, " txtWidth  =  " + txtWidth);
        deltWithBetweenMargquee = UIUtils.dipToPx(getContext(), 25);
        viewWidth = getWidth();
        // Copies needed to span the width, plus one that is partly visible. With width 300, text
        // 100 and gap 25: 300 / 125 = 2, plus 1 gives 3.
        marqueeNumebr = (int) (getWidth() / (txtWidth + deltWithBetweenMargquee)) + 1;
        reset();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
    	super.onTextChanged(text, start, lengthBefore, lengthAfter);
    	// Empty text keeps the previous string, bounds and copy count.
    	if (text.length() > 0){
    		mText = text.toString();
	    	mPaint.getTextBounds(mText, 0, mText.length(), mRect);// 获取文字的宽高信息
	    	txtWidth = mRect.width();
	        marqueeNumebr = (int) (getWidth() / (txtWidth + deltWithBetweenMargquee)) + 1;
	        reset();
    	}
    	
    }

    public void setForceCycleNameMode(boolean forceCycleNameMode) {
        this.forceCycleNameMode = forceCycleNameMode;
    }

}
