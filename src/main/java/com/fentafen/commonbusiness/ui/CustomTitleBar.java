/*
 * Builds a title bar from the combs_header_title_layout layout and styled attributes: a left back
 * area with an arrow, a title text, two optional right icons and a divider line. The
 * attribute-taking constructors inflate the layout, copy attribute values into the child views,
 * push the bar down by the status bar height, and then wire click handlers that forward to
 * listener fields set later through the setters. The single-argument constructor does none of
 * this, so the child view fields stay null.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;

import com.fentafen.commonbusiness.R;
import com.fentafen.core.util.StatusBarUtils;

/**
 * 自定义标题栏
 */

public class CustomTitleBar extends RelativeLayout {

    private RelativeLayout titleBar;
    private LinearLayout leftLayout;
    private ImageView rightIcon01, rightIcon02;
    //左侧箭头图标
    private ImageView backIcon;
    //标题文本
    private TextView titleText;
    //标题栏容器
    private FrameLayout frameLayout;
    private Context context;
    //标题文本
    private String title;
    //标题颜色
    private int titleColor;
    private View.OnClickListener backListener, rightClick01Listener, rightClick02Listener;


    /**
     * Only applyStatusBarMargin reads this, and nothing in this class changes it, so the top
     * margin is always the status bar height.
     */
    private boolean fitStatusBar = true;

    /**
     * initAttributes returns at once on null attrs, and neither the margin nor the click handlers
     * are applied here, so no children exist and the null-checked setters do nothing.
     */
    public CustomTitleBar(Context context) {
        super(context);
        this.context = context;
        initAttributes(null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttributes(attrs);
        applyStatusBarMargin();
        bindClickListeners();
    }


    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttributes(attrs);
        applyStatusBarMargin();
        bindClickListeners();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomTitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initAttributes(attrs);
        applyStatusBarMargin();
        bindClickListeners();
    }

    /**
     * 初始化自定义属性值
     *
     * @param attrs
     */
    private void initAttributes(AttributeSet attrs) {
        // A null attrs skips the layout inflation as well as the attribute reading.
        if (attrs == null) {
            return;
        }
        // The layout is inflated into this view, so the findViewById calls below find the children
        // just added.
        LayoutInflater.from(context).inflate(R.layout.combs_header_title_layout, this);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleBar);
        title = typedArray.getString(R.styleable.CustomTitleBar_title);
        // When an attribute is missing, the defaults are a black title and back tint, a white
        // background and a transparent divider.
        titleColor = typedArray.getColor(R.styleable.CustomTitleBar_title_color, Color.BLACK);
        int backColor = typedArray.getColor(R.styleable.CustomTitleBar_back_view_color, Color.BLACK);
        int backGroundColor = typedArray.getColor(R.styleable.CustomTitleBar_backgroundColor, Color.WHITE);
        typedArray.getColor(R.styleable.CustomTitleBar_right_color, Color.WHITE);
        int lineColor = typedArray.getColor(R.styleable.CustomTitleBar_color_line, Color.parseColor("#00000000"));

        typedArray.getString(R.styleable.CustomTitleBar_right_title);

        Drawable rightIcon01Drawable = typedArray.getDrawable(R.styleable.CustomTitleBar_right_01_icon);
        Drawable rightIcon02Drawable = typedArray.getDrawable(R.styleable.CustomTitleBar_right_02_icon);
        boolean isVisible = typedArray.getBoolean(R.styleable.CustomTitleBar_left_icon_visiable, true);
        // Every attribute value must be read before recycle, because the TypedArray can't be used
        // afterwards.
        typedArray.recycle();

        backIcon = findViewById(R.id.iv_back);
        frameLayout = findViewById(R.id.frame_layout);
        titleText = findViewById(R.id.tv_title);
        titleBar = findViewById(R.id.rl_title_bar);
        leftLayout = findViewById(R.id.ll_left_layout);
        rightIcon01 = findViewById(R.id.iv_right_01);
        rightIcon02 = findViewById(R.id.iv_right_02);
        findViewById(R.id.v_line).setBackgroundColor(lineColor);

        // A right icon with no drawable is set to GONE, so it takes no space and gets no clicks.
        if (rightIcon01Drawable != null) {
            rightIcon01.setImageDrawable(rightIcon01Drawable);
        } else {
            rightIcon01.setVisibility(View.GONE);
        }
        if (rightIcon02Drawable != null) {
            rightIcon02.setImageDrawable(rightIcon02Drawable);
        } else {
            rightIcon02.setVisibility(View.GONE);
        }
        frameLayout.setBackgroundColor(backGroundColor);
        // The back color tints the arrow image itself through a color filter.
        backIcon.setColorFilter(backColor);
        backIcon.setVisibility(isVisible ? VISIBLE : GONE);
        titleText.setText(title);
        titleText.setTextColor(titleColor);
    }

    /**
     * 添加状态栏边距
     */
    private void applyStatusBarMargin() {
        // The cast needs the title bar's parent in the layout to be a FrameLayout, or it throws
        // ClassCastException. The margin is changed in place on the existing params object.
        FrameLayout.LayoutParams titleBarParams = (FrameLayout.LayoutParams) titleBar.getLayoutParams();
        titleBarParams.setMargins(0, fitStatusBar ? StatusBarUtils.getStatusBarHeight(context) : 0, 0, 0);
    }

    /**
     * 设置点击事件
     */
    private void bindClickListeners() {
        // Each handler reads its listener field at click time, so the setters work whenever they
        // are called, and a null listener makes the click do nothing.
        rightIcon01.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick01Listener != null) {
                    rightClick01Listener.onClick(v);
                }
            }
        });
        rightIcon02.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClick02Listener != null) {
                    rightClick02Listener.onClick(v);
                }
            }
        });
        // With no back listener, the left area calls onBackPressed on the context, which must then
        // be an Activity or the cast throws.
        leftLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onClick(v);
                } else {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    public String getTitle() {
        return title;
    }

    /**
     * The title is stored even when the views are absent, so getTitle returns it. The text view is
     * updated only if it was inflated.
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    /**
     * 设置返回按钮颜色
     *
     * @param color
     */
    public void setBackColor(@ColorInt int color) {
        if (backIcon != null) {
            backIcon.setColorFilter(color);
        }
    }

    /**
     * 设置标题颜色
     *
     * @param color
     */
    public void setTitleColor(@ColorInt int color) {
        // Only the displayed color changes; the titleColor field keeps the attribute value.
        if (titleText != null) {
            titleText.setTextColor(color);
        }
    }

    /**
     * 设置标题背景颜色
     *
     * @param color
     */
    public void setBackGroundColor(@ColorInt int color) {
        // There is no null check, so this needs a layout inflated by an attribute-taking
        // constructor.
        frameLayout.setBackgroundColor(color);
    }

    /**
     * 绑定左侧点击事件
     *
     * @param listener
     */
    public void setBackListener(View.OnClickListener listener) {
        backListener = listener;
    }

    public void setRightClick01(View.OnClickListener listener) {
        rightClick01Listener = listener;
    }

    public void setRightClick02(View.OnClickListener listener) {
        rightClick02Listener = listener;
    }
}
