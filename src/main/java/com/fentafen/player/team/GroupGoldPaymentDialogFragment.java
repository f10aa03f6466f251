/*
 * Bottom-anchored dialog that pays for a group with gold. When its view is created it fetches the
 * group's list of gold options and the user's gold balance. Tapping a list item records the chosen
 * option, and the pay button sends a purchase request. The purchase result toggles a
 * caller-supplied hint view, is posted on the default EventBus as a TopicPayEvent, is tracked, and
 * then closes the dialog. setVideoItem must run before the view is created, because onViewCreated
 * only loads the options when groupId is already set. Replies arrive on the main thread, and each
 * subscription is registered through addRxDestroy.
 */
package com.fentafen.player.team;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.fentafen.commonbusiness.api.ApiResponse;
import com.fentafen.commonbusiness.api.ApiResponse2;
import com.fentafen.commonbusiness.api.RxSchedulers;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.eventbus.TopicPayEvent;
import com.fentafen.commonbusiness.global.GlobalConfig;
import com.fentafen.commonbusiness.global.ToastUtils;
import com.fentafen.commonbusiness.model.GoldPaymentConfigBean;
import com.fentafen.commonbusiness.model.UserGoldBean;
import com.fentafen.commonbusiness.model.v3.OseaMediaBindGroup;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.ui.PlayerActionDispatcher;
import com.fentafen.commonbusiness.ui.Tips;
import com.fentafen.commonbusiness.ui.Tips.TipCallback;
import com.fentafen.commonbusiness.ui.Tips.TipType;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.player.R;
import com.fentafen.player.R2;

