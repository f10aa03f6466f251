package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.app.view.DislikeCheckView;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.UIUtils;

/**
 * 首页视频推荐流，提供一种默认的样式，用于列表类型
 */
public class IndexVideoDefaultCardViewImpl extends ICardItemViewForMain {

    private static final String TAG = "IndexVideoDefaultCardViewImpl";

    private ImageView videoImg;
    private CircleImageView userLogo;
    private TextView videoCommentTx;
    private TextView videoTitleTx;
    private TextView userName;
    private View parentView;
    private String videoId;
    private String contentId;
    private boolean isCanDislike;
    private int[] anchorLoc = new int[2];

    public IndexVideoDefaultCardViewImpl(Context context) {
        super(context);
    }

    public IndexVideoDefaultCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndexVideoDefaultCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The item is half the screen minus the margin, with its height following the cover's aspect
     * ratio. For example, screen 1080 and margin 6 give width 537. A 720x1280 cover then gives
     * height 537*1280/720 = 954. A zero dimension gives a square.
     */
    private void initParentViewLayoutParams(int coverWidth, int coverHeight) {
        int margin = getResources().getDimensionPixelSize(R.dimen.dp_2);
        int screenWidth = UIUtils.getScreenWidth(getContext());
        int itemWidth = (screenWidth - margin) >> 1;

        if(DebugLog.isDebug()) {
            DebugLog.i(TAG, "screenWidth:" + screenWidth + " ,itemWidth:" + itemWidth + " ,margin:" + margin);
        }

        // The cast requires the container to sit in a parent whose layout params are
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) parentView.getLayoutParams();
        layoutParams.width = itemWidth;
        if (coverWidth != 0 && coverHeight != 0) {
            // Multiplying before dividing keeps the ratio from truncating in integer math.
            layoutParams.height = itemWidth * coverHeight / coverWidth;
        } else {
            layoutParams.height = itemWidth;
        }
        parentView.setLayoutParams(layoutParams);
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        isCanDislike = item.isCanDisLike();
        OseaVideoItem videoBigger = item.getOseaMediaItem();
        // With no media item, the card keeps all previously shown content.
        if(null == videoBigger){
            return;
        }
        if(null != videoBigger) {
            if(videoBigger.getBasic() != null) {
                videoTitleTx.setText(videoBigger.getBasic().getTitle());
                // videoId and contentId change only when basic info exists. Otherwise the previous
                // values stay, and long-press uses them.
                videoId = videoBigger.getVideoId();
                contentId = videoBigger.getContentId();
            }
            if(null != videoBigger.getStat()) {
                // INVISIBLE rather than GONE keeps the text's space when the count is zero.
                videoCommentTx.setVisibility(videoBigger.getStat().getFavoriteNum() == 0 ? View.INVISIBLE : View.VISIBLE);
                videoCommentTx.setCompoundDrawablesWithIntrinsicBounds(ResUtil.getDrawable(R.mipmap.pv_index_style_feed_like_icon), null, null, null);
                videoCommentTx.setText(OseaDataUtils.convert2Readable(videoBigger.getStat().getFavoriteNum()));
            }
            if (videoBigger.getOseaMediaCover() != null && !videoBigger.getOseaMediaCover().isEmpty()) {
                // Only the first cover is used.
                OseaMediaCover cover = videoBigger.getOseaMediaCover().get(0).getOseaMediaCover2();
                if (cover != null) {
                    initParentViewLayoutParams(cover.getWidth(), cover.getHeight());
                    ImageDisplayProxy.getInstance().loadImage(getContext(), videoImg, cover.getUrl(), ImageDisplayOption.getRequestOptionsForSquarePlay());
                } else {
                    videoImg.setImageDrawable(null);//如果没有首帧图，主动设置为空
                }
            }

        }
        // There is no null check here, so the item must carry user info.
        UserBasic userBasic = videoBigger.getUserBasic();
        userName.setText(userBasic.getUserName());
        ImageDisplayProxy.getInstance().loadImage(getContext(), userLogo, userBasic.getUserIcon(), ImageDisplayOption.getDefaultOptionForUserPortrait());



    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.index_video_default_card_item_view;
    }

    @Override
    protected void initUi() {
        this.parentView = findViewById(R.id.item_container);
        this.videoImg = (ImageView) findViewById(R.id.video_img);
        this.userLogo = (CircleImageView) findViewById(R.id.user_info_portrait_img);
        this.videoTitleTx = (TextView) findViewById(R.id.video_title_tx);
        this.userName = (TextView) findViewById(R.id.user_info_nick_name_tx);
        this.videoCommentTx = (TextView) findViewById(R.id.video_comment_tx);
        parentView.setOnClickListener(this);
        // Records the raw down position used as the anchor of the dislike popup. It returns false
        // so click and long-click still run.
        parentView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    anchorLoc[0] = (int) event.getRawX();
                    anchorLoc[1] = (int) event.getRawY();
                    if(DebugLog.isDebug()) DebugLog.i("DislikeCheckView", "x = " + anchorLoc[0] + " y = " + anchorLoc[1]);
                }
                return false;
            }
        });
        parentView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false from the long-click lets the normal click still fire on release.
                if(isCanDislike && !TextUtils.isEmpty(videoId)) {
                    DislikeCheckView.getInstance().showDislikeCheckView(getContext(), videoId, contentId,anchorLoc);
                }
                return false;
            }
        });
    }

    @Override
    public void onViewClick(View view) {
        // A container click sends event type 1.
        if (view.getId() == R.id.item_container) {
            CardEventParamsForMain eventParamsForMain = new CardEventParamsForMain(1);
            sendCardEvent(eventParamsForMain);
        }
    }
}
