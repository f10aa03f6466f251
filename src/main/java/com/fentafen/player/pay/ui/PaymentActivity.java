/*
 * Runs a payment screen for the PayVipBean passed in the intent, offering either a saved card or a
 * transfer of one of two listed types. User taps in initListeners call PaymentViewModel, and its
 * LiveData results, handled in observeViewModels, decide which section showState makes visible.
 * The card list is reloaded on every onResume and turned into masked display strings before it
 * reaches CardSelectDialog. A successful transfer request shows the address, amount and order id,
 * plus a countdown that a Handler re-posts each second until remainingSeconds reaches zero.
 * initViews must run before initListeners, initData and observeViewModels, since they use the
 * views, adapter, dialog and view model it binds.
 */
package com.fentafen.player.pay.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.model.pay.CardBean;
import com.fentafen.commonbusiness.model.pay.PayBean;
import com.fentafen.commonbusiness.model.pay.PayVipBean;
import com.fentafen.commonbusiness.ui.CardSelectDialog;
import com.fentafen.commonbusiness.ui.CustomTitleBar;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.player.R;
import org.greenrobot.eventbus.EventBus;
import com.fentafen.player.pay.model.BtbTypeItem;
import com.fentafen.player.pay.viewmodel.PaymentViewModel;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.listener.OnItemClickListener;

public class PaymentActivity extends BaseActivity {
    /**
     * Starting value of the transfer countdown, reset each time payment details are shown.
     */
    private static final int ONE_HOUR_SECONDS = 60 * 60;

    /**
     * Does nothing on a null context. The bean goes under the "vipItemBean" key, which readIntent
     * reads back with getSerializable, so the bean must survive that round trip.
     */
    public static void start(Context context, PayVipBean vipBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("vipItemBean", vipBean);
        context.startActivity(intent);
    }

    private PayVipBean vipBean;

    private CardSelectDialog cardDialog;
    private RelativeLayout showCardLayout;
    private TextView btbTypeSelect;
    private RecyclerView btbTypeList;
    private BtbTypeAdapter btbTypeAdapter;
    private LinearLayout btbTypeSelectLayout;
    private PaymentViewModel paymentViewModel;
    private CustomTitleBar titleBar;
    private ImageView btbButton;
    private ImageView cardButton;
    private TextView btbHelpText;
    private TextView walletHelpText;
    private TextView remainIdText;
    private TextView btbAddressText;
    private ImageView btbAddressCopyButton;
    private TextView btbTimeText;
    private TextView paymentIdText;
    private LinearLayout btbInfoLayout;
    private RelativeLayout paymentHelpLayout;
    private RelativeLayout cardPaymentLayout;
    private TextView payMoneyText;
    private TextView cardNumberText;
    private TextView cardPayButton;
    private LinearLayout successLayout;
    private TextView paySuccessButton;
    private LinearLayout errorLayout;
    private TextView payErrorButton;
    private List<BtbTypeItem> btbTypes = new ArrayList<>();
    /**
     * Null means the cards have not been loaded yet, while an empty list means they loaded and
     * there are none; cardButton and cardPayButton treat the two cases differently.
     */
    private List<CardBean> cards = null;
    /**
     * Starts as an empty CardBean so that cardNumberText can be filled even when a load returns no
     * cards. It is replaced by the first loaded card or by the dialog's choice.
     */
    private CardBean selectedCard = new CardBean();

