/*
 * Gives EventBus a precomputed table of subscriber methods, so registering one of the listed
 * classes does not need a scan for @Subscribe methods. A static initializer fills one map from
 * subscriber class to SimpleSubscriberInfo through putIndex, and getSubscriberInfo answers lookups
 * from that map by exact class. Each entry names its methods as strings, paired with the event
 * type they take and an optional thread mode. EventBus resolves those names on the real class when
 * it builds the subscription, so every entry must match the subscriber's method name and parameter
 * type.
 */
package com.fentafen.commonbusiness.eventbus;

import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.player.v1.eventbus.PlayViewStatusChangedEvent;
import com.fentafen.player.v1.eventbus.StatusBarCompatColor;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

public class OseaEventBusIndex implements SubscriberInfoIndex {
    /**
     * Keyed by the subscriber's exact Class object, so a subclass without its own entry finds
     * nothing here for itself. The map is written only while the class initializes and is only
     * read afterward.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // A plain HashMap is enough because every put happens inside this static initializer. The
        // JVM runs that initializer once and finishes it before any thread can use the class.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The true argument tells EventBus to move on to the superclass after this entry. It looks
        // the superclass up here too, or scans it when it has no entry. These four methods receive
        // their events on the posting thread because no ThreadMode is given.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserFavoriteVideoListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
            new SubscriberMethodInfo("onTopicPayResultEvent", TopicPayResultEvent.class),
            new SubscriberMethodInfo("onTopicSubscribeEvent", TopicSubscribeEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        // Method names must match exactly, case included: this class's handler is onloginEvent
        // with a lower-case l, while other classes use onLoginEvent.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.news.MessageForAllFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onloginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onPushMsgEvent", PushMsgNotifyEvnet.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.AbsCardItemSimpleListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.news.MessageCenterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPushMsgEvent", PushMsgNotifyEvnet.class),
            new SubscriberMethodInfo("onUpdateRetDotEvent", RetDotEvent.class),
        }));

        // Each SubscriberMethodInfo is a separate subscription. A single post of LoginEvent
        // therefore reaches onLoginEvent here and in every other registered class that lists
        // LoginEvent.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserVideoListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onUserVideoDeleteEvent", VideoDeleteConfirmEvent.class),
            new SubscriberMethodInfo("onTopicPayResultEvent", TopicPayResultEvent.class),
            new SubscriberMethodInfo("onTopicSubscribeEvent", TopicSubscribeEvent.class),
            new SubscriberMethodInfo("onVideoUploadEvent", VideoUploadEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onRefreshEvent", MineVideoRefreshEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.eventbus.EventBusReceiveCenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("userLoginEvent", LoginEvent.class),
        }));

        // ThreadMode.MAIN makes EventBus run onInitSearchTab on the Android main thread, whichever
        // thread posted the NavigationSearchDataEvent. A post from a background thread is queued
        // for the main thread.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.search.SearchResultFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInitSearchTab", NavigationSearchDataEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserFollowListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.FollowRecommendFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        // updateProgress runs on the main thread, so an UpLoadVideoEvent posted from any thread
        // can touch views in the handler.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.publish.OseaPublishActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("updateProgress", UpLoadVideoEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.topic.GroupCenterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onTopicSubscribeEvent", TopicSubscribeEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserSeachListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class),
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.search.SearchHotKeyAndHistoryFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onHotWordChange", HotWordEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserContactFriendListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        // Handler names need not match event names: onHotEvent here takes FavoriteEvent. The
        // method is located only by its name and parameter type together.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.PGCHomeFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
            new SubscriberMethodInfo("onHotEvent", FavoriteEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserHomeFragmentV1.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
            new SubscriberMethodInfo("onMineVideoDeleteEvent", VideoDeleteConfirmEvent.class),
            new SubscriberMethodInfo("onUserAccountEditEvent", UserAccountInfoEditEvent.class),
            new SubscriberMethodInfo("onVideoUploadEvent", VideoUploadEvent.class),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onUserRewardConfigChangeEvent", UserRewardConfigChangeEvent.class, ThreadMode.MAIN),
        }));

        // MainActivity mixes thread modes. Entries with ThreadMode.MAIN run on the main thread,
        // and the rest run on whichever thread posted the event, so those handlers must not assume
        // the main thread. RewardCoinEvent, PlayViewStatusChangedEvent and StatusBarCompatColor
        // come in through the imports, while the unqualified event types resolve to this package.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onWelcomeActivityEvent", WelcomeActivityEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRefreshFinished", MainTabRefreshFinishedEvent.class),
            new SubscriberMethodInfo("onTitleInited", NavigationDataEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoadDataEvent", LoadDataEvent.class),
            new SubscriberMethodInfo("onShareResultEvent", ShareResultEvent.class),
            new SubscriberMethodInfo("onPlayViewStatusChangedEvent", PlayViewStatusChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginEvent", LoginEvent.class),
            new SubscriberMethodInfo("onPlayHpTrigePlayevent", PlayProgressTrigerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHpEvent", HpEvent.class),
            new SubscriberMethodInfo("onRewardTaskFulfillEvent", RewardTaskFulfillEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPushMsgEvent", PushMsgNotifyEvnet.class),
            new SubscriberMethodInfo("onUpdateRetDotEvent", RetDotEvent.class),
            new SubscriberMethodInfo("onFollowPageEvent", FollowPageEvent.class),
            new SubscriberMethodInfo("onStatusBarCompatColor", StatusBarCompatColor.class),
            new SubscriberMethodInfo("updateRewardStatusTask", RewardCoinEvent.class),
            new SubscriberMethodInfo("onMultiContentSchemeEvent", MultiContentSchemeEvent.class),
            new SubscriberMethodInfo("onPopupEvent", PopupEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.news.GossipFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
            new SubscriberMethodInfo("onloginEvent", LoginEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.search.SearchActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserFanListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onFavoriteEvent", FavoriteEvent.class),
        }));

        // AccountAuthorizeEvent is delivered on the main thread here and in
        // UserRecommendFriendListFragment. SinaFriendListLoadEvent and FollowEvent in this same
        // class arrive on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserSinaFriendListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorizeEvent", AccountAuthorizeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSinaFriendListLoadEvent", SinaFriendListLoadEvent.class),
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

        // DislikeEvent and VideoDeleteClickEvent are handled only in this entry.
        // VideoDeleteConfirmEvent also reaches UserVideoListFragment and UserHomeFragmentV1.
        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.AbsCommentCardItemListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLogin", LoginEvent.class),
            new SubscriberMethodInfo("onPostCommentEvent", PostCommentEvent.class),
            new SubscriberMethodInfo("onDeleteVideo", VideoDeleteClickEvent.class),
            new SubscriberMethodInfo("onUgcVideoDeleteConfirmEvent", VideoDeleteConfirmEvent.class),
            new SubscriberMethodInfo("onVideoDisLike", DislikeEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.fentafen.app.ui.UserRecommendFriendListFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAccountAuthorizeEvent", AccountAuthorizeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowEvent", FollowEvent.class),
        }));

    }

    /**
     * A later put for the same subscriber class overwrites the earlier one, so a class listed
     * twice keeps only its last method list.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the stored info for exactly this class, or null for any class not listed. On null,
     * EventBus falls back to scanning that class itself by reflection.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
