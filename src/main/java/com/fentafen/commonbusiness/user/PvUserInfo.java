/*
 * Keeps the signed-in user's profile, token and id in one process-wide instance, and backs each of
 * them with an SPTools key so they survive restarts. The getters for profile, token and id load
 * from SPTools when the in-memory field is null or empty, and the setters write to both memory and
 * storage. The counter and profile update methods change the cached OseaUserInfo in place on the
 * caller's thread. They then post a ThreadPools task that saves it again through updateUserInfo
 * and setInfo. forceClearInfo wipes memory and storage together, while the third-party values
 * (openId, sinaOpenId, accessToken, thirdName) are held in memory only.
 */
package com.fentafen.commonbusiness.user;

import android.text.TextUtils;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.MineStatistics;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.thread.ThreadPools;
import com.fentafen.utils.utils.StringUtils;

import java.util.List;

public class PvUserInfo {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static PvUserInfo instance;
    /**
     * Once set to true this flag stays true; see isLogin for how it combines with the loaded
     * profile.
     */
    private boolean isLogin;
    /**
     * Cached profile, null until getInfo or setInfo fills it and again after forceClearInfo.
     */
    private OseaUserInfo info;
    private String localUserIcon;
    private String token;
    private String userId;
    /**
     * Only stored and returned in this class.
     */
    private boolean isCache;
    private String openId;
    private String sinaOpenId;
    private String accessToken;
    private String thirdName;

    public void setThirdName(String thirdName) {
        this.thirdName = thirdName;
    }

    public void setSinaOpenId(String sinaOpenId) {
        this.sinaOpenId = sinaOpenId;
    }

