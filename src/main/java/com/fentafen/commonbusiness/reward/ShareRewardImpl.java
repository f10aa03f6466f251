/*
 * Decides whether to offer the share-for-reward entry and supplies its share text and image. It
 * counts successful shares per day in SPTools and resets the count when a later day is reached.
 * The constructor sets a default config, and its isOpen value is the stored controller flag.
 * initConfig later swaps in the stored JSON config in the background, while saveConfig stores a
 * new JSON and applies it immediately. The entry shows only while fewer than three shares are
 * counted, the user is logged in, and the config is open. getShareWalletPos uses this check to
 * pick a random slot.
 */
package com.fentafen.commonbusiness.reward;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.OseaDataUtils;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.model.ShareConfigResult;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.utils.logger.DebugLog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class ShareRewardImpl {
    public static final String TAG = "UmengApi";

    /**
     * Image used when no config, or a stored config without imgUrl, supplies one.
     */
    private final String DEFAULT_ICON = "http://s.cdn.example/static/images/share/logo.png";
    /**
     * Shares counted in the current day, persisted under "red_pack_show_config"; shouldShowShare
     * compares it with 3.
     */
    private int mCount = 0;

    private ShareRewardImpl() {
        mCount = SPTools.getInstance().getInt("red_pack_show_config", 0);
        boolean red_pack_controller = SPTools.getInstance().getBoolean("red_pack_controller", false);
        long lastTime = SPTools.getInstance().getLong("red_pack_show_time_config", 0);
        // A zero timestamp means no day has been recorded yet, so this call only records now as
        // the start of the counting day.
        if (lastTime == 0) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "mCount = " + mCount);
            }
            SPTools.getInstance().putLong("red_pack_show_time_config", System.currentTimeMillis());
        } else {
            long actionTime = System.currentTimeMillis();
            // A gap of one or more days since the recorded start means a new day has begun.
            int gapDayCount = OseaDataUtils.getGapDayCount(lastTime, actionTime);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "mCount = " + mCount + ", gap = " + gapDayCount);
            }

            // a new day resets the share count
            if (gapDayCount > 0) {
                initShareCount();
                // The reset is done in memory and in storage, and the day start moves to now, so
                // the next reset needs another day gap.
                SPTools.getInstance().putInt("red_pack_show_config", 0);
                SPTools.getInstance().putLong("red_pack_show_time_config", actionTime);
            }
        }

        // Default config; isOpen comes from the flag saved by saveConfig, so the feature can be on
        // before loadShareConfig finishes.
        mShareConfig = new ShareConfig();
        mShareConfig.title = "[拼手气红包] 领得人越多红包越大！";
        mShareConfig.subtitle = "Looba 10元大红包，等你翻倍领取~";
        mShareConfig.imgUrl = DEFAULT_ICON;
        mShareConfig.isOpen = red_pack_controller;
    }

    public static ShareRewardImpl getInstance() {
        // Reading SingleHolder.instance runs the holder's initialiser, which already builds an
        // instance, so the locked branch runs only if the field is null after that.
        if (SingleHolder.instance == null) {
            synchronized (ShareRewardImpl.class) {
                if (SingleHolder.instance == null) {
                    SingleHolder.instance = new ShareRewardImpl();
                }
            }
        }
        return SingleHolder.instance;
    }

    private static class SingleHolder {
        private static ShareRewardImpl instance = new ShareRewardImpl();
    }

    private void initShareCount() {
        mCount = 0;
    }

    private ShareConfig mShareConfig;

    private void loadShareConfig() {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, " loadShareConfig - 》loadShareConfig start >>>>>>");
        }
        // Reads the stored JSON on an io thread and applies the parsed config on the main thread.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, " loadShareConfig - 》 ObservableEmitter !");
                }
                e.onNext(SPTools.getInstance().getString("red_pack_config", ""));
            }

        }).map(new Function<String, ShareConfig>() {
            @Override
            public ShareConfig apply(final String data) throws Exception {
                if (!TextUtils.isEmpty(data)) {
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, " loadShareConfig - 》 apply ! from local gson");
                    }

                    // Malformed JSON throws here and reaches the error consumer, so the current
                    // config stays.
                    return ApiClientCreator.createGson().fromJson(data, ShareConfig.class);
                } else {

                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "loadShareConfig - 》apply >>>>>> no value");
                    }

                    // RxJava 2 rejects null values, so an empty stored config becomes an error
                    // handled by the error consumer, and the default config stays.
                    return null;
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ShareConfig>() {
            @Override
            public void accept(final ShareConfig data) throws Exception {
                if (null != data) {
                    // The whole object is replaced, so isNew and currentShareUrl from the previous
                    // config are lost, and isOpen now comes from the stored JSON.
                    mShareConfig = data;
                    if (TextUtils.isEmpty(mShareConfig.imgUrl)) {
                        mShareConfig.imgUrl = DEFAULT_ICON;
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.e(TAG, "loadShareConfig - 》ShareConfig = " + mShareConfig);
                    }
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(final Throwable t) throws Exception {
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, "loadShareConfig - 》no stored config: " + t);
                }
            }
        });
    }

    /**
     * Returns -1 when the entry must not show, otherwise a random index in [0, size). For example,
     * size 5 with Math.random() = 0.73 gives (int) 3.65 = 3; a size of 0 or less gives 0.
     */
    public int getShareWalletPos(int size) {
        if (!shouldShowShare()) {
            return -1;
        }
        return size <= 0 ? 0 : (int) (Math.random() * size);
    }

    /**
     * Requests the share URL for the user's token and device id; the result and any error are
     * passed to the caller's consumers after the RxHelp transformers.
     */
    public void getCurrentShare(Consumer<ShareConfigResult> data, Consumer<Throwable> error) {
        ApiClient.getInstance().getApiWallet()
                .getShareUrl(PvUserInfo.getInstance().getToken(), CommonUtils.getUDID(Global.getGlobalContext()))
                .compose(RxHelp.applySchedulers_io2main_flowable())
                .compose(RxHelp.transformerServerDataForFlowable())
                .subscribe(data, error);
    }

    public ShareConfig getShareConfig() {
        return mShareConfig;
    }

    /**
     * The four annotated fields map to the server or stored JSON; isNew and currentShareUrl hold
     * runtime state for the current share.
     */
    public static class ShareConfig {
        @SerializedName("isOpen")
        @Expose
        public boolean isOpen;
        @SerializedName("title")
        @Expose
        public String title;
        @SerializedName("subtitle")
        @Expose
        public String subtitle;
        @SerializedName("imgUrl")
        @Expose
        public String imgUrl;

        public boolean isNew;

        public String currentShareUrl;

        /**
         * An empty or null URL means a new one must be fetched; setFeedRefreshed clears it to
         * force this.
         */
        public boolean needRefreshUrl() {
            return TextUtils.isEmpty(currentShareUrl);
        }

        @Override
        public String toString() {
            return "ShareConfig{" +
                    "title='" + title + '\'' +
                    ", subtitle='" + subtitle + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    '}';
        }
    }

    public void initConfig() {
        loadShareConfig();
    }

    /**
     * Stores the raw JSON for the next loadShareConfig, applies it at once, and saves isOpen
     * separately so the constructor can read it.
     */
    public void saveConfig(JSONObject data) {
        if (null != data) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "saveConfig !" + data);
            }
            SPTools.getInstance().putString("red_pack_config", data.toString());
            Gson gson = ApiClientCreator.createGson();
            if (null != gson) {
                mShareConfig = gson.fromJson(data.toString(), ShareConfig.class);
                SPTools.getInstance().putBoolean("red_pack_controller", mShareConfig.isOpen);
            }
        }
    }

    /**
     * Clearing the URL makes needRefreshUrl true and lets the next successful share count again.
     */
    public void setFeedRefreshed() {
        if (null != mShareConfig) {
            mShareConfig.currentShareUrl = "";
        }
    }

    public void setShareSucess() {
        // A share is counted only when the current URL is empty or the config is marked new, and
        // isNew is then cleared. For example, with a count of 2 and an empty URL the count becomes
        // 3, and shouldShowShare turns false.
        if (null == mShareConfig || TextUtils.isEmpty(mShareConfig.currentShareUrl) || mShareConfig.isNew) {
            mShareConfig.isNew = false;
            mCount++;
        }

        // The count is saved even when it did not change.
        SPTools.getInstance().putInt("red_pack_show_config", mCount);
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "setShareSuccess -> shareCount = " + mCount);
        }
    }

    public boolean shouldShowShare() {
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, "shouldShowShare -> mShareConfig.isOpen = " + (null != mShareConfig ? mShareConfig.isOpen : false)
                    + " , isLogin = " + PvUserInfo.getInstance().isLogin() + "mCount= " + mCount);
        }

        // All four conditions must hold; for example, a count of 3 hides the entry even for a
        // logged-in user with an open config.
        return mCount < 3 && PvUserInfo.getInstance().isLogin() && null != mShareConfig && mShareConfig.isOpen;
    }
}
