/*
 * CardAdapter subclass that adds an edit mode with item selection. setEditorStatus and choiceAll
 * write the edit and check flags onto every item. getCheckedData collects the checked items, and
 * deleteChoiceData drops them from the list. getView reapplies the adapter's edit mode to each
 * item before binding, so items added later still get the current mode.
 */
package com.fentafen.commonbusiness.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class EditableCardAdapter<D extends CardDataItem, P extends CardEventParams> extends CardAdapter<D, P> {
    private boolean isEditMode;

    public EditableCardAdapter(Context context, CardEventListener<D, P> cardEventListener, ICardItemViewFactory<D, P> cardItemViewFactory) {
        super(context, cardEventListener, cardItemViewFactory);
    }

    /**
     * 设置编辑模式
     *
     * @param editMode 是否为编辑模式
     */
    public void setEditorStatus(boolean editMode) {
        isEditMode = editMode;
        // The adapter flag changes even when the list is empty; getView applies it to items added
        // later.
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            for (CardDataItem cardDataItem : cardDataItemList) {
                cardDataItem.setEditMode(editMode);
            }
            notifyDataSetChanged();
        }
    }

    public void choiceAll(boolean checked) {
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            for (CardDataItem cardDataItem : cardDataItemList) {
                cardDataItem.setCheck(checked);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获得已被check的数据
     */
    public List<D> getCheckedData() {
        // Returns null, not an empty list, when the adapter holds no items; with items but none
        // checked, the list is empty.
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            List<D> result = new ArrayList<>();
            for (D cardDataItem : cardDataItemList) {
                if (cardDataItem.isCheck()) {
                    result.add(cardDataItem);
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardDataItem cardDataItem = cardDataItemList.get(position);
        cardDataItem.setEditMode(isEditMode);
        return super.getView(position, convertView, parent);
    }

    /**
     * 执行删除操作
     */
    public void deleteChoiceData() {
        if (cardDataItemList != null && !cardDataItemList.isEmpty()) {
            // Removing through the iterator avoids a ConcurrentModificationException during the
            // walk; the notification runs even when nothing was checked.
            Iterator<D> iterator = this.cardDataItemList.iterator();
            while (iterator.hasNext()) {
                D item = iterator.next();
                if (item.isCheck()) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }
    }
}