import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class GroupGoldPaymentDialogFragment extends TeamBaseDialogFragment {

    private final static String TAG = "GroupGoldPaymentDF";

    private View contentView;
    @BindView(R2.id.iv_close)
    ImageView ivClose;
    @BindView(R2.id.tv_total_gold)
    TextView tvTotalGold;
    @BindView(R2.id.tv_earn_gold)
    TextView tvEarnGold;
    @BindView(R2.id.btn_go_pay)
    Button btnGoPay;
    @BindView(R2.id.rv_payment)
    RecyclerView rvPayment;
    @BindView(R2.id.group_payment_tips)
    Tips tips;

    private GroupPaymentRecyclerViewAdapter paymentAdapter;
    /**
     * The three selected* fields hold the option last tapped in the list; -1 means nothing is
     * chosen yet, and the pay button does nothing while any of them is -1.
     */
    private int selectedPayId = -1;
    private int selectedGold = -1;
    private String groupId;
    private String mediaId;
    private String userId;
    /**
     * Balance from the last successful loadTotalGold; it stays 0 until that reply arrives, so a
     * purchase tapped earlier fails the balance check for any option costing more than 0.
     */
    private int userGold;
    private int selectedType = -1;
    /**
     * Statistic source taken from the video item, sent in TopicPayEvent and as the "source"
     * tracking value; it is 0 if setVideoItem was never called.
     */
    private int source = 0;
    private String mediaType;

    /**
     * View owned by the caller; it is hidden on a purchase result of 1 and shown on a result of 2.
     */
    private View payHintView;

    @Override
    public boolean isHideOnBack() {
        return true;
    }

    @Override
    public View createContentView() {
        // Inflated without a parent, so the root's layout_ attributes from the XML are not applied
        // here.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.player_group_gold_payment_dialog_fragment, null);
        return contentView;
    }

    /**
     * Fetches the gold options for the group; albumId must parse as a long, or Long.parseLong
     * throws before any request is made. The loading tip is shown first, and only a reply with a
     * non-empty list fills the adapter and hides the tip. A failure switches the tip to Retry,
     * whose callback calls this method again.
     */
    private void loadPaymentConfig(String albumId) {
        if (tips != null) {
            tips.showTipDefault(TipType.LoadingTip);
        }
        addRxDestroy(ApiClient.getInstance().getApi()
                .getGoldPaymentConfig(Long.parseLong(albumId))
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        new Consumer<ApiResponse<GoldPaymentConfigBean>>() {
                            @Override
                            public void accept(ApiResponse<GoldPaymentConfigBean> goldPaymentConfigBeanApiResponse) throws Exception {
                                if (goldPaymentConfigBeanApiResponse.getData() != null
                                        && goldPaymentConfigBeanApiResponse.getData().getList() != null
                                        && goldPaymentConfigBeanApiResponse.getData().getList().size() > 0) {
                                    List<GoldPaymentConfigBean.GoldPaymentConfigListItemBean> datas = goldPaymentConfigBeanApiResponse.getData().getList();
                                    paymentAdapter.notifySet(datas);
                                    if (tips != null) {
                                        tips.showTipDefault(TipType.HideTip);
                                    }
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                if (tips != null) {
                                    tips.showTipDefault(TipType.Retry);
                                }
                                Log.d(TAG, "getPaymentConfig-api-exception:" + throwable.getMessage());
                            }
                        }
                ));
    }

    private void loadTotalGold() {
        // Shows 0 at once so the label is never blank while the request is in flight; on failure
        // it keeps showing 0 and userGold keeps its previous value.
        tvTotalGold.setText(getString(R.string.group_payment_total_gold, "0"));
        addRxDestroy(ApiClient.getInstance().getApi()
                .getUserGold()
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        new Consumer<ApiResponse<UserGoldBean>>() {
                            @Override
                            public void accept(ApiResponse<UserGoldBean> userGoldBeanApiResponse) throws Exception {
                                if (userGoldBeanApiResponse.getData() != null) {
                                    tvTotalGold.setText(getString(R.string.group_payment_total_gold, "" + userGoldBeanApiResponse.getData().getGold()));
                                    userGold = userGoldBeanApiResponse.getData().getGold();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getTotalGoldAmount-api-exception:" + throwable.getMessage());
                            }
                        }
                )
        );
    }

    /**
     * Copies ids from the video item. The group id comes from the first entry of getTopicWrapper,
     * cast to OseaMediaBindGroup, so that list must be non-empty and its first entry of that type,
     * or this throws.
     */
    public void setVideoItem(OseaVideoItem videoItem, View payHintView) {
        groupId = ((OseaMediaBindGroup) videoItem.getTopicWrapper().get(0)).getMediaId();
        mediaId = videoItem.getMediaId();
        userId = videoItem.getBasic().getUserId();
        mediaType = String.valueOf(videoItem.getMediaType());
        this.payHintView = payHintView;
        source = videoItem.getStatisticFromSource();
    }

    /**
     * Checks the balance locally, then calls payForGroup; all three ids must parse as longs.
     * Example: with userGold 30 and an option costing 50, it shows the not-enough-gold toast and
     * sends nothing; with userGold 80, it sends the request.
     */
    private void purchaseGroup(String albumId, int payId, String articleId, String userId, final int type) {
        if (selectedGold == -1
                || userGold < selectedGold) {
            ToastUtils.show(getString(R.string.group_go_pay_no_enough_gold));
            return;
        }
        addRxDestroy(ApiClient.getInstance().getApi()
                .payForGroup(Long.parseLong(albumId), payId, Long.parseLong(articleId), Long.parseLong(userId))
                .compose(RxSchedulers.ioToMain())
                .subscribe(
                        new Consumer<ApiResponse<ApiResponse2>>() {
                            @Override
                            public void accept(ApiResponse<ApiResponse2> apiResponse) throws Exception {
                                if (apiResponse.getData() != null) {
                                    // Result 1 hides the hint and posts a TopicPayEvent with true,
                                    // and result 2 shows the hint and posts one with false. Any
                                    // other code changes nothing and posts no event, but is still
                                    // tracked and still closes the dialog.
                                    int payReuslt = apiResponse.getData().getRet();
                                    if (payHintView != null) {
                                        if (1 == payReuslt) {
                                            payHintView.setVisibility(View.GONE);
                                        } else if (2 == payReuslt) {
                                            payHintView.setVisibility(View.VISIBLE);
                                        }
                                    }
                                    if (1 == payReuslt) {
                                        // The field is named explicitly because the userId
                                        // parameter shadows it; both hold the same value here,
                                        // since onBtnGoPayClicked passes the field.
                                        EventBus.getDefault().post(new TopicPayEvent(groupId, mediaId, GroupGoldPaymentDialogFragment.this.userId, source, type, true));
                                    } else if (2 == payReuslt) {
                                        EventBus.getDefault().post(new TopicPayEvent(groupId, mediaId, GroupGoldPaymentDialogFragment.this.userId, source, type, false));
                                    }
                                    HashMap<String, String> mapValues = new HashMap<>();
                                    mapValues.put("source", source + "");
                                    mapValues.put("media_id", mediaId);
                                    mapValues.put("group_id", groupId);
                                    mapValues.put("mediaType", mediaType);
                                    mapValues.put("status", payReuslt + "");
                                    // The chosen option's type is tracked only when the result is
                                    // 1.
                                    if (payReuslt == 1) {
                                        mapValues.put("payment", selectedType + "");
                                    }
                                    EventTracker.trackEvent("pay_result", mapValues);
                                    dismissAllowingStateLoss();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            // A failed request is only logged; the dialog stays open, so the user
                            // can tap pay again.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Log.d(TAG, "getTotalGoldAmount-api-exception:" + throwable.getMessage());
                            }
                        }
                )
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Sets the window gravity before super builds the view, so the dialog sits at the bottom
        // and spans the full width.
        getDialog().getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (tips != null) {
            // Only Retry is handled: it reloads the options when a group id is known.
            tips.setTipCallback(new TipCallback() {
                @Override
                public void onTipClick() {
                }

                @Override
                public void onRetry() {
                    if (groupId != null) {
                        loadPaymentConfig(groupId);
                    }
                }

                @Override
                public void onTipAction(int actionCode, Object... extraArgs) {

                }
            });
            tips.setChildHeight(getResources().getDimensionPixelOffset(R.dimen.dp_150));
        }
        // A vertical list whose layout manager refuses horizontal scrolling.
        rvPayment.setLayoutManager(new LinearLayoutManager(getHostContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });
        // The adapter must exist before loadPaymentConfig below, because that method's success
        // callback writes into paymentAdapter.
        rvPayment.setAdapter(paymentAdapter = new GroupPaymentRecyclerViewAdapter());
        paymentAdapter.setItemClickListener(new GroupPaymentRecyclerViewAdapter.ItemClickListener() {
            @Override
            public void onClick(GoldPaymentConfigBean.GoldPaymentConfigListItemBean goldPaymentConfigListItemBean) {
                // Each tap overwrites the previous choice; nothing is charged until the pay button
                // is pressed.
                GroupGoldPaymentDialogFragment.this.selectedPayId = goldPaymentConfigListItemBean.getPayID();
                GroupGoldPaymentDialogFragment.this.selectedGold = goldPaymentConfigListItemBean.getGold();
                GroupGoldPaymentDialogFragment.this.selectedType = goldPaymentConfigListItemBean.getType();
            }
        });
        // Without a prior setVideoItem, groupId is null and no options are loaded, so no option
        // can be chosen.
        if (groupId != null) {
            loadPaymentConfig(groupId);
        }
        loadTotalGold();
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick(R2.id.iv_close)
    public void onIvCloseClicked() {
        dismissAllowingStateLoss();
    }

    @OnClick(R2.id.tv_earn_gold)
    public void onTvEarnGoldClicked() {
        HashMap<String, String> mapValues = new HashMap<>();
        mapValues.put("btn", "1");
        EventTracker.trackEvent("pay_page_click", mapValues);
        // The recharge address comes from global config with an empty default; when it is empty,
        // the tap is only tracked and nothing opens. The user id and token are appended with '&',
        // so the configured address must already contain a query string.
        String rechargeUrl = GlobalConfig.getInstance().getString("osea.gold.coin.recharge.url", "");
        if (rechargeUrl.length() > 0) {
            rechargeUrl = rechargeUrl + "&from=android&userid=" + UserManager.getInstance().getUserId() + "&token=" + UserManager.getInstance().getToken();
            PlayerActionDispatcher.getInstance().openWebPage(getContext(), rechargeUrl, null, true);
        }
    }

    @OnClick(R2.id.btn_go_pay)
    public void onBtnGoPayClicked() {
        HashMap<String, String> mapValues = new HashMap<>();
        mapValues.put("btn", "2");
        EventTracker.trackEvent("pay_page_click", mapValues);
        // Tracks the tap first, then purchases only when all ids are set and an option is
        // selected; otherwise the tap does nothing more, and no toast is shown.
        if (mediaId != null && userId != null && groupId != null && selectedPayId != -1 && selectedGold != -1
                && selectedType != -1) {
            purchaseGroup(groupId, selectedPayId, mediaId, userId, selectedType);

        }

    }
}
