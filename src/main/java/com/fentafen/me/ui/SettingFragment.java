package com.fentafen.me.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelteno.view.SimpleCommNavUi;
import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.ViewClickUtils;
import com.fentafen.commonbusiness.BaseActivity;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.EngineerModeEvent;
import com.fentafen.commonbusiness.global.AppContext;
import com.fentafen.commonbusiness.global.AppPreferences;
import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.image.ImageCacheManager;
import com.fentafen.commonbusiness.model.UpdateInfo;
import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.ui.CardSelectDialog;
import com.fentafen.commonbusiness.ui.DialogHelper;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.update.AppConfigManager;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.user.UserManager2;
import com.fentafen.commonbusiness.utils.ChannelUtils;
import com.fentafen.img.ImageLoader;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.module.MeModuleRouter;
import com.fentafen.me.pay.BindCardActivity;
import com.fentafen.me.vm.SettingViewModel;
import com.fentafen.me.weight.SecurityDialog;
import com.fentafen.utils.file.FileCopyUtils;
import com.fentafen.utils.file.FileUtil;
import com.fentafen.utils.system.SystemUtils;
import com.fentafen.utils.utils.StringUtils;
import com.oversea.lanlib.LanguageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import io.reactivex.functions.Consumer;

import com.fentafen.commonbusiness.engineermode.EngineerCache;

import org.greenrobot.eventbus.EventBus;

import com.fentafen.core.util.Logger;
import com.fentafen.utils.net.NetWorkTypeUtils;

public class SettingFragment extends CommonActivityFragment {

    @BindView(R2.id.tv_channel)
    TextView tvChannel;

    @BindView(R2.id.tv_lan)
    TextView lanTxt;
    @BindView(R2.id.v_version_txt)
    TextView mVersionTxt;
    @BindView(R2.id.check_version_txt)
    TextView mCheckVInfoTxt;

    @BindView(R2.id.clear_size_txt)
    TextView mClearSizeTxt;
    @BindView(R2.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R2.id.copyright_txt)
    TextView mCopyrightTxt;

    @BindView(R2.id.setting_engineermode_item)
    View mEngineermodeItem;

    @BindView(R2.id.uuid_txt)
    TextView mUUIDTxt;

    @BindView(R2.id.uuid)
    LinearLayout mUUIDResetLayout;

    @BindView(R2.id.revert_uuid)
    TextView mUUIDRevertTxt;

    @BindView(R2.id.uuid_line)
    View mUUIDTxtLine;

    @BindView(R2.id.reset_uuid)
    TextView mUUIDRestTxt;

    @BindView(R2.id.logout_txt)
    TextView mLogoutTxt;

    @BindView(R2.id.bt_clear)
    View mClearItemLy;
    /**
     * Created in initData; its cardsResult feeds bindCardList and onResume calls loadCards on it.
     */
    private SettingViewModel viewModel;

