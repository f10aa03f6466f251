/*
 * Renders a gossip notification card with the actor's avatar, a clickable action line, a video
 * thumbnail, comment text and a time. initChildViews caches the child views and registers this
 * view as their click listener, so it must run before bindData. bindData reads the
 * GossipDetailBean from the card data and builds the action line as a SpannableStringBuilder: the
 * actor name, an action string, and for type 3010 a replied-to user name. Each name range gets a
 * NameClickableSpan that is handed this view. onItemClick turns avatar, video and comment taps
 * into CardAction codes and tracking events.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.ui.MessageMediaImageView;
import com.fentafen.app.utils.NameClickableSpan;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.CommentBean;
import com.fentafen.commonbusiness.model.GossipContent;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageLoader;

public class GossipForCommentCardViewImpl extends ICardItemViewForMain {
    public GossipForCommentCardViewImpl(Context context) {
        this(context,null);
    }

    public GossipForCommentCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GossipForCommentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView userAvatar;

    private MessageMediaImageView videoImage;

    private TextView actionText;

    private TextView commentText;

    private TextView timeText;

    /**
     * Longer names are cut to their first 17 characters plus "...", which gives exactly 20. For
     * example, a 25-character name becomes its first 17 characters followed by "...".
     */
    private static final int MAX_NAME_LENGTH = 20;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_comment_view;
    }

    @Override
    protected void initChildViews() {
        userAvatar = (ImageView) findViewById(R.id.news_comment_card_user_img);
        videoImage = (MessageMediaImageView) findViewById(R.id.news_comment_card_video_img);
        actionText = (TextView) findViewById(R.id.news_comment_card_user_action_area);
        commentText = (TextView) findViewById(R.id.news_comment_card_comment_content_tx);
        timeText = (TextView) findViewById(R.id.news_comment_card_comment_time_tx);

        // Without a LinkMovementMethod, the clickable spans set on actionText in bindData would
        // not respond to taps.
        actionText.setMovementMethod(new LinkMovementMethod());

        userAvatar.setOnClickListener(this);
        videoImage.setOnClickListener(this);
        commentText.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if(view.getId() == R.id.news_comment_card_user_img) {
            // Avatar taps send action 2 with position -1 and log an avatar event.
            CardAction actionType = new CardAction(2);
            actionType.setPosition(-1);
            attachPresenter(actionType);
            EventTracker.onEvent("message_gossip_avatar");
        }else if(view.getId() == R.id.news_comment_card_video_img || view.getId() == R.id.news_comment_card_comment_content_tx) {
            // Video and comment taps share action 4, sent through sendCardAction with no position
            // set. Only the video tap logs an event.
            sendCardAction(4);
            if(view.getId() == R.id.news_comment_card_video_img) {
                EventTracker.onEvent("message_gossip_video");
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // With no gossip bean, nothing is bound, so the views keep whatever an earlier bind put
        // there.
        if(data.getGossip() == null){
            return;
        }
        GossipDetailBean bean = data.getGossip();
        UserBasic user = bean.getUserInfo();
        // A missing user yields an empty avatar URL here and an empty name below.
        String userAvartUrl = "";
        if(user != null){
            userAvartUrl = user.getUserIcon() ;
        }
        ImageLoader.getInstance().displayImage(getContext(),userAvatar,userAvartUrl, ImageOptions.getUserAvatarOptions());

        String username = "";
        if(user != null){
            username = user.getUserName() ;
        }
        String nameStr = "";
        if(username.length() > MAX_NAME_LENGTH){
            nameStr = username.substring(0,MAX_NAME_LENGTH - 3) + "...";
        }else {
            nameStr = username;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(nameStr);
        // startIndex is where the possibly truncated actor name ends. The actor span covers 0 up
        // to startIndex.
        int startIndex = sp.length();

        // Type 3010 selects the coment_has string and, further down, appends the replied-to user's
        // name. Any other type uses up_has and adds no second name.
        if(bean.getBaguaType() == 3010) {
            sp.append(getContext().getString(R.string.coment_has));
        }else{
            sp.append(getContext().getString(R.string.up_has));
        }

        GossipContent msgContent = bean.getMsgContent();
        OseaVideoItem video = msgContent.getVideo();
        CommentBean comment = msgContent.getComment();
        UserBasic replyUser = msgContent.getCmtUserInfo();
        if(bean.getBaguaType() == 3010) {
            String replyUserStr = "";
            if (replyUser != null) {
                replyUserStr = replyUser.getUserName();
            }
            String replyStr = "";
            if (replyUserStr.length() > MAX_NAME_LENGTH) {
                replyStr = replyUserStr.substring(0, MAX_NAME_LENGTH - 3) + "...";
            } else {
                replyStr = replyUserStr;
            }
            // The reply name occupies replyUserLen up to totalLength. For example, actor "Ann"
            // with a 4-character action string gives startIndex 3, replyUserLen 7, and totalLength
            // 10 for a 3-character reply name.
            int replyUserLen = sp.length();
            sp.append(replyStr);
            int totalLength = sp.length();
            // The reply-name span gets 0 as its first argument, while the actor span gets
            // 0Xffffffff.
            sp.setSpan(new NameClickableSpan(0, this), replyUserLen, totalLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sp.setSpan(new NameClickableSpan(0Xffffffff, this), 0 ,startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        actionText.setText(sp);
        videoImage.setUpWithbean(video);
        // The comment text is reset to empty when there is no comment, so a reused card does not
        // keep the previous comment.
        if(comment != null) {
            commentText.setText(comment.getComment());
        }else{
            commentText.setText("");
        }
        timeText.setText(bean.getBaguaTime());
    }

    /**
     * Wraps the type in a CardAction with no position and passes it to attachPresenter.
     */
    protected void sendCardAction(int type) {
        super.attachPresenter(new CardAction(type));
    }
}