    public String getSinaOpenId() {
        return sinaOpenId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getThirdName() {
        return this.thirdName;
    }

    private PvUserInfo() {
    }

    /**
     * Double-checked locking, so only the first caller pays for the lock.
     */
    public static PvUserInfo getInstance() {
        if (instance == null) {
            synchronized (PvUserInfo.class) {
                if (instance == null) {
                    instance = new PvUserInfo();
                }
            }
        }
        return instance;
    }

    public boolean isLogin() {
        // Any loaded profile turns the flag on for good. The result also needs a non-null profile,
        // so setLogin(true) with no stored profile still gives false, and setLogin(false) is
        // undone on the next call while a profile exists.
        isLogin = isLogin || getInfo() != null;
        return isLogin && getInfo() != null;
    }

    /**
     * Expects getInfo() and its statistics to be non-null. The count changes at once in memory and
     * is saved later on a pool thread.
     */
    public void follow() {
        final OseaUserInfo userInfo = getInstance().getInfo();
        MineStatistics statistics = userInfo.getStatistics();
        statistics.setFollowNum(statistics.getFollowNum() + 1);
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // The identity check saves only if the same profile object is still cached when
                // the task runs, so a copy replaced by setInfo or dropped by forceClearInfo is not
                // written back.
                if (userInfo == info) getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public void unFollow() {
        final OseaUserInfo userInfo = getInstance().getInfo();
        MineStatistics statistics = userInfo.getStatistics();
        // Clamped at zero: a count of 1 becomes 0, and a count already at 0 stays 0.
        statistics.setFollowNum(statistics.getFollowNum() - 1 <= 0 ? 0 : statistics.getFollowNum() - 1);
        if (statistics.getFollowNum() == 0) {
            // 删除关注页的缓存
            SPTools.getInstance().remove("pv_index_follow_page_data");
        }
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == info) getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public void updateHot(boolean hot) {
        final OseaUserInfo userInfo = getInstance().getInfo();
        MineStatistics statistics = userInfo.getStatistics();
        if (hot) {
            statistics.setHotNum(statistics.getHotNum() + 1);
        } else {
            // Same clamp as the follow count: a hot count of 0 stays 0 on unlike.
            statistics.setHotNum(statistics.getHotNum() - 1 < 0 ? 0 : statistics.getHotNum() - 1);
        }
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == info) getInstance().updateUserInfo(userInfo);
            }
        });
    }

    public void updateFavorite(boolean favorite, String authorId) {
        final OseaUserInfo userInfo = getInstance().getInfo();
        MineStatistics statistics = userInfo.getStatistics();
        if (favorite) {
            statistics.setFavoriteNum(statistics.getFavoriteNum() + 1);
        } else {
            statistics.setFavoriteNum(statistics.getFavoriteNum() - 1 < 0 ? 0 : statistics.getFavoriteNum() - 1);
        }
        // When the favorited item's author is the current user, the hot count moves with the
        // favorite count, so favoriting your own item adds 1 to both.
        if (TextUtils.equals(getInstance().getUserId(), authorId)) {
            if (favorite) {
                statistics.setHotNum(statistics.getHotNum() + 1);
            } else {
                statistics.setHotNum(statistics.getHotNum() - 1 >= 0 ? statistics.getHotNum() - 1 : 0);
            }
        }
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == info) getInstance().updateUserInfo(userInfo);
            }
        });
    }

    /**
     * Empty or null arguments leave the matching field unchanged, except summary, which is always
     * overwritten with the result of StringUtils.maskNull.
     */
    public void updateUserProfile(String userIcon, String userName, String idName, String sex, String birthday, String summary) {
        final OseaUserInfo userInfo = getInstance().getInfo();
        if (!TextUtils.isEmpty(userIcon)) userInfo.getUserBasic().setUserIcon(userIcon);
        if (!TextUtils.isEmpty(userName)) userInfo.getUserBasic().setUserName(userName);
        // idName is set only when the profile already has an identity object; none is created
        // here.
        if (!TextUtils.isEmpty(idName) && userInfo.getUserIdentity() != null) {
            userInfo.getUserIdentity().setIdName(idName);
        }
        if (!TextUtils.isEmpty(sex)) userInfo.getUserBasic().setSex(sex);
        if (!TextUtils.isEmpty(birthday)) userInfo.getUserBasic().setBirthday(birthday);
        userInfo.getUserBasic().setSummary(StringUtils.maskNull(summary));
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (userInfo == info) getInstance().updateUserInfo(userInfo);
            }
        });
    }

    /**
     * A null profile is ignored, so a failed fetch cannot wipe the cached one.
     */
    public void updateUserInfo(OseaUserInfo info) {
        if (info != null) {
            setInfo(info);
        }
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public OseaUserInfo getInfo() {
        if (info == null) {
            try {
                // Parses the JSON stored under "oseaUserInfo". If parsing throws, an empty
                // OseaUserInfo is used, so later calls get an object instead of retrying. A null
                // Gson result leaves info null, and loading is tried again on the next call.
                info = ApiClientCreator.createGson().fromJson(SPTools.getInstance().getString("oseaUserInfo", ""), OseaUserInfo.class);
            } catch (Exception ie) {
                info = new OseaUserInfo();
            }
        }
        return info;
    }

    /**
     * Reads the field directly instead of getInfo(), so it returns null until a profile has been
     * loaded.
     */
    public UserBind getBindData() {
        UserBind userBind = null;
        if (info != null) {
            List<UserBind> list = info.getUserBind();
            if (list != null && list.size() > 0) {
                for (UserBind uBind : list) {
                    // Later matches overwrite earlier ones, so the last entry whose source is not
                    // "29" wins.
                    if (!uBind.getSource().equals("29"))
                        userBind = uBind;
                }
            } else {
                // With no bind entries, a user name containing "@" produces a synthesized entry
                // whose source is "13".
                if (info.getUserBasic() != null &&
                        info.getUserBasic().getUserName().contains("@")) {
                    userBind = new UserBind();
                    userBind.setNickName(info.getUserBasic().getUserName());
                    userBind.setSource("13");
                }
            }
        }
        return userBind;
    }

    public String getLocalUserIcon() {
        if (TextUtils.isEmpty(localUserIcon)) {
            String storedPath = SPTools.getInstance().getString("osea_user_local_profile", "");
            localUserIcon = TextUtils.isEmpty(storedPath) ? storedPath : "file://" + storedPath;
            if (TextUtils.isEmpty(localUserIcon)) {
                if (info != null && info.getUserBasic() != null) {
                    localUserIcon = info.getUserBasic().getUserIcon();
                }
            }
        }
        return localUserIcon;
    }

    public void setLocalUserIcon(String path) {
        // Memory gets the prefixed form and storage the raw path, which matches how
        // getLocalUserIcon rebuilds it.
        localUserIcon = "file://" + path;
        SPTools.getInstance().putString("osea_user_local_profile", path);
    }

    public void setInfo(OseaUserInfo info) {
        if (info != null) {
            // The user id changes only when the profile carries a non-empty one, so otherwise the
            // existing id is kept.
            if (info.getUserBasic() != null && !TextUtils.isEmpty(info.getUserBasic().getUserId()))
                setUserId(info.getUserBasic().getUserId());
            this.info = info;
            SPTools.getInstance().putString("oseaUserInfo", ApiClientCreator.createGson().toJson(info));
        }
    }

    public void setInfo(String info) {
        // The raw string is stored first, even when empty, and parsing happens only for non-empty
        // input. Unlike the other overload, the user id is copied even when it is empty.
        SPTools.getInstance().putString("oseaUserInfo", info);
        if (!TextUtils.isEmpty(info)) {
            this.info = ApiClientCreator.createGson().fromJson(info, OseaUserInfo.class);
            if (this.info != null && this.info.getUserBasic() != null)
                setUserId(this.info.getUserBasic().getUserId());
        }
    }

    public String getToken() {
        // Reads storage again on every call while the field is empty.
        if (TextUtils.isEmpty(token)) {
            token = SPTools.getInstance().getString("oseaUserToken", "");
        }
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        SPTools.getInstance().putString("oseaUserToken", token);
    }

    public String getUserId() {
        if (TextUtils.isEmpty(userId)) {
            userId = SPTools.getInstance().getString("oseaUserId", "");
        }
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        SPTools.getInstance().putString("oseaUserId", userId);
    }

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }

    public void forceClearInfo() {
        info = null;
        token = "";
        userId = "";
        // The profile key is set to null, while token and id are set to empty so their getters
        // return empty rather than stale values.
        SPTools.getInstance().putString("oseaUserInfo", null);
        SPTools.getInstance().putString("oseaUserToken", "");
        SPTools.getInstance().putString("oseaUserId", "");
    }

    public boolean hasSyncSinaUser() {

        String spSyncUserId = SPTools.getInstance().getString("friend_sync_sina_user", "");
        DebugLog.i("syncUserId", "hasSyncSinaUser syncUserId = " + spSyncUserId);
        DebugLog.i("syncUserId", "userId = " + getInstance().getUserId());
        DebugLog.i("syncUserId", "isLogin = " + getInstance().isLogin());

        // False when nothing is stored or no user is logged in.
        if (TextUtils.isEmpty(spSyncUserId) || !getInstance().isLogin()) {
            return false;
        }

        // The stored value may list several user ids separated by commas. For example, "u1,u2"
        // with current id "u2" returns true, while a single id must match exactly.
        if (spSyncUserId.contains(",")) {
            String[] syncUserArray = spSyncUserId.split(",");
            for (int i = 0; i < syncUserArray.length; i++) {
                if (getInstance().getUserId().equals(syncUserArray[i])) {
                    return true;
                }
            }
        } else {
            return getInstance().getUserId().equals(spSyncUserId);

        }
        return false;
    }
}
