/*
 * Card for a recommended group that shows the group title, member count and a join button, all
 * read from the card's own video item. bindData sets the title and then calls
 * updateParticipateState, and command 16 calls that method again to refresh the count and the
 * button. A tap on the button reads the same relation to choose between join and quit, through a
 * GroupOperator that is built on first use. A tap elsewhere on the card sends a CardAction to the
 * presenter. Every view access depends on the ButterKnife binding done in initChildViews.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardAction;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.ToastUtils;
import com.fentafen.player.model.GroupOperator;

/**
 * 推荐圈子
 */
public class RecommendGroupCardViewImpl extends ICardItemViewForMain {

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_participate_num)
    TextView tvGroupParticipateNum;
    @BindView(R.id.tv_group_participate)
    TextView tvGroupParticipateBtn;

    private GroupOperator groupOperator;
    private OseaVideoItem groupOperatorVideo;


    public RecommendGroupCardViewImpl(Context context) {
        super(context);
    }

    public RecommendGroupCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendGroupCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.group_center_recommend_card_item_view;
    }

    @Override
    public Object commandForCardItem(final int command, Object...args) {
        switch (command) {
            // Command 16 refreshes the count and button only when an own video exists; every
            // command, this one included, is still passed to the superclass afterwards.
            case 16:
                if (getCardDataItem() != null && getCardDataItem().getOwnVideo() != null) {
                    updateParticipateState();
                }
                break;
        }
        return super.commandForCardItem(command, args);
    }

    @Override
    protected void initChildViews() {
        // Binding comes first because it fills the three fields and wires the button's click
        // handler; the card is then registered as its own click listener for taps outside the
        // button.
        ButterKnife.bind(this);
        setOnClickListener(this);
    }

    @OnClick(R.id.tv_group_participate)
    public void onParticipateButtonClick() {
        // The relation decides between join and quit, so without it the tap is ignored.
        if (cardData == null || cardData.getOwnVideo() == null || cardData.getOwnVideo().getRelation() == null) {
            return;
        }

        final OseaVideoItem video = cardData.getOwnVideo();
        // The operator and its listener are created again whenever the bound video changes, so the
        // listener always checks the video of the current item.
        if (groupOperator == null || groupOperatorVideo != video) {
            // The comparison is by reference, so a new OseaVideoItem instance for the same group
            // still rebuilds the operator and its listener.
            groupOperatorVideo = video;
            groupOperator = new GroupOperator(cardData.getOwnVideo().getStatisticFromSource());
            groupOperator.setGroupOpListener(new GroupOperator.GroupOpListener() {
                @Override
                public void onOpGroup(int opType, boolean success) {
                    // The toast appears when the operation fails or when the video has no
                    // relation; a success with a relation takes the empty branch and does nothing
                    // here.
                    if (video.getRelation() != null && success) {
                    } else {
                        ToastUtils.getInstance().showToast(getContext(), getResources().getString(R.string.player_module_opt_fail));
                    }
                }
            });
        }

        // A relation that is neither no-group nor subscribed sends no request.
        if (cardData.getOwnVideo().getRelation().isNoGroupRelation()) {
            // 点击加入
            groupOperator.joinGroup(cardData.getOwnVideo().getMediaId());
        } else if (cardData.getOwnVideo().getRelation().isSubscribe()) {
            // 点击已加入
            groupOperator.quitGroup(cardData.getOwnVideo().getMediaId());
        }

    }

    @Override
    public void onItemClick(View v) {
        // Repeated fast taps are dropped before any action reaches the presenter.
        if (ViewClickUtils.ClickFilter.isFastClick()) {
            return;
        }
        attachPresenter(new CardAction(19));
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        OseaVideoItem video = data.getOwnVideo();
        if (video == null) return;
        // If basic, stat or relation is missing, nothing is set and the views keep the text they
        // held before.
        if (video.getBasic() != null && video.getStat() != null && video.getRelation() != null) {
            tvGroupName.setText(video.getBasic().getTitle());
            updateParticipateState();
        }
    }

    private void updateParticipateState() {
        // The stat is needed for the member count and the relation for the button state; if either
        // is missing, the views are left untouched.
        if (cardData == null || cardData.getOwnVideo() == null || cardData.getOwnVideo().getRelation() == null
                || cardData.getOwnVideo().getStat() == null) {
            return;
        }
        OseaVideoItem video = cardData.getOwnVideo();
        // The group member count is the format argument of group_pariticipate_num.
        tvGroupParticipateNum.setText(getContext().getString(R.string.group_pariticipate_num, video.getStat().getGroupMember()));
        // The selected state and the text both follow isSubscribe: the button shows
        // osml_friend_topic_group_added when subscribed and osml_friend_topic_group_add otherwise.
        tvGroupParticipateBtn.setSelected(video.getRelation().isSubscribe());
        tvGroupParticipateBtn.setText(getResources().getString(video.getRelation().isSubscribe() ?
                R.string.osml_friend_topic_group_added : R.string.osml_friend_topic_group_add));

    }


}
