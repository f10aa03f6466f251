package com.fentafen.me.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelteno.view.toast.Tip;
import com.pelteno.view.view.SwitchButton;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.NotificationConfigData;
import com.fentafen.commonbusiness.model.NotificationConfigItemPost;
import com.fentafen.commonbusiness.model.NotificationConfigItemWrapper;
import com.fentafen.commonbusiness.model.NotificationConfigListPost;
import com.fentafen.commonbusiness.model.NotificationsConfigDataWrapper;
import com.fentafen.commonbusiness.model.NotificationsConfigStatusWrapper;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.net.NetWorkTypeUtils;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Publisher;

/**
 * 消息通知设置
 */

public class NotificationsSettingFragment extends CommonActivityFragment implements Tips.TipCallback, View.OnClickListener {
    @BindView(R2.id.setting_ui_root)
    LinearLayout settingUiRoot;
    @BindView(R2.id.tips_ly)
    Tips mTips;
    private LayoutInflater mInflater;
    /**
     * Maps each notification item type to its on/off state. It is filled while rows are built, and
     * the whole map is posted on every toggle.
     */
    private Map<String, Boolean> mNotificationConfigStatusMap;

    @Override
    public int getPageDef() {
        return 13;
    }


    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    public void cmd(int cmd, Object... objects) {

    }


    @Override
    public int getLayoutResId() {
        return R.layout.notifications_setting_fragment_ui;
    }

    @Override
    protected void initViews() {
        mInflater = LayoutInflater.from(getContext());
        if (null != mCommNavUi) {
            mCommNavUi.setTitle(R.string.notifications_setting);
        }
        if (null != mTips)
            mTips.setTipCallback(this);
    }

    @Override
    public void onRequestRetry() {
        loadData();
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before the first load so rows built by loadData can record their state. A retry
        // reuses the same map.
        mNotificationConfigStatusMap = new HashMap<>();
        loadData();
    }


