/*
 * Shows the signed-in user's profile and VIP state above a three-column grid of VIP plans, and
 * hands the chosen plan to PaymentActivity. refreshData fills the header from UserManager and asks
 * the view model for plans. The LiveData observed in loadData delivers them to onVipListLoaded,
 * which works out each plan's texts and spend with fillPriceDisplay, keeps at most nine,
 * preselects the first and shows its totals. Tapping a plan moves the selection and updates the
 * summary, and selectedBean holds the plan the pay button uses. Any boolean event posted on
 * EventBus closes the screen.
 */
package com.fentafen.player.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelteno.view.CircleImageView;
import com.fentafen.commonbusiness.GlobalManager;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.model.GlobalBean;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.model.UserPrivacy;
import com.fentafen.commonbusiness.model.pay.PayVipBean;
import com.fentafen.commonbusiness.ui.CustomTitleBar;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.utils.ImageUtils;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.player.R;
import com.fentafen.player.pay.adapter.BuyVipAdapter;
import com.fentafen.push.util.SystemUitl;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.fentafen.player.pay.viewmodel.BuyVipViewModel;

public class BuyVipActivity extends BaseActivity {

    private BuyVipAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * View model that loads the plan list; its result arrives through vipListResult, which is
     * observed in loadData.
     */
    private BuyVipViewModel presenter;

    private CustomTitleBar titleBar;
    private CircleImageView userIcon;
    private ImageView vipIcon;
    private TextView userName;
    private TextView userHint;

    private TextView amountText;
    private TextView discountedText;
    private TextView centerButton;

    /**
     * Plan currently marked as selected. It is null until the first list loads, and the pay button
     * does nothing while it is null.
     */
    private PayVipBean selectedBean;


    /**
     * Opens this screen; a null context is ignored.
     */
    public static void start(Context ctx) {
        if (ctx == null) return;
        Intent starter = new Intent(ctx, BuyVipActivity.class);
        ctx.startActivity(starter);
    }


