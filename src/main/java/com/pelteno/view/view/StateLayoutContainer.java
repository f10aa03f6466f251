/*
 * Overlays a loading, empty or error panel on top of a content view and switches which one is
 * visible. Setters only store configuration and return this for chaining; content(), empty(),
 * error() and loading() record the previous state and call changeState. changeState does nothing
 * when the state is unchanged; otherwise it calls initView, which inflates the three panels once,
 * reapplies the stored settings, and on first use wraps them in a FrameLayout added to the content
 * view's parent. Most settings therefore show only at the next real state change, and because the
 * start state is content, calling content() first builds nothing.
 */
package com.pelteno.view.view;

import android.content.Context;
import android.transition.Fade;
import android.transition.TransitionManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentafen.commonview.R;

public class StateLayoutContainer {
	/**
	 * State codes compared in changeState; STATE_CONTENT is both the initial state and the one
	 * that hides the whole overlay.
	 */
	public static final int STATE_LOADING = 1;
	public static final int STATE_EMPTY = 2;
	public static final int STATE_ERROR = 3;
	public static final int STATE_CONTENT = 4;

	private int progressGravity;
	private int progressSize;
	private int progressColor;
	/**
	 * Colour int 0 is fully transparent, so by default the overlay shows whatever lies behind it.
	 */
	private int bgColor = 0;

	private String emptyStr;
	/**
	 * Resource id 0 means "not set": initView then keeps the image from the inflated layout.
	 */
	private int emptyDrawable = 0;
	private String emptyButtonTitle;
	private int emptyBtnTextColor;
	/**
	 * Passed straight to setBackgroundResource, where 0 removes the button background rather than
	 * keeping the layout's one.
	 */
	private int emptyBtnBackground = 0;
	private int emptyLeftCompoundDrawable = 0;
	/**
	 * False by default, so the empty-state button stays GONE unless setEmptyButtonShow(true) is
	 * called.
	 */
	private boolean isShowEmptyButton;

	// 下面为网络错误界面参数
	private String errorStr;
	private int errorDrawable = 0;
	private String errorButtonTitle;
	private int errorBtnTextColor;
	private int errorBtnBackground = 0;
	private int errorLeftCompoundDrawable = 0;
	private boolean isShowErrorButton;
	/**
	 * Overwritten with 6 in initDefaultValues; initView applies it only to the empty-state text.
	 */
	private float lineSpacingExtra = 0;
	/**
	 * Read only when the background FrameLayout is first built, so later setMargin calls have no
	 * effect.
	 */
	private int marginTop = 0;

	private LinearLayout mLoadingView;
	private ViewGroup mEmptyView;
	private ViewGroup mErrorView;
	private FrameLayout mBackgroundView;
	/**
	 * Ensures the overlay container is created and attached to the parent exactly once.
	 */
	private boolean mViewsAdded = false;

	private int state = STATE_CONTENT;
	/**
	 * Set by each public state method before changeState runs, so changeState can skip repeated
	 * calls for the same state.
	 */
	private int lastState = STATE_CONTENT;

	private LayoutInflater mInflater;
	private Context mContext;
	private View mContentView;

	private OnClickListener mEmptyButtonClickListener;
	private OnClickListener mErrorButtonClickListener;

	private ImageView emptyIV, errorIV;
	private TextView emptyBtnTV, errorBtnTV, emptyTV, errorTV;
	private View emptyBTN, errorBTN;
	private ProgressBarCircular progressBarCircular;

	public StateLayoutContainer(Context context, View contentView) {
		mContext = context;
		mContentView = contentView;
		// Defaults are loaded after mContext is assigned, because initDefaultValues reads string
		// resources through it.
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initDefaultValues();
	}

