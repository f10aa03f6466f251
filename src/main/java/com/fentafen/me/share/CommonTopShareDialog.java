package com.fentafen.me.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelteno.view.itemdecoration.ShareSpaceItemDecoration;
import com.pelteno.view.swip.SwipeBackLayout;
import com.pelteno.view.swip.SwipeListener;
import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.image.ImageDisplayOption;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.system.UIUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Top-anchored share dialog with a preview image and swipe-to-close. It dismisses itself five
 * seconds after show. It can only be built through Builder.
 */
public class CommonTopShareDialog extends Dialog implements DialogInterface.OnDismissListener, TopShareRecyclerAdapter.OnItemClickListener {

    @BindView(R2.id.share_recycler_view_row_1)
    RecyclerView mShareRecyclerViewRow1;

    @BindView(R2.id.preview_icon)
    ImageView mPreImageView;

    @BindView(R2.id.swipe_cover)
    SwipeBackLayout backLayout;

    private List<ShareRecyclerItem> mFirstShareItemList = new ArrayList<ShareRecyclerItem>();

    private Unbinder mUnbinder;

    private ShareBean shareBean;

    private DelayHandler delayHandler;

    /**
     * Static, with a weak reference, so a pending delayed message does not keep the dialog or its
     * activity reachable.
     */
    private static class DelayHandler extends Handler {
        private WeakReference<Dialog> dialogWeakReference;

        private DelayHandler(Dialog dialog) {
            this.dialogWeakReference = new WeakReference<Dialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (dialogWeakReference != null) {
                Dialog dialog = dialogWeakReference.get();
                // A late message does nothing if the dialog is already hidden or its owner
                // activity is gone or finishing.
                if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() != null && !dialog.getOwnerActivity().isFinishing()) {
                    dialog.dismiss();
                }

            }
        }
    }


    /**
     * Reads shareBean.shareType, so setShareContent must be given a bean before create. Row order
     * follows insertion order.
     */
    private void initPlatform(Activity act) {
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_zalo), R.drawable.ic_zalo, 25));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_whatsapp), R.drawable.ic_whatsapp, 24));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_viber), R.drawable.ic_viber, 22));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_line), R.drawable.ic_line, 19));
        mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.plt_talk), R.drawable.ic_talk, 20));
        if (shareBean.shareType == 2) {
            // The link entry is appended last, and only for shareType 2. The decoration's count
            // includes it because this runs before initRecyclerView.
            mFirstShareItemList.add(new ShareRecyclerItem(act.getString(R.string.osml_share_link), R.mipmap.mine_share_hyperlink, 10));
        }
    }

    /**
     * Private: instances come only from Builder.create, which always calls setBuilder.
     */
    private CommonTopShareDialog(Activity activity) {
        super(activity);
        if (activity instanceof Activity) {
            setOwnerActivity(activity);
        }
    }


    private void initRecyclerView() {
        final ShareSpaceItemDecoration decoration = new ShareSpaceItemDecoration(0, 0,
                getContext().getResources().getDimensionPixelSize(R.dimen.dp_9), 0,
                UIUtils.dp2px(Global.getGlobalContext(), 18), 0, mFirstShareItemList.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decoration);
        final WrapperRecyclerViewLayoutManager linearLayoutManager = new WrapperRecyclerViewLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mShareRecyclerViewRow1.setLayoutManager(linearLayoutManager);
        mShareRecyclerViewRow1.setHasFixedSize(true);

        final TopShareRecyclerAdapter walletShareRecyclerAdapter = new TopShareRecyclerAdapter();
        walletShareRecyclerAdapter.setShareItemList(mFirstShareItemList);
        walletShareRecyclerAdapter.setOnItemClickListener(this);
        mShareRecyclerViewRow1.setAdapter(walletShareRecyclerAdapter);

    }

    private void initStyle() {
    }

    private void initWindow() {
        /*获取Window对象并去掉标题栏 以及设置Dialog主背景色为透明*/
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(R.style.window_top_vertical_enter_exit_anim);
        }
    }

    private void initView() {
        // No parent, so the root's layout params are dropped; the window size is set below.
        View layout = View.inflate(getContext(), R.layout.common_share_top_dialog, null);
        mUnbinder = ButterKnife.bind(this, layout);
        initRecyclerView();
        setContentView(layout);
        //设置预览图
        if (shareBean != null) {
            // The cover image is loaded only when a bean was supplied.
            ImageDisplayProxy.getInstance().loadImage(getContext(), mPreImageView, shareBean.coverUrl, ImageDisplayOption.getRequestOptionsForSquarePlay());
        }
        // Runs after setContentView, once backLayout has been bound.
        initSwipeDownBackComponent();
        if (getWindow() != null) {
            // Full width, height wrapping the content, pinned to the top by the gravity set in
            // initWindow.
            getWindow().setLayout(-1, -2);
        }
    }


    /**
     * initWindow must precede initView because requestFeature must come before setContentView.
     * initPlatform must precede initView because the decoration reads the list size.
     */
    private void setBuilder(Builder builder) {
        shareBean = builder.shareBean;
        initPlatform(builder.activity);
        initWindow();
        initView();
        initStyle();
    }


    public static class Builder {
        private Activity activity;
        private ShareBean shareBean;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public CommonTopShareDialog create() {
            CommonTopShareDialog dialog = new CommonTopShareDialog(activity);
            dialog.setBuilder(this);
            return dialog;
        }


        public Builder setShareContent(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

    }

    private void share() {
        CommonShareUtils.share(getOwnerActivity(), shareBean);
    }

    protected void initSwipeDownBackComponent() {
        if (backLayout != null) {
            backLayout.setEdgeTrackingEnabled(8);
            // The swipe layout's first child is treated as the content that moves during a swipe.
            backLayout.setContentView(backLayout.getChildAt(0));
            backLayout.addSwipeListener(new SwipeListener() {
                @Override
                public void onScroll(float percent, int edgeFlag) {
                }

                @Override
                public void onEdgeTouch() {
                }

                @Override
                public void onScrollToClose() {
                    // Completing the swipe closes the dialog the same way as a tap.
                    dismiss();
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        EventBus.getDefault().unregister(this);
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
        // The supplied bean is modified in place before it is shared.
        shareBean.shareWay = item.shareway;
        share();
        dismiss();
    }

    /* (non-Javadoc)
     * @see android.app.Dialog#show()
     */
    @Override
    public void show() {
        super.show();
        // A single handler is reused across shows.
        if (delayHandler == null) {
            delayHandler = new DelayHandler(this);
        }
        // Each show queues one dismissal 5 s (5000 ms) later.
        delayHandler.sendEmptyMessageDelayed(0, TimeUnit.SECONDS.toMillis(5));
    }
}