    /**
     * Posts hideChannelTask; onDestroyView removes that task and sets this field to null.
     */
    private Handler handler = new Handler();
    /**
     * Hides the channel label without removing it from layout, and records that it has been
     * hidden.
     */
    private Runnable hideChannelTask = new Runnable() {
        @Override
        public void run() {
            channelHidden = true;
            if (tvChannel != null) {
                tvChannel.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Once true, initData no longer schedules hideChannelTask.
     */
    private boolean channelHidden = false;
    /**
     * Total bytes from the last cache-size count; onClickClear acts only while this is above zero
     * and sets it back to zero when clearing completes.
     */
    private long cacheSize = 0;

    /**
     * Counts taps on the version label; setupEngineerModeItem resets it to zero on the seventh
     * tap.
     */
    private int engineerClickCount = 0;
    /**
     * Both dialogs are created once in initData and reused on every click that shows them.
     */
    private SecurityDialog replaceSecurityDialog;
    private CardSelectDialog bindCardDialog;

    @Override
    public int getLayoutResId() {
        return R.layout.setting_fragment_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean isEventBusEnabled() {
        return false;
    }

    @Override
    public int getPageDef() {
        return 13;
    }

    /**
     * Runs on each new cardsResult value. On success it builds a display string for every card and
     * passes the whole list to bindCardDialog. On any other result the dialog keeps whatever cards
     * it already had.
     */
    private void bindCardList(ApiResult result) {
        if (result.isSuccess()) {
            // The cast trusts that a successful result carries a list of CardBean.
            List<CardBean> cardBeans = (List<CardBean>) result.getData();
            for (CardBean cardBean : cardBeans) {
                String cardName;
                // Two long brand names are shortened to a short label; every other name is used as
                // it is.
                switch (cardBean.getName()) {
                    case "Mastercard":
                        cardName = "Mcd";
                        break;
                    case "Diners Club International":
                        cardName = "DCI";
                        break;
                    default:
                        cardName = cardBean.getName();
                }
                String cardNum = cardBean.getCreditCardNum();
                // r is how many trailing digits stay visible; every earlier digit becomes '*', and
                // a space follows each fourth character counted from the start. For example,
                // "1234567890" gives r = 2 and shows "**** **** 90". When the length is a multiple
                // of four, r is 4, so the last four digits stay visible.
                int r = cardNum.length() % 4;
                if (r == 0) r = Math.min(4, cardNum.length());
                // The display string begins with the card label and a space, for example "Mcd ".
                StringBuilder sb = new StringBuilder(cardName);
                sb.append(" ");
                // mask every digit except the trailing remainder, grouping by four
                for (int i = 0; i < cardNum.length(); i++) {
                    // Only positions before the visible tail are masked. For "123412341234" the
                    // length is 12, so r is 4; positions 0 to 7 become stars, with a space after
                    // positions 3 and 7, and the result is "**** **** 1234".
                    if (cardNum.length() - i > r) {
                        if ((i + 1) % 4 == 0) {
                            sb.append("* ");
                        } else {
                            sb.append("*");
                        }
                    }
                }
                // Appends the r unmasked trailing digits. When the number is empty, r is 0 and
                // nothing is added.
                sb.append(cardNum.substring(cardNum.length() - r));
                cardBean.setShowCardNumber(sb.toString());
            }
            bindCardDialog.setCards(cardBeans);
        }
    }

    /**
     * Shows or hides the three UUID rows according to engineer mode. In engineer mode, the stored
     * backup UUID decides the label tag: no backup gives a plain label, a backup equal to the
     * current UUID gives the original tag, and any other value gives the random tag.
     */
    private void updateUuidView() {
        if (EngineerCache.isEngineerMode()) {
            mUUIDResetLayout.setVisibility(View.VISIBLE);
            mUUIDTxt.setVisibility(View.VISIBLE);
            mUUIDTxtLine.setVisibility(View.VISIBLE);
            // Only revertUUID writes this key in this class.
            String backupUUID = AppPreferences.getInstance().getString("engineer_mode_back_up_uuid", null);
            if (TextUtils.isEmpty(backupUUID)){
                mUUIDTxt.setText(getString(R.string.setting_uuid_str) + ": " + DeviceIdUtils.getUuid(getContext()));
            }else {
                if (DeviceIdUtils.getUuid(getContext()).equals(backupUUID)){
                    mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(原始): " + DeviceIdUtils.getUuid(getContext()));
                }else {
                    mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(随机): " + DeviceIdUtils.getUuid(getContext()));
                }
            }
            // The listener is set again on every call. A click copies the whole label text, prefix
            // and tag included, not only the UUID.
            mUUIDTxt.setOnClickListener(new ViewClickUtils() {
                @Override
                public void onViewClick(View v) {
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    manager.setText(mUUIDTxt.getText());
                    ToastUtils.show("已复制~");
                }
            });
        }else {
            // Outside engineer mode all three UUID views are removed from layout.
            mUUIDTxt.setVisibility(View.GONE);
            mUUIDTxtLine.setVisibility(View.GONE);
            mUUIDResetLayout.setVisibility(View.GONE);
        }
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    protected void initData() {

        // The channel label stays visible for 3000 ms and then hideChannelTask hides it.
        tvChannel.setText("iwantu155");
        tvChannel.setVisibility(View.VISIBLE);
        if (!channelHidden) {
            handler.postDelayed(hideChannelTask, 3000);
        }
        // Calls the factory's create directly, so each call builds a new SettingViewModel instead
        // of taking one kept by a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(requireActivity().getApplication()).create(SettingViewModel.class);
        if(navUi != null){
            navUi.setTitle(R.string.setting);
            navUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
                @Override
                public void onBackPressed() {
                    EventTracker.onEvent("set_back");
                }
            });
        }

        // Looks up the current language code in language_code and takes the name at the same index
        // in contry_name, so the two arrays must be kept in the same order. When no code matches,
        // pos stays 0 and the first name is used.
        String[] langCodes = getResources().getStringArray(R.array.language_code);
        int pos = 0;
        for (int i = 0; i < langCodes.length; i++) {
            if (langCodes[i].equals(LanguageManager.getInstance().getLanguage())) {
                pos = i;
                break;
            }
        }
        String[] langNames = getResources().getStringArray(R.array.contry_name);
        // An empty name at that index falls back to "English".
        lanTxt.setText(TextUtils.isEmpty(langNames[pos]) ? "English" : langNames[pos]);
        // An update is offered only when the server's version code is strictly greater than the
        // installed one; an equal code counts as newest. On failure the label keeps its layout
        // text.
        addRxDestroy(AppConfigManager.getInstance().checkUpdateInfo(new AppConfigManager.UpdateInfoCallback() {
            @Override
            public void onUpdateInfo(UpdateInfo updateInfo) {
                int currentVCode = SystemUtils.getVersionCode(AppContext.get());
                if (updateInfo.versionCode <= currentVCode) {
                    mCheckVInfoTxt.setText(R.string.setting_is_newest_version);
                } else {
                    mCheckVInfoTxt.setText(R.string.setting_is_upgrade_tip);
                }
            }

            @Override
            public void onFailure() {
            }
        }));
        // Adds up the image loader's cache directory and two named folders under the external
        // cache directory. onClickClear deletes these same three locations, so the two lists must
        // stay in step. The work runs on the IO scheduler and the result arrives on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<Long>() {
            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                if (!emitter.isDisposed()) {
                    long size = 0;
                    size += FileUtil.getSize(ImageLoader.getInstance().getCacheDir(AppContext.get()));

                    File secDir = new File(AppContext.get().getExternalCacheDir(), "video-cache");
                    size += FileUtil.getSize(secDir);

                    File preloadDir = new File(AppContext.get().getExternalCacheDir(), "osea_preload_dir");
                    size += FileUtil.getSize(preloadDir);

                    emitter.onNext(size);
                    emitter.onComplete();
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                // If the fragment is already detached when the subscription starts, it is dropped
                // before any work is delivered.
                if (!isAdded()) {
                    disposable.dispose();
                }
            }

            @Override
            public void onNext(Long aLong) {
                // A size that arrives after the fragment is detached is ignored, so no view is
                // touched.
                if (isAdded()) {
                    cacheSize = aLong;
                    // A zero total is shown as "0MB" instead of passing zero to the formatter.
                    if (aLong <= 0) {
                        mClearSizeTxt.setText("0MB");
                    } else {
                        mClearSizeTxt.setText(StringUtils.formatFileSize(aLong));
                    }
                    // The clear row is enabled only here, after a size has been counted.
                    mClearItemLy.setEnabled(true);
                }
            }

            // A failed count leaves cacheSize at 0, so onClickClear does nothing.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Produces "name(code)" and adds a fixed prefix before the code in debug builds; for
        // example, name 2.1 and code 40 in a release build give "2.1(40)".
        String vStr = "" + SystemUtils.getVersionName(AppContext.get()) + "(" + (Logger.isDebug() ? "137-" : "") + SystemUtils.getVersionCode(AppContext.get()) + ")";
        mVersionTxt.setText(getString(R.string.setting_v_info, vStr));

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        mCopyrightTxt.setText(getString(R.string.setting_version_info, calendar.get(Calendar.YEAR)));
        // This only ever shows the engineer item; otherwise it keeps the visibility set by the
        // layout.
        if (EngineerCache.isEngineerMode()) {
            mEngineermodeItem.setVisibility(View.VISIBLE);
        }

        updateUuidView();
        replaceSecurityDialog = new SecurityDialog(mContext);
        // Logout is offered only when a bound account exists at the time initData runs.
        mLogoutTxt.setVisibility(UserManager.getInstance().getBindAccount() == null ? View.GONE : View.VISIBLE);

        bindCardDialog = new CardSelectDialog(mContext);
        // Observed with the fragment as lifecycle owner, so every later result reformats the cards
        // and replaces the dialog's list.
        viewModel.cardsResult.observe(this, result -> bindCardList(result));
        // The add-card button in the dialog opens BindCardActivity; onResume then requests the
        // cards again when the user comes back.
        bindCardDialog.setOnAddCardClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BindCardActivity.start(mContext);
            }
        });
    }

