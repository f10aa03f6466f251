/*
 * Registers with the player module one object through which that module reaches this app. The
 * object answers numbered commands, checks and dispatches scheme links, and opens the main,
 * search, follow-recommendation and user home screens or the draft box. The shared instance holds
 * no state; each injectModuleHook call hands PlayerModuleCooperation a new implementation.
 */
package com.fentafen.app.module;

import android.app.Activity;
import android.content.Intent;

import com.fentafen.app.MainActivity;
import com.fentafen.app.follow.FollowActivity;
import com.fentafen.app.scheme.SchemeDisptachImpl;
import com.fentafen.app.search.SearchActivityV2;
import com.fentafen.app.ui.PGCHomeActivityV1;
import com.fentafen.commonbusiness.component.upload.PublishProviderProxy;
import com.fentafen.commonbusiness.eventbus.DislikeEvent;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.module.PlayerModuleCooperation;
import com.fentafen.player.module.PlayerModuleInjectFace;

import org.greenrobot.eventbus.EventBus;

/**
 * 模块间通信的注入: gives the player module the app's screens and user data.
 */
public class ModuleCooperationManager {

    private static final ModuleCooperationManager sInstance = new ModuleCooperationManager();

    public static ModuleCooperationManager getInstance() {
        return sInstance;
    }

    public void injectModuleHook() {
        PlayerModuleCooperation.getInstance().inject(new PlayerModuleInjectFace() {
            @Override
            public Object command(int cmd, Object... args) {
                // Unknown command numbers return null.
                switch (cmd) {
                    // Command 1 returns the logged-in user's info, or null when nobody is logged
                    // in.
                    case 1:
                        // 获取登录用户信息
                        return PvUserInfo.getInstance().isLogin() ? PvUserInfo.getInstance().getInfo() : null;
                    // Command 2 reads args[1] to args[4] with casts, so args needs at least five
                    // entries and args[3] must be an Integer, or this throws. It passes args[1]
                    // and args[4] to reduceVideoRecommend, and args[1] to args[3] to the
                    // DislikeEvent posted on the default bus. It then returns null.
                    case 2:
                        // 对视频不感兴趣: video id, content id, page, reason; the server is told
                        // (as the feed's "recommend less" does) and the lists drop the card
                        new SquareOptModel().reduceVideoRecommend((String) args[1], (String) args[4]);
                        EventBus.getDefault().post(new DislikeEvent((String) args[1], (String) args[2], (Integer) args[3]));
                        return null;
                }
                return null;
            }

            @Override
            public boolean isExpectScheme(String schemeUrl) {
                // A null URL gives false; otherwise only the scheme part of the parsed URI is
                // checked.
                return schemeUrl != null && SchemeDisptachImpl.isExpectScheme(android.net.Uri.parse(schemeUrl).getScheme());
            }

            @Override
            public void schemeJumpInfo(Activity activity, String schemeUrl, int idType) {
                SchemeDisptachImpl.schemeJumpInfo(activity, schemeUrl, idType);
            }

            @Override
            public void showDaftBox(Activity activity, int from) {
                PublishProviderProxy.getInstance().showDaftBox(activity, from);
            }

            @Override
            public void showMainActivity(Activity activity) {
                activity.startActivity(new Intent(activity, MainActivity.class));
            }

            @Override
            public void showSearchActivity(Activity activity, String position) {
                // Delegates with a null hot word, so the search screen gets a null "hot_word"
                // extra.
                showSearchActivity(activity, null, position);
            }

            @Override
            public void showSearchActivity(Activity activity, String hotSearchInfo, String position) {
                Intent intent = new Intent(activity, SearchActivityV2.class);
                intent.putExtra("hot_word", hotSearchInfo);
                // The tab position travels in the "key_search_show_tab" extra.
                intent.putExtra("key_search_show_tab", position);
                activity.startActivity(intent);
            }

            @Override
            public void showSubscribeActivity(Activity activity) {
                FollowActivity.launchRecommendation(activity);
            }

            @Override
            public void showUserInfo(Activity activity, String userId, String videoId, String contentId) {
                PGCHomeActivityV1.openPGCHomeUi(activity, userId, videoId, contentId, 1);
            }
        });
    }
}
