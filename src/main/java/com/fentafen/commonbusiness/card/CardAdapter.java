/*
 * ListView adapter that keeps an ordered list of card items and builds rows through an
 * ICardItemViewFactory keyed by each item's card type. The ICardAdapter methods edit the list and
 * call notifyDataSetChanged. getView creates a card view only when no convertView is given, wires
 * in the shared event listener and caches the view in a ViewHolder tag. It can play a fall-down
 * animation the first time an item shows, then binds the item.
 */
package com.fentafen.commonbusiness.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;

import com.fentafen.commonbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView 的Adapter .
 */
public class CardAdapter<D extends CardDataItem, P extends CardEventParams> extends BaseAdapter implements ICardAdapter<D> {
    /**
     * Off by default; once enableLayoutAni is called this class offers no way to switch it off.
     */
    private boolean enableLayoutAni = false;
    /**
     * the data list for the adapter
     */
    protected List<D> cardDataItemList;
    protected Context mContext;
    protected ICardItemViewFactory<D, P> mICardItemViewFactory;
    protected CardEventListener<D, P> mCardItemClickEventListener;

    /**
     * Only the factory is checked; the context and the listener are stored as given and may be
     * null.
     */
    public CardAdapter(Context context, CardEventListener<D, P> cardEventListener, ICardItemViewFactory<D, P> cardItemViewFactory) {
        mContext = context;
        mICardItemViewFactory = cardItemViewFactory;
        if (mICardItemViewFactory == null) {
            throw new IllegalArgumentException("ICardItemViewFactory must be not null");
        }
        mCardItemClickEventListener = cardEventListener;

        // The capacity of 32 only presizes the list and is no limit.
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

    public void enableLayoutAni() {
        enableLayoutAni = true;
    }

    @Override
    public void addCardItem(D cardDataItem) {
        addCardItem(cardDataItem, false);
    }

    @Override
    public void addCardItem(D cardDataItem, boolean isFront) {
        // Null items are ignored without a notification.
        if (null != cardDataItem) {
            if (isFront) {
                cardDataItemList.add(0, cardDataItem);
            } else {
                cardDataItemList.add(cardDataItem);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void addCardItem(List<D> cardDataItems) {
        addCardItem(cardDataItems, false);
    }

    @Override
    public void addCardItem(List<D> cardDataItems, boolean isfront) {
        if (null != cardDataItems && !cardDataItems.isEmpty()) {
            if (isfront) {
                // Front insertion keeps the given order, e.g. adding [a, b] before [c] gives [a,
                // b, c].
                cardDataItemList.addAll(0, cardDataItems);
            } else {
                cardDataItemList.addAll(cardDataItems);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeSpecialCard(int cardType) {
        // Only the first card of this type is removed.
        D specialCardDataItem = getSpecialCard(cardType);
        if (specialCardDataItem != null) {
            cardDataItemList.remove(specialCardDataItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeCardItem(D cardDataItem) {
        if (null != cardDataItem) {
            // List.remove matches by equals and removes the first equal item; the notification
            // runs even if nothing matched.
            cardDataItemList.remove(cardDataItem);
            notifyDataSetChanged();
        }
    }

    @Override
    public void cleanCardItem() {
        // No notification when the list is already empty.
        if (!cardDataItemList.isEmpty()) {
            cardDataItemList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return cardDataItemList == null ? 0 : cardDataItemList.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Tells ListView that not every item is enabled, so it asks isEnabled per position.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return cardDataItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Card types serve directly as view types, so ListView needs each to lie between 0 and
        // getViewTypeCount() - 1, and the factory's count must cover every type in the list.
        return cardDataItemList.get(position).getCardType();
    }

    @Override
    public int getViewTypeCount() {
        return mICardItemViewFactory.offerViewTypeCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardDataItem cardDataItem = cardDataItemList.get(position);
        if (null == convertView) {
            // A new view is built only when ListView has none to recycle; a recycled convertView
            // comes from the same view type, so it already fits the card type.
            ICardItemView<D, P> iCardItemView = mICardItemViewFactory.createCardViewByCardItem(mContext, cardDataItem.getCardType());
            iCardItemView.setCardEventListener(mCardItemClickEventListener);
            convertView = iCardItemView.getView();
        }
        ViewHolder<D, P> holder;
        // The tag check catches a fresh factory view that has no holder yet; the view must
        // implement ICardItemView for the cast to succeed.
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder<D, P>) convertView.getTag();
        } else {
            holder = new ViewHolder<D, P>();
            holder.cardItemView = (ICardItemView<D, P>) convertView;
            convertView.setTag(holder);
        }

        if (enableLayoutAni) {
            CardDataItem cardDataItem1 = (CardDataItem) getItem(position);
            // The flag lives on the data item, so each item animates at most once, even when its
            // row is recycled and rebound.
            if (!cardDataItem1.hasItemUiShowed) {
                cardDataItem1.hasItemUiShowed = true;
                Animation animation = AnimationUtils.loadAnimation(convertView.getContext(), R.anim.item_animation_fall_down);
                convertView.setAnimation(animation);
            }
        }

        // Binding runs on every call, for new and reused views alike.
        holder.cardItemView.bindCardData2CardView((D) cardDataItem);
        return convertView;
    }

    private static class ViewHolder<D extends CardDataItem, P extends CardEventParams> {
        ICardItemView<D, P> cardItemView;
    }
}
