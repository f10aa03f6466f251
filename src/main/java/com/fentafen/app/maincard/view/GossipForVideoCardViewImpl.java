/*
 * Shows a gossip card: the author's avatar and name, the gossip time, a fixed tip string, and a
 * grid of at most eight video thumbnails. initUi finds the child views and sizes the grid to the
 * screen once, and displayDataOnView then fills them for each bound item, reusing one adapter.
 * Clicks are registered on this view and turned into card events: the avatar or name sends event
 * type 2, and a thumbnail sends type 4 with its grid position.
 */
package com.fentafen.app.maincard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.pelteno.view.CircleImageView;
import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;
import com.fentafen.app.maincard.CardEventParamsForMain;
import com.fentafen.app.ui.MessageMediaImageView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.GossipContent;
import com.fentafen.commonbusiness.model.GossipDetailBean;
import com.fentafen.commonbusiness.model.PerfectVideoBigger;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.playercard.tools.CardTypeParseUtils;
import com.fentafen.utils.system.UIUtils;

import java.util.List;

public class GossipForVideoCardViewImpl extends ICardItemViewForMain {
    private CircleImageView mUserIconImg;
    private TextView mUserNameTxt;
    private TextView mLine2InfoTxt;
    private TextView mTipInfoTxt;
    private GridView mGridView;
    //adapter
    private SimpleGossipAdapter<PerfectVideoBigger> mSimpleGossipAdapterForVideo;

    public GossipForVideoCardViewImpl(Context context) {
        super(context);
    }

    public GossipForVideoCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GossipForVideoCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 检查混合类型
     */
    private int checkMixType(List<PerfectVideoBigger> listData, int superParentMediaType) {
        // Returns 1 when every item parses to type 19, 2 when 19 and other types are mixed, and 3
        // otherwise, including a null or empty list; for example, two items parsing to 19 and 5
        // give 2.
        if (listData == null || listData.isEmpty()) {
            return 3;
        } else {
            boolean isVideoType = false;
            boolean isImageType = false;
            for (PerfectVideoBigger IXimaImageBigger : listData) {
                int parseType = CardTypeParseUtils.parseCardTypeForMedia(superParentMediaType, IXimaImageBigger.getVideo());
                if (parseType != 19) {
                    isVideoType = true;
                } else {
                    isImageType = true;
                }
            }
            if (isImageType && !isVideoType) {
                return 1;
            }

            if (isImageType && isVideoType) {
                return 2;
            }

            return 3;
        }
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        // Assumes the item carries a gossip detail and message content; only the user info is
        // null-checked, falling back to an empty icon URL and an empty name.
        GossipDetailBean gossipBean = item.getGossipDetail();
        GossipContent gossipContent = gossipBean.getMsgContent();
        String strUserIcon = "";
        UserBasic userInfo = gossipBean.getUserInfo();
        if (userInfo != null)
            strUserIcon = userInfo.getUserIcon();
        ImageDisplayProxy.getInstance().loadImage(getContext(), mUserIconImg,
                strUserIcon, ImageDisplayOption.getDefaultOptionForUserPortrait());
        mUserNameTxt.setText((userInfo != null ? userInfo.getUserName() : ""));

        mLine2InfoTxt.setText(gossipBean.getBaguaTime());
        mTipInfoTxt.setText(getResources().getString(R.string.like_has));
        // The adapter is created on the first bind and kept, so later binds only swap its list,
        // and setDataList calls notifyDataSetChanged so the grid redraws.
        if (mSimpleGossipAdapterForVideo == null) {
            mSimpleGossipAdapterForVideo = new SimpleGossipAdapterForVideo();
        }
        mSimpleGossipAdapterForVideo.setDataList(gossipContent.getVideoList());
        mGridView.setAdapter(mSimpleGossipAdapterForVideo);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.gossip_card_item_video_view;
    }

