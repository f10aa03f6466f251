/*
 * Draws TextView text with a two-color linear gradient. The constructor reads the start color, end
 * color and direction from XML attributes. onLayout then builds a shader from the view's current
 * size and sets it on the text paint, so the gradient spans the full width or height.
 */
package com.fentafen.app.publish.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fentafen.app.R;

public class GradientTextView extends TextView {

    /**
     * 开始的颜色
     */
    private int startColor = 0xFFFFFFFF;

    /**
     * 结束的颜色
     */
    private int endColor = 0xFF000000;

    /**
     * 是否垂直
     */
    private boolean vertical = false;

    public GradientTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The shader depends only on size, so it is rebuilt only when the layout changed.
        // Horizontal runs from (0,0) to (width,0) and vertical from (0,0) to (0,height), with
        // CLAMP holding the end colors beyond that line.
        if (changed) {
            TextPaint paint = getPaint();
            LinearGradient linearGradient = new LinearGradient(
                    0,
                    0,
                    vertical ? 0 : getWidth(),
                    vertical ? getHeight() : 0,
                    startColor,
                    endColor,
                    Shader.TileMode.CLAMP
            );
            paint.setShader(linearGradient);
        }
    }

    public GradientTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes left unset fall back to white-to-black and horizontal, the same as the field
        // defaults, and the TypedArray is recycled once read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, com.fentafen.app.R.styleable.GradientTextView);
        startColor = typedArray.getColor(com.fentafen.app.R.styleable.GradientTextView_startColor, 0xFFFFFFFF);
        endColor = typedArray.getColor(com.fentafen.app.R.styleable.GradientTextView_endColor, 0xFF000000);
        vertical = typedArray.getBoolean(com.fentafen.app.R.styleable.GradientTextView_isVertical, false);
        typedArray.recycle();
    }
}
