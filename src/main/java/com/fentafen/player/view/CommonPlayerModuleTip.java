/*
 * Shows a full-width status panel for player lists that switches between loading, empty-result,
 * retry, login and hidden states, and turns taps on it into callbacks. The constructors inflate
 * one layout as the single child and size it. changeTipStatus then sets icons, texts and the
 * visibility of the loading icon, the content area and the network area for the chosen TipType,
 * and stores that type. onClick reads the stored type to decide which TipCallback command to send.
 * An EmptyReason set beforehand only picks the default Retry text for the next changeTipStatus
 * call, which resets it to Normal.
 */
package com.fentafen.player.view;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelteno.view.ShimmerConfigs;
import com.pelteno.view.ShimmerFrameLayout;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.tools.ScreenUtils;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.player.R;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.utils.net.NetworkUtils;

/**
 * Acts as its own click listener for the whole panel, the clickable text and the two network-area
 * buttons, so every tap on them arrives in onClick.
 */
public class CommonPlayerModuleTip extends RelativeLayout implements View.OnClickListener {

    private ImageView loadingIcon;
    private TextView contentText;
    private TextView clickableText;
    private ShimmerFrameLayout shimmerLayout;

    /**
     * Last state passed to changeTipStatus. It is null until the first call, and then onClick
     * sends nothing for taps on the panel or the clickable text.
     */
    private TipType tipType;
    private TipCallback tipCallback;
    /**
     * Chooses the string a connected Retry state shows when no extraText is given. changeTipStatus
     * sets it back to Normal after every call, so it must be set right before the call it is meant
     * for.
     */
    public EmptyReason emptyReason = EmptyReason.Normal;

    private View networkArea;
    private View contentArea;
    private TextView openSettingText;
    private TextView retryText;
    private ShimmerConfigs shimmerConfig;

    public CommonPlayerModuleTip(Context context) {
        this(context, null);
    }

