/*
 * Renders a gossip card showing an avatar, an action line made of the user's name and the like_has
 * string, the thumbnail of the first video in the gossip's video list, and a time. initChildViews
 * caches the child views and registers this view for avatar and video taps; it must run before
 * bindData touches those fields. bindData fills the views only when the user and a non-empty video
 * list are present. onItemClick maps the two taps to CardAction codes and tracking events.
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
import com.fentafen.app.utils.ActionSpan;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.GossipContent;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.PerfectVideoBigger;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageLoader;

public class GossipForOneVideoCardViewImpl extends ICardItemViewForMain {
    public GossipForOneVideoCardViewImpl(Context context) {
        this(context,null);
    }

    public GossipForOneVideoCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GossipForOneVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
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
        return R.layout.gossip_card_item_video_one_view;
    }

    @Override
    protected void initChildViews() {
        userAvatar = (ImageView) findViewById(R.id.news_comment_card_user_img);
        videoImage = (MessageMediaImageView) findViewById(R.id.news_comment_card_video_img);
        actionText = (TextView) findViewById(R.id.news_comment_card_user_action_area);
        timeText = (TextView) findViewById(R.id.news_comment_card_comment_time_tx);

        // LinkMovementMethod lets the ActionSpan on the name respond to taps.
        actionText.setMovementMethod(new LinkMovementMethod());

        userAvatar.setOnClickListener(this);
        videoImage.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if(view.getId() == R.id.news_comment_card_user_img) {
            // Avatar taps send action 2 with position -1 and log an avatar event.
            CardAction actionType = new CardAction(2);
            actionType.setPosition(-1);
            attachPresenter(actionType);
            EventTracker.onEvent("message_gossip_avatar");
        }else if(view.getId() == R.id.news_comment_card_video_img) {
            // Video taps send action 4 with position 0, which matches the only video shown: entry
            // 0 of getVideoList.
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
        // Binding stops unless there is a user, content and at least one video. In that case the
        // views keep earlier content. The non-empty check guarantees that get(0) below has an
        // element.
        if(user == null || msgContent == null || msgContent.getVideoList() == null || msgContent.getVideoList().isEmpty()) {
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
        // startIndex is the end of the name, so the span covers only the name and not the appended
        // like_has text.
        int startIndex = sp.length();

        sp.append(getContext().getString(R.string.like_has));

        PerfectVideoBigger videoBigger = msgContent.getVideoList().get(0);

        // An empty name gives startIndex 0. setSpan rejects a zero-length SPAN_EXCLUSIVE_EXCLUSIVE
        // span, so in that case no span is set.
        if (startIndex > 0) {
            sp.setSpan(new ActionSpan(0Xffffffff, this), 0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        actionText.setText(sp);
        OseaVideoItem video = videoBigger.getVideo();
        videoImage.setUpWithbean(video);
        timeText.setText(bean.getBaguaTime());
    }

    /**
     * Sends a CardAction of the given type with no position, through attachPresenter.
     */
    protected void sendCardAction(int type) {
        super.attachPresenter(new CardAction(type));
    }
}
