package com.fentafen.player.lab.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelteno.view.recyclerview.view.MaterialProgressDrawable;
import com.fentafen.player.R;

/**
 * Loading indicator that inflates a platform ProgressBar layout on API 21 and above, and an
 * ImageView driven by MaterialProgressDrawable below that. Only the fields for the chosen branch
 * are set. progressDrawable stays null on API 21+, so every use of it is guarded by isAbove21().
 */
public class CompatibleProgressBar extends FrameLayout {
    private ProgressBar mProgressBar;
    private ImageView mLoadingPb;

    private MaterialProgressDrawable progressDrawable;


    public CompatibleProgressBar(Context context) {
        this(context, null);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (isAbove21()) {
            LayoutInflater.from(getContext()).inflate(R.layout.oseaplay_common_view_progressbar_above_21, this, true);
            above21();
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.oseaplay_common_view_progressbar_below_21, this, true);
            below21();
        }
    }

    private void above21() {
        mProgressBar = findViewById(R.id.progressbar_real);
    }

    private void below21() {
        mLoadingPb = findViewById(R.id.progressbar_pretend);
        progressDrawable = new MaterialProgressDrawable(getContext(), mLoadingPb);
        progressDrawable.setBackgroundColor(R.color.transparent);
        progressDrawable.setColorSchemeColors(getResources().getColor(R.color.white));
        progressDrawable.updateSizes(0);
        progressDrawable.setProgressRotation(1);
        progressDrawable.setStartEndTrim(0, 0.5f);
        progressDrawable.showArrow(false);
        progressDrawable.setAlpha(0xff);
        mLoadingPb.setImageDrawable(progressDrawable);
    }


    private boolean isAbove21() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public void hide() {
        if (!isAbove21() ) {
            progressDrawable.stop();
        }
        setVisibility(View.GONE);
    }

    public boolean isRunning() {
        if (isAbove21()) {
            // On API 21+ "running" is reported from this view's visibility alone.
            return getVisibility() == View.VISIBLE;
        } else {
            return progressDrawable.isRunning();
        }
    }

    public boolean isShowing() {
        return getVisibility()==View.VISIBLE;
    }

    public void show() {
        if (!isAbove21()) {
            if (!progressDrawable.isRunning()) {
                progressDrawable.start();
            }
        }
        setVisibility(View.VISIBLE);
    }

    public void stopAndShow(){
        if (isAbove21()) {
            show();
        } else {
            // Stopping first makes show() start the drawable again, because show() only starts it
            // when it is not already running.
            progressDrawable.stop();
            show();
        }
    }
}