    public CommonPlayerModuleTip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPlayerModuleTip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // Inflated without a parent so the LayoutParams built below decide its size; it becomes
        // child 0, which setContentHeight later resizes.
        RelativeLayout tipLayout = (RelativeLayout) View.inflate(context, R.layout.player_module_tip_ly, null);
        int navHeight = getResources().getDimensionPixelOffset(R.dimen.common_nav_h);
        // 计算内容区域的高度
        int heightTemp = ScreenUtils.getScreenHeight() / 2 - navHeight
                - ScreenUtils.getStatusBarHeight(context);
        // Height is half the screen minus the nav bar dimension and the status bar. For example, a
        // 1920 px screen with a 132 px nav bar and a 63 px status bar gives 960 - 132 - 63 = 765
        // px.
        RelativeLayout.LayoutParams tipLayoutLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightTemp);

        addView(tipLayout, tipLayoutLayoutParams);
        // These lookups run after addView, so findViewById on this layout reaches the views inside
        // the inflated child.
        loadingIcon = findViewById(R.id.tip_ui_loading_pb);
        shimmerLayout = (ShimmerFrameLayout) findViewById(R.id.shimmer_layout);
        if (shimmerLayout != null) {
            // Auto-start is off so the shimmer runs only after changeTipStatus shows LoadingTip;
            // each sweep lasts 1500 ms.
            ShimmerConfigs.Builder builder = new ShimmerConfigs.ShimmerConfigBuilder();
            builder.setAutoStart(false).setDuration(1500);
            shimmerLayout.setShimmer(builder.build());
        }
        contentText = (TextView) findViewById(R.id.tip_content_tx);
        clickableText = (TextView) findViewById(R.id.tip_clickable_tx);
        clickableText.setOnClickListener(this);
        // 整个视图也响应点击
        setOnClickListener(this);
        // The network area holds the open-settings and retry buttons, shown instead of the content
        // area when Retry is requested while offline.
        networkArea = findViewById(R.id.tip_content_area_for_network);
        openSettingText = (TextView) findViewById(R.id.tip_content_area_for_network_open_setting);
        retryText = (TextView) findViewById(R.id.tip_content_area_for_network_retry);
        openSettingText.setOnClickListener(this);
        retryText.setOnClickListener(this);
        contentArea = findViewById(R.id.tip_content_area);
    }

    public TipType getCurrentTipType() {
        return tipType;
    }

    /**
     * 按给定偏移量重新计算内容区域的高度
     *
     * @param margin_top
     */
    public void setContentHeight(int margin_top) {
        // Uses the same formula as the constructor with margin_top in place of the nav bar height.
        // With no child, nothing changes.
        if (getChildCount() > 0) {
            View view = getChildAt(0);
            if (view != null) {
                view.getLayoutParams().height = ScreenUtils.getScreenHeight() / 2 - margin_top
                        - ScreenUtils.getStatusBarHeight(getContext());
                // Changing the height field alone does not re-measure the view, so a layout pass
                // is requested.
                view.requestLayout();
            }
        }
    }

    /**
     * Sizes the content area below a title bar of the given height (see setContentHeight).
     */
    public void adjustTitleHeight(int titleHeight) {
        setContentHeight(titleHeight);
    }

    public void changeTipStatus(@NonNull TipType tipType) {
        // Same as passing a null extraText, so each state falls back to its default string and
        // SimpleTextTip shows empty text.
        changeTipStatus(tipType, null);
    }

    /**
     * 切换提示状态
     *
     * @param tipType
     * @param extraText
     */
    public void changeTipStatus(@Nullable TipType tipType, String extraText) {
        // A null type is rejected with IllegalArgumentException before any view or field changes.
        if (tipType == null) {
            throw new IllegalArgumentException("should specific parameter tipType");
        }
        if (Logger.isLogEnabled()) {
            Logger.log("tips", "changeTipStatus tip status " + tipType + "; " + extraText);
        }
        // Stored before the views change so that onClick acts on the new state.
        this.tipType = tipType;
        // The top image and padding are cleared before the switch, so a state that sets neither,
        // such as SimpleTextTip, does not keep the previous state's image or padding.
        contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0); // 去掉提示上面的图片
        clickableText.setPadding(0, 0, 0, 0);
        // The shimmer is stopped on any change away from LoadingTip; repeating LoadingTip leaves a
        // running shimmer alone.
        if (shimmerLayout.isShimmerStarted() && tipType != TipType.LoadingTip) {
            shimmerLayout.stopShimmer();
        }
        switch (tipType) {

            case Retry:
                // When connected, Retry shows a server-error image and message with a retry
                // button. Offline, it swaps to the network area so the user can open settings or
                // retry.
                if (NetworkUtils.isNetworkConnected(getContext())) {
                    contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.pv_tip_sever_error, 0, 0);
                    // The default text comes from emptyReason; for example, No_update gives
                    // osml_square_refresh_data_empty instead of tip_server_error.
                    contentText.setText(TextUtils.isEmpty(extraText) ? getContext().getString(emptyReason.mTipStringId) : extraText);
                    contentText.setVisibility(View.VISIBLE);
                    clickableText.setText(R.string.tip_click_to_retry);
                    clickableText.setBackgroundResource(R.drawable.player_module_play_tip_btn_selector);
                    clickableText.setVisibility(View.VISIBLE);

                    contentArea.setVisibility(View.VISIBLE);
                    networkArea.setVisibility(View.GONE);
                } else {
                    contentArea.setVisibility(View.GONE);
                    networkArea.setVisibility(View.VISIBLE);
                }

                loadingIcon.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);

                break;
            case NoDataTip_Video:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.tip_no_video, 0, 0);
                clickableText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(extraText) ? getContext().getString(R.string.tip_cannot_find_releated_video) : extraText);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);

                break;
            case NoDataTip_Search:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_tip_search_no_data, 0, 0);
                clickableText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(extraText) ? getContext().getString(R.string.str_102020) : extraText);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);

                break;
            case NoDataTip_Comment:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.oseabiz_recommend_user_add_comment, 0, 0);
                clickableText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(extraText) ? getContext().getString(R.string.player_module_no_comment_tip) : extraText);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);

                break;
            case NoDataTip_Subscribe:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                // Without extraText the wording depends on the current user's follow count: above
                // zero uses pv_follow_no_data_text, and zero uses pv_follow_recommend_text.
                if (TextUtils.isEmpty(extraText)) {
                    if (UserManager.getInstance().getCurrentUser().getStatistics().getFollowNum() > 0) {
                        contentText.setText(R.string.pv_follow_no_data_text);
                    } else {
                        contentText.setText(R.string.pv_follow_recommend_text);
                    }
                } else {
                    contentText.setText(extraText);
                }
                contentText.setVisibility(View.VISIBLE);
                clickableText.setText(R.string.pv_follow_recommend_title_text);
                clickableText.setBackgroundResource(R.drawable.pv_round_100_red_gradient_bg_selector);
                // The button is hidden when the flavor config turns follow recommendations off,
                // but the event below is still tracked each time this state is shown.
                clickableText.setVisibility(FlavorConfig.getInstance().hideFollowRecommend() ? View.GONE : View.VISIBLE);
                clickableText.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), 0, getResources().getDimensionPixelSize(R.dimen.dp_15), 0);
                EventTracker.track("follow_click_discover_user");
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case Login:
                contentText.setVisibility(View.GONE);
                clickableText.setText(R.string.pv_follow_login_text);
                clickableText.setBackgroundResource(R.drawable.pv_round_100_red_gradient_bg_selector);
                clickableText.setVisibility(View.VISIBLE);
                clickableText.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), 0, getResources().getDimensionPixelSize(R.dimen.dp_15), 0);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case NoDataTip_Group:
                clickableText.setVisibility(View.VISIBLE);
                clickableText.setText(R.string.str_102037);
                clickableText.setPadding(getResources().getDimensionPixelSize(R.dimen.dp_15), 0, getResources().getDimensionPixelSize(R.dimen.dp_15), 0);
                // Only this case sets the clickable text color, so the color stays on
                // clickableText when later states reuse it.
                clickableText.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.osp_text_white_color_selector));
                clickableText.setBackgroundResource(R.drawable.pv_round_100_red_gradient_bg_selector);

                contentText.setVisibility(View.VISIBLE);
                contentText.setText(TextUtils.isEmpty(extraText) ? getContext().getString(R.string.l_list_footer_no_more_data_hint2) : extraText);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            // Hides the whole panel; the child views keep their previous visibility and text until
            // another state is shown.
            case HideTip:
                loadingIcon.setVisibility(View.GONE);
                setVisibility(View.GONE);
                break;
            case SimpleTextTip:
                clickableText.setVisibility(View.GONE);
                contentText.setVisibility(View.VISIBLE);
                // extraText is set as given, so the one-argument overload leaves the text empty.
                contentText.setText(extraText);
                loadingIcon.setVisibility(View.GONE);

                contentArea.setVisibility(View.VISIBLE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case LoadingTipNoAni:
                // Shows only the loading icon, like LoadingTip, but the shimmer is stopped instead
                // of started.
                loadingIcon.setVisibility(View.VISIBLE);
                shimmerLayout.stopShimmer();

                contentArea.setVisibility(View.GONE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
            case LoadingTip:
                loadingIcon.setVisibility(View.VISIBLE);
                // Only this case starts the shimmer, and the stop check above keeps it running
                // while LoadingTip is repeated.
                shimmerLayout.startShimmer();

                contentArea.setVisibility(View.GONE);
                networkArea.setVisibility(View.GONE);
                setVisibility(View.VISIBLE);
                break;
        }
        // 重置错误原因为normal
        emptyReason = EmptyReason.Normal;
    }

    /**
     * Call this just before changeTipStatus with Retry; after that call the reason is already
     * Normal again.
     */
    public void setEmptyReason(EmptyReason emptyReason) {
        this.emptyReason = emptyReason;
    }

    public void setTipCallback(TipCallback tipCallback) {
        this.tipCallback = tipCallback;
    }

    @Override
    public void onClick(View v) {
        // Taps on the clickable text map the current state to a callback. Retry asks for a reload;
        // Login, NoDataTip_Subscribe and NoDataTip_Group send their commands; other states send
        // nothing here.
        if (v.getId() == R.id.tip_clickable_tx) {
            if (TipType.Retry == tipType) {
                if (tipCallback != null) {
                    tipCallback.tipCallbackRetry();
                }
            } else if (TipType.Login == tipType) {
                if (tipCallback != null) {
                    tipCallback.tipCallbackCmd(TipCallback.CMD_LOGIN);
                }
            } else if (TipType.NoDataTip_Subscribe == tipType) {
                if (tipCallback != null) {
                    tipCallback.tipCallbackCmd(TipCallback.CMD_SUBSCRIBE);
                }
            } else if (TipType.NoDataTip_Group == tipType) {
                if (tipCallback != null) {
                    tipCallback.tipCallbackCmd(TipCallback.CMD_GROUP);
                }
            }
        } else if (v.getId() == R.id.tip_content_area_for_network_retry) {
            if (tipCallback != null) {
                tipCallback.tipCallbackRetry();
            }
            EventTracker.track("net_try_again");
            return;
        } else if (v.getId() == R.id.tip_content_area_for_network_open_setting) {
            // Opens the system network settings and tracks net_set without involving the callback.
            IntentUtils.openNetworkSettings(getContext());
            EventTracker.track("net_set");
            return;
        }
        // Reached by taps on the panel itself and on the clickable text. Only the comment empty
        // state reacts, sending CMD_COMMENT for a tap anywhere on the panel.
        if (TipType.NoDataTip_Comment == tipType) {
            if (tipCallback != null) {
                tipCallback.tipCallbackCmd(TipCallback.CMD_COMMENT);
            }
        }
    }

    /**
     * Light style uses a white background with the secondary text color, and dark style a black
     * background with white text. Only contentText is recolored.
     */
    public void setStyle(boolean isLight) {
        if (isLight) {
            setBackgroundColor(getResources().getColor(R.color.white));
            contentText.setTextColor(getResources().getColor(R.color.second_line_text_color));
        } else {
            setBackgroundColor(getResources().getColor(R.color.black));
            contentText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Each value selects one branch of changeTipStatus. onClick sends commands only for Retry,
     * Login, NoDataTip_Subscribe, NoDataTip_Group and NoDataTip_Comment.
     */
    public static enum TipType {
        LoadingTip,
        LoadingTipNoAni,
        SimpleTextTip,
        HideTip,
        Retry,
        NoDataTip_Comment,
        NoDataTip_Search,
        NoDataTip_Video,
        NoDataTip_Group,
        NoDataTip_Subscribe // 还没关注
        , Login           // 展示登录按钮
    }

    /**
     * Each reason carries the string resource that a connected Retry state shows when no extraText
     * is given.
     */
    public static enum EmptyReason {

        Normal(R.string.tip_server_error), No_update(R.string.osml_square_refresh_data_empty);
        int mTipStringId;

        EmptyReason(int stringId) {
            this.mTipStringId = stringId;
        }

    }

    /**
     * The CMD values tell tipCallbackCmd which action was tapped; the calls in this class pass no
     * args.
     */
    public interface TipCallback {

        int CMD_COMMENT = 1;
        int CMD_SUBSCRIBE = 2;
        int CMD_LOGIN = 3;
        int CMD_GROUP = 4;

        void tipCallbackCmd(int CMD, Object... args);

        void tipCallbackRetry();
    }
}
