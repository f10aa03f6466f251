/*
 * Hosts a web-based player surface: after inflation it looks up a buffering indicator and a
 * container for full-screen content. Callers can swap a single view into that container and toggle
 * the indicator, and the view keeps its parent from taking over touch gestures while a finger is
 * down. The lookups happen only in onFinishInflate, so the container methods rely on the view
 * being inflated from a layout that holds both ids.
 */
package com.fentafen.player.lab.primaryplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fentafen.player.R;

public class PolyOuterWebPlayView extends FrameLayout implements View.OnClickListener {

    private ViewGroup       fullScreenArea;
    private View            bufferProgress;
    
    public PolyOuterWebPlayView(Context context) {
        this(context, null);
    }

    public PolyOuterWebPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyOuterWebPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Registering a listener makes the view clickable, so taps on it are consumed here even
        // though onClick does nothing.
        setOnClickListener(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews(){
        bufferProgress = findViewById(R.id.poly_web_view_play_buffer_pb);
        fullScreenArea = (ViewGroup) findViewById(R.id.poly_web_view_full_screen_area);
    }
    
    @Override
    public void onClick(View v) {
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void setFullScreenView(View view) {
        // Clearing first keeps at most one full-screen child, so a second call replaces the
        // earlier view instead of stacking on it.
        fullScreenArea.removeAllViews();
        fullScreenArea.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
    
    public void removeFullScreenView(View view) {
        fullScreenArea.removeView(view);
    }
    
    public void setBufferVisible(boolean visible){
        if(bufferProgress != null){
            bufferProgress.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action){
            case MotionEvent.ACTION_DOWN:
                // From the first touch until release or cancel, ancestors such as scrolling lists
                // cannot intercept, so drags stay with the player.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:

        }
        return super.onInterceptTouchEvent(ev);
    }
}
