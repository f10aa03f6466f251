/*
 * A generic pager adapter keeps an ordered list of card data items and turns each into a page
 * through a required view factory. The add, remove and clear methods change that list and then
 * call notifyDataSetChanged so the pager refreshes. getView builds a card for an item's card type
 * only when no recycled view is passed in. It then keeps the card in a ViewHolder stored as the
 * view's tag, binds the item and tags the card's view with its position. getItemViewType reports
 * the card type, so recycled views match their items.
 */
package com.fentafen.commonbusiness.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.view.viewpager.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 卡片类型RecycleViewPager Adapter
 */
public class ViewPagerCardAdapter<D extends CardDataItem, P extends CardEventParams> extends RecyclingPagerAdapter implements ICardAdapter<D> {
    /**
     * Starts with room for 32 items; getCardDataItemList returns this same list, so changes made
     * through it skip notifyDataSetChanged.
     */
    protected List<D> cardDataItemList;
    protected Context mContext;
    protected ICardItemViewFactory<D, P> mICardItemViewFactory;
    protected CardEventListener<D, P> mCardItemClickEventListener;

    public ViewPagerCardAdapter(Context context, CardEventListener<D, P> cardItemClickEventListener, ICardItemViewFactory<D, P> cardItemViewFactory) {
        mContext = context;
        mICardItemViewFactory = cardItemViewFactory;
        // Only the factory must be non-null; the event listener may be null and is passed to each
        // new card as is.
        if (mICardItemViewFactory == null) {
            throw new IllegalArgumentException("ICardItemViewFactory must be not null");
        }
        mCardItemClickEventListener = cardItemClickEventListener;
        cardDataItemList = new ArrayList<>(32);
    }

    @Override
    public void addCardItem(D item) {
        addCardItem(item, false);
    }

    @Override
    public void addCardItem(D item, boolean addToHead) {
        // A null item is ignored and no refresh is triggered.
        if (item != null) {
            if (addToHead) {
                cardDataItemList.add(0, item);
            } else {
                cardDataItemList.add(item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void addCardItem(List<D> list) {
        addCardItem(list, false);
    }

    /**
     * 增加元素，可选择插入到头部
     *
     * @param list   需要增加的数据列表
     * @param isHead 是否插入到头部
     */
    @Override
    public void addCardItem(List<D> list, boolean isHead) {
        // addAll at index 0 keeps the given order at the head: with [C] present, adding [A, B]
        // gives [A, B, C].
        if (list != null && !list.isEmpty()) {
            if (isHead) {
                cardDataItemList.addAll(0, list);
            } else {
                cardDataItemList.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void cleanCardItem() {
        // Skips the refresh when there is nothing to clear.
        if (!cardDataItemList.isEmpty()) {
            cardDataItemList.clear();
            notifyDataSetChanged();
        }
    }

    public List<D> getCardDataItemList() {
        return cardDataItemList;
    }

    @Override
    public int getCount() {
        return cardDataItemList == null ? 0 : cardDataItemList.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public D getSpecialCard(int specialType) {
        CardDataItem result = null;
        Iterator<D> iterator = cardDataItemList.iterator();
        CardDataItem temp;
        // Linear scan that returns the first item whose card type equals specialType, or null:
        // with types [2, 5, 5] and 5, the item at index 1 is returned.
        while (iterator.hasNext()) {
            temp = iterator.next();
            if (temp.getCardType() == specialType) {
                result = temp;
                break;
            }
        }
        return (D) result;
    }

    @Override
    public int getItemViewType(int position) {
        return cardDataItemList.get(position).getCardType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        D data = cardDataItemList.get(position);
        // A supplied convertView was built for the item's card type (see getItemViewType), so it
        // is reused as it is; a card is built from the item's card type only when none is given.
        if (convertView == null) {
            ICardItemView<D, P> card = mICardItemViewFactory.createCardViewByCardItem(mContext, data.getCardType());
            card.setCardEventListener(mCardItemClickEventListener);
            convertView = card.getView();
        }

        ViewHolder<D, P> holder;
        // When the tag is not a holder, convertView itself is cast to ICardItemView, so a card's
        // getView must return a view that implements it or a ClassCastException follows.
        if (convertView.getTag() instanceof ViewHolder) {
            holder = (ViewHolder<D, P>) convertView.getTag();
        } else {
            holder = new ViewHolder<>();
            holder.cardItemView = (ICardItemView<D, P>) convertView;
            convertView.setTag(holder);
        }

        holder.cardItemView.bindCardData2CardView(data);
        holder.cardItemView.getView().setTag(position);
        return convertView;
    }

    @Override
    public void removeCardItem(D item) {
        // List.remove drops only the first equal item; the refresh runs even when nothing matched.
        if (item != null) {
            cardDataItemList.remove(item);
            notifyDataSetChanged();
        }
    }

    @Override
    public void removeSpecialCard(int type) {
        // Only the first card of the given type is removed, as found by getSpecialCard.
        D cardItem = getSpecialCard(type);
        if (cardItem != null) {
            cardDataItemList.remove(cardItem);
            notifyDataSetChanged();
        }
    }

    private static class ViewHolder<Di extends CardDataItem, Pi extends CardEventParams> {
        ICardItemView<Di, Pi> cardItemView;
    }
}
