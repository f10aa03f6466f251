/*
 * RecyclerView counterpart of CardAdapter. It holds the ordered card list, creates views from the
 * factory by view type and binds items. When a holder is recycled, it calls onDestroyView on views
 * that implement ICardReleaseResource. Appends and removals use fine-grained notifications, and
 * other changes refresh everything. After setPauseLayoutAni, the fall-down animation is turned off
 * for front insertions, replacements and clears, and back on for appends to a non-empty list.
 */
package com.fentafen.commonbusiness.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.commonbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * recycleView 的Adapter
 * 版本要求 ：androidx
 */
public class CardRecyclerViewAdapter<D extends CardDataItem, P extends CardEventParams> extends RecyclerView.Adapter<CardRecyclerViewAdapter.RecyclerViewHolder> implements ICardAdapter<D> {
    /**
     * Decides whether a bound item that has never been shown gets the fall-down animation.
     */
    protected boolean enableLayoutAni = false;
    /**
     * Once set through setPauseLayoutAni, adds and clears toggle enableLayoutAni automatically;
     * nothing here unsets it.
     */
    protected boolean ctlPauseOnEmptyData = false;
    /**
     * the data list for the adapter
     */
    protected List<D> cardDataItemList;
    protected Context mContext;
    protected ICardItemViewFactory<D, P> mICardItemViewFactory;
    protected CardEventListener<D, P> mCardItemClickEventListener;

    public CardRecyclerViewAdapter(Context context, CardEventListener<D, P> cardEventListener, ICardItemViewFactory<D, P> cardItemViewFactory) {
        mContext = context;
        mICardItemViewFactory = cardItemViewFactory;
        if (mICardItemViewFactory == null) {
            throw new IllegalArgumentException("ICardItemViewFactory must be not null");
        }
        mCardItemClickEventListener = cardEventListener;

        this.cardDataItemList = new ArrayList<D>(32);
    }

    @Override
    public List<D> getCardDataItemList() {
        return cardDataItemList;
    }

    @Override
    public D getSpecialCard(int cardType) {
        D cardDataItem = null;
        for (D cardDataItemIn : cardDataItemList) {
            if (cardDataItemIn.getCardType() == cardType) {
                cardDataItem = cardDataItemIn;
                break;
            }
        }
        return cardDataItem;
    }

    public void setPauseLayoutAni() {
        ctlPauseOnEmptyData = true;
    }

    public void enableLayoutAni() {
        enableLayoutAni = true;
    }

    public void disableLayoutAni() {
        enableLayoutAni = false;
    }

    @Override
    public void addCardItem(D cardDataItem) {
        addCardItem(cardDataItem, false);
    }

    public void addCardItemAndRemoveOld(List<D> data) {
        // Replaces the whole list and refreshes everything; a null or empty argument just leaves
        // the list empty.
        cardDataItemList.clear();
        if (null != data && !data.isEmpty()) {
            cardDataItemList.addAll(data);
        }
        if (ctlPauseOnEmptyData) {
            disableLayoutAni();
        }
        notifyDataSetChanged();
    }

    @Override
    public void addCardItem(D cardDataItem, boolean isFront) {
        if (null != cardDataItem) {
            if (isFront) {
                if (ctlPauseOnEmptyData) {
                    disableLayoutAni();
                }
                cardDataItemList.add(0, cardDataItem);
            } else {
                // isEmpty is checked before the add, so the first append after a clear keeps
                // animation off and the second one turns it on.
                if (!isEmpty() && ctlPauseOnEmptyData) {
                    enableLayoutAni();
                }
                cardDataItemList.add(cardDataItem);
            }
            if (isFront) {
                notifyDataSetChanged();
            } else {
                // Only the new last position is announced, e.g. a size of 5 after the add means
                // position 4 was inserted.
                notifyItemInserted(cardDataItemList.size() - 1);
            }
        }
    }

    /**
     * True when the list is null or holds no items.
     */
    public boolean isEmpty() {
        if (null == cardDataItemList || cardDataItemList.isEmpty()) {
            return true;
        }
        return false;
    }

