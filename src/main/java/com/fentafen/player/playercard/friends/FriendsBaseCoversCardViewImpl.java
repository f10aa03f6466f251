/*
 * Shows a friends-feed card's covers as a grid of at most six square images and turns taps on them
 * into image-preview events. displayDataOnView hides the grid when the item is missing, deleted or
 * region-limited. Otherwise it loads the item's covers into a single CoversAdapter, which is
 * created once and then kept. The adapter tags each cell's two image views with the cell's
 * position. onViewClick reads that tag to send the preview index, and getSubGifView reads it to
 * find which visible cells hold unlocked GIF covers. Taps on empty grid space arrive through
 * onTouchInvalidPosition.
 */
package com.fentafen.player.playercard.friends;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelteno.view.view.SquareImageView;
import com.fentafen.commonbusiness.image.ImageOptions;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaBasic;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCover;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverWraper;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.img.ImageLoader;
import com.fentafen.player.R;
import com.fentafen.player.gif.IGifCardView;
import com.fentafen.player.gif.IGifCardView.GifCardView;
import com.fentafen.player.lab.view.LowGridView;
import com.fentafen.player.playercard.CardDataItemForPlayer;
import com.fentafen.player.playercard.CardEventParamsForPlayer;
import com.fentafen.player.view.TagView;

import com.fentafen.player.playercard.CardStyleUtil;
import com.fentafen.core.util.Logger;

import java.util.ArrayList;
import java.util.List;

public abstract class FriendsBaseCoversCardViewImpl extends FriendsBaseCardViewImpl implements LowGridView.OnTouchInvalidPositionListener, IGifCardView {
    protected static final String TAG = "FriendsCoversBaseCardViewImpl";

    protected FrameLayout gridFrame;
    protected LowGridView gridView;
    protected CoversAdapter coversAdapter;

    /**
     * Reusable GIF slots handed out by getSubGifView, which only ever appends to this list;
     * onDestroyView empties it.
     */
    private List<GifCardView> gifItems = null;

    public FriendsBaseCoversCardViewImpl(Context context) {
        super(context);
    }