	private void changeState() {
		if (lastState == state) {
			return;
		}
		// Panels are built even when there is no content view, but then nothing is attached and no
		// visibility is changed.
		initView();
		if(mContentView == null){
			return;
		}
		
		// Fades the visibility changes made below inside the overlay container on the next layout
		// pass.
		TransitionManager.beginDelayedTransition(mBackgroundView, new Fade());
		switch (state) {
		case STATE_LOADING:
			if (mBackgroundView != null) {
				mBackgroundView.setVisibility(View.VISIBLE);
			}
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.VISIBLE);
			}
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			mContentView.setVisibility(View.GONE);
			break;
		case STATE_EMPTY:
			if (mBackgroundView != null) {
				mBackgroundView.setVisibility(View.VISIBLE);
			}
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.GONE);
			}
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.VISIBLE);
			}
			if (mErrorView != null) {
				mErrorView.setVisibility(View.GONE);
			}
			mContentView.setVisibility(View.GONE);
			break;
		case STATE_ERROR:
			if (mBackgroundView != null) {
				mBackgroundView.setVisibility(View.VISIBLE);
			}
			if (mLoadingView != null) {
				mLoadingView.setVisibility(View.GONE);
			}
			if (mEmptyView != null) {
				mEmptyView.setVisibility(View.GONE);
			}
			if (mErrorView != null) {
				mErrorView.setVisibility(View.VISIBLE);
			}
			mContentView.setVisibility(View.GONE);
			break;
		// Only the container is hidden; its panels keep their visibility until the next
		// non-content state resets them.
		case STATE_CONTENT:
			if (mBackgroundView != null) {
				mBackgroundView.setVisibility(View.GONE);
			}
			mContentView.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Both button titles start from the same retry string; emptyStr and errorStr have separate
	 * defaults.
	 */
	private void initDefaultValues() {
		bgColor = 0;

		emptyStr = mContext.getString(R.string.def_empty_data_text);
		errorStr = mContext.getString(R.string.def_net_error_text);

		emptyButtonTitle = mContext.getString(R.string.def_empty_button_retry);
		errorButtonTitle = mContext.getString(R.string.def_empty_button_retry);

		lineSpacingExtra = 6.0f;
	}

	/**
	 * Runs on every real state change: each panel is inflated only while its field is null, but
	 * the stored settings are reapplied every time.
	 */
	private void initView() {
		if (mLoadingView == null) {
			// 无固定参数直接实例化
			mLoadingView = (LinearLayout) mInflater.inflate(
					R.layout.def_loading_layout, null);
			progressBarCircular = (ProgressBarCircular) mLoadingView
					.findViewById(R.id.load_progress_bar);
		}

		if (progressGravity != 0) {
			mLoadingView.setGravity(progressGravity);
		}

		if (progressSize != 0) {
			// Scale 1:1 makes the bar square, e.g. progressSize 48 gives width 48 and height
			// 48*1/1 = 48.
			setWidth(progressBarCircular, progressSize, 1, 1);
		}

		if (progressColor != 0) {
			// The colour is applied as the bar's background colour, not as a tint.
			progressBarCircular.setBackgroundColor(progressColor);
		}

		if (mEmptyView == null) {
			// 无固定参数直接实例化
			mEmptyView = (ViewGroup) mInflater.inflate(
					R.layout.def_empty_layout, null);
			// 获取引用以便设置资源
			emptyIV = ((ImageView) mEmptyView.findViewById(R.id.iv_data_null));
			emptyTV = ((TextView) mEmptyView.findViewById(R.id.tv_null_desc));
			emptyBTN = mEmptyView.findViewById(R.id.btn_null_view);
			emptyBtnTV = ((TextView) mEmptyView.findViewById(R.id.btn_null_text));

			// A listener set before inflation is attached here; setEmptyButtonClickListener covers
			// listeners set afterwards.
			if (mEmptyButtonClickListener != null) {
				emptyBTN.setOnClickListener(mEmptyButtonClickListener);
			}
		}

		if (mErrorView == null) {
			// 无固定参数直接实例化
			mErrorView = (ViewGroup) mInflater.inflate(
					R.layout.def_error_layout, null);

			// 获取引用以便设置资源
			errorIV = ((ImageView) mErrorView.findViewById(R.id.iv_error));
			errorTV = ((TextView) mErrorView.findViewById(R.id.tv_error_desc));
			errorBTN = mErrorView.findViewById(R.id.btn_error_view);
			errorBtnTV = ((TextView) mErrorView
					.findViewById(R.id.btn_error_text));

			if (mErrorButtonClickListener != null) {
				errorBTN.setOnClickListener(mErrorButtonClickListener);
			}
		}

		// 填入设置
		if (emptyDrawable != 0)
			emptyIV.setImageResource(emptyDrawable);

		// Reapplied on each call, so setEmptyText between state changes shows on the next change.
		emptyTV.setText(emptyStr);
		emptyTV.setLineSpacing(lineSpacingExtra, 1.0f);
		emptyBTN.setBackgroundResource(emptyBtnBackground);
		emptyBtnTV.setText(emptyButtonTitle);
		emptyBtnTV.setCompoundDrawablesWithIntrinsicBounds(emptyLeftCompoundDrawable, 0, 0, 0);

		if (errorDrawable != 0)
			errorIV.setImageResource(errorDrawable);

		errorTV.setText(errorStr);
		errorBTN.setBackgroundResource(errorBtnBackground);
		errorBtnTV.setText(errorButtonTitle);
		errorBtnTV.setCompoundDrawablesWithIntrinsicBounds(errorLeftCompoundDrawable, 0, 0, 0);

		// A stored colour of 0 means "keep the layout's colour", so fully transparent text cannot
		// be requested through these setters.
		if (emptyBtnTextColor != 0)
			emptyBtnTV.setTextColor(emptyBtnTextColor);

		if (emptyTvTextColor != 0)
			emptyTV.setTextColor(emptyTvTextColor);

		if (errorBtnTextColor != 0)
			errorBtnTV.setTextColor(errorBtnTextColor);

		if (errorTvTextColor != 0)
			errorTV.setTextColor(errorTvTextColor);

		if (isShowEmptyButton)
			emptyBTN.setVisibility(View.VISIBLE);
		else
			emptyBTN.setVisibility(View.GONE);

		if (isShowErrorButton)
			errorBTN.setVisibility(View.VISIBLE);
		else
			errorBTN.setVisibility(View.GONE);

		// bgColor and marginTop are read only here, on the first build of the container.
		if (!mViewsAdded) {
			mBackgroundView = new FrameLayout(mContext);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			params.topMargin = marginTop;
			params.gravity = Gravity.CENTER;
			mBackgroundView.setBackgroundColor(bgColor);
			mBackgroundView.setLayoutParams(params);
			if (mLoadingView != null) {
				mBackgroundView.addView(mLoadingView);
			}
			if (mEmptyView != null) {
				mBackgroundView.addView(mEmptyView);
			}
			if (mErrorView != null) {
				mBackgroundView.addView(mErrorView);
			}
			mViewsAdded = true;
			// The content view must already have a parent ViewGroup. The overlay is added as its
			// last child, so it draws above the earlier children.
			if (mContentView != null) {
				((ViewGroup) mContentView.getParent()).addView(mBackgroundView);
			}
		}
	}

	/**
	 * Static factory equivalent to the constructor.
	 */
	public static StateLayoutContainer obtain(Context context, View contentView) {
		return new StateLayoutContainer(context, contentView);
	}

	/**
	 * Writes the height into the view's existing layout params and returns it. It returns -1 when
	 * every attempt throws, for example when the view has no layout params yet.
	 */
	private int setHeight(View view, int height) {
		int result = -1;
		try {
			LayoutParams lay = view.getLayoutParams();
			lay.height = height;
			result = lay.height;

			return result;
		} catch (Exception e) {
		}

		try {

			LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			lay.height = height;
			result = lay.height;

			return result;
		} catch (Exception e) {
		}

		try {

			RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			lay.height = height;

			result = lay.height;

			return result;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Same pattern as setHeight, but for width; it returns the new width or -1.
	 */
	private int setWidth(View view, int px) {
		int result = -1;
		try {

			LayoutParams lay = view.getLayoutParams();
			lay.width = px;
			result = lay.width;

			return result;
		} catch (Exception e) {
		}
		try {

			RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			lay.width = px;
			result = lay.width;

			return result;
		} catch (Exception e) {
		}
		try {

			LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) view
					.getLayoutParams();
			lay.width = px;
			result = lay.width;

			return result;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Height is derived with integer division, e.g. px 50, scalex 2, scaley 1 gives 50*1/2 = 25. A
	 * scalex of 0 throws ArithmeticException. Returns the height.
	 */
	private int setWidth(View view, int px, int scalex, int scaley) {

		int h = px * scaley / scalex;

		setWidth(view, px);
		setHeight(view, h);

		return h;
	}

	/**
	 * 显示正式内容界面
	 */
	public void content() {
		// Saving the old state first lets changeState skip the work when content() is called while
		// content is already shown.
		lastState = state;
		state = STATE_CONTENT;
		changeState();
	}

	/**
	 * 显示无数据界面
	 */
	public void empty() {
		lastState = state;
		state = STATE_EMPTY;
		changeState();
	}

	/**
	 * 显示网络错误界面
	 */
	public void error() {
		lastState = state;
		state = STATE_ERROR;
		changeState();
	}

	/**
	 * Returns the configured title, or the retry resource string from initDefaultValues if none
	 * was set.
	 */
	public String getEmptyButtonText() {
		return emptyButtonTitle;
	}

	public String getErrorButtonText() {
		return errorButtonTitle;
	}

	/**
	 * 显示加载中界面
	 */
	public void loading() {
		lastState = state;
		state = STATE_LOADING;
		changeState();
	}

	/**
	 * 设置背景色
	 * 
	 * @param colorId
	 *            颜色值
	 * @return
	 */
	public StateLayoutContainer setBackgroundColor(int colorId) {
		// Has an effect only if called before the first non-content state, since initView reads
		// bgColor once.
		bgColor = colorId;
		return this;
	}

	/**
	 * 自定义"无数据"按钮文字颜色
	 * 
	 * @param color
	 * @return
	 */
	public StateLayoutContainer setEmptyBtnTextColor(int color) {
		emptyBtnTextColor = color;
		return this;
	}

	/**
	 * 自定义"无数据"按钮背景图
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setEmptyButtonBackground(int drawable) {
		emptyBtnBackground = drawable;
		return this;
	}

	/**
	 * "无数据"界面按钮的点击监听器
	 * 
	 * @param listener
	 * @return
	 */
	public StateLayoutContainer setEmptyButtonClickListener(
			OnClickListener listener) {
		mEmptyButtonClickListener = listener;
		// If the panel already exists, the listener is attached at once; otherwise initView
		// attaches it at inflation.
		if (emptyBTN != null) {
			emptyBTN.setOnClickListener(mEmptyButtonClickListener);
		}
		return this;
	}

	/**
	 * 配置"没有数据" 按钮图标
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setEmptyButtonLeftCompoundDrawable(int drawable) {
		emptyLeftCompoundDrawable = drawable;
		return this;
	}

	/**
	 * 显示重试按钮,默认不显示
	 * 
	 * @param show
	 * @return
	 */
	public StateLayoutContainer setEmptyButtonShow(boolean show) {
		isShowEmptyButton = show;
		return this;
	}

	/**
	 * 配置空视图按钮文字
	 * 
	 * @param text
	 * @return
	 */
	public StateLayoutContainer setEmptyButtonText(String text) {
		emptyButtonTitle = text;
		return this;
	}

	/**
	 * 自定义 "无数据"图标(模板界面)
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setEmptyDrawable(int drawable) {
		emptyDrawable = drawable;
		return this;
	}

	/**
	 * 自定义"无数据"界面文字(模板界面)
	 * 
	 * @param text
	 * @return
	 */
	public StateLayoutContainer setEmptyText(String text) {
		emptyStr = text;
		return this;
	}

	/**
	 * 0 means "unset"; both are checked in initView before overriding the layout's text colour.
	 */
	private int emptyTvTextColor;
	private int errorTvTextColor;

	/**
	 * 无数据的文字颜色
	 * 
	 * @param emptyTvTextColor
	 * @return
	 */
	public StateLayoutContainer setEmptyTvTextColor(int emptyTvTextColor) {
		this.emptyTvTextColor = emptyTvTextColor;
		return this;
	}

	/**
	 * 自定义"网络错误"按钮文字颜色
	 * 
	 * @param color
	 * @return
	 */
	public StateLayoutContainer setErrorBtnTextColor(int color) {
		errorBtnTextColor = color;
		return this;
	}

	/**
	 * 自定义"网络错误"按钮背景图
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setErrorButtonBackground(int drawable) {
		errorBtnBackground = drawable;
		return this;
	}

	/**
	 * 自定义"网络错误"按钮点击监听器
	 * 
	 * @param listener
	 * @return
	 */
	public StateLayoutContainer setErrorButtonClickListener(
			OnClickListener listener) {
		mErrorButtonClickListener = listener;
		// Attaches the listener at once only when the error panel already exists.
		if (errorBTN != null) {
			errorBTN.setOnClickListener(mErrorButtonClickListener);
		}
		return this;
	}

	/**
	 * 配置"网络错误" 按钮图标
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setErrorButtonLeftCompoundDrawable(int drawable) {
		errorLeftCompoundDrawable = drawable;
		return this;
	}

	/**
	 * 显示重试按钮,默认不显示
	 * 
	 * @param show
	 * @return
	 */
	public StateLayoutContainer setErrorButtonShow(boolean show) {
		isShowErrorButton = show;
		return this;
	}

	/**
	 * 配置错误视图按钮文字(模板界面)
	 * 
	 * @param text
	 * @return
	 */
	public StateLayoutContainer setErrorButtonText(String text) {
		errorButtonTitle = text;
		return this;
	}

	/**
	 * 自定义"网络错误"界面图标(模板界面)
	 * 
	 * @param drawable
	 * @return
	 */
	public StateLayoutContainer setErrorDrawable(int drawable) {
		errorDrawable = drawable;
		return this;
	}

	/**
	 * 自定义"网络错误"界面文字(模板界面)
	 * 
	 * @param text
	 * @return
	 */
	public StateLayoutContainer setErrorText(String text) {
		errorStr = text;
		return this;
	}

	/**
	 * 网络错误的文字颜色
	 * 
	 * @param errorTvTextColor
	 * @return
	 */
	public StateLayoutContainer setErrorTvTextColor(int errorTvTextColor) {
		this.errorTvTextColor = errorTvTextColor;
		return this;
	}

	/**
	 * 空数据文字间距,默认6
	 * 
	 * @param lineSpacingExtra
	 * @return
	 */
	public StateLayoutContainer setLineSpacingExtra(float lineSpacingExtra) {
		// Affects only the empty-state text, with multiplier 1.0; applied at the next state
		// change.
		this.lineSpacingExtra = lineSpacingExtra;
		return this;
	}

	/**
	 * 载入中控件的对其方向参数
	 * 
	 * @param progressGravity
	 * @return
	 */
	public StateLayoutContainer setLoadingProgressGravity(int progressGravity) {
		// 0 leaves the gravity from def_loading_layout unchanged.
		this.progressGravity = progressGravity;
		return this;
	}

	/**
	 * 载入中控件的大小
	 * 
	 * @param progressSize
	 * @return
	 */
	public StateLayoutContainer setLoadingProgressSize(int progressSize) {
		// Sets both width and height of the progress bar to this value, making it square; 0 keeps
		// the layout size.
		this.progressSize = progressSize;
		return this;
	}

	/**
	 * 设置内容区域上边距
	 * 
	 * @param marginTop
	 * @return
	 */
	public StateLayoutContainer setMargin(int marginTop) {
		this.marginTop = marginTop;
		return this;
	}

	/**
	 * 载入中控件的颜色
	 * 
	 * @param progressColor
	 * @return
	 */
	public StateLayoutContainer setProgressColor(int progressColor) {
		// Non-zero values become the progress bar's background colour.
		this.progressColor = progressColor;
		return this;
	}

}