    @Override
    public void addCardItem(List<D> cardDataItems) {
        addCardItem(cardDataItems, false);
    }

    @Override
    public void addCardItem(List<D> cardDataItems, boolean isfront) {
        if (null != cardDataItems && !cardDataItems.isEmpty()) {
            if (isfront) {
                if (ctlPauseOnEmptyData) {
                    disableLayoutAni();
                }
                cardDataItemList.addAll(0, cardDataItems);
            } else {
                if (!isEmpty() && ctlPauseOnEmptyData) {
                    enableLayoutAni();
                }
                cardDataItemList.addAll(cardDataItems);
            }
            if (isfront) {
                notifyDataSetChanged();
            } else {
                // A list that was empty before gets a full refresh; otherwise only the new range
                // is announced, e.g. 3 existing plus 2 new gives size 5, so the range starts at 5
                // - 2 = 3 with count 2.
                if (cardDataItemList.size() == cardDataItems.size()) {
                    notifyDataSetChanged();
                } else {
                    notifyItemRangeInserted(cardDataItemList.size() - cardDataItems.size(), cardDataItems.size());
                }

            }
        }
    }

    @Override
    public void removeSpecialCard(int cardType) {
        D specialCardDataItem = getSpecialCard(cardType);
        if (specialCardDataItem != null) {
            // The index is read before the removal so the notification names the row that
            // vanished; indexOf and remove both match the first equal item.
            int pos = cardDataItemList.indexOf(specialCardDataItem);
            cardDataItemList.remove(specialCardDataItem);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void removeCardItem(D cardDataItem) {
        if (null != cardDataItem) {
            // The index must be taken first, since after the removal the item is no longer in the
            // list.
            int pos = cardDataItemList.indexOf(cardDataItem);
            cardDataItemList.remove(cardDataItem);
            notifyItemRemoved(pos);
        }
    }

    @Override
    public void cleanCardItem() {
        if (!cardDataItemList.isEmpty()) {
            cardDataItemList.clear();
            if (ctlPauseOnEmptyData) {
                disableLayoutAni();
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cardDataItemList == null ? 0 : cardDataItemList.size();
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so ids change when items move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        //抖音还是视频Feeds公用一个View，根据dataItem的标志位来进行UI更新
        if (cardDataItemList.get(position).isAtDouyinPage()) {
            // Every item with isAtDouyinPage uses view type 16, so the factory must build a view
            // for 16, and a card type of 16 shares it.
            return 16;
        } else {
            return cardDataItemList.get(position).getCardType();
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType, so either a card type or 16.
        ICardItemView<D, P> iCardItemView = mICardItemViewFactory.createCardViewByCardItem(mContext, viewType);
        iCardItemView.setCardEventListener(mCardItemClickEventListener);
        return new RecyclerViewHolder<D, P>(iCardItemView.getView());
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        CardDataItem cardDataItem = cardDataItemList.get(position);

        // hasItemUiShowed becomes true on both branches, so an item bound while animation is off
        // never animates later, even after animation is turned on.
        if (enableLayoutAni && !cardDataItem.hasItemUiShowed) {
            cardDataItem.hasItemUiShowed = true;
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.item_animation_fall_down);
            holder.cardItemView.getView().setAnimation(animation);
        } else {
            cardDataItem.hasItemUiShowed = true;
        }
        holder.cardItemView.bindCardData2CardView(cardDataItem);
    }

    @Override
    public void onViewRecycled(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
        // Views that implement ICardReleaseResource get onDestroyView each time their holder goes
        // back to the pool; a reused holder is bound again through onBindViewHolder.
        if (holder.cardItemView instanceof ICardReleaseResource) {
            ((ICardReleaseResource) holder.cardItemView).onDestroyView();
        }
    }

    public static class RecyclerViewHolder<D extends CardDataItem, P extends CardEventParams> extends RecyclerView.ViewHolder {
        ICardItemView<D, P> cardItemView;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            // The item view must itself be the ICardItemView the factory returned, or this cast
            // fails.
            cardItemView = (ICardItemView<D, P>) itemView;
        }
    }
}