    private void loadData() {
        // When offline, the retry tip is shown and neither the cache flag nor the stored prefs
        // change.
        if (!NetWorkTypeUtils.isNetworkAvailable(getContext())) {
            onLoadDataErr();
            return;
        }

        if (null != mTips)
            mTips.changeTipStatus(Tips.TipType.LoadingTip);
        // Once this flag is set, the server's status list is never fetched again, and switch
        // states come only from local prefs.
        final boolean isNotificationCached = SPTools.getInstance().getBoolean("notifications_setting_cache_status",false);

        Flowable<ServerDataResult<NotificationsConfigDataWrapper>> notificationConfigDataObservable;


        if (isNotificationCached) {
            notificationConfigDataObservable = getNotificationConfigList();
        } else {
            // First load fetches the server's list of disabled types, stores each of them as
            // false, and then fetches the item list.
            notificationConfigDataObservable = ApiClient.getInstance().getApiService().getNotificationConfig()
                                                    .compose(RxHelp.transformerServerDataForFlowable())
                                                    .subscribeOn(Schedulers.io())
                                                    .doOnNext(new Consumer<NotificationsConfigStatusWrapper>() {
                                                        @Override
                                                        public void accept(NotificationsConfigStatusWrapper notificationsConfigStatusWrapper) throws Exception {
                                                            // Types missing from this list get no pref and later
                                                            // default to on at the getBoolean below.
                                                            List<String> configs = notificationsConfigStatusWrapper.getNotificationConfigStatusList();
                                                            if (null != configs) {

                                                                for (String type : configs) {
                                                                    SPTools.getInstance().putBoolean("notifications_setting_" + type, false);
                                                                }
                                                            }
                                                        }
                                                    })
                                                    .flatMap(new Function<NotificationsConfigStatusWrapper, Publisher<ServerDataResult<NotificationsConfigDataWrapper>>>() {
                                                        @Override
                                                        public Publisher<ServerDataResult<NotificationsConfigDataWrapper>> apply(NotificationsConfigStatusWrapper notificationsConfigStatusWrapper) throws Exception {
                                                            return getNotificationConfigList();
                                                        }
                                                    });
        }


        if (null == notificationConfigDataObservable)
            return;
        // The status wrapper was already unwrapped upstream; this transformer unwraps the item
        // list result.
        Disposable disposable = notificationConfigDataObservable
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<NotificationsConfigDataWrapper>() {
                               @Override
                               public void accept(NotificationsConfigDataWrapper notificationConfigData) throws Exception {
                                   if (null == notificationConfigData) {
                                       onLoadDataErr();
                                   } else {
                                       convertToConfigItem(notificationConfigData);
                                       onLoadDataSucceed();
                                       // The flag is set only after rows are built, so a failed
                                       // first load fetches the status list again next time.
                                       if (!isNotificationCached)
                                           SPTools.getInstance().putBoolean("notifications_setting_cache_status", true);

                                   }
                               }

                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onLoadDataErr();
                            }
                        });
        // The subscription is tied to the fragment's teardown only while it is attached.
        if (isAdded())
            addRxDestroy(disposable);
    }

    private Flowable<ServerDataResult<NotificationsConfigDataWrapper>> getNotificationConfigList() {
        return ApiClient.getInstance().getApiService().getNotificationItemList();
    }

    private void convertToConfigItem(NotificationsConfigDataWrapper notificationsConfigDataWrapper) {
        if (null == mInflater)
            return;
        List<NotificationConfigData> notificationConfigDatas = notificationsConfigDataWrapper.getNotificationConfigList();
        // An empty or null list builds no rows, yet the caller still hides the tip, leaving an
        // empty page.
        if (null == notificationConfigDatas || notificationConfigDatas.size() <= 0)
            return;
        // Each group is added in order as header, then its option rows, then a footer, all
        // appended to settingUiRoot.
        for (NotificationConfigData data : notificationConfigDatas) {
            addNotificationHeader(data.getHeaderTitle());
            addNotificationConfigList(data.getNotificationConfigOptions());
            addNotificationFooter();
        }


    }

    private void addNotificationHeader(String headerTitle) {
        View headerView = mInflater.inflate(R.layout.notifications_config_header_ui, null);
        TextView headerTitleView = (TextView) headerView.findViewById(R.id.message_notification_title);
        headerTitleView.setText(headerTitle);
        settingUiRoot.addView(headerView);
    }

    private void addNotificationConfigList(List<NotificationConfigItemWrapper> configItemWrapperList) {
        if (null == configItemWrapperList || configItemWrapperList.size() <= 0)
            return;
        for (NotificationConfigItemWrapper configItemWrapper : configItemWrapperList) {
            if (null == configItemWrapper)
                continue;
            View configItemView = mInflater.inflate(R.layout.notifications_config_item_ui, null);
            TextView itemTitle = (TextView) configItemView.findViewById(R.id.notifications_config_item_title);
            TextView itemDescription = (TextView) configItemView.findViewById(R.id.notification_config_item_description);
            SwitchButton notificationConfigSwitch = (SwitchButton) configItemView.findViewById(R.id.notification_config_item__switch);
            itemTitle.setText(configItemWrapper.getItemName());
            itemDescription.setText(configItemWrapper.getItemDescription());
            // Missing prefs count as enabled; only types stored as disabled, or toggled off
            // successfully, read false.
            boolean isOpened = SPTools.getInstance().getBoolean("notifications_setting_" + configItemWrapper.getItemType(), true);
            addConfigDataToMap(configItemWrapper.getItemType(), isOpened);

            // The initial state is set without events, and the type is kept as the tag so onClick
            // can find which item changed.
            notificationConfigSwitch.setCheckedImmediatelyNoEvent(isOpened);
            notificationConfigSwitch.setTag(configItemWrapper.getItemType());
            notificationConfigSwitch.setOnClickListener(this);
            settingUiRoot.addView(configItemView);
        }
    }

    private void addConfigDataToMap(String notificationType, boolean isOpened) {
        if (null != mNotificationConfigStatusMap) {
            mNotificationConfigStatusMap.put(notificationType, isOpened);
        }
    }

    private void addNotificationFooter() {
        View footer = mInflater.inflate(R.layout.notifications_config_footer_ui, null);
        settingUiRoot.addView(footer);

    }

    private void onLoadDataErr() {
        if (null != mTips)
            mTips.changeTipStatus(Tips.TipType.Retry);
    }

    private void onLoadDataSucceed() {
        if (null != mTips)
            mTips.changeTipStatus(Tips.TipType.HideTip);
    }


    @Override
    public void onClick(View v) {
        if (null != v && v instanceof SwitchButton) {
            SwitchButton switchButton = (SwitchButton)v;
            // The click arrives after the switch has toggled, so isChecked() is the newly
            // requested state.
            boolean checked = switchButton.isChecked();
            setNotificationConfig(switchButton, checked);
        }
    }

    private void setNotificationConfig(final SwitchButton view, final boolean isOpened) {
        if (null == view || null == mNotificationConfigStatusMap)
            return;
        final String tag = (String)view.getTag();
        if (TextUtils.isEmpty(tag))
            return;
        // Only types that already have a row are updated; an unknown tag still sends the current
        // map unchanged.
        if (mNotificationConfigStatusMap.containsKey(tag)) {
            mNotificationConfigStatusMap.put(tag, isOpened);
        }
        NotificationConfigListPost post = new NotificationConfigListPost();
        Iterator iterator = mNotificationConfigStatusMap.entrySet().iterator();
        List<NotificationConfigItemPost> notificationConfigItemPostList = new ArrayList<>(mNotificationConfigStatusMap.size());
        while (iterator.hasNext()) {
            Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>)iterator.next();
            // Enabled maps to 0 and disabled to 1. For example, {a=true, b=false} posts a→0, b→1.
            notificationConfigItemPostList.add(new NotificationConfigItemPost(entry.getKey(), (entry.getValue()) ? 0 : 1));

        }
        post.setConfigList(notificationConfigItemPostList);
        ApiClient.getInstance().getApiService().setNotificationConfig(post)
                .compose(RxHelp.transformerServerDataForFlowable())
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .subscribe(new Consumer<ServerDataSimpleResult>() {
                    @Override
                    public void accept(ServerDataSimpleResult serverDataSimpleResult) throws Exception {
                        // The pref is written only after the server accepts the change, so a later
                        // reload shows the confirmed state.
                        SPTools.getInstance().putBoolean("notifications_setting_" + tag, isOpened);
                        Tip.makeText(getActivity(), R.string.mine_str_0030).show();

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the switch is flipped back without firing a click, so no
                        // second request is sent.
                        view.setCheckedImmediatelyNoEvent(!isOpened);
                        Tip.makeText(getActivity(), R.string.mine_str_0031).show();

                    }
                });

    }
}
