/*
 * Logs a user in with a third-party account and stores the session. The login map goes to the API
 * service. Each returned wrapper is checked for a token, its avatar is fixed up, and the token,
 * user info and login flag are written to PvUserInfo. The caller's consumers then receive the
 * result after the scheduler switch. When the server's user icon equals the default icon, a
 * separate fire-and-forget chain starts. It downloads the third-party avatar URL, uploads the
 * saved profile file to cloud storage and sends the returned address to the server as the new user
 * icon. Failures in that chain are only logged.
 */
package com.fentafen.me.mvp;

import android.os.Looper;
import android.text.TextUtils;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.file.HttpDownloadUtil;
import com.fentafen.commonbusiness.file.HttpUploadUtil;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaFileUtils;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

public class LoginModel {
    private static final String TAG = "LoginTag";

    /**
     * Compares the current thread with the main looper's thread; it is used only to enrich debug
     * logs with where each step runs.
     */
    private boolean isMainLoop() {
        return Thread.currentThread() == android.os.Looper.getMainLooper().getThread();
    }

    /**
     * The caller's map is changed in place, because the "iconurl_forupload" entry is removed
     * before sending. The doOnNext step runs before the scheduler transformer, so PvUserInfo is
     * already updated when queryInfoSuccess is called.
     */
    public void getLoginInfoByThirdWay(Map<String, String> inputMap, Consumer<MineDataWrapper> queryInfoSuccess, Consumer<Throwable> queryInfoFailed) {
        // The value is read before the key is removed so it is not sent to the server. If the key
        // is absent it is null, and the avatar upload below returns at once.
        String thirdPartyProfilePath = inputMap.get("iconurl_forupload");
            inputMap.remove("iconurl_forupload");
            ApiClient.getInstance().getApiService().getLoginInfoByThirdWay(inputMap)
                    .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                    .doOnNext(new Consumer<MineDataWrapper>() {
                        @Override
                        public void accept(MineDataWrapper mineDataWrapper) throws Exception {
                            // Throwing here fails the stream, so queryInfoFailed gets this
                            // exception and PvUserInfo is left untouched.
                            if ((mineDataWrapper == null) || TextUtils.isEmpty(mineDataWrapper.getToken())) {
                                throw new Exception("用户登录账户信息脏数据");
                            }
                            if (DebugLog.isDebug()) {
                                DebugLog.e(TAG, "获取用户信息 : " + mineDataWrapper.getToken()
                                        + "  info : " + mineDataWrapper.toString()
                                        + " userIcon : " + ((mineDataWrapper.getInfo() != null && mineDataWrapper.getInfo().getUserBasic() != null) ? mineDataWrapper.getInfo().getUserBasic().getUserIcon() : "null ")
                                        + " isUiThread: " + isMainLoop()
                                        + " currentThread: " + Thread.currentThread());
                            }
                            // All three values are checked here, so the user-basic accesses inside
                            // this block, including the empty check below, cannot hit a null.
                            if ((mineDataWrapper.getInfo() != null) && (mineDataWrapper.getInfo().getDefaultIcon() != null) && (mineDataWrapper.getInfo().getUserBasic() != null)) {
                                if (mineDataWrapper.getInfo().getDefaultIcon().equals(mineDataWrapper.getInfo().getUserBasic().getUserIcon())) {
                                    // Starts its own subscription and does not wait for it, so the
                                    // wrapper gets the raw third-party path immediately and the
                                    // uploaded address reaches only the server. Example: if the
                                    // path is null, the upload returns, the icon becomes null, and
                                    // the empty check below restores the default icon.
                                    uploadThirdWayAvatarFile(thirdPartyProfilePath);
                                    mineDataWrapper.getInfo().getUserBasic().setUserIcon(thirdPartyProfilePath);
                                }
                                if (TextUtils.isEmpty(mineDataWrapper.getInfo().getUserBasic().getUserIcon())) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.e(TAG, "没有用户头像");
                                    }
                                    mineDataWrapper.getInfo().getUserBasic().setUserIcon(mineDataWrapper.getInfo().getDefaultIcon());
                                }
                            }
                            // The token, the user info and then the login flag are set in this
                            // order, all before the result is handed on.
                            PvUserInfo.getInstance().setToken(mineDataWrapper.getToken());
                            PvUserInfo.getInstance().updateUserInfo(mineDataWrapper.getInfo());
                            PvUserInfo.getInstance().setLogin(true);
                        }
                    })
                    .compose(RxHelp.<MineDataWrapper>applySchedulers_io2main_flowable()) //change upstream io workdingThread to main
                    .subscribe(queryInfoSuccess, queryInfoFailed);
    }


    /**
     * Only http and https paths are processed; an empty path or any other scheme is silently
     * ignored. Steps: download the body, write it to disk, upload the profile file, then update
     * the account with the uploaded address.
     */
    private void uploadThirdWayAvatarFile(String thirdPartyProfilePath) {
        if(TextUtils.isEmpty(thirdPartyProfilePath)){
            return;
        }
        if (thirdPartyProfilePath.startsWith("http://") || thirdPartyProfilePath.startsWith("https://")) {
            ApiClient.getInstance().getApiOthers().downloadFileWithDynamicUrlAsync(thirdPartyProfilePath)
                    .map(new Function<ResponseBody, Boolean>() {
                        @Override
                        public Boolean apply(ResponseBody responseBody) throws Exception {
                            if (DebugLog.isDebug()) {
                                DebugLog.e(TAG, "writeResponseBodyToDisk contentLength : " + responseBody.contentLength()
                                        + " type : " + responseBody.contentType()
                                        + " isUiThread: " + isMainLoop()
                                        + " currentThread: " + Thread.currentThread());
                            }
                            // Returns whether the write succeeded; false aborts the chain at the
                            // next step.
                            return HttpDownloadUtil.writeResponseBodyToDisk(responseBody);
                        }
                    }).flatMap(new Function<Boolean, Publisher<String>>() {

                @Override
                public Publisher<String> apply(Boolean isProfileDownloaded) throws Exception {
                    if (!isProfileDownloaded) {
                        throw new Exception("头像下载出错");
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "uploadFileToCloud isProfileDownloaded : " + isProfileDownloaded + " path : " + OseaFileUtils.getProfileSavaPath(Global.getGlobalContext()).getPath()
                                + " isUiThread: " + isMainLoop()
                                + " currentThread: " + Thread.currentThread());
                    }
                    // Uploads the file at the profile save path, which is the same path later
                    // cached as the local user icon.
                    return HttpUploadUtil.uploadFileToCloud("1", OseaFileUtils.getProfileSavaPath(Global.getGlobalContext()).getPath(), null);
                }
            }).flatMap(new Function<String, Publisher<ServerDataResult<ServerDataSimpleResult>>>() {
                @Override
                public Publisher<ServerDataResult<ServerDataSimpleResult>> apply(String profile) throws Exception {
                    HashMap<String, Object> param = new HashMap<>();
                    // cache the downloaded profile locally anyway
                    PvUserInfo.getInstance().setLocalUserIcon(OseaFileUtils.getProfileSavaPath(Global.getGlobalContext()).getPath());
                    // An empty upload result completes with Flowable.empty, so neither the success
                    // nor the error consumer below runs.
                    if (!TextUtils.isEmpty(profile)) {
                        param.put("userIcon", profile);
                        param.put("isNewUser", "1");
                        return ApiClient.getInstance().getApiService().updateMineAccountInfo(param);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.e(TAG, "uploadUserProfile profile : " + profile
                                    + " isUiThread: " + isMainLoop()
                                    + " currentThread: " + Thread.currentThread());
                        }
                    }
                    return Flowable.empty();
                }
            }).compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                    .subscribe(new Consumer<ServerDataSimpleResult>() {
                        @Override
                        public void accept(ServerDataSimpleResult result) throws Exception {
                            // here if upload success, file auth profile address has been cached before
                            if (result != null) {
                                // A ret of 1 only produces a debug log; no other state changes
                                // here.
                                if (result.getRet() == 1) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.e(TAG, "uploadAvatarSucceed  " + ":  isUiThread: " + isMainLoop()
                                                + " currentThread: " + Thread.currentThread().toString());
                                    }
                                }
                            }

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from any step of the download, upload or update chain end
                            // here and are only logged in debug builds.
                            if (DebugLog.isDebug()) {
                                DebugLog.e(TAG, "uploadAvatarFailed  " + "info : " + throwable.toString() + " isUiThread: " + isMainLoop()
                                        + " currentThread: "
                                        +
                                        Thread.currentThread().toString());
                            }
                        }
                    });
        }
    }
}
