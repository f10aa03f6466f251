/*
 * Collects card details for binding a payment card and submits them through PayViewModel.
 * findViews creates the views, the three option adapters and the country picker; loadOptions fills
 * those adapters and the picker, and bindListeners wires the headers, option clicks and buttons,
 * so the adapters and picker must exist before the other two run. Each option list works as a
 * collapsible dropdown: tapping its header flips its visibility through toggleDropdown, and
 * picking an option marks only that option as selected, copies its name into the header and closes
 * the list. submitCard validates the header and input texts, builds a request map and shows a
 * loading state, which observeViewModel clears when bindCardResult reports back.
 */
package com.fentafen.player.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fentafen.commonbusiness.api.osea.ApiResult;
import com.fentafen.commonbusiness.base.BaseActivity;
import com.fentafen.commonbusiness.global.CountryUtils;
import com.fentafen.commonbusiness.ui.CountryPicker;
import com.fentafen.commonbusiness.user.UserManager;
import com.fentafen.commonbusiness.utils.RecyclerUtils;
import com.fentafen.player.R;
import com.fentafen.player.pay.adapter.OptionAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.fentafen.player.pay.model.CardOption;
import com.fentafen.player.pay.viewmodel.PayViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BindCardActivity2 extends BaseActivity {

    private PayViewModel                  viewModel;
    private RecyclerView                  yearRecycler;
    private RecyclerView                  monthRecycler;
    private RelativeLayout yearsLayout;
    private TextView                      yearText;
    private RelativeLayout monthsLayout;
    private TextView                      monthText;
    private OptionAdapter yearAdapter;
    private OptionAdapter monthAdapter;
    private NestedScrollView              scrollView;
    private RecyclerView                  cardTypeRecycler;
    private RelativeLayout cardTypeLayout;
    private TextView                      cardTypeText;
    private OptionAdapter cardTypeAdapter;
    private EditText                      cardNumberInput;
    private EditText                      fullNameInput;
    private EditText                      cvv2Input;
    private EditText                      emailInput;
    private EditText                      zipInput;
    private TextView                      countryText;
    private RelativeLayout hintLayout;
    private TextView                      protocolCheck;
    private TextView                      cancelText;
    private TextView                      submitText;
    private CountryPicker                 countryPicker;


    /**
     * Starts with no extras; the screen reads nothing from its intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, BindCardActivity2.class);
        context.startActivity(intent);
    }

    // Collapses the option list when close is true, otherwise expands it below its header
    private void toggleDropdown(boolean close, RelativeLayout layout, RecyclerView recycler) {
        if (close) {
            layout.setBackgroundResource(R.drawable.bg_eeeeee_radius_10);
            // GONE rather than INVISIBLE frees the list's space in the layout while it is closed.
            recycler.setVisibility(View.GONE);
        } else {
            layout.setBackgroundResource(R.drawable.bg_eeeeee_radius_10_top);
            recycler.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadOptions() {
        // The boolean marks the initially selected option. Only the list's selection flag is set
        // here; the header text stays as the layout sets it until an option is tapped.
        List<CardOption> cards = new ArrayList<>();
        // "Mastercard Incorporated" is the preselected entry; submitCard maps it, like any
        // unrecognised name, to "Mastercard".
        cards.add(new CardOption("Mastercard Incorporated", true));
        cards.add(new CardOption("Visa", false));
        cards.add(new CardOption("JCB", false));
        cards.add(new CardOption("Diners Club International", false));
        cardTypeAdapter.setList(cards);

        List<CardOption> years = new ArrayList<>();
        // Produces 100 years, 1970 through 2069, with only 1970 flagged as selected.
        for (int i = 0; i < 100; i++) {
            years.add(new CardOption(String.valueOf(1970 + i), i == 0));
        }
        yearAdapter.setList(years);

        List<CardOption> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Indexes 0 to 8 give zero-padded "01" to "09" and indexes 9 to 11 give "10" to "12",
            // so every month name has two digits; only "01" starts selected.
            if (i >= 9) {
                months.add(new CardOption(String.valueOf(1 + i), false));
            } else {
                months.add(new CardOption("0" + (1 + i), i == 0));
            }
        }
        monthAdapter.setList(months);

        List<String> countries = CountryUtils.getCountries();
        countryPicker.setTitleText("Select your country");
        countryPicker.setItems(countries);
    }

    @Override
    protected void bindListeners() {
        // A picked country only updates countryText, which submitCard later reads as the country.
        countryPicker.setOnPickListener(new CountryPicker.OnPickListener() {
            @Override
            public void onPick(String country) {
                countryText.setText(country);
            }
        });
        countryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                countryPicker.show();
            }
        });
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint row flips the selected state of protocolCheck, which works as
                // the agreement checkbox that submitCard requires.
                protocolCheck.setSelected(!protocolCheck.isSelected());
            }
        });
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCard();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        cardTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                // Each row's flag is set true only at the tapped position and the row is redrawn.
                // For example, tapping position 1 puts "Visa" in the header and clears every other
                // flag, and then the list closes.
                List<?> list = adapter.getData();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            cardTypeText.setText(((CardOption) list.get(i)).getName());
                        }
                        ((CardOption) list.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleDropdown(true, cardTypeLayout, cardTypeRecycler);
                }
            }
        });
        yearAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                // Same single-selection pass as the card type list; for example, tapping position
                // 30 writes "2000" into yearText.
                List<?> list = adapter.getData();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            yearText.setText(((CardOption) list.get(i)).getName());
                        }
                        ((CardOption) list.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleDropdown(true, yearsLayout, yearRecycler);
                }
            }
        });

        monthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View v, int position) {
                // Same single-selection pass; for example, tapping position 9 writes "10" into
                // monthText.
                List<?> list = adapter.getData();
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position) {
                            monthText.setText(((CardOption) list.get(i)).getName());
                        }
                        ((CardOption) list.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleDropdown(true, monthsLayout, monthRecycler);
                }
            }
        });
        cardTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current visibility as the close flag makes each tap flip the list:
                // an open list closes and a closed one opens.
                toggleDropdown(cardTypeRecycler.getVisibility() == View.VISIBLE, cardTypeLayout, cardTypeRecycler);
            }
        });
        // For year and month the listener sits on the header text rather than its layout, so only
        // the text area toggles the list.
        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropdown(yearRecycler.getVisibility() == View.VISIBLE, yearsLayout, yearRecycler);
            }
        });
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDropdown(monthRecycler.getVisibility() == View.VISIBLE, monthsLayout, monthRecycler);
            }
        });
    }

    /**
     * The checks run in this order and stop at the first failure, so only that field's toast
     * appears. Year and month are sent only when their header texts match a listed option.
     */
    private void submitCard() {
        // All values are read as shown on screen. The checks below trim, but the map is filled
        // with the untrimmed texts.
        String payType = cardTypeText.getText().toString();
        String fullName = fullNameInput.getText().toString();
        String tradeNo = cardNumberInput.getText().toString();
        String cvv2 = cvv2Input.getText().toString();
        String year = yearText.getText().toString();
        String month = monthText.getText().toString();
        String email = emailInput.getText().toString();
        String zipCode = zipInput.getText().toString();
        String country = countryText.getText().toString();
        boolean protocol = protocolCheck.isSelected();
        if (TextUtils.isEmpty(payType.trim())) {
            showToast("please input card type");
            return;
        }
        // "Diners Club International" becomes "DCI", "Visa" and "JCB" stay as they are, and any
        // other non-blank header text, such as "Mastercard Incorporated", becomes "Mastercard".
        switch (payType) {
            case "Visa":
            case "JCB":
                break;
            case "Diners Club International":
                payType = "DCI";
                break;
            default:
                payType = "Mastercard";
                break;
        }
        // For example, "Ab" fails the length check, "Abcd" fails the space check, and "Ab C"
        // passes both.
        if (TextUtils.isEmpty(fullName.trim()) || fullName.trim().length() < 3) {
            showToast("please input your full name");
            return;
        }
        if (!fullName.trim().contains(" ")) {
            showToast("Please use spaces to separate your names");
            return;
        }
        // Only length is checked: at least 9 characters after trimming, with no check on which
        // characters they are.
        if (TextUtils.isEmpty(tradeNo.trim()) || tradeNo.trim().length() < 9) {
            showToast("please input your card number");
            return;
        }
        if (TextUtils.isEmpty(cvv2.trim()) || cvv2.trim().length() < 3) {
            showToast("please input your card CVV2");
            return;
        }
        // The match uses exact string equality; for example, a year header of "2000" passes but
        // "2000 " does not.
        if (!isListed(yearAdapter, year) || !isListed(monthAdapter, month)) {
            showToast("please select the expiration date");
            return;
        }
        // Requires only an "@" anywhere in the untrimmed text.
        if (TextUtils.isEmpty(email.trim()) || !email.contains("@")) {
            showToast("please check your email");
            return;
        }
        if (TextUtils.isEmpty(zipCode.trim()) || zipCode.trim().length() < 3) {
            showToast("please check your zip");
            return;
        }
        if (TextUtils.isEmpty(country.trim())) {
            showToast("please check your country");
            return;
        }
        if (!protocol) {
            showToast("Please confirm that you have understood the recharge agreement");
            return;
        }
        // Both name and token carry the mapped card type, and userId is read from UserManager at
        // submit time.
        Map<String, Object> map = new HashMap<>();
        map.put("name", payType);
        map.put("country", country);
        map.put("creditCardNum", tradeNo);
        map.put("cvv2", cvv2);
        map.put("email", email);
        map.put("expirationMonth", month);
        map.put("expirationYear", year);
        map.put("fullName", fullName);
        map.put("token", payType);
        map.put("userId", UserManager.getInstance().getUserId());
        map.put("ZipCode", zipCode);
        // The loading state is shown with an empty message and can only be cleared by the
        // bindCardResult observer.
        showLoading("", false);
        viewModel.bindCard(map);
    }

    /**
     * Linear, case-sensitive search over the adapter's current options; an empty list returns
     * false. name is never null here because it comes from toString.
     */
    private boolean isListed(OptionAdapter adapter, String name) {
        for (Object option : adapter.getData()) {
            if (name.equals(((CardOption) option).getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void findViews() {
        // The view model is obtained here so that it exists before observeViewModel and submitCard
        // use it.
        viewModel = getViewModel(PayViewModel.class);
        scrollView = findViewById(R.id.nest_main);
        cardTypeLayout = findViewById(R.id.rl_bind_card_type);
        cardTypeText = findViewById(R.id.tv_bind_card_pay_type);
        cardTypeRecycler = findViewById(R.id.rv_bind_card_type);
        RecyclerUtils.setup(cardTypeRecycler, context);
        // Each adapter starts with an empty list that loadOptions later replaces.
        cardTypeAdapter = new OptionAdapter(new ArrayList<CardOption>());
        cardTypeRecycler.setAdapter(cardTypeAdapter);
        fullNameInput = findViewById(R.id.et_bind_card_full_name);
        cardNumberInput = findViewById(R.id.et_bind_card_number);
        cvv2Input = findViewById(R.id.et_bind_card_cvv2);
        emailInput = findViewById(R.id.et_bind_card_email);
        zipInput = findViewById(R.id.et_bind_card_zip);
        countryText = findViewById(R.id.tv_bind_card_country);
        // Horizontal scrolling keeps each input on one line that scrolls sideways instead of
        // wrapping.
        cardNumberInput.setHorizontallyScrolling(true);
        fullNameInput.setHorizontallyScrolling(true);
        cvv2Input.setHorizontallyScrolling(true);
        emailInput.setHorizontallyScrolling(true);
        zipInput.setHorizontallyScrolling(true);
        hintLayout = findViewById(R.id.rl_bind_card_hint);
        protocolCheck = findViewById(R.id.tv_is_check_protocol);
        cancelText = findViewById(R.id.tv_bind_card_cancel);
        submitText = findViewById(R.id.tv_bind_card_submit);
        yearsLayout = findViewById(R.id.rl_bind_card_years);
        yearText = findViewById(R.id.tv_bind_card_years);
        yearRecycler = findViewById(R.id.rv_bind_card_years);
        RecyclerUtils.setup(yearRecycler, context);
        yearAdapter = new OptionAdapter(new ArrayList<CardOption>());
        yearRecycler.setAdapter(yearAdapter);
        monthsLayout = findViewById(R.id.rl_bind_card_months);
        monthText = findViewById(R.id.tv_bind_card_month);
        monthRecycler = findViewById(R.id.rv_bind_card_months);
        RecyclerUtils.setup(monthRecycler, context);
        monthAdapter = new OptionAdapter(new ArrayList<CardOption>());
        monthRecycler.setAdapter(monthAdapter);
        // The picker is built here with the base class's context; loadOptions sets its title and
        // items.
        countryPicker = new CountryPicker(context);
    }

    @Override
    protected void observeViewModel() {
        viewModel.bindCardResult.observe(this, new Observer<ApiResult<ApiResult<String>>>() {
            @Override
            public void onChanged(ApiResult<ApiResult<String>> t) {
                // Loading is hidden before branching, so it clears on both outcomes. Only the
                // outer result's success decides between finishing the screen and showing its
                // message; the inner result is not read.
                hideLoading();
                if (t.isSuccess()) {
                    finish();
                } else {
                    showToast(t.getMessage());
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_rank_activity_layout_2;
    }
}
