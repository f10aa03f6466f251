/*
 * Shows an unlock prompt for one OseaVideoItem. The constructor inflates unlock_content_ly into
 * the view and then binds its children. A tap on the first button hands the item set through
 * setVideoItem to CardStyleUtil.unlock.
 */
package com.fentafen.player.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.textview.CenterTextView;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.R2;

import com.fentafen.player.playercard.CardStyleUtil;

public class UnlockContentButtonView extends RelativeLayout {

    @BindView(R2.id.tip_bottom_tx)
    CenterTextView tipBottomTx;

    @BindView(R2.id.tip_btn_1)
    TextView tipBtn1;

    @BindView(R2.id.tip_btn_2)
    TextView tipBtn2;
    OseaVideoItem videoItem;


    @OnClick(R2.id.tip_btn_1)
    public void onClickUnlockButton() {
        if (videoItem != null) {
            // The context is cast to Activity, so this view must be created with an Activity
            // context; with no item set, the whole view is hidden instead.
            CardStyleUtil.unlock((Activity) (getContext()), videoItem);
            setVisibility(View.VISIBLE);
        }else{
            setVisibility(View.GONE);
        }
    }

    public UnlockContentButtonView(Context context) {
        this(context, null);
    }

    public UnlockContentButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        // Binding comes after inflation because the bound views are children of the inflated
        // layout.
        ButterKnife.bind(this);
    }


    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.unlock_content_ly, this, true);
    }

    public void setVideoItem(OseaVideoItem videoItem) {
        this.videoItem = videoItem;
    }
}
