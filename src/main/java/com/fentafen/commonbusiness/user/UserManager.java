package com.fentafen.commonbusiness.user;

import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserBind;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;

/**
 * The signed-in user as the screens ask for it; the session itself (kept across restarts) is
 * PvUserInfo's.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private boolean refreshing;
    private boolean loaded;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    private PvUserInfo session() {
        return PvUserInfo.getInstance();
    }

    public boolean isLogin() {
        return session().isLogin();
    }

    /**
     * Whether the user's data may be read now: not while the profile is being refreshed. Signed out
     * it is available too, as the web pages that ask (the login page's privacy link) open then.
     */
    public boolean isAvailable() {
        return !refreshing;
    }

    public OseaUserInfo getUserInfo() {
        return session().getInfo();
    }

    /** The signed-in user; signed out, an empty user (the callers read its basic info unchecked). */
    public OseaUserInfo getUser() {
        OseaUserInfo info = session().getInfo();
        if (info == null) {
            info = new OseaUserInfo();
            info.setUserBasic(new UserBasic());
        }
        return info;
    }

    public OseaUserInfo getCurrentUser() {
        return session().getInfo();
    }

    public void setUserInfo(OseaUserInfo info) {
        session().updateUserInfo(info);
    }

    /** Puts back the profile saved as JSON. */
    public void restoreUserInfo(String json) {
        session().setInfo(json);
    }

    public String getUserId() {
        return session().getUserId();
    }

    public String getToken() {
        return session().getToken();
    }

    public String getOpenId() {
        return session().getOpenId();
    }

    public String getNickName() {
        OseaUserInfo info = getUserInfo();
        return info == null || info.getUserBasic() == null ? null : info.getUserBasic().getUserName();
    }

    public String getUserIcon() {
        return session().getLocalUserIcon();
    }

    public void setUserIcon(String path) {
        session().setLocalUserIcon(path);
    }

    public String getDefaultAvatarUrl() {
        OseaUserInfo info = getUserInfo();
        return info == null ? null : info.getDefaultIcon();
    }

    public UserBind getUserBind() {
        return session().getBindData();
    }

    public UserBind getBindAccount() {
        return session().getBindData();
    }

    public void setLoggedIn(boolean loggedIn) {
        session().setLogin(loggedIn);
    }

    public void setFromCache(boolean fromCache) {
        session().setCache(fromCache);
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void updateUserInfo(String userIcon, String userName, String idName, String sex, String birthday, String summary) {
        session().updateUserProfile(userIcon, userName, idName, sex, birthday, summary);
    }

    public void onFollowUser() {
        session().follow();
    }

    public void onUnfollowUser() {
        session().unFollow();
    }

    public void increaseFollowCount() {
        session().follow();
    }

    public void decreaseFollowCount() {
        session().unFollow();
    }

    public void onFavoriteChanged(boolean favorite, String authorId) {
        session().updateFavorite(favorite, authorId);
    }
}
