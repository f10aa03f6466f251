/*
 * Tips is a full-area status view. It shows a loading shimmer, an empty-data message with an icon,
 * a server-error retry prompt or a no-network prompt, or it hides itself. Construction reads an
 * optional layout style, inflates that layout and caches its child views. showTip first resets the
 * shared text, padding and visibility state, then a switch applies the settings for one TipType
 * and stores that type. onClick reads the stored type to decide which TipCallback method receives
 * a tap, so clicks only carry meaning after showTip has run and a callback has been set.
 */
package com.fentafen.commonbusiness.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelteno.view.ShimmerConfigs;
import com.pelteno.view.ShimmerFrameLayout;
import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.tools.ScreenUtils;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.utils.system.DensityUtils;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.net.NetWorkTypeUtils;

/**
 * 提示视图，
 * 用于在完整界面提示用户当前状态
 */
public class Tips extends RelativeLayout implements View.OnClickListener {
    /**
     * Views cached from the inflated layout; every lookup is by id inside the child added in
     * initViews.
     */
    private TextView retryText, openSettingText, contentText, clickableText;
    private TextView topText, bottomText;
    private ImageView loadingProgress;
    private View networkArea, contentArea;
    private TipCallback tipCallback;
    /**
     * Drives the loading animation; it is configured not to auto-start, so only showTip starts and
     * stops it.
     */
    private ShimmerFrameLayout shimmerLayout;
    /**
     * Last type passed to showTip; it stays null until the first call, and onClick branches on it.
     */
    private TipType tipType;
    /**
     * Layout resource taken from the tipStyle attribute; 0 means no style was given and the
     * default tip layout is used.
     */
    private int styleRes = 0;
    /**
     * The content text's padding as declared in the layout, saved so showTip can restore it after
     * the video-detail-header case replaces it.
     */
    private int contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom;