    public FriendsBaseCoversCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Only this constructor switches the view to a software layer itself; the one- and
     * two-argument constructors go straight to super.
     */
    public FriendsBaseCoversCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.player_friend_common_covers_card_view;
    }

    @Override
    protected int getTitleMaxLines(OseaVideoItem item) {
        // Short-title style allows 3 title lines; every other item allows 6.
        return CardStyleUtil.isShortTitleStyle(item) ? 3 : 6;
    }

    /**
     * Read once, in initUi. An override takes effect only if it returns its value before
     * initUi runs.
     */
    protected int getColumnNum () {
        return 3;
    }

    @Override
    protected void displayDataOnView(CardDataItemForPlayer data) {
        super.displayDataOnView(data);
        OseaVideoItem mediaItem = data.getCurrentVideoItem();
        // With no current item both the frame and the grid are hidden, so a recycled card shows no
        // covers from its previous item.
        if (mediaItem == null) {
            gridFrame.setVisibility(GONE);
            gridView.setVisibility(GONE);
            return;
        }

        OseaMediaBasic mediaItemContent = mediaItem.getBasic();
        // Deleted or region-limited items hide the frame and return before the adapter is touched,
        // so the adapter keeps the covers it last held.
        if (mediaItemContent != null && (mediaItemContent.isRegionLimit() || mediaItemContent.isDeleted())) {
            gridFrame.setVisibility(GONE);
            return;
        } else {
            gridFrame.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.VISIBLE);
        }

        List<OseaMediaCoverWraper> coversWrapper = mediaItem.getCovers();
        if (coversAdapter == null) {
            coversAdapter = new CoversAdapter(getContext());
        }
        // The same adapter instance is reattached on every bind; setCovers below then replaces its
        // contents and notifies the grid.
        gridView.setAdapter(coversAdapter);
        // A null or empty covers list clears the adapter's previous list.
        if (coversWrapper !=null && !coversWrapper.isEmpty()) {
            coversAdapter.setCovers(coversWrapper);
        } else {
            coversAdapter.setCovers(new ArrayList<OseaMediaCoverWraper>());
        }
    }

    @Override
    protected void onBindExtras() {
        // The adapter only exists once displayDataOnView has shown an item that is neither deleted
        // nor region-limited, so there may be nothing to refresh yet.
        if (coversAdapter != null) {
            coversAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initUi() {
        super.initUi();
        gridFrame = findViewById(R.id.friend_article_grid_frame);
        gridView = findViewById(R.id.friend_article_grid);
        gridView.setNumColumns(getColumnNum());
        // Registers for taps on grid space outside any cell; see onTouchInvalidPosition.
        gridView.setOnTouchInvalidPositionListener(this);
    }

    @Override
    public void onViewClick(View v) {
        // In edit mode every tap, whether on a cover or elsewhere, only toggles selection.
        if (mCardDataItem.isEditMode()) {
            updateSelectState();
        } else {
            // 已删除视频、不可观看视频，不触发点击
            OseaVideoItem mediaItem = getCardDataItem() == null ? null : getCardDataItem().getCurrentVideoItem();
            OseaMediaBasic item = mediaItem == null ? null : mediaItem.getBasic();
            if (null != item && (item.isRegionLimit() || item.isDeleted())) {
                return ;
            }

            // Cover cells carry their adapter position under friends_inner_adapter_item_tag, set
            // in getView. A tagged view therefore opens the preview at that index with source type
            // 3; tapping the sixth cell sends index 5.
            if (v.getTag(R.id.friends_inner_adapter_item_tag) instanceof Integer) {
                int idx = (int) v.getTag(R.id.friends_inner_adapter_item_tag);
                sourceType = 3;
                Logger.debug(TAG,"index = " + idx);
                sendCardEvent(CardEventParamsForPlayer.cardEvent_open_image_preview, idx, sourceType);
            } else if (R.id.friend_ui_preview_img == v.getId() || R.id.friend_ui_preview_img_gif == v.getId()) {
                sendCardEvent(CardEventParamsForPlayer.cardEvent_open_image_preview);
            } else {
                // Any other view falls back to the superclass click handling.
                super.onViewClick(v);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the slot objects are dropped; the next getSubGifView call creates new ones.
        if (gifItems != null) {
            gifItems.clear();
        }
    }

    /**
     * Collects the visible cover cells whose cover is an unlocked GIF with a URL. GifCardView slots
     * are reused by index across calls, and len counts the slots handed out.
     */
    @Override
    public List<GifCardView> getSubGifView() {
        int len = 0;
        // gif相关param
        if (mCardDataItem != null) {
            if (gridView != null) {
                ListAdapter adapter = gridView.getAdapter();
                // Works only when the grid holds a non-empty CoversAdapter; otherwise len stays 0.
                if (adapter != null && adapter.getCount() > 0 && adapter instanceof CoversAdapter) {
                    int first = gridView.getFirstVisiblePosition();
                    int last = gridView.getLastVisiblePosition();
                    if (gifItems == null) {
                        gifItems = new ArrayList<>();
                    }
                    // getChildAt counts visible children from 0, so i covers last - first + 1
                    // children. With positions 0 to 5 visible, l is 5 and six children are
                    // checked.
                    int l = last - first;
                    for (int i = 0; i <= l; i++) {
                        View childAt = gridView.getChildAt(i);
                        if (childAt != null) {
                            CoversViewHolder viewHolder = (CoversViewHolder) childAt.getTag();
                            if (null != viewHolder) {
                                ImageView imgView = viewHolder.coverImage;
                                if (null != imgView) {
                                    // The position tag on the static cover image links the cell
                                    // back to its adapter item, even after the cell has been
                                    // recycled for another position.
                                    Object index = imgView.getTag(R.id.friends_inner_adapter_item_tag);
                                    if (null != index && index instanceof Integer
                                            && ((CoversAdapter) adapter).getItem((int) index) != null) {
                                        OseaMediaCoverWraper oseaMediaWraper = ((CoversAdapter) adapter).getItem((int) index);
                                        // A cover counts as locked only when the item is not
                                        // unlocked and the wrapper marks its cover as locked; an
                                        // unlocked item lets every GIF cover through.
                                        boolean isLock = !CardStyleUtil.isUnlocked(mCardDataItem.getCurrentVideoItem()) && oseaMediaWraper.isLockMediaCover3() ;
                                        // 未锁定的GIF封面才加入列表
                                        if (!isLock && ((CoversAdapter) adapter).getItem((int) index).isGifMediaCover3()) {
                                            GifCardView subGifItem = null;
                                            // Reuses the slot at index len if one exists and
                                            // appends a new slot otherwise. Either way len counts
                                            // it, so the slots before len are this call's results.
                                            if (gifItems.size() > len) {
                                                subGifItem = gifItems.get(len);
                                                len++;
                                            }
                                            if (subGifItem == null) {
                                                subGifItem = new GifCardView();
                                                gifItems.add(subGifItem);
                                                len++;
                                            }
                                            OseaMediaCoverWraper mediaCoverWraper = ((CoversAdapter) adapter).getItem((int) index);
                                            OseaMediaCover oseaMediaCoverGIF = mediaCoverWraper.getOseaMediaCover3();
                                            String url = null;
                                            if(oseaMediaCoverGIF != null) {
                                                url = oseaMediaCoverGIF.getUrl();
                                            }
                                            // A non-empty cover8 URL takes precedence over the
                                            // cover3 URL.
                                            OseaMediaCover oseaMediaCover8 = mediaCoverWraper.getOseaMediaCover8();
                                            if(oseaMediaCover8 != null && !TextUtils.isEmpty(oseaMediaCover8.getUrl())) {
                                                url = oseaMediaCover8.getUrl();
                                            }
                                            if (Logger.isDebugEnabled()) {
                                                Logger.verbose("gggg", "@@@@@>>>" + url);
                                            }

                                            // Fields are assigned only when a URL was found, but
                                            // the slot has already been counted in len either way.
                                            if (!TextUtils.isEmpty(url)) {
                                                subGifItem.url = url;
                                                subGifItem.imageView = viewHolder.gifCoverImage;
                                                subGifItem.imageViewPre = viewHolder.coverImage;
                                                subGifItem.gifView = viewHolder.tagView;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns null if no slot list exists yet. Otherwise it returns a subList view of the
        // first len slots, backed by gifItems. With 4 stored slots and 2 GIFs found, only the
        // first 2 are returned.
        return gifItems == null ? gifItems : gifItems.subList(0, len);
    }

    @Override
    public boolean onTouchInvalidPosition(int position) {
        // A tap on empty grid space acts like a tap on the card: it toggles selection in edit
        // mode, and otherwise calls handleCardAction with source type 4.
        if (mCardDataItem.isEditMode()) {
            updateSelectState();
        } else {
            sourceType = 4;
            handleCardAction(null);
        }
        return false;
    }

    private class CoversAdapter extends BaseAdapter {
        private Context context;
        /**
         * The adapter's own list; setCovers clears and refills it, so the caller's list object is
         * never kept.
         */
        private List<OseaMediaCoverWraper> items = new ArrayList<OseaMediaCoverWraper>();

        public CoversAdapter(Context context) {
            this.context = context;
        }

        public void setCovers(List<OseaMediaCoverWraper> items) {
            this.items.clear();
            this.items.addAll(items);
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // At most 6 cells are shown; covers beyond that only feed the count shown on the last
            // cell.
            return items.size() <= 6 ? items.size() : 6;
        }

        @Override
        public OseaMediaCoverWraper getItem(int position) {
            // Positions come from the grid and stay below getCount, so they always fall within
            // items.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            CoversViewHolder viewHolder = null;
            if (view == null) {
                // A freshly inflated cell builds its holder once and stores it as the view's tag;
                // recycled views reuse that holder.
                view = LayoutInflater.from(context).inflate(R.layout.player_friend_common_covers_card_item, null);
                viewHolder = new CoversViewHolder();
                viewHolder.coverImage = (SquareImageView) view.findViewById(R.id.friend_ui_preview_img);
                viewHolder.gifCoverImage = (SquareImageView) view.findViewById(R.id.friend_ui_preview_img_gif);
                viewHolder.tagView = view.findViewById(R.id.friend_ui_preview_gif_label);
                viewHolder.tagView.setFromList(true);
                viewHolder.moreNumText = (TextView) view.findViewById(R.id.friend_ui_preview_more_num);
                viewHolder.lockIcon = view.findViewById(R.id.friend_ui_preview_invisible);
                viewHolder.vipIcon = view.findViewById(R.id.tv_vip_video_icon);
                viewHolder.coverImage.setOnClickListener(FriendsBaseCoversCardViewImpl.this);
                viewHolder.gifCoverImage.setOnClickListener(FriendsBaseCoversCardViewImpl.this);
                view.setTag(viewHolder);
            } else {
                viewHolder = (CoversViewHolder) view.getTag();
            }
            // Both images carry the position, so clicks and getSubGifView can map the cell back to
            // its cover.
            viewHolder.coverImage.setTag(R.id.friends_inner_adapter_item_tag,position);
            viewHolder.gifCoverImage.setTag(R.id.friends_inner_adapter_item_tag,position);

            OseaMediaCoverWraper coverWraper = getItem(position);
            OseaMediaCover oseaMediaCoverGif = coverWraper.getOseaMediaCover3();
            String url = null;
            if (oseaMediaCoverGif != null) {
                url = oseaMediaCoverGif.getUrl();
            }
            int lock = 0;
            if (null != viewHolder.lockIcon && null != viewHolder.tagView) {
                // 根据VIP标记判断封面是否锁定
                lock = null != mediaVipState && (mediaVipState.containsValue(9) || mediaVipState.containsValue(10))
                        ? !mediaVipState.containsKey(true) && null != oseaMediaCoverGif && oseaMediaCoverGif.isLock() ? 1 : 0 : 0;
                // A cover is treated as a GIF when its cover3 URL ends in .gif, ignoring case, so
                // a URL ending in .GIF also counts.
                boolean gifFlag = !TextUtils.isEmpty(url) && url.toLowerCase().endsWith(".gif");
                // Marks the GIF image view as a GIF target only for an unlocked GIF cover.
                viewHolder.gifCoverImage.setTag(R.id.id_gif_image_target,gifFlag && lock == 0 && !TextUtils.isEmpty(url));
                if (lock == 1) {
                    viewHolder.lockIcon.setVisibility(VISIBLE);
                    viewHolder.lockIcon.setImageResource(gifFlag ? R.mipmap.osp_friend_topic_gif_lock : R.mipmap.osp_friend_topic_cover_lock);
                } else {
                    viewHolder.tagView.showUrlTag(url);
                    viewHolder.lockIcon.setVisibility(GONE);
                }
                // For a GIF cover the static image uses the cover7 URL when that URL is non-empty.
                if(gifFlag && coverWraper.getOseaMediaCover7() != null && !TextUtils.isEmpty(coverWraper.getOseaMediaCover7().getUrl())) {
                    url = coverWraper.getOseaMediaCover7().getUrl();
                }
                // lock 1 already guarantees that cover3 is non-null, so the getMh() call here is
                // made on an existing cover.
                if (lock == 1 && !TextUtils.isEmpty(url)) {
                    url += coverWraper.getOseaMediaCover3().getMh();
                }
                // The GIF view is shown for GIF covers only. When the cell layout lacks lockIcon
                // or tagView, neither it nor lockIcon is changed.
                viewHolder.gifCoverImage.setVisibility(gifFlag ? VISIBLE : GONE);
            }
            viewHolder.coverImage.setVisibility(VISIBLE);
            viewHolder.coverImage.setOnClickListener(FriendsBaseCoversCardViewImpl.this);
            viewHolder.gifCoverImage.setOnClickListener(FriendsBaseCoversCardViewImpl.this);
            // The sixth cell shows how many covers are left out: 9 covers give 9 - 6 = 3.
            if (position == 5 && items.size() > 6) {
                viewHolder.moreNumText.setText(getResources().getString(R.string.friend_article_more_num,items.size() - 6));
                viewHolder.moreNumText.setVisibility(VISIBLE);
            } else {
                viewHolder.moreNumText.setVisibility(GONE);
            }
            // Whatever URL the steps above settled on, possibly null, is loaded into the static
            // cover image.
            ImageLoader.getInstance().displayImage(getContext(),viewHolder.coverImage,url,ImageOptions.defaultOptions());
            return view;
        }
    }

    /**
     * Cached child views of one grid cell, stored as that cell view's tag.
     */
    private static class CoversViewHolder {
        SquareImageView coverImage;
        SquareImageView gifCoverImage;
        TagView tagView;
        TextView moreNumText;
        TextView vipIcon;
        ImageView lockIcon;
    }
}
