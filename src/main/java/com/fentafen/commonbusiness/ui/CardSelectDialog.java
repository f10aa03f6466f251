/*
 * Builds a vertical layout in code, with card rows above an add-card link. setCards rebuilds the
 * rows. Tapping a row reports that card to the listener, if one is set, and then always dismisses
 * the dialog. The add-card link does nothing until a click listener is set through either of the
 * two setters.
 */
package com.fentafen.commonbusiness.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentafen.commonbusiness.R;
import com.fentafen.commonbusiness.model.pay.CardBean;

import java.util.List;

/**
 * The user's bound cards to choose from, and a button to add one.
 */
public class CardSelectDialog extends Dialog {

    /** The card the user chose. */
    public interface OnCardSelectListener {
        void onCardSelected(CardBean cardBean);
    }

    private final LinearLayout cardList;
    private final TextView addCard;
    /**
     * May stay null. Rows read it only when tapped, so a listener set after setCards still
     * receives the taps.
     */
    private OnCardSelectListener onCardSelectListener;

    public CardSelectDialog(Context context) {
        super(context);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        cardList = new LinearLayout(context);
        cardList.setOrientation(LinearLayout.VERTICAL);
        root.addView(cardList);
        addCard = new TextView(context);
        addCard.setText(R.string.add_card);
        addCard.setPadding(0, padding, 0, 0);
        // getColor with a theme argument needs API 23 or later.
        addCard.setTextColor(context.getResources().getColor(R.color.tip_link, null));
        root.addView(addCard);
        setContentView(root);
    }

    public void setCards(List<CardBean> cards) {
        // Old rows are cleared first, so each call replaces the list; null leaves it empty.
        cardList.removeAllViews();
        if (cards == null) {
            return;
        }
        // 10dp above and below each row, e.g. 20 px at density 2.0.
        int padding = (int) (10 * getContext().getResources().getDisplayMetrics().density);
        for (final CardBean card : cards) {
            TextView item = new TextView(getContext());
            // Uses the result of showCardNumber, or the card name when that result is empty or
            // null.
            item.setText(TextUtils.isEmpty(card.showCardNumber()) ? card.getName() : card.showCardNumber());
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(v -> {
                if (onCardSelectListener != null) {
                    onCardSelectListener.onCardSelected(card);
                }
                // Runs after the listener, so the dialog closes on every row tap.
                dismiss();
            });
            cardList.addView(item);
        }
    }

    public void setOnCardSelectListener(OnCardSelectListener listener) {
        onCardSelectListener = listener;
    }

    public void setOnAddCardClickListener(View.OnClickListener listener) {
        addCard.setOnClickListener(listener);
    }

    /**
     * Same as setOnAddCardClickListener.
     */
    public void setAddCardListener(View.OnClickListener listener) {
        setOnAddCardClickListener(listener);
    }
}
