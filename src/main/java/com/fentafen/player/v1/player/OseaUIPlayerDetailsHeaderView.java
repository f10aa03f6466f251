/*
 * Header of a player details page: it shows a video's title collapsed to two lines, with an expand
 * arrow only when the title is cut off, plus a user info block and a divider line. Views are bound
 * after inflation, and update fills them from a video item. Clicks either toggle the title between
 * two and ten lines or forward a show-user-info command to the registered callback. The expand
 * state lives in two flags that setUpUserInfo resets and onClick flips.
 */
package com.fentafen.player.v1.player;

import android.content.Context;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelteno.view.CircleImageView;
import com.pelteno.view.sparkbutton.SparkButton;
import com.pelteno.view.sparkbutton.SparkEventListener;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.friends.view.FriendViewClickListener;
import com.fentafen.player.friends.view.SubscribeFriendCombinationView;

/**
 * 播放详情页头部视图
 */

public class OseaUIPlayerDetailsHeaderView extends RelativeLayout implements View.OnClickListener,
        SparkEventListener {


    private final String TAG = "UIPlayerDetailsHeaderView";

    public OseaUIPlayerDetailsHeaderView(Context context) {
        this(context, null);
    }

    public OseaUIPlayerDetailsHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OseaUIPlayerDetailsHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    public void onSparkButtonClickEvent(SparkButton sparkButton, ImageView iconView, boolean isChooseOld) {

    }


    /**
     * Collapsed and expanded line limits for the title; only a title that overflows MINI_LINE gets
     * the arrow.
     */
    private static final int MINI_LINE = 2;
    private static final int MAX_LINE = 10;
    /**
     * Set by the post-layout check when the title was cut off, and reset for each new item.
     */
    private boolean mVideoTitleHasMoreLineThanMax = false;
    /**
     * Whether the arrow is in its rotated, expanded state; flipped on every title or arrow click.
     */
    private boolean mCurrentExpandImageIsOpen = false;

    @BindView(5012)
    ImageView movieInfoExpandImg;
    @BindView(5014)
    TextView movieNameTx;
    @BindView(5009)
    TextView movieDescribeTx;
    @BindView(5555)
    RelativeLayout titleArea;

    @BindView(4732)
    CircleImageView friendUserInfoPortraitImg;
    @BindView(4715)
    TextView friendSubscribeRightTx;
    @BindView(4734)
    TextView friendUserNameTx;
    @BindView(4712)
    TextView friendShowTime;
    @BindView(4713)
    TextView friendSubscribeDot;
    @BindView(4716)
    TextView friendSubscribeTx;
    @BindView(4714)
    LinearLayout friendSubscribeLayout;
    @BindView(4733)
    RelativeLayout friendUserInfoPortraitImgContainer;
    @BindView(4704)
    ImageView friendDislikeImg;
    @BindView(4705)
    View friendDislikeImgBtn;

    /**
     * Receives commands from onClick; while it is null, user icon and name clicks do nothing.
     */
    private PlayerDetailsHeaderViewCallback mCallback;

    private void initUI() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must wait until the children are inflated; until then every bound field is null
        // and update would fail.
        initUI();
    }


    private void setUpUserInfo(OseaVideoItem item) {

        // Without basic info, the previous title and expand state stay as they were.
        if (item.getBasic() == null) {
            return;
        }
        // An empty title hides the whole title area and returns before the divider is hidden or
        // the arrow is reset.
        if (TextUtils.isEmpty(item.getBasic().getTitle())) {
            titleArea.setVisibility(GONE);
            return;
        } else {
            titleArea.setVisibility(VISIBLE);
        }

        hideLine(true);

        // 视频的标题
        movieNameTx.setText(item.getBasic().getTitle());
        movieNameTx.setMaxLines(MINI_LINE);
        // 默认 不显示可展开视图

        movieInfoExpandImg.setVisibility(GONE);
        // Resets the arrow and both flags so state from the previously shown item does not carry
        // over.
        movieInfoExpandImg.setRotation(0);
        mVideoTitleHasMoreLineThanMax = false;
        mCurrentExpandImageIsOpen = false;
        /**
         * 标题排版完成后才能取得行数，需要延时获取
         * 标题没有被省略的不显示 movieInfoExpandImg
         */
        movieNameTx.post(new Runnable() {
            @Override
            public void run() {
                // Example: a title that needs four lines but is capped at two gives lineCount 2
                // and a last line with ellipsized characters, so the flag is set and the arrow is
                // shown; a one-line title leaves it false.
                int lineCount = movieNameTx.getLineCount();
                Layout layout = movieNameTx.getLayout();
                if (layout != null && lineCount > 0) {
                    if (layout.getEllipsisCount(lineCount - 1) > 0) {
                        mVideoTitleHasMoreLineThanMax = true;
                    }
                }
                // Listeners are attached only for a cut-off title, so taps on a short title are
                // ignored.
                if (!mVideoTitleHasMoreLineThanMax) {
                    movieInfoExpandImg.setVisibility(GONE);
                    movieNameTx.setOnClickListener(null);
                    movieInfoExpandImg.setOnClickListener(null);
                } else {
                    movieInfoExpandImg.setVisibility(VISIBLE);
                    movieInfoExpandImg.setOnClickListener(OseaUIPlayerDetailsHeaderView.this);
                    movieNameTx.setOnClickListener(OseaUIPlayerDetailsHeaderView.this);
                }
            }
        });
    }

    @BindView(5089)
    SubscribeFriendCombinationView friendUserInfoArea;

    public void reset() {

    }

    public void update(OseaVideoItem item, FriendViewClickListener listener) {
        // A null item changes nothing and leaves the previous content on screen.
        if (item == null) {
            return;
        }
        setUpUserInfo(item);
        // The source value is set before the user info is bound, and the time view is hidden only
        // after binding.
        friendUserInfoArea.setUiFromSource(29);
        friendUserInfoArea.bindFriendUserInfo(item, listener);
        friendUserInfoArea.hideTimeView(); // 用户信息不显示时间
    }

    public void followUser(boolean follow) {
        // Guards against a call made before binding has filled the field.
        if (friendUserInfoArea != null) {
            friendUserInfoArea.followUser(follow);
        }
    }


    public void hideLine(boolean hide) {
        // Uses INVISIBLE rather than GONE, so the line keeps its space and the layout does not
        // shift.
        newsDetailsLineView.setVisibility(hide ? INVISIBLE : VISIBLE);
    }

    public void setCallback(PlayerDetailsHeaderViewCallback callback) {
        this.mCallback = callback;
    }

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // Drops taps that come within 300 ms of the last accepted one; clicks at 1000 and 1200 ms
        // run only the first.
        if (System.currentTimeMillis() - lastClickTime < 300) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        int id = v.getId();
        if (id == R.id.player_module_player_user_icon || id == R.id.player_module_player_user_name_tx) {
            /**
             * 点击用户头像和用户名称，跳转到用户信息视图
             */
            if (mCallback != null) {
                mCallback.simpleCommandFromHeaderView(PlayerDetailsHeaderViewCallback.ShowUserInfo);
            }
        } else if (id == R.id.movie_name_tx || id == R.id.movie_info_expand_img) {
            // The arrow rotates and the flag flips on every tap, but the line limit changes only
            // when the title overflowed.
            if (mCurrentExpandImageIsOpen) {
                if (mVideoTitleHasMoreLineThanMax) {
                    // 折叠
                    movieNameTx.setMaxLines(MINI_LINE);
                }
                movieInfoExpandImg.animate().rotation(0).start();
            } else {
                if (mVideoTitleHasMoreLineThanMax) {
                    // 展开
                    movieNameTx.setMaxLines(MAX_LINE);
                }
                movieInfoExpandImg.animate().rotation(180).start();
            }
            mCurrentExpandImageIsOpen = !mCurrentExpandImageIsOpen;
        }


    }


    @BindView(5085)
    View newsDetailsLineView;

}