    /**
     * Code-only constructor; it has no attributes, so the default layout is used.
     */
    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes must be read before views are inflated, because initViews picks the layout from
     * styleRes.
     */
    public Tips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initViews(context);
    }

    /**
     * Reads the tipStyle resource id from the OseaTipView styleable set, falling back to 0 when
     * the attribute is absent.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.OseaTipView);
        styleRes = typedArray.getResourceId(R.styleable.OseaTipView_tipStyle, 0);
        // The TypedArray has to be recycled once the id is copied out; the id stays valid after
        // that.
        typedArray.recycle();
    }

    /**
     * Inflates the tip layout, sizes it and wires click listeners. Every id looked up here is
     * dereferenced without a null check except the shimmer layout, so a custom style layout must
     * provide the other views.
     */
    private void initViews(final Context context) {
        View v = null;
        // A non-zero styleRes is inflated in place of tip_ly, so a style only swaps the layout
        // file while the view ids stay the same.
        if (styleRes == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.tip_ly, null, false);
        } else {
            v = LayoutInflater.from(context).inflate(styleRes, null, false);
        }
        // The child's height is half the screen minus the nav bar and status bar. For example, a
        // 1920 px screen with a 150 px nav bar and a 60 px status bar gives 960 - 150 - 60 = 750
        // px.
        int navH = getResources().getDimensionPixelOffset(R.dimen.common_nav_h);
        int itemH = ScreenUtils.getScreenHeight() / 2 - navH - ScreenUtils.getStatusBarHeight(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemH);
        // The child is inflated without a root, so these params are the only ones it gets; the
        // findViewById calls below search it through this parent.
        addView(v, lp);

        shimmerLayout = findViewById(R.id.shimmer_layout);
        // Auto-start is turned off so the shimmer runs only when showTip asks for the loading
        // state.
        if (shimmerLayout != null) {
            ShimmerConfigs.Builder builder = new ShimmerConfigs.ShimmerConfigBuilder();

            builder.setAutoStart(false)
                    .setDuration(1500L);
            ShimmerConfigs configs = builder.build();
            shimmerLayout.setShimmer(configs);
        }
        loadingProgress = findViewById(R.id.tip_ui_loading_pb);
        contentText = findViewById(R.id.tip_content_tx);
        // Padding is captured before any case changes it, so these are the layout's own values.
        contentPaddingLeft = contentText.getPaddingLeft();
        contentPaddingTop = contentText.getPaddingTop();
        contentPaddingRight = contentText.getPaddingRight();
        contentPaddingBottom = contentText.getPaddingBottom();
        // The clickable text is forced to wrap its content with 8 dp horizontal and 3 dp vertical
        // padding, whatever size the layout declares.
        clickableText = findViewById(R.id.tip_clickable_tx);
        LayoutParams layoutParams = (LayoutParams) clickableText.getLayoutParams();
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        clickableText.setLayoutParams(layoutParams);

        int leftPadding = RecyclerUtils.dpToPx(getContext(), 8.0F);
        int topPadding = RecyclerUtils.dpToPx(getContext(), 3.0F);
        clickableText.setPadding(leftPadding, topPadding, leftPadding, topPadding);

        topText = findViewById(R.id.tip_top_tx);
        bottomText = findViewById(R.id.tip_bottom_tx);
        // Four views send clicks here: the clickable text, the open-settings text, the retry text
        // and the bottom text. onClick tells them apart by view id.
        clickableText.setOnClickListener(this);

        networkArea = findViewById(R.id.tip_content_area_for_network);
        openSettingText = findViewById(R.id.tip_content_area_for_network_open_setting);
        retryText = findViewById(R.id.tip_content_area_for_network_retry);
        openSettingText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        bottomText.setOnClickListener(this);

        contentArea = findViewById(R.id.tip_content_area);
    }

    /**
     * Recomputes the child's height with the same half-screen formula as initViews, but subtracts
     * childHeight where initViews used the nav bar height. For example, a 1920 px screen, a 100 px
     * childHeight and a 60 px status bar give 800 px. The params are changed in place with no
     * requestLayout call, so the new height takes effect on the next layout pass.
     */
    public void setChildHeight(int childHeight) {
        if (getChildCount() > 0) {
            View childView = getChildAt(0);
            if (childView != null) {
                int itemH = ScreenUtils.getScreenHeight() / 2 - childHeight - ScreenUtils.getStatusBarHeight(getContext());
                childView.getLayoutParams().height = itemH;
            }
        }

    }

    /**
     * With a null desc, every case that uses a default string falls back to that string;
     * SimpleTextTip shows empty text.
     */
    public void showTipDefault(@NonNull TipType tipType) {
        showTip(tipType, null);
    }

    public void changeTipStatus(@NonNull TipType tipType) {
        showTip(tipType, null);
    }

    public void changeTipStatus(@NonNull TipType tipType, String desc) {
        showTip(tipType, desc);
    }

    /** Sizes the content below a title bar of the given height (see setChildHeight). */
    public void adjustTitleHeight(int titleHeight) {
        setChildHeight(titleHeight);
    }

    /**
     * Shows one tip state. Shared state is reset first so that no icon, padding or extra text from
     * the previous state leaks into the new one. After that, exactly one case sets visibilities
     * for its type. A null or empty desc is replaced by that case's default string resource.
     */
    public void showTip(@NonNull TipType tipType, String desc) {
        // A null type is rejected with IllegalArgumentException before any view changes.
        if (tipType == null) {
            throw new IllegalArgumentException("should specific parameter tipType");
        }
        if (DebugLog.isDebug()) {
            DebugLog.d("tips", "change tip status " + tipType + "; " + desc);
        }
        // The type is stored before the views change, so onClick always sees the state last
        // requested.
        this.tipType = tipType;

        // Reset block: hide the clickable, top and bottom texts, clear the content icon and
        // restore the saved content padding. Cases that need these views turn them back on.
        clickableText.setVisibility(View.GONE);
        contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        contentText.setPadding(contentPaddingLeft, contentPaddingTop, contentPaddingRight, contentPaddingBottom);
        topText.setVisibility(View.GONE);
        bottomText.setVisibility(View.GONE);

        // The shimmer is stopped unless the new state is LoadingTip, so calling LoadingTip again
        // while it is showing leaves the animation running without a restart.
        if (shimmerLayout.isShimmerStarted() && tipType != TipType.LoadingTip) {
            shimmerLayout.stopShimmer();
        }
        switch (tipType) {
            // Loading shows only the progress image inside the running shimmer and hides both
            // message areas.
            case LoadingTip: {
                shimmerLayout.startShimmer();
                loadingProgress.setVisibility(View.VISIBLE);
                contentArea.setVisibility(View.GONE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
            break;
            // Same as LoadingTip but with the shimmer stopped, so the progress image is static.
            case LoadingTipNoAni: {
                loadingProgress.setVisibility(View.VISIBLE);
                shimmerLayout.stopShimmer();
                contentArea.setVisibility(View.GONE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
            }
            break;
            // desc is shown exactly as given, with no icon and no default text.
            case SimpleTextTip:
                contentText.setText(desc);
                clickableText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Hides the whole view and its areas; the stored type becomes HideTip, which onClick
            // treats like an ordinary no-data type.
            case HideTip: {
                setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.GONE);
                networkArea.setVisibility(View.GONE);
            }
            break;
            case Retry:
                // Network availability is checked at the moment of the call. If it is available,
                // the failure is shown as a server error with a retry button. If not, the separate
                // network area with its open-settings and retry texts is shown.
                if (NetWorkTypeUtils.isNetworkAvailable(getContext())) {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.pv_tip_sever_error, 0, 0);
                    contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_server_error) : desc);
                    clickableText.setText(R.string.tip_click_to_retry);
                    clickableText.setBackgroundResource(R.drawable.player_module_play_tip_btn_selector);
                    clickableText.setVisibility(View.VISIBLE);
                    contentArea.setVisibility(View.VISIBLE);
                    networkArea.setVisibility(View.GONE);
                } else {
                    contentArea.setVisibility(View.GONE);
                    networkArea.setVisibility(View.VISIBLE);
                }
                // Both branches hide the progress image and show the view.
                loadingProgress.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Shows only the header icon: desc is ignored, the text is cleared and the padding
            // becomes 10, 20, 10 and 10 dp (left, top, right, bottom) until the next showTip
            // restores the saved values.
            case NoDataTip_VideoDetailHeader: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_tip_video_detail_header_no_data, 0, 0);
                contentText.setText(null);
                contentText.setPadding(DensityUtils.dpToPx(getContext(), 10),
                        DensityUtils.dpToPx(getContext(), 20),
                        DensityUtils.dpToPx(getContext(), 10),
                        DensityUtils.dpToPx(getContext(), 10));
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Search: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_tip_search_no_data, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_cannot_find_user) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Follow: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_follow, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_follower) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Fan: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_fans, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_fan) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_PGC_NO_Video: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_video, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_video) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            // The only no-data case that sets a label on the clickable text and shows it; a tap on
            // it reaches onClick as ACTION_UPLOAD.
            case NoDataTip_USER_NO_VIDEO:{
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_video, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_upload) : desc);
                clickableText.setText(getContext().getString(R.string.tip_load));
                clickableText.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_WatchHistory: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_tip_history_no_data, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_watch_history) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Mark: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_tip_mark_no_data, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_marked_video) : desc);
                clickableText.setVisibility(View.VISIBLE);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Like:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_like, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_liked_video) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NoDataTip_PGC_Like:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_like, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_pgc_no_liked_video) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NoDataTip_Comment:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_recommend_user_add_comment, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ?
                        getContext().getString(R.string.osml_recommend_user_add_comment) : desc);
                clickableText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Message and draft states share one icon and one default string.
            case NoDataTip_Msg:
            case NoDataTip_Draft:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_notice, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_msg) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NoDataTip_Gossip: {
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_gossip, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.tip_no_gossip) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            // Shows the top text above the content text. A non-empty desc replaces the default in
            // both texts, so both then show the same string.
            case NoDataTip_Contacts_Permissions: {
                topText.setVisibility(View.VISIBLE);
                bottomText.setVisibility(View.GONE);
                topText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.friend_contact_empty, 0, 0);
                topText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_contact_search) : desc);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_contact_tip) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            // The content text is made visible here in case an earlier state hid it.
            case NoDataTip_Contacts: {
                topText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.friend_contact_empty, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_contact_empty_tip) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            // The top text gets its icon and text, but this case leaves it hidden; only the
            // content text shows.
            case NoDataTip_Sina_Permissions: {
                topText.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
                topText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.friend_sina_empty, 0, 0);
                topText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_sina_search) : desc);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.friend_sina_empty, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_sina_tip) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
            case NoDataTip_Sina: {
                topText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.friend_sina_empty, 0, 0);
                contentText.setText(TextUtils.isEmpty(desc) ? getContext().getString(R.string.user_add_friend_sina_empty_tip) : desc);
                loadingProgress.setVisibility(View.GONE);
                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                clickableText.setVisibility(View.GONE);
                bottomText.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Returns the type from the last showTip call, or null if showTip has never been called.
     */
    public TipType getCurrentTipType() {
        return tipType;
    }


    /**
     * Pins the shimmer, content and network areas to the top of their parent with a dp_80 top
     * margin. The casts need each of the three to sit directly inside a RelativeLayout.
     */
    public void setTopMargins() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shimmerLayout.getLayoutParams();
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.topMargin = (int) getResources().getDimension(R.dimen.dp_80);
        shimmerLayout.setLayoutParams(params);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) contentArea.getLayoutParams();
        contentParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        contentParams.topMargin = (int) getResources().getDimension(R.dimen.dp_80);
        contentArea.setLayoutParams(contentParams);

        RelativeLayout.LayoutParams networkParams = (RelativeLayout.LayoutParams) networkArea.getLayoutParams();
        networkParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        networkParams.topMargin = (int) getResources().getDimension(R.dimen.dp_80);
        networkArea.setLayoutParams(networkParams);
    }

    /**
     * The callback is optional; each click path checks it for null before use, and clicks are
     * dropped when it is absent.
     */
    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    /**
     * Click routing depends on the stored tip type first and on the clicked view id second.
     */
    @Override
    public void onClick(View v) {
        // In the comment state any of the listened views fires ACTION_COMMENT.
        if (TipType.NoDataTip_Comment == tipType) {
            if (tipCallback != null) {
                tipCallback.onTipAction(TipCallback.ACTION_COMMENT);
            }
        } else if (TipType.Retry == tipType) {
            if (v.getId() == R.id.tip_content_area_for_network_open_setting) {
                IntentUtils.openNetworkSettings(getContext());
                EventTracker.track("net_set");
            } else {
                // The tracking event is sent even when no callback is set.
                if (tipCallback != null)
                    tipCallback.onRetry();
                EventTracker.track("net_try_again");
            }
        } else {
            // In all other states, only the clickable text and the bottom text react. The
            // clickable text maps the contacts and Sina types and the no-video type to their
            // action ids, and otherwise calls onTipClick.
            if (v.getId() == R.id.tip_clickable_tx) {
                if (tipCallback != null) {
                    if (TipType.NoDataTip_Contacts_Permissions == tipType) {
                        tipCallback.onTipAction(TipCallback.ACTION_CONTACTS_PERMISSION);
                    } else if (TipType.NoDataTip_Contacts == tipType) {
                        tipCallback.onTipAction(TipCallback.ACTION_CONTACTS);
                    }
                    if (TipType.NoDataTip_Sina_Permissions == tipType) {
                        tipCallback.onTipAction(TipCallback.ACTION_SINA_PERMISSION);
                    } else if (TipType.NoDataTip_Sina == tipType) {
                        tipCallback.onTipAction(TipCallback.ACTION_SINA);
                        // 个人中心没有视频
                    }else if(TipType.NoDataTip_USER_NO_VIDEO == tipType){
                        tipCallback.onTipAction(TipCallback.ACTION_UPLOAD);
                    } else {
                        tipCallback.onTipClick();
                    }
                }
            } else if (v.getId() == R.id.tip_bottom_tx) {
                // The bottom text always sends ACTION_BOTTOM_CLICK, whatever the no-data type.
                if (tipCallback != null) {
                    tipCallback.onTipAction(TipCallback.ACTION_BOTTOM_CLICK);
                }
            }
        }
    }

    /**
     * Only Gravity.TOP is handled; any other value leaves the layout unchanged. It moves only the
     * shimmer layout, pinning it to the top with a 120 dp margin.
     */
    public void setLoadingProgressGravity(int gravity) {
        if(gravity == Gravity.TOP) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shimmerLayout.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.topMargin = DensityUtils.dipToPx(getContext(), 120);
            shimmerLayout.setLayoutParams(params);
        }
    }

    /** Puts the content at the top (see setLoadingProgressGravity). */
    public void contentGravityTop() {
        setLoadingProgressGravity(Gravity.TOP);
    }

    /**
     * true gives a white background with accent-colored content text; false gives a black
     * background with white content text. Only the content text is recolored.
     */
    public void setStyle(boolean isTheme) {
        if (isTheme) {
            setBackgroundColor(getResources().getColor(R.color.white));
            contentText.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            setBackgroundColor(Color.parseColor("#000000"));
            contentText.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Receives tip clicks. Every method has a default body, so an implementer overrides only what
     * it needs, and with no overrides the calls do nothing.
     */
    public interface TipCallback {
        /**
         * Action ids handed to onTipAction by onClick to say which tip was tapped.
         */
        int ACTION_COMMENT = 1;
        int ACTION_CONTACTS_PERMISSION = 2;
        int ACTION_CONTACTS = 3;
        int ACTION_SINA_PERMISSION = 4;
        int ACTION_SINA = 5;
        int ACTION_UPLOAD = 6;

        int ACTION_BOTTOM_CLICK = 6;


        /** Pages written against the other names (onRequestRetry, onRequestJump, cmd) get these calls there. */
        default void onRetry() {
            onRequestRetry();
        }

        default void onTipClick() {
            onRequestJump();
        }

        /**
         * Extra params are passed through to cmd unchanged; onClick itself never passes any.
         */
        default void onTipAction(int actionId, Object... params) {
            cmd(actionId, params);
        }

        default void onRequestRetry() {
        }

        default void onRequestJump() {
        }

        default void cmd(int cmd, Object... params) {
        }
    }

    /**
     * States accepted by showTip; each one picks a case in its switch.
     */
    public enum TipType {
        LoadingTip,
        LoadingTipNoAni,
        SimpleTextTip,//文字提示
        HideTip,//隐藏起来
        Retry,//重试
        NoDataTip_VideoDetailHeader,//详情页无头提示
        NoDataTip_Search,//搜索无数据
        NoDataTip_Follow,//无关注人
        NoDataTip_Fan,//无粉丝
        NoDataTip_PGC_NO_Video,//pgc 没有视频
        NoDataTip_USER_NO_VIDEO,// 个人中心没有视频,
        NoDataTip_WatchHistory,//无观看记录
        NoDataTip_Mark,//无收藏
        NoDataTip_Like,//无喜欢
        NoDataTip_PGC_Like,//无喜欢
        NoDataTip_Comment,//无评论
        NoDataTip_Msg,//无私信
        NoDataTip_Gossip,//无八卦
        NoDataTip_Sina,//没有可添加新浪关注的人
        NoDataTip_Sina_Permissions,//没有新浪授权
        NoDataTip_Contacts,//没有可添加联系人
        NoDataTip_Contacts_Permissions,//没有联系人授权
        NoDataTip_Tab_Comment_Null,
        NoDataTip_Draft,// 草稿为空
    }
}
