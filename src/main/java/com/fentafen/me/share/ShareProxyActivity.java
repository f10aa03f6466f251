/*
 * Runs a share described by a ShareBean from the launching intent and finishes itself once the
 * outcome is known. onCreate reads the bean and finishes at once if it is missing. It sends share
 * ways 18–22 and 24–29 to ThirdPlatformApi and all other ways to UmengApi. The callbacks of both
 * paths post a ShareResultEvent on EventBus, record statistics on success, and end in close, which
 * runs at most once until onDestroy resets its flag. Activity results and saved state are
 * forwarded to the share libraries, and a second onResume also closes the activity.
 */
package com.fentafen.me.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.fentafen.commonbusiness.aop.HpAction;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.ShareResultEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.reward.ShareRewardImpl;
import com.fentafen.commonbusiness.ui.PromptTools;
import com.fentafen.me.R;
import com.fentafen.me.UmengApi;
import com.fentafen.social.base.IShareCallback;
import com.fentafen.social.base.ThirdPlatformApi;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.utils.IntentUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ShareProxyActivity extends Activity {
    public static final String SHARE_BEAN = "share_bean";
    private static final String TAG = "UmengApi";
    /**
     * Set only for some shares. close passes it to SocializeUtils.safeCloseDialog even when it is
     * still null.
     */
    private Dialog loadingDialog = null;
    /**
     * False until the first onResume. Any later resume closes the activity, so coming back to it
     * without a callback still ends it.
     */
    private boolean isActivityHaveResumed = false;
    /**
     * Makes close run once, since success, error, cancel and a second resume may all call it.
     */
    private boolean isActivityFinishing = false;

    private void close() {
        if (isActivityFinishing == false) {
            isActivityFinishing = true;
            SocializeUtils.safeCloseDialog(loadingDialog);
            finish();
            // Zero animations, so the proxy leaves without a visible transition.
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Compared with the ShareSDK path, success here also copies needShowWallet onto the event. For
     * wallet shares it records a per-way popup statistic for ways 1, 2 and 3 and marks the share
     * reward before posting.
     */
    private UmengShareCallback constructUmengShareCallback(final ShareBean shareBean) {
        return new UmengShareCallback() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                // Status 1 is posted on success, while onShareError posts 2.
                ShareResultEvent event = new ShareResultEvent(1, shareBean.page);
                event.needShowWallet = shareBean.needShowWallet;
                if (shareBean.isWalletShare) {
                    switch (shareBean.shareWay) {
                        case 1:
                            new StatisticsRecoder().onEvent("share_hb_popup").p("success_wx").record();
                            break;
                        case 2:
                            new StatisticsRecoder().onEvent("share_hb_popup").p("success_pyq").record();
                            break;
                        case 3:
                            new StatisticsRecoder().onEvent("share_hb_popup").p("success_qq").record();
                            break;
                    }
                    ShareRewardImpl.getInstance().setShareSucess();
                }
                EventBus.getDefault().post(event);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("page", String.valueOf(shareBean.page));
                hashMap.put("source", String.valueOf(shareBean.from));
                // Type 0 adds the video and content ids and type 1 adds the shared id as user_id;
                // other types add neither.
                if (shareBean.shareType == 0) {
                    hashMap.put("video_id", shareBean.shareId);
                    hashMap.put("content_id", shareBean.contentId);
                } else if (shareBean.shareType == 1) {
                    hashMap.put("user_id", shareBean.shareId);
                }
                hashMap.put("way", String.valueOf(getShareWayforStatistics(shareBean.shareWay)));
                hashMap.put("show_on_top", shareBean.isStickTop ? "0" : "1");
                // Bean parameters are added last, so they overwrite any key set above with the
                // same name.
                hashMap.putAll(shareBean.getExpandPublicParamsForMediaItem());

                recordSharesucess(hashMap);

                if (DebugLog.isDebug())
                    DebugLog.e("UmengApi", "shareSuccess ");

                close();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                onShareError(t.getMessage(), shareBean);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                onCancelShare();
            }

            @Override
            public void onStart(SHARE_MEDIA share_media) {
                //do nothing

            }
        };
    }


    /**
     * Passes each listed share way through unchanged, except 22, which becomes 24, and 24, which
     * becomes 23. Unlisted values such as 7 or 23 give -1.
     */
    public static int getShareWayforStatistics(int shareWayEnum) {
        switch (shareWayEnum) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            case 21:
                return 21;
            case 22:
                return 24;
            case 24:
                return 23;
            case 25:
                return 25;
            case 26:
                return 26;
            case 27:
                return 27;
            case 28:
                return 28;
            case 29:
                return 29;
        }
        return -1;
    }

    private void onCancelShare() {
        close();

        if (DebugLog.isDebug())
            DebugLog.e("UmengApi", "shareCancel");

    }

    /**
     * An error only posts status 2 and closes; no failure statistic is recorded here.
     */
    private void onShareError(String message, ShareBean shareBean) {
        EventBus.getDefault().post(new ShareResultEvent(2, shareBean.page));
        if (DebugLog.isDebug() && message != null) DebugLog.e(TAG, "shareError = " + message);
        if (DebugLog.isDebug()) DebugLog.e(TAG, "share - 》 onError - 》ShareConfig = " + message);
        close();

    }

    @HpAction(action = 2)
    private void recordSharesucess(HashMap<String, String> eventParas) {
        Statistics.onEventDeliverForAll("share_success", eventParas);
    }

    /**
     * Always shows a loading dialog first. Unlike the Umeng path, success does no wallet handling
     * and does not set needShowWallet on the event.
     */
    private void shareThroughShareSDK(final ShareBean shareBean) {
        loadingDialog = PromptTools.getPromptImpl().showLoadingDialog(this, getString(R.string.loading), false);
        ThirdPlatformApi.getInstance().share(this, CommonShareUtils.convertToShareContent(shareBean), new IShareCallback() {
            @Override
            public void onSuccess() {
                DebugLog.d(TAG, "onSuccess() called");
                ShareResultEvent event = new ShareResultEvent(1, shareBean.page);
                EventBus.getDefault().post(event);
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("page", String.valueOf(shareBean.page));
                hashMap.put("source", String.valueOf(shareBean.from));
                if (shareBean.shareType == 0) {
                    hashMap.put("video_id", shareBean.shareId);
                    hashMap.put("content_id", shareBean.contentId);
                } else if (shareBean.shareType == 1) {
                    hashMap.put("user_id", shareBean.shareId);
                }
                hashMap.put("way", String.valueOf(getShareWayforStatistics(shareBean.shareWay)));
                hashMap.put("show_on_top", shareBean.isStickTop ? "0" : "1");
                hashMap.putAll(shareBean.getExpandPublicParamsForMediaItem());

                recordSharesucess(hashMap);

                if (DebugLog.isDebug())
                    DebugLog.e("UmengApi", "shareSuccess ");

                close();
            }

            @Override
            public void onError(String error) {
                DebugLog.d(TAG, "onError() called with: " + "error = [" + error + "]");
                onShareError(error, shareBean);
            }

            @Override
            public void onCancel() {
                DebugLog.d(TAG, "onCancel() called");
                onCancelShare();
            }
        });
    }

    private void shareThroughUmeng(ShareBean shareBean) {
        // A loading dialog is shown only for share way 5 when UmengApi.isWBInstalled returns true;
        // other Umeng shares show none.
        if (shareBean.shareWay == 5 && UmengApi.newInstance().isWBInstalled(this)) {
            loadingDialog = PromptTools.getPromptImpl().showLoadingDialog(this, Global.getGlobalContext().getString(R.string.loading), false);
        }
        UmengShareCallback callback = constructUmengShareCallback(shareBean);
        // Video shares use shareVideo except ways 2 and 15, which fall to shareWeb, and type 4
        // uses shareImageUrl. For example, type 0 with way 2 goes to shareWeb.
        if (shareBean.shareType == 0 && shareBean.shareWay != 15 && shareBean.shareWay != 2) {
            UmengApi.newInstance().shareVideo(shareBean.shareWay, this, shareBean.shareTitle, shareBean.shareContent, shareBean.shareThumbUrl, shareBean.shareWebUrl,
                    callback);
        } else if (shareBean.shareType == 4) {
            UmengApi.newInstance().shareImageUrl(shareBean.shareWay, this, shareBean.shareTitle, shareBean.shareContent, shareBean.shareThumbUrl, shareBean.shareWebUrl,
                    callback);
        } else {
            UmengApi.newInstance().shareWeb(shareBean.shareWay, this, shareBean.shareTitle, shareBean.shareContent, shareBean.shareThumbUrl, shareBean.shareWebUrl,
                    callback);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded to both libraries, whichever one started the share.
        UmengApi.newInstance().onActivityResult(ShareProxyActivity.this, requestCode, resultCode, data);
        ThirdPlatformApi.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng restores its state before the intent is read.
        UmengApi.newInstance().onRestoreInstanceState(ShareProxyActivity.this, savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            try {
                ShareBean shareBean = (ShareBean) IntentUtils.getParcelableExtra(intent, SHARE_BEAN);
                // With no bean there is nothing to share, so the activity ends without posting any
                // event.
                if (shareBean == null) {
                    finish();
                    return;
                }

                if (DebugLog.isDebug()) {
                    DebugLog.e("UmengApi", "ShareProxyActivity sharyWay : " + shareBean.shareWay + "  title : " + shareBean.shareTitle + " content : " + shareBean.shareContent
                            + " shareThumbUrl : " + shareBean.shareThumbUrl + " webUrl : " + shareBean.shareWebUrl);
                }
                // Way 23 is not in this list, so it goes through Umeng like every way below 18.
                if (shareBean.shareWay == 18 ||
                        shareBean.shareWay == 19 ||
                        shareBean.shareWay == 20 ||
                        shareBean.shareWay == 21 ||
                        shareBean.shareWay == 22 ||
                        shareBean.shareWay == 24 ||
                        shareBean.shareWay == 25 ||
                        shareBean.shareWay == 26 ||
                        shareBean.shareWay == 27 ||
                        shareBean.shareWay == 28 ||
                        shareBean.shareWay == 29)
                    shareThroughShareSDK(shareBean);
                else
                    shareThroughUmeng(shareBean);
            } catch (Exception e) {
                // An exception is only logged. The activity is not finished here and stays until a
                // callback or a later resume closes it.
                if (DebugLog.isDebug()) DebugLog.e("shareWeixin", "shareVideo logicError :" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UmengApi.newInstance().onDestroy(ShareProxyActivity.this);
        isActivityHaveResumed = false;
        isActivityFinishing = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (DebugLog.isDebug()) DebugLog.e(TAG, "shareOnResume isActivityHaveResumed = " + isActivityHaveResumed);

        // The first resume follows the onCreate that started the share, so only a later one
        // closes.
        if (isActivityHaveResumed) {
            close();
        } else {
            isActivityHaveResumed = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets Umeng save its state with the activity's; it pairs with the restore in onCreate.
        UmengApi.newInstance().onSaveInstanceState(ShareProxyActivity.this, outState);
    }
}
