/*
 * Renders a gossip card for a newly published video. It shows an avatar, an action line of the
 * name, the publish_new_video string and an optional title in 《》 marks, plus the video thumbnail
 * and a time. initChildViews caches the child views and registers avatar and video taps; it must
 * run before bindData. bindData builds the action line as a SpannableStringBuilder with a bold
 * NameClickableSpan on the name and a bold ActionSpan on the title. onItemClick turns taps into
 * CardAction codes and tracking events.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.ui.MessageMediaImageView;
import com.fentafen.app.utils.ActionSpan;
import com.fentafen.app.utils.NameClickableSpan;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.GossipContent;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageLoader;

public class GossipForPublishVideoCardViewImpl extends ICardItemViewForMain {
    public GossipForPublishVideoCardViewImpl(Context context) {
        this(context,null);
    }

    public GossipForPublishVideoCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GossipForPublishVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ImageView userAvatar;

    private MessageMediaImageView videoImage;

    private TextView actionText;

    private TextView timeText;

    /**
     * Names longer than 20 are cut to 17 characters plus "...", for exactly 20.
     */
    private static final int MAX_NAME_LENGTH = 20;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_video_publish_view;
    }

    @Override
    protected void initChildViews() {
        userAvatar = (ImageView) findViewById(R.id.news_comment_card_user_img);
        videoImage = (MessageMediaImageView) findViewById(R.id.news_comment_card_video_img);
        actionText = (TextView) findViewById(R.id.news_comment_card_user_action_area);
        timeText = (TextView) findViewById(R.id.news_comment_card_comment_time_tx);

        actionText.setMovementMethod(new LinkMovementMethod());

        userAvatar.setOnClickListener(this);
        videoImage.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        // Avatar taps send action 2 with position -1. Video taps send action 4 with position 0.
        // Each also logs its own event.
        if(view.getId() == R.id.news_comment_card_user_img) {
            CardAction actionType = new CardAction(2);
            actionType.setPosition(-1);
            attachPresenter(actionType);
            EventTracker.onEvent("message_gossip_avatar");
        }else if(view.getId() == R.id.news_comment_card_video_img) {
            CardAction actionType = new CardAction(4);
            actionType.setPosition(0);
            attachPresenter(actionType);
            if(view.getId() == R.id.news_comment_card_video_img) {
                EventTracker.onEvent("message_gossip_video");
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        if(data.getGossip() == null){
            return;
        }
        GossipDetailBean bean = data.getGossip();
        UserBasic user = bean.getUserInfo();

        GossipContent msgContent = bean.getMsgContent();
        // Binding stops unless the user, the content and its video are present, so the views keep
        // earlier content.
        if(user == null || msgContent == null || msgContent.getVideo() == null) {
            return;
        }

        String userAvartUrl = user.getUserIcon() ;
        ImageLoader.getInstance().displayImage(getContext(),userAvatar,userAvartUrl, ImageOptions.getUserAvatarOptions());

        String username = user.getUserName() ;
        String nameStr = "";
        if(username.length() > MAX_NAME_LENGTH){
            nameStr = username.substring(0,MAX_NAME_LENGTH - 3) + "...";
        }else {
            nameStr = username;
        }
        SpannableStringBuilder sp = new SpannableStringBuilder(nameStr);
        // Three offsets split the line: 0 to startIndex is the name, startIndex to videoTitleLen
        // is the publish string, and videoTitleLen to totalLen is the title.
        int startIndex = sp.length();
        sp.append(getContext().getString(R.string.publish_new_video));

        OseaVideoItem videoItem = msgContent.getVideo();

        // For example, name "Bob", a 5-character publish string and title "Cat" give "Bob" plus 5
        // characters plus "《Cat》". That yields startIndex 3, videoTitleLen 8 and totalLen 13.
        int videoTitleLen = sp.length();
        // A null or empty title appends nothing. videoTitleLen then equals totalLen, and no title
        // span is set.
        if (!TextUtils.isEmpty(videoItem.getBasic().getTitle()))
            sp.append("《" + videoItem.getBasic().getTitle() + "》");

        int totalLen = sp.length();

        // Both guards skip zero-length ranges, because setSpan rejects an empty
        // SPAN_EXCLUSIVE_EXCLUSIVE span. The name span gets 0Xffffffff and the title span gets 0
        // as the first argument.
        if (startIndex > 0)
            sp.setSpan(new NameClickableSpan(0Xffffffff, this).setBold(true), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (videoTitleLen < totalLen) {
            sp.setSpan(new ActionSpan(0, this).setBold(true), videoTitleLen, totalLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        actionText.setText(sp);

        videoImage.setUpWithbean(videoItem);
        timeText.setText(bean.getBaguaTime());
    }

    /**
     * Sends a CardAction of the given type with no position, through attachPresenter.
     */
    protected void sendCardAction(int type) {
        super.attachPresenter(new CardAction(type));
    }
}
