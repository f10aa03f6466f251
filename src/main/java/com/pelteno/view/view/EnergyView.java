/*
 * A LinearLayout that inflates its content layout into itself and prepares the paints and size
 * state used to draw an energy graphic. Every constructor chains to the three-argument one, so
 * init runs once per instance, after the parent view is built. onSizeChanged records the current
 * width and height, and the nested config scales given maximum dimensions by fixed ratios into bar
 * size and padding. drawLogo combines both to fill two small triangles with the background paint.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fentafen.commonview.R;
import com.fentafen.utils.system.UIUtils;

public class EnergyView extends LinearLayout {

    private Paint mEnergyPaint;
    private Paint mEnergyBgPaint;

    /**
     * Both stay 0 until the first onSizeChanged call, so any geometry built from them before
     * layout collapses to the origin.
     */
    private int mHight;
    private int mWidth;
    private EnergyConfig energyConfig;
    private Paint mFlashPaint;

    public EnergyView(Context context) {
        this(context, null);
    }

    public EnergyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EnergyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Runs after super so that getResources and getContext are ready for the paint color and
        // the inflation.
        init();
    }

    private int dip2px(float dpValue) {
        return UIUtils.dipToPx(getContext(), dpValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    private void drawLogo(Canvas canvas) {
        //绘制LOGO
        mEnergyBgPaint.setTextSize(mHight / 6);
        Path logoPath = new Path();
        int preLogo = dip2px(1);
        // Integer division throughout: after initParams(170, 140) eWidth and leftPadding are 24
        // and eHeight is 90, so this vertex is (36 + preLogo, 70 - 22 = 48) when mHight is 140.
        logoPath.moveTo(energyConfig.leftPadding + energyConfig.eWidth / 2 + preLogo, mHight / 2 - energyConfig.eHeight / 4);
        logoPath.lineTo(energyConfig.leftPadding + energyConfig.eWidth / 4, mWidth / 2 + mHight / 12);
        logoPath.lineTo(mWidth / 2 + preLogo, mWidth / 2);
        logoPath.close();
        canvas.drawPath(logoPath, mEnergyBgPaint);

        Path logoPath2 = new Path();
        // This second triangle is placed only from the view size, with small dp offsets, and
        // ignores the config.
        logoPath2.moveTo(mWidth / 2 - dip2px(2), mWidth / 2 - mHight / 12);
        logoPath2.lineTo(mWidth / 2 + mHight / 6, mWidth / 2 + dip2px(1.5f));
        logoPath2.lineTo(mWidth / 2 - dip2px(1), mWidth / 2);
        logoPath2.close();
        canvas.drawPath(logoPath2, mEnergyBgPaint);
    }


    public void increaseHp(int hp) {
    }

    public void decreaseHp(int hp) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHight = h;
        mWidth = w;
    }

    private void init() {
        energyConfig = new EnergyConfig();
        mEnergyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEnergyPaint.setColor(Color.WHITE);

        mEnergyBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mEnergyBgPaint.setStyle(Paint.Style.FILL);
        mEnergyBgPaint.setColor(getResources().getColor(R.color.energy_bg));

        // With attachToRoot true, the inflated children are added directly under this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_energy, this, true);
    }

    private class EnergyConfig {
        /**
         * 宽度占父窗口的比例
         */
        float widthPercent = (float) 24 / (float) 170;
        float heithPercent = (float) 90 / (float) 140;
        float leftPaddingPercent = (float) 24 / (float) 170;

        /**
         * These stay 0 until initParams is called.
         */
        int eHeight = 0;
        int eWidth = 0;
        int leftPadding = 0;
        int topPadding = 0;


        /**
         * Example: maxH 140 gives eHeight 90 and topPadding (140 - 90) / 2 = 25, which centres the
         * bar vertically.
         */
        public void initParams(int maxW, int maxH) {
            eHeight = (int) (maxH * heithPercent);
            eWidth = (int) (maxW * widthPercent);
            leftPadding = (int) (maxW * leftPaddingPercent);
            topPadding = (maxH - eHeight) / 2;
        }
    }
}