    /**
     * Creates a new random UUID and labels it with the random tag. The backup is left unchanged,
     * so a later updateUuidView still compares against the saved original.
     */
    @OnClick(R2.id.reset_uuid)
    public void resetUUID() {
        DeviceIdUtils.resetUuid(getContext());
        mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(随机): " + DeviceIdUtils.getUuid(getContext()));
    }

    /**
     * Restores the original UUID and then saves that value as the backup, so updateUuidView
     * afterwards labels it with the original tag.
     */
    @OnClick(R2.id.revert_uuid)
    public void revertUUID() {
        DeviceIdUtils.revertUuid(getContext());
        mUUIDTxt.setText(getString(R.string.setting_uuid_str) + "(原始): " + DeviceIdUtils.getUuid(getContext()));
        AppPreferences.getInstance().putString("engineer_mode_back_up_uuid", DeviceIdUtils.getUuid(getContext()));
    }

    /**
     * After the user confirms, the server logout request is sent with its result and errors
     * ignored. Local user data is cleared at once without waiting for the reply. Then, if the host
     * is an activity that is not finishing, the configured home screen is opened and the host is
     * finished.
     */
    @OnClick(R2.id.logout_txt)
    public void onClickLogout() {
        DialogHelper.showConfirmDialog(getHostActivity(), getString(R.string.setting_logout_confirm_tip)
                , getString(R.string.setting_confirm)
                , getString(R.string.osml_down_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventTracker.onLogout();
                        io.reactivex.disposables.Disposable disposable = ApiClient.getInstance().getApi().logout()
                                .compose(RxSchedulers.applySchedulers())
                                .compose(RxSchedulers.applyResponse()).subscribe(new Consumer<ApiResponse2>() {
                                    @Override
                                    public void accept(@NonNull ApiResponse2 apiResponse2) throws Exception {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(@NonNull Throwable throwable) throws Exception {

                                    }
                                });
                        // Registers the request so it is tied to the fragment's other
                        // subscriptions.
                        addRxDestroy(disposable);

                        UserManager2.getInstance().clearUserData();

                        // 跳转到首页
                        if (getContext() != null) {
                            if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                                String homeType = BaseActivity.getInstance().getConfig().getHomeType();
                                // Only two home types open a screen; any other value opens
                                // nothing, but the host is still finished.
                                switch (homeType){
                                    case "feed":
                                        MeModuleRouter.getInstance().openFeedHome(getHostActivity());
                                        break;
                                    case "douyin":
                                        MeModuleRouter.getInstance().openDouyinHome(getHostActivity());
                                        break;
                                }
                                getHostActivity().finish();
                            }
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }

    @OnClick(3951)
    public void onClickCheckVersion() {
        // Records the tap, then lets AppConfigManager check for an update and report the user's
        // choice through a new UpdateCallback.
        EventTracker.onEvent("set_jcxb");
        AppConfigManager.getInstance().checkUpdate(getHostActivity(), false, new UpdateCallback(getHostActivity()));
    }

    /**
     * 检查更新结果回调
     */
    public static class UpdateCallback implements com.fentafen.commonbusiness.update.UpdateDialog.Callback {
        /**
         * Holds the activity weakly so a pending update check does not keep it reachable.
         */
        private WeakReference<Activity> activityRef;
        private Dialog dialog;

        public UpdateCallback(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDismiss(DialogInterface dialogInterface) {

        }

        @Override
        public void onLater() {
            // Choosing later and closing the dialog log the same event name, so both are counted
            // together.
            EventTracker.onEvent("set_uplater");
        }

        @Override
        public void onUpdate(boolean isNewest) {
            // The update choice is logged the same way whatever isNewest is.
            EventTracker.onEvent("set_update");

        }

        @Override
        public void onClose() {
            EventTracker.onEvent("set_uplater");
        }
    }

    @OnClick(R2.id.bt_clear)
    public void onClickClear() {
        EventTracker.onEvent("set_hcql");
        // Runs only when there is something to clear and the size label is visible. The label is
        // hidden while clearing runs, so repeat taps are ignored until it finishes.
        if (cacheSize > 0 && mClearSizeTxt.getVisibility() == View.VISIBLE) {
            mClearSizeTxt.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            // Empties the image cache through ImageCacheManager and deletes the same two folders
            // that the size count measured. The work runs on the computation scheduler and
            // completion is delivered on the main thread.
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    if (!emitter.isDisposed()) {
                        ImageCacheManager.getInstance().clearCache();

                        File secDir = new File(AppContext.get().getExternalCacheDir(), "video-cache");
                        FileCopyUtils.deleteFile(secDir, false);

                        File preloadDir = new File(AppContext.get().getExternalCacheDir(), "osea_preload_dir");
                        FileCopyUtils.deleteFile(preloadDir, false);

                        emitter.onComplete();
                    }
                }
            }).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable disposable) {
                    if (!isAdded()) {
                        disposable.dispose();
                    }
                }

                @Override
                public void onNext(Object aLong) {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {
                    // Completion is shown only while the fragment is attached. It resets
                    // cacheSize, shows "0MB" again and swaps the progress bar back for the label.
                    if (isAdded()) {
                        cacheSize = 0;
                        mClearSizeTxt.setText("0MB");
                        mClearSizeTxt.setVisibility(View.VISIBLE);
                        mProgressBar.setVisibility(View.GONE);
                        Tip.makeText(getHostActivity(), R.string.setting_clear_cache_succ_tip).show();
                    }
                }
            });
        }
    }

    /**
     * Removing the pending hide task stops it from touching tvChannel after the view is gone.
     * AppConfigManager is also released at this point.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            handler.removeCallbacks(hideChannelTask);
            handler = null;
        }
        AppConfigManager.getInstance().release();
    }

    /**
     * Opens this app's page through a market URI built from the package name. If no app can handle
     * that URI, the ActivityNotFoundException is caught and nothing happens.
     */
    @OnClick(R2.id.ly_rate)
    public void onClickGiveMe() {
        EventTracker.onEvent("set_dafen");
        try {
            Uri uri = Uri.parse("market://details?id=" + getContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    @OnClick(R2.id.setting_engineermode_item)
    /**
     * 工程模式
     */
    public void enterEngineermode() {
        // The engineer item that triggers this is visible only in engineer mode.
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 7, null);
    }

    @OnClick(R2.id.ly_feedback)
    public void onClickFeedback() {
        EventTracker.onEvent("set_yjfk");
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 5, null);
    }

    @OnClick(R2.id.ly_notifications)
    public void onClickNotifications() {
        // Without a network connection only a tip is shown and nothing is opened.
        if(!NetWorkTypeUtils.isNetworkAvailable(getContext())){
            Tip.makeText(getHostActivity(), R.string.net_tip_no_connect).show();
            return;
        }
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 8, null);

    }

    @OnClick(R2.id.ly_player_mode)
    public void onClickPlayerMode() {
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 9, null);
    }

    @OnClick(R2.id.ly_privacy)
    public void onClickPrivate() {
        PlayerActionDispatcher.getInstance().openPrivacy(getContext());
    }

    @OnClick(R2.id.ly_agreement)
    public void onClickProtocol() {
        EventTracker.onEvent("set_yhxy");
        PlayerActionDispatcher.getInstance().openProtocol(getContext());
    }

    /**
     * Acts only in the "norelease" channel. Taps 1 to 6 only raise the counter; on tap 7 the count
     * is 7, which is above 6, so it resets to 0 and engineer mode is switched according to whether
     * the item is visible right now.
     */
    @OnClick(R2.id.v_version_txt)
    /**
     * 底部增加的布局，并默认隐藏掉，需要用户自己打开
     */
    public void setupEngineerModeItem() {
        if (!ChannelUtils.getChannel(getContext()).equals("norelease")) {
            return;
        }
        // 点击7次打开工程模式
        engineerClickCount++;
        if (engineerClickCount > 6) {
            engineerClickCount = 0;
            if (mEngineermodeItem.getVisibility() == View.VISIBLE) {
                mEngineermodeItem.setVisibility(View.GONE);
                // Turning off clears the in-memory flag and the saved preference, resets
                // EngineerCache and posts an EngineerModeEvent so other listeners can update.
                EngineerCache.setEngineerMode(false);
                AppPreferences.getInstance().putBoolean("engineer_mode_switch", false);
                Tip.makeText(getHostActivity(), "关闭了工程模式").show();
                EngineerCache.reset();
                EventBus.getDefault().post(new EngineerModeEvent(false));
            } else {
                mEngineermodeItem.setVisibility(View.VISIBLE);
                EngineerCache.setEngineerMode(true);
                AppPreferences.getInstance().putBoolean("engineer_mode_switch", true);

                // Scrolls to the bottom when the root view is a ScrollView so the newly shown item
                // at the end of the list can be seen.
                if (rootView != null && rootView instanceof ScrollView) {
                    ((ScrollView) rootView).fullScroll(ScrollView.FOCUS_DOWN);
                }

                Tip.makeText(getHostActivity(), "打开了工程模式").show();
                EventBus.getDefault().post(new EngineerModeEvent(true));
            }
            // Refreshes the UUID rows so they appear or disappear together with the engineer item.
            updateUuidView();
        }
    }

    @OnClick(R2.id.ll_lan)
    public void onClickLan() {
        Bundle bundle = new Bundle();
        // Passes a flag in the bundle to the language screen.
        bundle.putInt("static_key", 1);
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 17, bundle);
    }

    /**
     * Without a bound account a toast is shown. Without user info the method returns silently.
     * Otherwise the dialog is filled with the bound account and shown.
     */
    @OnClick(R2.id.replace_security)
    public void replaceSecurity() {
        if (UserManager.getInstance().getBindAccount() == null) {
            Toast.makeText(mContext, "not have bind Account", Toast.LENGTH_SHORT).show();
            return;
        }
        if (UserManager.getInstance().getUserInfo() == null) {
            return;
        }
        if (replaceSecurityDialog != null) {
            replaceSecurityDialog.setData(UserManager.getInstance().getBindAccount());
            replaceSecurityDialog.show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for cards on every resume, so the list is requested again after coming back from
        // BindCardActivity; the result reaches bindCardList through cardsResult.
        viewModel.loadCards();
    }

    @OnClick(R2.id.bind_card)
    public void bindCard() {
        // Shows whatever cards bindCardList last supplied, or none if no successful result has
        // arrived yet.
        if (bindCardDialog != null) {
            bindCardDialog.show();
        }
    }

    @OnClick(R2.id.ii_account_setting)
    public void manageUserAccount() {
        Intent intent = new Intent(getContext(), AccountManageActivity.class);
        startActivity(intent);
    }

    @OnClick(R2.id.ii_edit_userinfo)
    public void editUserInfo() {
        Bundle bundle = new Bundle();
        // Asks the edit screen to put the focus on the username field.
        bundle.putString("edit_focus_position", "edit_focus_at_username");
        PlayerActionDispatcher.getInstance().dispatch(getContext(), 4, bundle);
    }
}
