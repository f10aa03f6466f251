package com.pelteno.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.IntDef;
import androidx.annotation.StringRes;

import com.fentafen.commonview.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 专注于业务标题栏ui显示，比较简单规范,用于显示ui,不直接负责业务处理，若要处理业务，请重写该类
 */
public class SimpleCommNavUi extends RelativeLayout implements View.OnClickListener {

    /**
     * Lets a host hand out its navigation bar so callers can reach it without knowing the concrete
     * layout.
     */
    public interface INavUi {
        SimpleCommNavUi getNavUI();
    }

    private ImageView mTitleBackImg;
    private RelativeLayout mTitleMoreLayout;
    private TextView mTitleTxt;
    private TextView mRightTxt;
    private View mTitleLine;
    private View mLineView;
    private List<IOnBackPressed> mIOnBackPresseds;
    private View mContainer;

    public SimpleCommNavUi(Context context) {
        this(context, null);
    }

    public SimpleCommNavUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleCommNavUi(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SimpleCommNavUi(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public int getNavLayoutResId() {
        return 0;
    }

    /**
     * Runs from the constructor, before any subclass fields are initialised, so an override of
     * getNavLayoutResId must return a constant rather than read instance state.
     */
    public void initView(Context pContext) {

        // Zero selects the default layout. A replacement layout must still contain every id looked
        // up in findViews, and title_back_img is required because its click listener is set right
        // away.
        int layoutRes= getNavLayoutResId()==0 ? R.layout.common_nav_ui : getNavLayoutResId();
        LayoutInflater.from(pContext).inflate(layoutRes, this);

        findViews();

    }

    public void findViews() {
        mTitleMoreLayout = (RelativeLayout) findViewById(R.id.title_more_layout);
        mTitleBackImg = (ImageView) findViewById(R.id.title_back_img);
        mTitleTxt = (TextView) findViewById(R.id.title);
        mRightTxt = (TextView) findViewById(R.id.tv_right);
        mLineView = findViewById(R.id.splite_line_view);
        mTitleLine = findViewById(R.id.title_line_view);
        mContainer = findViewById(R.id.container);

        mTitleBackImg.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Listeners run in registration order, and every one is called. A press with none
        // registered does nothing.
        if (view.getId() == R.id.title_back_img) {
            //设置回调
            if (mIOnBackPresseds != null) {
                for (IOnBackPressed onBack : mIOnBackPresseds) {
                    onBack.onBackPressed();
                }
            }
        }
    }

    /**
     * Colours only the inner title layout; the root RelativeLayout keeps its own background.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        mTitleMoreLayout.setBackgroundColor(color);
    }


    public interface IOnBackPressed {
        public void onBackPressed();
    }

    /**
     * Source-only lint hint: only VISIBLE or GONE may be passed, and INVISIBLE is not accepted.
     */
    @IntDef({View.VISIBLE,
            View.GONE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Visibility {
    }


    public View addMenu(Context pContext,int pResId,final OnClickListener pOnClickListener){
        // Inflating with a null root drops the resource's own layout params, so the next line
        // supplies wrap_content, centred params.
        View view=LayoutInflater.from(pContext).inflate(pResId,null);
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mTitleMoreLayout.addView(view,params);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View pView) {
                if(pOnClickListener!=null){
                    pOnClickListener.onClick(pView);
                }

            }
        });
        return view;
    }

    public void setLineColor(int pColor,int pHeight){
        mLineView.setBackgroundColor(pColor);
        // Height is in pixels. Changing the params object does not request a layout, so it shows
        // on the next layout pass.
        mLineView.getLayoutParams().height=pHeight;
    }

    public void setTitleColor(int pColor,int pSp){
        mTitleTxt.setTextColor(pColor);
        // Size is in sp, so it scales with the user's font setting.
        mTitleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP,pSp);
    }

    public void setBackImg(int pResId){
        mTitleBackImg.setImageResource(pResId);
    }

    public void hideLine(){
        // INVISIBLE keeps the line's space in the layout, so hiding it does not shift other views.
        mTitleLine.setVisibility(INVISIBLE);
    }

    public void showLine(){
        mTitleLine.setVisibility(VISIBLE);
    }

    public void canBack(boolean b) {
        if (mTitleBackImg != null) {
            // GONE frees the back button's space for neighbouring views.
            mTitleBackImg.setVisibility(b ? VISIBLE : GONE);
        }
    }

    public void setOnBackPressedListener(IOnBackPressed onBackPressed) {
        // Null is ignored, and a listener already present by equals is not added twice.
        if (onBackPressed != null) {
            if (mIOnBackPresseds == null) {
                mIOnBackPresseds = new ArrayList<>();
            }
            if (!mIOnBackPresseds.contains(onBackPressed)) {
                mIOnBackPresseds.add(onBackPressed);
            }
        }
    }


    public void hideRightView() {
        mRightTxt.setVisibility(GONE);
        mTitleMoreLayout.setVisibility(GONE);
    }

    public void setSimpleMode(){
        mTitleMoreLayout.setBackgroundResource(R.color.pv_transparent);
    }

    public void setBackgroundVisiable(@Visibility int pVisiable){
        // The container turns transparent whatever visibility is passed.
        mContainer.setBackgroundResource(R.color.pv_transparent);
        mTitleMoreLayout.setVisibility(pVisiable);
    }

    public void setTitle(@StringRes int stringRes) {
        // Zero is ignored, so the current title stays.
        if (stringRes != 0) {
            mTitleTxt.setText(stringRes);
        }
    }

    public void setTitle(CharSequence title) {

        // Null or empty text is ignored, so this overload cannot clear the title.
        if (mTitleTxt != null && !TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        }

    }

    public void setRight(String pTxt, OnClickListener pOnClickListener) {
        if (mTitleTxt != null) {

            mTitleTxt.setVisibility(VISIBLE);
            mTitleTxt.setText(pTxt);
            mTitleTxt.setOnClickListener(pOnClickListener);
        }
    }


}
