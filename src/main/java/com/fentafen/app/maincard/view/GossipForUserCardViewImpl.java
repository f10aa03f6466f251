/*
 * Renders a gossip card where one user followed others. It shows the actor's avatar, a time, and a
 * line of the actor's name, the followed_has string, up to four followed names, and a count clause
 * when there are more. Each name's start and end offsets are collected in an insertion-ordered
 * map. Every non-empty range then gets a NameClickableSpan numbered from -1 for the actor and 0
 * upward for the followed users in list order. initChildViews must run first so that the avatar,
 * time and content views are set.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.utils.NameClickableSpan;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.GossipContent;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.img.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GossipForUserCardViewImpl extends ICardItemViewForMain {
    public GossipForUserCardViewImpl(Context context) {
        super(context);
    }

    public GossipForUserCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipForUserCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private CircleImageView userAvatar;

    private TextView timeText;

    private TextView contentText;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_user_view;
    }

    @Override
    protected void initChildViews() {
        userAvatar = (CircleImageView) findViewById(R.id.user_icon_img);
        timeText = (TextView) findViewById(R.id.gossip_line2_txt);
        contentText = (TextView) findViewById(R.id.gossip_data_item);
        // The shared LinkMovementMethod instance lets the name spans on contentText respond to
        // taps.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        userAvatar.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view) {
        if(view.getId() == R.id.user_icon_img) {
            // Avatar taps send action 2 with position -1, the same index the actor's name span
            // gets below.
            CardAction actionType = new CardAction(2);
            actionType.setPosition(-1);
            attachPresenter(actionType);
            EventTracker.onEvent("message_gossip_avatar");
        }
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        // Gossip, content and user list must all be non-null. A missing user gives an empty avatar
        // URL and an empty name.
        GossipDetailBean bean = data.getGossip();
        GossipContent msgContent = bean.getMsgContent();
        UserBasic user = bean.getUserInfo();
        String userAvartUrl = "";
        String userName = "";
        if(user != null){
            userAvartUrl = user.getUserIcon() ;
            userName = user.getUserName();
        }
        ImageLoader.getInstance().displayImage(getContext(),userAvatar,userAvartUrl, ImageOptions.getUserAvatarOptions());
        timeText.setText(bean.getBaguaTime());
        List<UserBasic> userBasicList = msgContent.getUserList();
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(userName);
        // A LinkedHashMap keeps insertion order, which the span loop relies on to number names in
        // the order they appear. The keys are start offsets, which grow as text is appended.
        Map<Integer, Integer> spanMap = new LinkedHashMap<>();
        spanMap.put(0, userName.length());
        sp.append(getContext().getString(R.string.followed_has));
        int size = userBasicList.size();
        // At most 4 names are listed. For example, with 6 users, names 0 to 3 appear with 、
        // between them, followed by the and string, 6, and the user_end_part string.
        boolean isOmission = size > 4;
        int limit = size;
        if(isOmission){
            limit = 4;
        }
        for (int i = 0; i < limit; i++){
            int startPos = sp.length();
            sp.append(userBasicList.get(i).getUserName());
            int endPos = sp.length();
            spanMap.put(startPos, endPos);
            // The separator goes only between listed names, never after the last one.
            if(i < limit - 1)
                sp.append("、");
        }
        if(isOmission){
            sp.append(getContext().getString(R.string.and) + size + getContext().getString(R.string.user_end_part));
        }

        // -1 marks the gossip's own user, 0.. the followed users in list order
        int index = -1;
        // index advances for every entry, even when an empty range gets no span, so each span's
        // number stays aligned with its user's position.
        for (Map.Entry<Integer,Integer> map : spanMap.entrySet()) {
            NameClickableSpan span = new NameClickableSpan(index++, this);
            if(map.getKey() < map.getValue()) {
                sp.setSpan(span, map.getKey(), map.getValue(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        contentText.setText(sp);
    }
}
