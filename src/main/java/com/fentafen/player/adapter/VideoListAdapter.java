/*
 * Shows a list of video items, each row holding a player card with its own PlayerModuleFacade that
 * lives as long as the recycled holder. Binding a row wraps the item in a reused
 * CardDataItemForPlayer, converts it to a VideoModel, inflates a new PolyView into the card's
 * player container and starts playback through the facade. Attaching a row resumes its facade,
 * detaching pauses it, and destroying the activity destroys every facade created for it.
 */
package com.fentafen.player.adapter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.model.VideoModel;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.lab.primaryplayer.PlayStyle;
import com.fentafen.player.lab.primaryplayer.PlayerModuleFacade;
import com.fentafen.player.lab.primaryplayer.PolyView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.cardview.FriendsPlayCardViewImpl;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;

import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.ViewHolder>{
    /**
     * Kept as passed in and read on every count and bind, so it must not be null.
     */
    private List<OseaVideoItem> mList;
    private AppCompatActivity activity;

    public static final int CLOSE_BTN = 1;
    public static final int CLOSE_BACK = 2;
    @IntDef({CLOSE_BTN, CLOSE_BACK})
    @interface CloseWay {

    }

    public VideoListAdapter(List<OseaVideoItem> data, AppCompatActivity activity) {
        mList = data;
        this.activity = activity;
    }

    /**
     * Each holder owns one facade and one card data object, and both are reused for every item
     * bound to it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private FriendsPlayCardViewImpl fullVideoView;
        private FrameLayout frameComment;
        private PlayerModuleFacade mPlayerModuleFacade;
        private CardDataItemForPlayer mCardDataItemForMain;

        public ViewHolder(View itemView) {
            super(itemView);
            fullVideoView = (FriendsPlayCardViewImpl) itemView.findViewById(R.id.full_player);
            frameComment = (FrameLayout) itemView.findViewById(R.id.frame_comment);
            TextView textView = (TextView)itemView.findViewById(R.id.pretend_toast);

            // One facade per holder, moved to its created state here and destroyed with the
            // activity, so it lives as long as the recycled holder. The same 0x1d is written as
            // source, page and control flag on each bound item.
            mPlayerModuleFacade = new PlayerModuleFacade(activity, PlayStyle.OseaFriends, 0x1d);
            mPlayerModuleFacade.onLifeCycleCreate();
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(LifecycleOwner owner) {
                    mPlayerModuleFacade.onLifeCycleDestroy();
                }
            });
            // initData overwrites this object's media item and control flag on each bind.
            mCardDataItemForMain = new CardDataItemForPlayer(16);


            // Gives the player area a black background before any video is bound.
            fullVideoView.getPlayerContainerView().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }



        /**
         * 将CardDataItemForPlayer转化为VideoModel
         *
         * @param cardData
         * @return
         */
        private VideoModel convertCardData2VideoModel(CardDataItemForPlayer cardData) {
            // Returns null when the card has no media item; otherwise it writes 0x1d as the item's
            // statistics source and current page before converting, so the list item itself is
            // changed.
            VideoModel videoModel = null;
            OseaVideoItem oseaVideoItem = cardData.getOseaMediaItem();
            if (oseaVideoItem != null) {
                oseaVideoItem.setStatisticFromSource(0x1d);
                oseaVideoItem.setCurrentPage(0x1d);
                videoModel = PlayerExtrasBusiness.convertData(true, oseaVideoItem);
            }
            return videoModel;
        }


        /**
         * 从播放器布局中取出PolyView
         */
        private PolyView createPolyView() {
            // Inflated with no parent, so each call builds a new view tree.
            View detailView = LayoutInflater.from(activity).inflate(R.layout.oseaplay_player_view, null);
            //  player_area 必定是 PolyView
            PolyView playView = (PolyView) detailView.findViewById(R.id.player_area);
            return playView ;
        }


        /**
         * Order matters: the card's container must exist before the PolyView is added, the facade
         * must hold the view before it gets data, and data must be set before executePlay.
         */
        public void initData(OseaVideoItem video) {

            mCardDataItemForMain.setOseaMediaItem(video);

            mCardDataItemForMain.setExtraCtrlFlag(0x1d);
            VideoModel model = convertCardData2VideoModel(mCardDataItemForMain);
            // A null model leaves the card and facade as the previous bind left them.
            if(model == null){
                return;
            }
            ViewGroup videoHolder = fullVideoView.play(7);
            PolyView playerView = createPolyView();
            videoHolder.addView(playerView);
            mPlayerModuleFacade.initView(playerView);
            mPlayerModuleFacade.setPlayData(model, 0, null);
            mPlayerModuleFacade.executePlay(null, 0, null);
        }
    }

    public VideoListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View myView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list_item_layout, parent, false);
        VideoListAdapter.ViewHolder viewHolder = new VideoListAdapter.ViewHolder(myView);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // The list must stay non-null.
        return mList.size();
    }

    public void onBindViewHolder(VideoListAdapter.ViewHolder viewholder, int position) {
        viewholder.initData(mList.get(position));
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Resumes playback state each time the row comes on screen, independent of the activity's
        // own resume.
        holder.mPlayerModuleFacade.onLifeCycleResume();
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Pauses the row's facade once it leaves the window, so off-screen rows don't keep
        // playing.
        holder.mPlayerModuleFacade.onLifeCyclePause();
    }
}
