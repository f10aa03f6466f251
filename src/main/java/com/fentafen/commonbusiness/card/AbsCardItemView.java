/*
 * Abstract base for card views. The constructor inflates the subclass layout into this
 * RelativeLayout, passes itself to ViewUtilsWrapper.ripperBg and calls initUi. Afterwards the
 * adapter binds data through bindCardData2CardView, which stores the item and hands it to
 * displayDataOnView. Clicks pass a 300 ms debounce before reaching onViewClick. Subclasses report
 * actions with sendCardEvent, which forwards the bound item and the parameters to the registered
 * listener.
 */
package com.fentafen.commonbusiness.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelteno.view.ViewUtilsWrapper;
import com.fentafen.utils.logger.DebugLog;

/**
 * 卡片View 抽象基类
 */
public abstract class AbsCardItemView<D extends CardDataItem, P extends CardEventParams> extends RelativeLayout implements ICardItemView<D, P> {
    /**
     * Time of the last accepted click in milliseconds; starting at 0 lets the first click through.
     */
    private long lastClickTime = 0;
    protected CardEventListener<D, P> mCardEventListener;
    protected D mCardDataItem;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // initView runs inside the base constructor, before subclass field initializers, so initUi
        // and getLayoutResourceId cannot rely on fields the subclass sets in declarations or
        // constructors.
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutResourceId(), this, true);
        ViewUtilsWrapper.ripperBg(this);
        initUi();
    }

    @Override
    public void setCardEventListener(CardEventListener<D, P> cardEventListener) {
        mCardEventListener = cardEventListener;
    }

    @Override
    public final void bindCardData2CardView(D cardDataItem) {
        // The item is stored before the null check, so a null argument clears mCardDataItem and
        // then throws.
        mCardDataItem = cardDataItem;
        if (cardDataItem == null) {
            throw new IllegalArgumentException("can't bindCardData2CardView because of params cardDataItem is null");
        }
        displayDataOnView(mCardDataItem);
    }

    @Override
    public Object commandForCardItem(int commandCode, Object... args) {
        return null;
    }

    protected abstract void initUi();

    protected abstract int getLayoutResourceId();

    protected abstract void displayDataOnView(D cardDataItem);

    @Override
    public final D getCardDataItem() {
        return mCardDataItem;
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final void onClick(View v) {
        long nowTime = System.currentTimeMillis();
        // Example: clicks at 1000 and 1200 ms drop the second, since 200 < 300, while one at 1300
        // passes; one timestamp is shared by every child view routed here.
        if (nowTime - lastClickTime < 300) {
            return;
        }
        lastClickTime = nowTime;
        onViewClick(v);
        DebugLog.d("cardItemView", "onClick -> " + v);
    }

    /**
     * view 点击回调
     *
     * @param v v
     */
    public abstract void onViewClick(View v);

    /**
     * 将cardEventParams参数传递给CardEventListener
     */
    @Override
    public final void sendCardEvent(P cardEventParams) {
        // Without a listener the event is dropped; with one, this view is attached to the params
        // before delivery, so cardEventParams must be non-null.
        if (null != mCardEventListener) {
            cardEventParams.setICardItemView(this);
            mCardEventListener.onItemClick(mCardDataItem, cardEventParams);
        }
    }
}
