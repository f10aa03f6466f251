/*
 * Builds a bottom-sheet share dialog with two horizontal rows: apps that accept plain-text sends,
 * and in-app actions such as copying a link, downloading, deleting, font size and reporting. A
 * ShareDialogBuilder creates the dialog, and initWith then loads the app list, builds the action
 * list, sets up the window and inflates the views, in that order. The app list is a static field,
 * so every dialog shares it and it is filled only once per process. Choosing either row writes the
 * target's package name into the ShareBean's appId, hands the bean to ShareHelper and dismisses
 * the dialog.
 */
package com.fentafen.me.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.WrapperRecyclerViewLayoutManager;
import com.fentafen.commonbusiness.flavors.FlavorConfig;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.tools.ScreenUtils;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.me.R;
import com.fentafen.social.base.Utils;
import com.fentafen.utils.system.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelteno.view.itemdecoration.ShareSpaceItemDecoration;

public class CommonShareDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private Unbinder unbinder;
    private static final String SHARE_TAG = "share";


    /**
     * Static and shared across dialogs; it is loaded only while empty, and the "More" entry
     * appended on load keeps it from being empty afterwards.
     */
    private static List<ShareTarget> shareTargets = new ArrayList<>();
    /**
     * Per-dialog action row; it is rebuilt from the current ShareBean on every build.
     */
    private List<ShareTarget> actionTargets = new ArrayList<>();

    @BindView(R.id.share_recycler_view_row_1)
    RecyclerView mShareRecyclerViewRow1;

    @BindView(R.id.share_recycler_view_row_2)
    RecyclerView mShareRecyclerViewRow2;

    private ShareBean shareBean;

    @BindView(R.id.btn_share_cancel)
    TextView mShareCancelBtn;

    @BindView(R.id.share_tips)
    TextView mShareTip;

    @BindView(R.id.mine_module_share_top_space)
    View mShareTopSpace;

    @BindView(R.id.share_wallet_ll)
    LinearLayout mShareWalletLayout;

    @BindView(R.id.share_common_ll)
    LinearLayout mShareCommonLayout;


    @BindView(R.id.share_topic_tip)
    TextView mShareTopicTip;

    /**
     * These three views are looked up by hand rather than bound, and each is null-checked, so the
     * layout may leave them out.
     */
    private TextView copyButton;
    private TextView inviteCodeView;
    private View clickFadeArea;

    @SuppressLint({"WrongConstant", "QueryPermissionsNeeded", "UseCompatLoadingForDrawables"})
    private void loadShareTargets(Activity activity) {
        ShareTarget sms = null;
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        PackageManager pkManager = activity.getPackageManager();
        if (pkManager != null) {
            List<ResolveInfo> resolveInfoList = pkManager.queryIntentActivities(intent, 0);
            if (resolveInfoList != null && resolveInfoList.size() > 0) {
                for (ResolveInfo resolve : resolveInfoList) {
                    shareTargets.add(new ShareTarget(resolve.loadLabel(activity.getPackageManager()).toString(), resolve.loadIcon(activity.getPackageManager()), resolve.activityInfo.packageName));
                }
            }
        }
        List<ShareTarget> mTempShareTarget = new ArrayList<>();
        // Keeps only non-system apps whose package name contains none of the listed substrings,
        // skipping entries already kept under ShareTarget equality; the messaging package is set
        // aside so it can go at the end of the list.
        for (ShareTarget shareTarget : shareTargets) {
            if (!isSystemApp(getContext(), shareTarget.getPackageName()) && !shareTarget.getPackageName().contains("com.android")
                    && !shareTarget.getPackageName().contains("com.coloros") && !shareTarget.getPackageName().contains("com.facebook") && !shareTarget.getPackageName().contains("instagram")
                    && !shareTarget.getPackageName().contains("Alipay") && !shareTarget.getPackageName().contains("alipay") && !shareTarget.getPackageName().contains("com.tencent")) {
                if (!mTempShareTarget.contains(shareTarget)) {
                    mTempShareTarget.add(shareTarget);
                }
                if (shareTarget.getPackageName().contains("com.twitter.android")) {
                    shareTarget.setLabel("Twitter");
                }
            } else if (shareTarget.getPackageName().equals("com.android.mms")) {
                sms = shareTarget;
            }
        }
        // If no app passes the filter, the unfiltered query result is kept and the messaging entry
        // is not handled separately.
        if (!mTempShareTarget.isEmpty()) {
            shareTargets.clear();
            shareTargets.addAll(mTempShareTarget);
            if (sms != null) {
                shareTargets.add(sms);
            }
        }


        shareTargets.add(new ShareTarget(activity.getString(R.string.osml_share_more), activity.getDrawable(R.mipmap.mine_share_system), Utils.PKG_NAME_MORE));
    }

    private void setupRecyclerViews() {
        int dp15 = R.dimen.dp_15;
        int sizeDimen = 60;
        // The item gap is what is left of the screen width after five 60dp items and two 15dp
        // edges, split over four gaps; for example, on a 1080px screen at density 3 that is (1080
        // - 900 - 90) / 4 = 22px.
        ShareSpaceItemDecoration decorationWithSpacingForContent = new ShareSpaceItemDecoration(getContext().getResources().getDimensionPixelSize(dp15), 0, getContext().getResources().getDimensionPixelSize(dp15), 0,
                (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(AppContext.getContext(), sizeDimen) * 5 - DensityUtils.dip2px(AppContext.getContext(), 15) * 2) / 4f)
                , 0, shareTargets.size(), true);
        mShareRecyclerViewRow1.addItemDecoration(decorationWithSpacingForContent);

        WrapperRecyclerViewLayoutManager layoutManagerChoose = new WrapperRecyclerViewLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        mShareRecyclerViewRow1.setLayoutManager(layoutManagerChoose);
        mShareRecyclerViewRow1.setHasFixedSize(true);
        ShareRecyclerAdapter1 mShareRecyclerAdapter = new ShareRecyclerAdapter1();
        // The adapter gets the static list itself, so reordering done in onTargetSelected shows up
        // the next time a dialog is built.
        mShareRecyclerAdapter.setShareItemList(shareTargets);
        mShareRecyclerAdapter.setOnItemClickListener(this::onTargetSelected);
        mShareRecyclerViewRow1.setAdapter(mShareRecyclerAdapter);

        // The second row is hidden when there are no actions, which cannot happen after
        // addActionTargets because copy-link is always added.
        if (actionTargets.size() > 0) {
            mShareRecyclerViewRow2.setVisibility(View.VISIBLE);
            ShareSpaceItemDecoration decorationWithSpacingForContent2 = new ShareSpaceItemDecoration(
                    getContext().getResources().getDimensionPixelSize(dp15),
                    getContext().getResources().getDimensionPixelSize(R.dimen.dp_20),
                    getContext().getResources().getDimensionPixelSize(dp15), 0,
                    (int) ((ScreenUtils.getScreenWidth() - DensityUtils.dip2px(AppContext.getContext(), sizeDimen) * 5 - DensityUtils.dip2px(AppContext.getContext(), 15) * 2) / 4f)
                    , 0, actionTargets.size(), true);
            mShareRecyclerViewRow2.addItemDecoration(decorationWithSpacingForContent2);

            WrapperRecyclerViewLayoutManager layoutManagerChoose2 = new WrapperRecyclerViewLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
            mShareRecyclerViewRow2.setLayoutManager(layoutManagerChoose2);
            mShareRecyclerViewRow2.setHasFixedSize(true);
            ShareRecyclerAdapter1 mShareRecyclerAdapter2 = new ShareRecyclerAdapter1();
            mShareRecyclerAdapter2.setShareItemList(actionTargets);
            mShareRecyclerAdapter2.setOnItemClickListener(this::onActionSelected);
            mShareRecyclerViewRow2.setAdapter(mShareRecyclerAdapter2);
        } else {
            mShareRecyclerViewRow2.setVisibility(View.GONE);
        }
    }

    /**
     * Reads shareBean directly, so setShareBean must be called on the builder before build().
     */
    private void addActionTargets(Activity activity) {
        // Copy-link always comes first; the remaining actions depend on the fields of the bean.
        actionTargets.add(new ShareTarget(activity.getString(R.string.osml_share_link), activity.getDrawable(R.mipmap.mine_share_hyperlink), Utils.PKG_NAME_COPY_LINK));

        //仅对 mp4 视频提供下载
        if (shareBean.shareType == 0 && TextUtils.equals(shareBean.mediaType, "video") && shareBean.downloadUrl.endsWith(".mp4") && TextUtils.isEmpty(shareBean.displayUrl) && shareBean.privateType == 10) {
            actionTargets.add(new ShareTarget(activity.getString(R.string.osml_share_download), activity.getDrawable(R.mipmap.mine_share_down), Utils.PKG_NAME_DOWNLOAD));
        }
        // Delete is offered for the user's own video unless the bean's from value is 10.
        if (shareBean.isMineVideo && shareBean.from != 10) {
            actionTargets.add(new ShareTarget(activity.getString(R.string.osml_share_delete_video), activity.getDrawable(R.mipmap.mine_share_delete_video), Utils.PKG_NAME_DELETE_VIDEO));
        }

        // An article (native or web page) offers its font size.
        if (shareBean.fromPos == 1 || shareBean.fromPos == 3) {
            actionTargets.add(new ShareTarget(activity.getString(R.string.osml_share_font), activity.getDrawable(R.drawable.mine_share_font), Utils.PKG_NAME_CONTROL));
        }
        // Report is left out for shares that come from an H5 invite.
        if (!shareBean.fromH5Invite) {
            actionTargets.add(new ShareTarget(activity.getString(R.string.osml_share_report), activity.getDrawable(R.mipmap.mine_share_report), Utils.PKG_NAME_REPORT));
        }
    }

    private void initView() {
        View root = View.inflate(getContext(), R.layout.mine_common_share_dialog, null);
        root.setOnClickListener(this);
        // Binding runs against the inflated root before setContentView, so the bound fields are
        // usable right away.
        unbinder = ButterKnife.bind(this, root);
        copyButton = (TextView) root.findViewById(R.id.copy);
        inviteCodeView = (TextView) root.findViewById(R.id.show_code);
        clickFadeArea = root.findViewById(R.id.click_fade_area);
        if (null != copyButton) {
            copyButton.setOnClickListener(this);
        }
        if (null != clickFadeArea) {
            clickFadeArea.setOnClickListener(this);
        }
        if (null != inviteCodeView) {
            // Shows the logged-in user's invite code, and falls back to a fixed string whenever
            // the text is still empty.
            if (UserManager.getInstance().isLogin()
                    && UserManager.getInstance().getUser().getUserPravicy() != null) {
                inviteCodeView.setText(UserManager.getInstance().getUser().getUserPravicy().getInviteCode());
            }
            if (inviteCodeView.getText().toString().isEmpty()) {
                inviteCodeView.setText("XXXXXX");
            }
        }
        // Must run after the bind above, because it uses the bound RecyclerViews and reads
        // actionTargets, which addActionTargets filled earlier.
        setupRecyclerViews();
        setContentView(root);

        // The tip becomes clickable only when the flavor enables invite help; onClick ignores it
        // in simple mode anyway.
        if (FlavorConfig.getInstance().isInviteHelpEnabled()) {
            mShareTopicTip.setOnClickListener(this);
        }

        // The wallet layout and the common layout are mutually exclusive; a null bean shows the
        // common layout.
        mShareWalletLayout.setVisibility(shareBean != null && shareBean.needShowWallet ? View.VISIBLE : View.GONE);
        mShareCommonLayout.setVisibility(shareBean != null && shareBean.needShowWallet ? View.GONE : View.VISIBLE);
        mShareTopSpace.setVisibility(View.GONE);
        mShareTopicTip.setVisibility(View.VISIBLE);
        if (getWindow() != null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with height wrapping the
            // content.
            getWindow().setLayout(-1, -2);
        }
        // Simple mode strips the tip's drawables and replaces its text with a plain share label.
        if (AppContext.isSimpleMode()) {
            TextView shareTopicTip = (TextView) root.findViewById(R.id.share_topic_tip);
            shareTopicTip.setCompoundDrawables(null, null, null, null);
            shareTopicTip.setText(R.string.share);
        }
    }

    private void configureWindow() {
        // Android requires requestFeature before setContentView, which is why initWith calls this
        // before initView.
        if (getWindow() != null) {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            getWindow().setWindowAnimations(R.style.window_bottom_vertical_enter_exit_anim);
        }
    }

    /**
     * 判断是否是系统应用
     */
    public static boolean isSystemApp(Context context, String packageName) {
        boolean isSys = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Returns true only when the package's application flags include FLAG_SYSTEM; a
            // package that cannot be found counts as non-system.
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 16384);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                // 系统应用
                isSys = true;
            } else {
                // 非系统应用
                isSys = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isSys;
    }

    private void onTargetSelected(ShareTarget target) {
        // If the owner activity is gone, the dialog is only dismissed and nothing is shared.
        if (getOwnerActivity() == null) {
            dismiss();
            return;
        }
        // Moves the chosen app to the front of the shared static list so later dialogs show it
        // first: [A, B, C, More] with C picked becomes [C, A, B, More]; "More" is never moved.
        if (!target.getPackageName().equals(Utils.PKG_NAME_MORE)) {
            ShareTarget delShareTarget = null;
            for (ShareTarget shareTarget : shareTargets) {
                if (target.getPackageName().equals(shareTarget.getPackageName())) {
                    delShareTarget = shareTarget;
                    break;
                }
            }
            shareTargets.remove(target);
            shareTargets.add(0, delShareTarget);
        }
        // ShareHelper receives the chosen package name through the bean's appId; action targets
        // carry Utils action keys in the same field.
        shareBean.appId = target.getPackageName();
        shareNow();
        dismiss();
    }

    private void onActionSelected(ShareTarget target) {
        if (getOwnerActivity() == null) {
            dismiss();
            return;
        }
        shareBean.appId = target.getPackageName();
        shareNow();
        dismiss();
    }

    private void initWith(CommonShareDialog.ShareDialogBuilder builder) {
        // The bean must be set before addActionTargets runs, and addActionTargets must run before
        // initView so that the second row has its items.
        shareBean = builder.shareBean;
        if (shareTargets.isEmpty()) {
            loadShareTargets(builder.activity);
        }
        addActionTargets(builder.activity);
        configureWindow();
        initView();
    }

    /**
     * The only way to create the dialog, since the constructor is private.
     */
    public static class ShareDialogBuilder {
        private ShareBean shareBean;
        private Activity activity;

        public ShareDialogBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonShareDialog build() {
            CommonShareDialog dialog = new CommonShareDialog(activity);
            dialog.initWith(this);
            return dialog;
        }


        public ShareDialogBuilder setShareBean(ShareBean shareBean) {
            this.shareBean = shareBean;
            return this;
        }

    }

    @Override
    public void onClick(View v) {

        // The copy button only shows a toast, and only when a user with privacy data is present.
        if (v.getId() == R.id.copy) {
            if (UserManager.getInstance().getUser() != null
                    && UserManager.getInstance().getUser().getUserPravicy() != null) {
                Tip.makeText(getOwnerActivity(), getContext().getString(R.string.player_str_0032)).show();
            }
        } else if (v.getId() == R.id.share_topic_tip) {
            if (AppContext.isSimpleMode()) {
                return;
            }
            // The help address comes from a global config key, with a built-in default; an empty
            // configured value opens nothing.
            String url = GlobalConfig.getInstance().getString("osea.user.invite.help", "http://share.example/gold/help.html");
            if (!TextUtils.isEmpty(url)) {
                PlayerActionDispatcher.getInstance().openUrl(getContext(), url, null, false);
            }
        } else if (v.getId() == R.id.click_fade_area) {
            dismiss();
        } else {
            dismiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Releases the ButterKnife bindings, but only when they were made.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }

    private CommonShareDialog(@NonNull Activity activity) {
        super(activity);
        // Recording the owner activity lets the selection handlers check it and lets shareNow pass
        // it to ShareHelper.
        setOwnerActivity(activity);
    }

    private void shareNow() {
        ShareHelper.share(getOwnerActivity(), shareBean);
    }

    private boolean isFromPositionTwo() {
        if (shareBean != null) {
            // True only when a bean is present and its fromPos is 2.
            return 2 == shareBean.fromPos;
        }
        return false;
    }

    @OnClick(R.id.btn_share_cancel)
    public void onShareCancel() {
        dismiss();
    }
}