    /**
     * Seconds left on the transfer countdown; the ticking stops once this reaches zero.
     */
    private int remainingSeconds = 0;
    private Handler handler = new Handler();

    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending post of this runnable first, so a second showPaymentInfo
            // call cannot start a parallel tick chain.
            handler.removeCallbacks(this);
            if (remainingSeconds > 0) {
                remainingSeconds--;
                // Each part is padded to two digits when below 10. For example, the first tick
                // from 3600 leaves 3599, giving h 0, m 59, s 59 and the text "00h 59m 59s ".
                int h = remainingSeconds / (60 * 60);
                int m = remainingSeconds / 60;
                int s = remainingSeconds % (60);
                String timeText = (h < 10 ? "0" + h : h) + "h " + (m < 10 ? "0" + m : m) + "m " + (s < 10 ? "0" + s : s) + "s ";
                btbTimeText.setText(timeText);
                // Re-posts only while time is left. The tick that reaches zero shows all zeros,
                // and the next run posts nothing.
                handler.postDelayed(this, 1000);
            }
        }
    };

    private void showPaymentInfo(PayBean payBean) {
        // Switches to the waiting state even when payBean is null; only the text fill and the
        // countdown depend on it.
        showState(5);

        if (payBean != null) {
            PayBean.AddressDTO addressDTO = payBean.getAddress();
            if (addressDTO != null) {
                String amount = addressDTO.getAmount();
                // The amount arrives as a digit string, and a point is placed before its last six
                // characters. For example, "12500000" becomes "12.500000", while strings of six or
                // fewer characters are shown unchanged.
                int indexLen = addressDTO.getAmount().length() - 6;
                if (indexLen > 0) {
                    amount = addressDTO.getAmount().substring(0, addressDTO.getAmount().length() - 6) + "." + addressDTO.getAmount().substring(addressDTO.getAmount().length() - 6);
                }
                remainIdText.setText(amount + " " + addressDTO.getSubject());
                btbAddressText.setText(addressDTO.getBody());
                paymentIdText.setText(addressDTO.getPayOrderId());
            }
            // Every successful result restarts the countdown at a full hour.
            remainingSeconds = ONE_HOUR_SECONDS;
            handler.postDelayed(countdownTask, 1000);
        }
    }

    // States: 1 default, 2 card payment, 3 success, 4 error, 5 waiting for transfer, 6 transfer type selection
    private void showState(int state) {
        Log.e("boom", state + "");
        // The help section shows in the default and waiting states, and the type selector shows in
        // the waiting and type-selection states.
        paymentHelpLayout.setVisibility(state == 1 || state == 5 ? View.VISIBLE : View.GONE);
        btbInfoLayout.setVisibility(state == 5 ? View.VISIBLE : View.GONE);
        btbTypeSelectLayout.setVisibility(state == 6 || state == 5 ? View.VISIBLE : View.GONE);
        // If the dropdown was open, the selector first gets back its fully rounded background. Any
        // state change then hides the dropdown.
        if (btbTypeList.getVisibility() == View.VISIBLE) {
            btbTypeSelect.setBackgroundResource(R.drawable.bg_eeeeee_white_radius_5);
        }
        btbTypeList.setVisibility(View.INVISIBLE);
        cardPaymentLayout.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        successLayout.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
        errorLayout.setVisibility(state == 4 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListeners() {
        btbTypeSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list opens only while no type is chosen. Once a label is set, taps do
                // nothing until a failed request clears it in the payResult observer.
                if (TextUtils.isEmpty(btbTypeSelect.getText())) {
                    btbTypeSelect.setBackgroundResource(R.drawable.bg_eeeeee_white_radius_top_5);
                    btbTypeList.setVisibility(View.VISIBLE);
                }
            }
        });
        btbTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Guards against a stale position before indexing btbTypes.
                if (btbTypes.size() > position) {
                    showLoading("", false);
                    btbTypeList.setVisibility(View.INVISIBLE);
                    btbTypeSelect.setBackgroundResource(R.drawable.bg_eeeeee_white_radius_5);
                    btbTypeSelect.setText(btbTypes.get(position).getLabel());
                    // Sends the plan id and the chosen type's value. The loading indicator stays
                    // up until the payResult observer calls hideLoading.
                    paymentViewModel.requestBtbPayment(String.valueOf(vipBean.getId()), btbTypes.get(position).getValue());
                }
            }
        });

        paySuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Notifies EventBus subscribers with a LoginEvent and the "paymentResult" string
                // before closing the screen.
                EventBus.getDefault().post(new LoginEvent(true));
                EventBus.getDefault().post("paymentResult");
                finish();
            }
        });
        payErrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The error screen's button returns to the card payment state so the user can try
                // again.
                showState(2);
            }
        });
        cardPayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cards loaded, the dialog opens instead of paying. This covers both the
                // not-yet-loaded null and the empty list.
                if (cards == null || cards.isEmpty()) {
                    cardDialog.show();
                    return;
                }
                if (vipBean != null && selectedCard != null) {
                    // The transfer button is hidden once a card payment starts.
                    btbButton.setVisibility(View.GONE);
                    showLoading("", false);
                    paymentViewModel.payByCard(String.valueOf(vipBean.getId()), selectedCard.getId());
                } else {
                    showToast("data error!");
                    finish();
                }
            }
        });
        showCardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cardDialog.show();
            }
        });
        btbAddressCopyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the displayed transfer address to the clipboard as plain text, or tells
                // the user when none has been filled in yet.
                if (!btbAddressText.getText().toString().isEmpty()) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", btbAddressText.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    showToast("copy success");
                } else {
                    showToast("address is Empty");
                }

            }
        });

        cardDialog.setAddCardListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a card is added, onResume reloads the cards, so the new card appears in
                // the dialog.
                BindCardActivity2.start(context);
            }
        });
        cardDialog.setOnCardSelectListener(new CardSelectDialog.OnCardSelectListener() {
            @Override
            public void onCardSelected(CardBean cardBean) {
                // The display text was set by setShowCardNumber in the cardsResult observer when
                // the list loaded.
                selectedCard = cardBean;
                cardNumberText.setText(selectedCard.showCardNumber());
            }
        });
        btbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens type selection only while no transfer type has been chosen.
                if (TextUtils.isEmpty(btbTypeSelect.getText()))
                    showState(6);
            }
        });
        cardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap triggers a load, and the cardsResult observer then switches to
                // card payment. Later taps use the cached list.
                if (cards == null) {
                    showLoading("", false);
                    paymentViewModel.loadCards();
                    return;
                }
                if (cards.isEmpty())
                    cardDialog.show();
                else
                    showState(2);
            }
        });

    }


    @Override
    protected void initData() {
        // The screen starts in the default state, showing only the help section and the choice
        // buttons.
        showState(1);

        // Each label is shown in the dropdown, and its value string is what requestBtbPayment
        // receives.
        btbTypes.add(new BtbTypeItem("TRC-20", false,"1000100"));
        btbTypes.add(new BtbTypeItem("ERC-20", false,"1000101"));
        // The adapter already holds this same list from initViews; setList makes it take the two
        // new items.
        btbTypeAdapter.setList(btbTypes);


    }

    @Override
    protected void observeViewModels() {
        paymentViewModel.payResult.observe(this, new Observer<ApiResult<PayBean>>() {
            @Override
            public void onChanged(ApiResult<PayBean> payBeanApiResult) {
                hideLoading();
                // Hiding the card button after a successful transfer request keeps the user from
                // switching to card payment.
                if (payBeanApiResult.isSuccess()) {
                    cardButton.setVisibility(View.GONE);
                    PayBean payBean = payBeanApiResult.getData();
                    showPaymentInfo(payBean);
                } else {
                    // Clearing the label re-enables the selector's click handler and the transfer
                    // button, so the user can pick a type again.
                    btbTypeSelect.setText("");
                    showToast(payBeanApiResult.getMessage());
                }
            }
        });
        paymentViewModel.checkResult.observe(this, new Observer<ApiResult<Boolean>>() {
            @Override
            public void onChanged(ApiResult<Boolean> result) {
                hideLoading();
                // True shows the success state, and anything else shows the error state.
                if (result.getData()) {
                    showState(3);
                } else {
                    showState(4);
                }
            }
        });
        paymentViewModel.cardsResult.observe(this, new Observer<ApiResult<List<CardBean>>>() {
            @Override
            public void onChanged(ApiResult<List<CardBean>> apiResult) {
                hideLoading();
                if (apiResult.isSuccess()) {
                    // Each successful load builds a fresh list, replacing the earlier one,
                    // including in the dialog.
                    cards = new ArrayList();
                    List<CardBean> cardList = apiResult.getData();
                    String type = "";
                    for (CardBean cardBean : cardList) {
                        // Two brand names are shortened for display, and any other name is used as
                        // given.
                        switch (cardBean.getName()) {
                            case "Mastercard":
                                type = "Mcd";
                                break;
                            case "Diners Club International":
                                type = "DCI";
                                break;
                            default:
                                type = cardBean.getName();
                                break;
                        }
                        String creditCardNum = cardBean.getCreditCardNum();


                        // The count of trailing digits kept visible is the length mod 4, or 4 when
                        // the length is a multiple of 4. So 16 digits keep 4, and 15 keep 3.
                        int lastNumber = creditCardNum.length() % 4;
                        lastNumber = lastNumber == 0 ? 4 : lastNumber;

                        StringBuilder sb = new StringBuilder(type);
                        sb.append(" ");


                        // Every digit before the visible tail becomes an asterisk, with a space
                        // after each fourth position. A 16-digit Mastercard gives "Mcd **** ****
                        // **** " plus its last 4 digits, and a 15-digit number also gets three
                        // masked groups followed by its last 3 digits.
                        for (int i = 0; i < creditCardNum.length(); i++) {

                            int i1 = creditCardNum.length() - i;

                            if (i1 > lastNumber) {

                                if ((i + 1) % 4 == 0) {
                                    sb.append("* ");
                                } else {
                                    sb.append("*");
                                }
                            }
                        }

                        String finishCardNum = creditCardNum.substring(creditCardNum.length() - lastNumber);

                        sb.append(finishCardNum);

                        cardBean.setShowCardNumber(sb.toString());
                    }
                    cards.addAll(cardList);
                    cardDialog.setCards(cards);
                    // The first card becomes the default selection. An empty result keeps whatever
                    // was selected before.
                    if (cards.size() > 0) {
                        selectedCard = cards.get(0);
                    }
                    cardNumberText.setText(selectedCard.showCardNumber());

                    // A successful load, including the one from each onResume, switches the
                    // screen to card payment unless transfer details or a result are shown.
                    if (btbInfoLayout.getVisibility() != View.VISIBLE
                            && successLayout.getVisibility() != View.VISIBLE
                            && errorLayout.getVisibility() != View.VISIBLE) {
                        showState(2);
                    }
                } else {
                    // On failure, cards keeps its previous value, so a first failed load leaves it
                    // null and the next cardButton tap retries.
                    showToast(apiResult.getMessage());
                }
            }
        });
    }

    @Override
    protected void readIntent(Intent intent) {
        // The key must match the one used by start().
        vipBean = (PayVipBean) intent.getExtras().getSerializable("vipItemBean");
    }

    @Override
    protected void initViews() {
        paymentViewModel = (PaymentViewModel) getViewModel(PaymentViewModel.class);
        btbTypeSelectLayout = (LinearLayout) findViewById(R.id.ll_btb_select_type);
        btbTypeSelect = (TextView) findViewById(R.id.tv_btb_type_select);
        btbTypeList = (RecyclerView) findViewById(R.id.rv_btb_select);
        // The adapter is given the same list instance that initData fills and the click handler
        // indexes.
        btbTypeAdapter = new BtbTypeAdapter(btbTypes);
        RecyclerUtils.setLinearLayoutManager(btbTypeList, context);
        btbTypeList.setAdapter(btbTypeAdapter);

        btbButton = (ImageView) findViewById(R.id.iv_btn_btb);
        cardButton = (ImageView) findViewById(R.id.iv_btn_card);
        paymentHelpLayout = (RelativeLayout) findViewById(R.id.ll_payment_help_layout);
        btbInfoLayout = (LinearLayout) findViewById(R.id.ll_btb_info_layout);
        cardPaymentLayout = (RelativeLayout) findViewById(R.id.rl_card_payment);
        btbHelpText = (TextView) findViewById(R.id.tv_btb_help);
        walletHelpText = (TextView) findViewById(R.id.tv_wallet_help);
        remainIdText = (TextView) findViewById(R.id.tv_remain_id);
        btbAddressText = (TextView) findViewById(R.id.tv_btb_address);
        btbAddressCopyButton = (ImageView) findViewById(R.id.iv_btb_address_copy);
        btbTimeText = (TextView) findViewById(R.id.tv_btb_time);
        paymentIdText = (TextView) findViewById(R.id.tv_payment_id);
        payMoneyText = (TextView) findViewById(R.id.tv_pay_money);
        showCardLayout = (RelativeLayout) findViewById(R.id.rl_show_card_layout);
        cardNumberText = (TextView) findViewById(R.id.tv_card_number);
        cardPayButton = (TextView) findViewById(R.id.tv_card_pay);
        successLayout = (LinearLayout) findViewById(R.id.ll_successful_layout);
        paySuccessButton = (TextView) findViewById(R.id.tv_pay_finish_successful);
        errorLayout = (LinearLayout) findViewById(R.id.ll_error_layout);
        payErrorButton = (TextView) findViewById(R.id.tv_pay_finish_error);


        // Both card controls open this dialog, and initListeners wires its add-card and selection
        // callbacks.
        cardDialog = new CardSelectDialog(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending tick so the countdown cannot touch views after the activity is
        // destroyed.
        if (handler != null) {
            handler.removeCallbacks(countdownTask);
            handler = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up cards bound on another screen. A successful result may
        // then switch the view to card payment, per the observer's visibility check.
        paymentViewModel.loadCards();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.payment_activity_layout;
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.black;
    }


    /**
     * Binds each BtbTypeItem to one dropdown row, showing its label and setting the row's selected
     * state from the item's flag.
     */
    public class BtbTypeAdapter extends BaseQuickAdapter<BtbTypeItem, BaseViewHolder> {
        public BtbTypeAdapter(@Nullable List<BtbTypeItem> data) {
            super(R.layout.btb_select_list_layout, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, BtbTypeItem item) {
            TextView textView = helper.getView(R.id.tv_btb_type_list_item);
            textView.setText(item.getLabel());
            textView.setSelected(item.isSelected());
        }
    }
}
