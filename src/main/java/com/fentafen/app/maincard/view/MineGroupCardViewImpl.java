package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.layout.SwipeMenuItemLayout;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.player.model.SquareOptModel;

/**
 * Card in the user's group list. Swiping reveals a delete button that exits the group.
 */
public class MineGroupCardViewImpl extends ICardItemViewForMain {
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.tv_group_update_tip)
    TextView tvGroupUpdateTip;
    @BindView(R.id.tv_group_senior_member_tag)
    TextView tvGroupSeniorMemberTag;
    @BindView(R.id.sml_group_card_layout)
    SwipeMenuItemLayout swipeMenuItemLayout;
    @BindView(R.id.group_main_part_view)
    ViewGroup groupMainPartView;
    @BindView(R.id.tv_group_mine_tag)
    TextView tvGroupMineTag;
    private SquareOptModel squareOptModel;

    public MineGroupCardViewImpl(Context context) {
        super(context);
    }

    public MineGroupCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineGroupCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        OseaVideoItem healthMediaItem = item.getOseaMediaItem();
        if (healthMediaItem != null && healthMediaItem.getBasic() != null) {
            this.tvGroupName.setText(healthMediaItem.getBasic().getTitle());
            // The senior tag shows only when the relation is a VIP subscription.
            tvGroupSeniorMemberTag.setVisibility((healthMediaItem.getRelation() != null && healthMediaItem.getRelation().isSubscribeVip()) ? View.VISIBLE : View.GONE);
            tvGroupMineTag.setVisibility(healthMediaItem.isMineMedia() ? View.VISIBLE:View.GONE);
            //会员或本人的圈子无法滑动删除
            swipeMenuItemLayout.setSwipeEnable(!(healthMediaItem.getRelation() != null && healthMediaItem.getRelation().isSubscribeVip()) && !healthMediaItem.isMineMedia());
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.group_center_mine_card_item_view;
    }

    @Override
    protected void initUi() {
        ButterKnife.bind(this);
        ViewUtilsWrapper.ripperBg(groupMainPartView);
    }

    @Override
    public void onViewClick(View v) {
        // Taps that come too fast are dropped.
        if (ViewClickUtils.ClickFilter.isFastClick()) {
            return;
        }
        if(v.getId() == R.id.tv_group_delete_btn){
            // Delete acts only when relation data exists. The exit request is sent only while the
            // user is subscribed.
            if(mCardDataItem != null && mCardDataItem.getOseaMediaItem() != null && mCardDataItem.getOseaMediaItem().getRelation() != null){
                OseaVideoItem oseaMediaItem = mCardDataItem.getOseaMediaItem();
                // The model is created once and reused. Its listener keeps the item from the click
                // that created it.
                if (squareOptModel == null) {
                    squareOptModel = new SquareOptModel(mCardDataItem.getOseaMediaItem().getStatisticFromSource());
                    squareOptModel.setSquareOptModelListener(new SquareOptModel.SquareOptModelAdapter() {
                        @Override
                        public void onOpGroup(int optType, boolean isSuccess) {
                            // A toast appears on failure or if that item's relation is gone.
                            // Success shows nothing here.
                            if (oseaMediaItem.getRelation() == null || !isSuccess)
                                PromptTools.getPromptImpl().showToast(getContext(), getResources().getString(R.string.player_module_opt_fail));
                        }

                    });
                }
                if(mCardDataItem.getOseaMediaItem().getRelation().isSubscribe()){
                    squareOptModel.exitGroup(mCardDataItem.getOseaMediaItem().getMediaId());
                }
            }
        }else {
            // Every other view, including the main part, sends event type 19.
            CardEventParamsForMain eventParamsForMain = new CardEventParamsForMain(19);
            sendCardEvent(eventParamsForMain);
        }
    }


    /**
     * Both click targets route through onViewClick, so the fast-click guard covers each.
     */
    @OnClick(R.id.group_main_part_view)
    public void onClickGroupPart(View view) {
        onViewClick(view);
    }

    @OnClick(R.id.tv_group_delete_btn)
    public void onExitGroup(View view) {
        onViewClick(view);
    }
}
