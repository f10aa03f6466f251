package com.fentafen.app.maincard.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentafen.app.R;
import com.fentafen.app.maincard.CardDataItemForMain;

/**
 * 圈子的主tab分类标题
 */
public class GroupCenterCategoryCardViewImpl extends ICardItemViewForMain {

    /**
     * Filled in by ButterKnife.bind in initUi.
     */
    @BindView(R.id.tv_group_center_category_name)
    TextView tvGroupCenterCategoryName;
    public GroupCenterCategoryCardViewImpl(Context context) {
        super(context);
    }

    public GroupCenterCategoryCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupCenterCategoryCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void displayDataOnView(CardDataItemForMain item) {
        String categoryName  = item.getExtraMessage();
        // An empty name keeps whatever text the view already shows, which may come from an earlier
        // item.
        if(!TextUtils.isEmpty(categoryName)){
            tvGroupCenterCategoryName.setText(categoryName);
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.group_center_category_card_item_view;
    }

    @Override
    protected void initUi() {
       ButterKnife.bind(this);
    }

    /**
     * This card has no clickable views.
     */
    @Override
    public void onViewClick(View view) {

    }
}
