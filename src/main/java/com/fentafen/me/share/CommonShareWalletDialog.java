package com.fentafen.me.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.itemdecoration.ShareSpaceItemDecoration;
import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.system.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-width dialog with a single horizontal row of share platforms for a wallet share. It records
 * "show", "click" and "close" events under "share_hb_popup". Views, list and window are set up
 * only by setBuilder, which Builder.create calls.
 */
public class CommonShareWalletDialog extends Dialog implements DialogInterface.OnDismissListener, WalletShareRecyclerAdapter.OnItemClickListener {


    @BindView(R2.id.share_recycler_view_row_1)
    RecyclerView mShareRecyclerViewRow1;

    @BindView(R2.id.out_side_container)
    RelativeLayout mContainer;

    @BindView(R2.id.content_container)
    View contentView;

    private List<ShareRecyclerItem> mFirstShareItemList = new ArrayList<ShareRecyclerItem>();

    private Unbinder mUnbinder;

    private ShareBean shareBean;


    /**
     * Insertion order is the order of icons in the row. This must run before initRecyclerView,
     * because the decoration reads the list size once.
     */
    private void initPlatform(Activity act) {
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_zalo), R.drawable.ic_zalo, 25));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_whatsapp), R.drawable.ic_whatsapp, 24));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_viber), R.drawable.ic_viber, 22));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_line), R.drawable.ic_line, 19));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_talk), R.drawable.ic_talk, 20));
    }

    /**
     * Setting the owner activity lets onItemClick hand the activity to
     * CommonShareUtils.shareWallet.
     */
    public CommonShareWalletDialog(Activity activity) {
        super(activity);
        if (activity instanceof Activity) {
            setOwnerActivity(activity);
        }
    }


    private void initRecyclerView() {
        // The item count is captured now, so items added to the list later are not reflected in
        // the spacing.
        final ShareSpaceItemDecoration decoration = new ShareSpaceItemDecoration(0, 0, 0,
                0, UIUtils.dp2px(Global.getGlobalContext(), 40), 0, mFirstShareItemList.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decoration);
        final WrapperRecyclerViewLayoutManager linearLayoutManager = new WrapperRecyclerViewLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mShareRecyclerViewRow1.setLayoutManager(linearLayoutManager);
        mShareRecyclerViewRow1.setHasFixedSize(true);

        final WalletShareRecyclerAdapter walletShareRecyclerAdapter = new WalletShareRecyclerAdapter();
        walletShareRecyclerAdapter.setShareItemList(mFirstShareItemList);
        walletShareRecyclerAdapter.setOnItemClickListener(this);
        mShareRecyclerViewRow1.setAdapter(walletShareRecyclerAdapter);

    }

    private void initWindow() {
        /*获取Window对象并去掉标题栏 以及设置Dialog主背景色为透明*/
        if (getWindow() != null) {
            // requestFeature has to come before setContentView, so initWindow runs first in
            // initWithContext.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
        }
    }

    private void initWithContext(Context context) {
        initWindow();
        // Inflated without a parent, so the root's layout params are dropped; the window size is
        // set explicitly below.
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.mine_common_share_sucess, null);
        // Binding must precede initRecyclerView, which uses mShareRecyclerViewRow1.
        mUnbinder = ButterKnife.bind(this, layout);
        initRecyclerView();
        setContentView(layout);
        //分享弹窗透明，点击最底层区域，直接返回;点击分享图标区域再返回
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Only taps that reach the outer container close the dialog.
        mContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (getWindow() != null) {
            // MATCH_PARENT in both directions, so the transparent outer container spans the screen
            // and receives outside taps.
            getWindow().setLayout(-1, -1);
        }
        // The dismiss handler clears the bindings, so the bound views are not usable after the
        // first dismissal.
        setOnDismissListener(this);
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // This fires on every dismissal, including the one after an item click, so a click logs
        // both "click" and "close".
        new StatisticsRecoder()
                .onEvent("share_hb_popup")
                .p("close")
                .record();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public void onItemClick(ShareRecyclerItem item) {
        if (getContext() == null) {
            dismiss();
            return;
        }
        // Without a supplied bean, a new one with shareType 2 is used. A supplied bean is modified
        // in place, so the caller's object changes.
        if (this.shareBean == null) {
            this.shareBean = new ShareBean();
            shareBean.shareType = 2;
        }
        shareBean.shareWay = item.shareway;
        shareBean.isWalletShare = true;
        CommonShareUtils.shareWallet(getOwnerActivity(), shareBean);
        new StatisticsRecoder()
                .onEvent("share_hb_popup")
                .p("click")
                .record();
        dismiss();
    }

    /**
     * The bean is stored before the view is built, and platforms are added before the list is
     * bound to the adapter.
     */
    public void setBuilder(Builder builder) {
        shareBean = builder.shareBean;
        initPlatform(builder.activity);
        initWithContext(builder.activity);
    }

    public static class Builder {
        private Activity activity;
        private ShareBean shareBean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public CommonShareWalletDialog create() {
            CommonShareWalletDialog dialog = new CommonShareWalletDialog(activity);
            dialog.setBuilder(this);
            return dialog;
        }


        public Builder setShareContent(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

    }


    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        super.show();
        // Logged only after super.show() returns.
        new StatisticsRecoder()
                .onEvent("share_hb_popup")
                .p("show")
                .record();
    }

}
