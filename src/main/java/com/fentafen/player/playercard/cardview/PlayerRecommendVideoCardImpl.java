/*
 * Shows a grid of recommended videos on the player page and turns a tap on a tile into a play
 * event carrying the tile's position. displayDataOnView hands the card's media list to the inner
 * GridAdapter, which builds square tiles showing a play count and a cover image. Each tile's image
 * view stores its list position as its tag. The adapter's onClick reads that tag back and calls
 * requestPlay.
 */
package com.fentafen.player.playercard.cardview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentafen.commonbusiness.card.AbsCardItemView;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.player.R;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;

import java.util.List;

/**
 * 播放页面中的"你可能喜欢"
 */

public class PlayerRecommendVideoCardImpl  extends AbsCardItemView<CardDataItemForPlayer, CardEventParamsForPlayer> {

    private GridView    mGridView;
    private GridAdapter mGridAdapter;

    public PlayerRecommendVideoCardImpl(Context context) {
        super(context);
    }

    public PlayerRecommendVideoCardImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PlayerRecommendVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_module_card_recommend_video;
    }

    @Override
    protected void initUi() {
        mGridView = findViewById(R.id.player_module_recommend_video_grid);
        mGridAdapter = new GridAdapter();
        mGridView.setAdapter(mGridAdapter);
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer cardDataItem) {
        // Replaces the adapter's list reference and refreshes the grid. A null list yields an
        // empty grid because getCount then returns 0.
        mGridAdapter.setOseaMediaItems(cardDataItem.getOseaMediaItemList());
    }

    /**
     * Card-level clicks are ignored, because taps are handled on each tile's image view by
     * GridAdapter.onClick.
     */
    @Override
    public void onViewClick(View v) {

    }

    /**
     * Reports like_video_play, then sends a play event whose arg1 is the tapped index in the list
     * passed to displayDataOnView.
     */
    private void requestPlay(int pos){
        Statistics.onEventDeliverForAll("like_video_play");

        CardEventParamsForPlayer eventParams = new CardEventParamsForPlayer(CardEventParamsForPlayer.cardEvent_play);

        eventParams.setArg1(pos);

        sendCardEvent(eventParams);
    }

    private static class ViewHolder{
        ImageView itemImg;
        TextView  itemTxt;
    }

    private class GridAdapter extends BaseAdapter  implements View.OnClickListener {


        private List<OseaVideoItem> oseaMediaItems;

        @Override
        public int getCount() {
            return oseaMediaItems == null ? 0 : oseaMediaItems.size();
        }

        @Override
        public OseaVideoItem getItem(int pos) {
            return oseaMediaItems.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View v, ViewGroup parent) {

            if (v == null) {
                v = LayoutInflater.from(getContext()).inflate(R.layout.player_module_card_recommend_video_item, parent, false);
                // Each new tile is a square one third of the screen width after two dp_1 gaps are
                // subtracted. A 1080 px screen with a dp_1 of 3 px gives (1080 - 3 - 3) / 3 = 358
                // px per side, truncated to int.
                float pd = getContext().getResources().getDimension(R.dimen.dp_1);
                int unitWidthHeight = (int) ((Constants.getScreenWidth() - pd - pd) / 3f);
                v.setLayoutParams(new AbsListView.LayoutParams(unitWidthHeight, unitWidthHeight));

            }

            ViewHolder holder;

            if (v.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) v.getTag();
            } else {
                holder = new ViewHolder();

                holder.itemImg = v.findViewById(R.id.item_image);
                holder.itemTxt = v.findViewById(R.id.item_txt);
                // The adapter itself is the click listener for tile images.
                holder.itemImg.setOnClickListener(this);
            }
            // The position is written on every bind, since a reused tile view can show a different
            // item than before.
            holder.itemImg.setTag(pos);


            OseaVideoItem oseaMediaItem = oseaMediaItems.get(pos);
            if(oseaMediaItem!=null&&oseaMediaItem.getStat()!=null){
                // A negative play count is clamped to 0 before formatting.
                holder.itemTxt.setText(OseaDataUtils.convert2Readable(Math.max(0, oseaMediaItem.getStat().getPlayNum())));

                OseaMediaCover cover = oseaMediaItem.getListLogoBigCover(true, true);
                if (cover != null) {
                    // Clearing the drawable first keeps the previous image off the tile while the
                    // new cover loads.
                    holder.itemImg.setImageDrawable(null);
                    ImageDisplayProxy.getInstance().loadImage(getContext(),
                            holder.itemImg, cover.getUrl(), ImageDisplayOption.getDafaultOptionForUserVideo());
                }
            }else {
                // An item without stats gets blank text and no image.
                holder.itemTxt.setText("");
                holder.itemImg.setImageDrawable(null);
            }

            return v;
        }

        @Override
        public void onClick(View v) {

            // Only views whose tag is an Integer position start playback.
            if(v.getTag() instanceof Integer){
                int pos = (Integer)v.getTag();

                requestPlay(pos);
            }
        }

        void setOseaMediaItems(List<OseaVideoItem> value){
            this.oseaMediaItems = value;
            notifyDataSetChanged();
        }
    }
}