    /**
     * Wires the pay button, pull-to-refresh, plan taps and the two title bar actions. It uses the
     * views and adapter assigned in initViews, so initViews must have run first.
     */
    @Override
    protected void initListeners() {
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no plan loaded there is nothing to pay for.
                if (selectedBean == null) return;

                PaymentActivity.start(context, selectedBean);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe re-reads the user header and reloads the plan list; onVipListLoaded
                // stops the spinner when the reply arrives.
                refreshData();
            }
        });

        // Select the tapped plan and deselect all others
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter,
                          @NonNull View view, int position) {

                // Walks every plan so that only the tapped one keeps its select flag, and notifies
                // each row so the old selection redraws as unselected. Tapping position 2 in a
                // list of four sets the flags to false, false, true, false.
                for (int i = 0; i < BuyVipActivity.this.adapter.getData().size(); i++) {
                    PayVipBean oldBean = BuyVipActivity.this.adapter.getData().get(i);
                    oldBean.setSelect(i == position);
                    BuyVipActivity.this.adapter.notifyItemChanged(i);


                    if (i == position) {
                        BuyVipActivity.this.selectedBean = oldBean;

                        updatePriceSummary(oldBean);
                    }
                }
            }
        });

        // The second right action opens the order history.
        titleBar.setRightClick02(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderActivity.start(BuyVipActivity.this);
            }
        });

        // The first right action opens an email to the contact address from the global config. It
        // does nothing when the manager, the config or the address is missing.
        titleBar.setRightClick01(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalManager app = GlobalManager.getInstance();
                if (app == null) return;

                GlobalBean cfg = app.getGlobalBean();
                if (cfg == null || TextUtils.isEmpty(cfg.getContactMail())) return;

                SystemUitl.sendEmails(BuyVipActivity.this, cfg.getContactMail());
            }
        });
    }

    /**
     * Only a logged-in user gets the header filled and the plan list requested. The basic part and
     * the privacy part are each skipped on their own when null.
     */
    @Override
    public void refreshData() {
        if (UserManager.getInstance().isLogin()) {
            UserBasic userBasic = UserManager.getInstance().getUserInfo().getUserBasic();
            if (userBasic != null) {
                ImageUtils.loadImage(userIcon, userBasic.getUserIcon());
                userName.setText(userBasic.getUserName());
            }

            UserPrivacy userPravicy = UserManager.getInstance().getUserInfo().getUserPravicy();
            if (userPravicy != null) {
                // An isVIP of 0 hides the badge and makes the hint read Inactivated; any other
                // value shows the badge and the expiry time.
                vipIcon.setVisibility(
                        userPravicy.getIsVIP() == 0 ? View.GONE : View.VISIBLE);

                String hint = "VIP EXPIRE DATE:";
                hint = hint + (userPravicy.getIsVIP() == 0 ? "Inactivated" :
                        userPravicy.getVipExpireTime());
                userHint.setText(hint);
            }

            presenter.loadVipList();
        }
    }

    /**
     * Registers with EventBus first so payFinish can receive events; onDestroy unregisters it. The
     * adapter starts empty and is filled by onVipListLoaded.
     */
    @Override
    public void initViews() {
        EventBus.getDefault().register(this);

        presenter = getViewModel(BuyVipViewModel.class);

        refreshLayout = findViewById(R.id.swipe_content_buy_vip);
        titleBar = findViewById(R.id.title_bar_buy_vip);

        userIcon = findViewById(R.id.iv_buy_vip_user_icon);
        vipIcon = findViewById(R.id.iv_buy_vip_user_vip_icon);
        userName = findViewById(R.id.tv_buy_vip_user_name);
        userHint = findViewById(R.id.tv_buy_vip_user_hint);

        amountText = findViewById(R.id.tv_pay_amount_buy_vip);
        discountedText = findViewById(R.id.tv_pay_discounted_buy_vip);

        centerButton = findViewById(R.id.tv_buy_vip_center);

        RecyclerView rv = findViewById(R.id.rv_buy_vip);
        // A vertical grid of three columns, so the cap of nine plans fills at most three rows.
        RecyclerUtils.initGrid(rv, RecyclerView.VERTICAL,3, false);
        adapter = new BuyVipAdapter(new ArrayList<PayVipBean>());
        rv.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_vip;
    }


    /**
     * Observes with this activity as lifecycle owner, so results are delivered only while it is
     * active.
     */
    @Override
    protected void loadData() {
        presenter.vipListResult.observe(this, apiResult -> onVipListLoaded(apiResult));
    }

    /**
     * Any posted boolean event closes the screen, whether its value is true or false.
     */
    @Subscribe
    public void payFinish (boolean isSuccess) {
        finish();
    }

    /**
     * Stops the refresh spinner first, so it clears on success and on failure alike. A failure
     * shows the server message, and a null or empty list shows the no-data tip and leaves the grid
     * as it was.
     */
    private void onVipListLoaded(ApiResult<List<PayVipBean>> result) {
        refreshLayout.setRefreshing(false);

        if (result.isSuccess()) {
            boolean isNoData = result.getData() == null || result.getData().isEmpty();
            if (isNoData) {
                showToast(getString(R.string.tip_no_data));
            } else {
                List<PayVipBean> vipList = new ArrayList<>();

                // Texts are worked out over the full list, including plans past the ninth that are
                // dropped below.
                fillPriceDisplay(result.getData());

                // At most the first 9 plans are shown
                if (result.getData().size() > 9) {
                    vipList.addAll(result.getData().subList(0, 9));
                } else {
                    vipList.addAll(result.getData());
                }

                // The first plan is selected by default
                selectedBean = vipList.get(0);
                // Sets the flag on the bean itself before the list goes to the adapter, so the
                // first cell draws as selected.
                selectedBean.setSelect(true);
                updatePriceSummary(selectedBean);

                adapter.setList(vipList);
            }
        } else {
            showToast(result.getMessage());
        }
    }

    /**
     * Computes the display texts and the amount to pay for each plan.
     */
    private void fillPriceDisplay(List<PayVipBean> vipList) {
        // The working values are declared once and reset to empty strings and 0 at the end of each
        // pass, so nothing carries over from one plan to the next.
        int days;
        int months;
        String showTime = "";
        String originUnitPrice = "";
        String discountUnitPrice = "";
        int discount = 0;
        int spend = 0;

        for (PayVipBean model : vipList) {
            days = model.getRechargeDays();
            // Integer division: 90 days gives 3 months, and 45 days gives 1 month, so a 45-day
            // plan shows 1month and is priced over a single month.
            months = days / 30;

            if (days >= 30) {

                // Plans of 30 days or more are priced per month
                if (days == 30) {
                    showTime = "30days";
                } else {
                    showTime = months + "month";
                }

                if (model.getGiveDays() != 0) {
                    showTime += "+" + model.getGiveDays() + "days";
                }

                // A non-zero discount price marks a discounted plan. Both unit texts use integer
                // division by months, and the saving is original minus discount. For example,
                // original 3600 and discount 2700 over 90 days give 900/MO, 1200/MO, a discount of
                // 900 and a spend of 2700.
                if (model.getDiscountPrice() != 0) {
                    originUnitPrice = model.getDiscountPrice() / months + "/MO";
                    discountUnitPrice = model.getOriginalPrice() / months + "/MO";
                    discount = model.getOriginalPrice() - model.getDiscountPrice();
                    spend = model.getDiscountPrice();
                } else {
                    originUnitPrice = model.getOriginalPrice() / months + "/MO";
                    // An undiscounted plan leaves discount at 0 and shows the full price as a
                    // single payment.
                    discountUnitPrice = "billed in one\npayment of " + model.getOriginalPrice();
                    spend = model.getOriginalPrice();
                }
            } else {
                // Shorter plans are priced per day
                if (days > 0) {
                    showTime = days + "days";

                    if (model.getGiveDays() != 0) {
                        showTime += "+" + model.getGiveDays() + "days";
                    }

                    if (model.getDiscountPrice() != 0) {
                        // The same arithmetic per day. For example, a 7-day plan with original 70
                        // and discount 49 gives 7/days, 10/days, a discount of 21 and a spend of
                        // 49.
                        originUnitPrice = model.getDiscountPrice() / days + "/days";
                        discountUnitPrice = model.getOriginalPrice() / days + "/days";
                        discount = model.getOriginalPrice() - model.getDiscountPrice();
                        spend = model.getDiscountPrice();
                    } else {
                        originUnitPrice = model.getOriginalPrice() / days + "/days";
                        discountUnitPrice = "billed in one\npayment of " + model.getOriginalPrice();
                        spend = model.getOriginalPrice();
                    }
                }
            }

            model.setShowAmountMonth01(originUnitPrice);
            model.setShowAmountMonth02(discountUnitPrice);
            model.setShowTime(showTime);

            // priceSpecial and spend are read back by updatePriceSummary for the selected plan.
            model.setPriceSpecial(discount);

            model.setSpend(spend);

            showTime = "";
            originUnitPrice = "";
            discountUnitPrice = "";
            discount = 0;
            spend = 0;
        }

    }

    /**
     * Shows the subtotal and discount of the selected plan.
     */
    private void updatePriceSummary(PayVipBean oldBean) {
        // Builds two lines from the plan's stored spend and priceSpecial.
        String disText = "Discounted:" + oldBean.getPriceSpecial();

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("Subtotal:");
        ssb.append("\r");
        ssb.append(String.valueOf(oldBean.getSpend()));

        // The currency string is checked against two escaped markers. The first adds a dollar sign
        // and the second adds another escaped symbol, in both cases after the number on both
        // lines. Any other currency gets no symbol.
        if (oldBean.getCurrency().contains("\u7f8e")) {
            ssb.append("$");
            disText += "\r" + "$";
        } else if (oldBean.getCurrency().contains("\u4eba\u6c11")) {
            ssb.append("\uffe5");
            disText += "\r" + "\uffe5";
        }

        // Enlarge everything after the "Subtotal:" label
        ssb.setSpan(new AbsoluteSizeSpan(
                RecyclerUtils.dp2px(this, 20.0F)),
                9, ssb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The span set above starts at index 9, the length of Subtotal:, so the separator, the
        // amount and any symbol are drawn at 20dp while the label keeps its normal size.
        amountText.setText(ssb);
        discountedText.setText(disText);
    }
}