    @Override
    protected void initUi() {
        //find views
        this.mUserIconImg = (CircleImageView) findViewById(R.id.user_icon_img);
        this.mUserNameTxt = (TextView) findViewById(R.id.gossip_name_txt);
        this.mTipInfoTxt = (TextView) findViewById(R.id.gossip_tip_txt);
        this.mLine2InfoTxt = (TextView) findViewById(R.id.gossip_line2_txt);
        this.mGridView = (GridView) findViewById(R.id.gossip_data_item);
        mUserIconImg.setOnClickListener(this);
        mUserNameTxt.setOnClickListener(this);
        // The column count comes from the screen width minus 80dp divided by a 40dp item width,
        // clamped to 4..8, then reduced by one if the items plus 4dp gaps overflow. For example,
        // at 1080px and 3x density, 840/120 gives 7 columns, but 7*120+6*12=912 exceeds 840, so
        // the grid gets 6 columns and a width of 780. The check runs once, so at most one column
        // is removed.
        int totalScreenWidth = Constants.getScreenWidth() - UIUtils.dipToPx(getContext(), 80);
        int itemWidth = UIUtils.dipToPx(getContext(), 40);
        int intervalUnit = UIUtils.dipToPx(getContext(), 4);
        int tempNum = totalScreenWidth / (itemWidth);
        int viewColNum = 4;
        if (tempNum > 8) {
            viewColNum = 8;
        } else if (tempNum >= 4) {
            viewColNum = tempNum;
        }
        int reTotalSize = (viewColNum) * itemWidth + (viewColNum - 1) * intervalUnit;
        if (reTotalSize > totalScreenWidth) {
            viewColNum--;
            reTotalSize = (viewColNum) * itemWidth + (viewColNum - 1) * intervalUnit;
        }

        mGridView.setNumColumns(viewColNum);
        // 修改Grid View的宽度
        ViewGroup.LayoutParams params = mGridView.getLayoutParams();
        // The grid is narrowed to exactly the computed width so the columns and gaps fill it;
        // without layout params the width stays as the layout defines it.
        if(params != null) {
            params.width = reTotalSize;
            mGridView.setLayoutParams(params);
        }
    }

    @Override
    public void onViewClick(View view) {
        // The avatar and the name share one event, type 2 with arg1 -1, and differ only in the
        // statistics key.
        if (view.getId() == R.id.user_icon_img || view.getId() == R.id.gossip_name_txt) {
            CardEventParamsForMain eventParamsForMain = new CardEventParamsForMain(2);
            eventParamsForMain.setArg1(-1);
            sendCardEvent(eventParamsForMain);
            Statistics.onEventDeliverForAll((view.getId() == R.id.user_icon_img ? "message_gossip_avatar" : "message_gossip_name"));
        } else if (view.getTag(R.id.gossip_inner_adapter_item_tag) instanceof Integer) {
            int innerPosition = (int) view.getTag(R.id.gossip_inner_adapter_item_tag);
            CardEventParamsForMain eventParamsForMain = new CardEventParamsForMain(4);
            eventParamsForMain.setArg1(innerPosition);
            sendCardEvent(eventParamsForMain);
            Statistics.onEventDeliverForAll("message_gossip_video");
        }
    }

    private abstract class SimpleGossipAdapter<T> extends BaseAdapter {
        List<T> dataList;

        @Override
        public int getCount() {
            // Shows at most eight items, the same as the column cap in initUi, and none when no
            // list has been set.
            int dataListSize = dataList == null ? 0 : dataList.size();
            return Math.min(dataListSize, 8);
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Stores the given list itself, not a copy, and notifies the adapter so the GridView
         * rebinds.
         */
        public void setDataList(List<T> dataList) {
            this.dataList = dataList;
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder {
        MessageMediaImageView mediaImageView;

        /**
         * The root of the item layout must itself be a MessageMediaImageView, or this cast fails.
         */
        ViewHolder(View view) {
            mediaImageView = (MessageMediaImageView) view;
            mediaImageView.getTagView().setFromList(true);
            mediaImageView.getTagView().setNeedShowDetail(true);
        }
    }

    private class SimpleGossipAdapterForVideo extends SimpleGossipAdapter<PerfectVideoBigger> {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.gossip_card_item_video_child_view,parent, false);
            }
            // A recycled view already holds its ViewHolder in its tag; a new holder is made, and
            // the click listener attached, only when the tag has none.
            if(convertView.getTag()  instanceof ViewHolder){
                holder = (ViewHolder) convertView.getTag();
            }
            if (holder == null) {
                holder = new ViewHolder(convertView);
                holder.mediaImageView.setOnClickListener(GossipForVideoCardViewImpl.this);
            }
            convertView.setTag(holder);
            // A null item or video skips setUpWithbean, so a recycled view keeps whatever it last
            // showed.
            PerfectVideoBigger item = dataList.get(position);
            if (item != null && item.getVideo() != null) {
                holder.mediaImageView.setUpWithbean(item.getVideo());
            }
            // The position is stored on the media view, which is the root view, so onViewClick can
            // read it from the clicked view to build the type 4 event.
            holder.mediaImageView.setTag(R.id.gossip_inner_adapter_item_tag, Integer.valueOf(position));
            return convertView;
        }
    }
}
