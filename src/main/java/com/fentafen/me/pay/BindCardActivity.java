/*
 * Collects the details needed to bind a payment card (card type, holder name, number, CVV2, expiry
 * year and month, email, zip code and country), checks them locally and hands them to
 * PayViewModel.bindCard as a parameter map. initView creates the views and the three OptionAdapter
 * lists, initData fills them and initListener wires them, so the later two depend on the fields
 * initView sets. The card type, year and month each use a header row whose drop-down list is shown
 * or hidden by toggleList. Picking an item writes its name into the header TextView, and
 * submitCard later reads that text back. initObserver closes the screen when the bind result
 * succeeds and otherwise shows its message.
 */
package com.fentafen.me.pay;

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
import com.fentafen.me.R;
import com.fentafen.player.pay.viewmodel.PayViewModel;
import com.fentafen.player.pay.adapter.OptionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.fentafen.player.pay.model.CardOption;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public class BindCardActivity extends BaseActivity {
    private NestedScrollView scrollView;
    private RelativeLayout payTypeLayout;
    private TextView payTypeView;
    private RecyclerView payTypeList;
    private EditText fullNameInput;
    private EditText cardNumberInput;
    private EditText cvv2Input;
    private EditText emailInput;
    private EditText zipInput;
    private TextView countryView;
    /**
     * Holds the card-type CardOption items; each item's selected flag lives in its CardOption,
     * apart from the text shown in payTypeView.
     */
    private OptionAdapter payTypeAdapter;
    private RelativeLayout hintLayout;
    private TextView protocolCheck;
    private TextView cancelView;
    private TextView submitView;

    private RelativeLayout yearLayout;
    private TextView yearView;
    private RecyclerView yearList;

    private RelativeLayout monthLayout;
    private TextView monthView;
    private RecyclerView monthList;

    private OptionAdapter yearAdapter;
    private OptionAdapter monthAdapter;

    /**
     * Created in initView with the activity context; its pick listener writes the chosen name into
     * countryView, which is the only place submitCard reads the country from.
     */
    private CountryPicker pickerDialog;

    /**
     * Obtained in initView; submitCard calls bindCard on it and initObserver listens to its
     * bindCardResult.
     */
    private PayViewModel viewModel;

    @Override
    protected void initListener() {
        // Every view and adapter used here is assigned in initView, so this must run after it or
        // the first setter call throws a NullPointerException.
        pickerDialog.setOnPickListener(new CountryPicker.OnPickListener() {
            @Override
            public void onPick(String countryName) {
                countryView.setText(countryName);
            }
        });
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerDialog.show();
            }
        });
        hintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected state of protocolCheck is the agreement flag; tapping anywhere in
                // hintLayout flips it, and submitCard refuses to send while it is false.
                protocolCheck.setSelected(!protocolCheck.isSelected());
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //submit
                submitCard();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel
                finish();
            }
        });

        payTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Single selection: every item is visited so that only the tapped one ends
                // selected, and each row is notified so its look refreshes. For example, tapping
                // position 2 sets payTypeView to "JCB", marks item 2 selected and clears items 0,
                // 1 and 3. Passing true to toggleList then hides the list.
                List<?> data = adapter.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            payTypeView.setText(((CardOption) data.get(i)).getName());
                        }
                        ((CardOption) data.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleList(true, payTypeLayout,payTypeList);
                }
            }
        });

        yearAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same single-selection pattern as the card-type list; the picked year's name,
                // such as "1975", becomes yearView's text, which is later sent as expirationYear.
                List<?> data = adapter.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            yearView.setText(((CardOption) data.get(i)).getName());
                        }
                        ((CardOption) data.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleList(true, yearLayout,yearList);
                }
            }
        });
        monthAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Same pattern for months; the picked text, such as "03", becomes monthView's text
                // and is sent as expirationMonth.
                List<?> data = adapter.getData();
                if (data != null) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            monthView.setText(((CardOption) data.get(i)).getName());
                        }
                        ((CardOption) data.get(i)).setSelected(i == position);
                        adapter.notifyItemChanged(i);
                    }
                    toggleList(true, monthLayout,monthList);
                }
            }
        });


        payTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes whether the list is currently visible, so a visible list is hidden and a
                // hidden one shown. The whole payTypeLayout row responds here, while the year and
                // month lists open only from their TextViews.
                toggleList(payTypeList.getVisibility()==View.VISIBLE, payTypeLayout,payTypeList);
            }
        });
        yearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList(yearList.getVisibility()==View.VISIBLE, yearLayout,yearList);
            }
        });
        monthView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleList(monthList.getVisibility()==View.VISIBLE, monthLayout,monthList);
            }
        });
    }


    @Override
    protected void initData() {
        // The selected flags set below only highlight list rows; no header TextView is set here,
        // so each keeps its layout text until the user picks an item.
        List<CardOption> payTypes = new ArrayList<>();
        payTypes.add(new CardOption("Mastercard Incorporated", true));
        payTypes.add(new CardOption("Visa", false));
        payTypes.add(new CardOption("JCB", false));
        payTypes.add(new CardOption("Diners Club International", false));
        payTypeAdapter.setList(payTypes);

        List<CardOption> years = new ArrayList<>();
        // Builds 100 entries: i from 0 to 99 gives "1970" through "2069", and only the first is
        // flagged selected.
        for (int i = 0; i < 100; i++) {
            years.add(new CardOption(String.valueOf(1970 + i), i == 0));
        }
        yearAdapter.setList(years);

        List<CardOption> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            // Months 1 to 9 get a leading zero, so i=0 gives "01" and i=8 gives "09"; i=9 to 11
            // give "10", "11" and "12". Only "01" is flagged selected.
            if (i >= 9) {
                months.add(new CardOption(String.valueOf(i+1), false));
            } else {
                months.add(new CardOption("0"+(i + 1), i == 0));
            }
        }
        monthAdapter.setList(months);
        // Country names come from CountryUtils and are shown in the picker under an English title.
        List<String> countries = CountryUtils.getCountryList();
        pickerDialog.setTitle("Select your country");
        pickerDialog.setData(countries);
    }

    @Override
    protected void initView() {
        // The view model is fetched first so that initObserver and submitCard can use it.
        viewModel = getViewModel(PayViewModel.class);
        scrollView = findViewById(R.id.nest_main);

        payTypeLayout = findViewById(R.id.rl_bind_card_type);
        payTypeView = findViewById(R.id.tv_bind_card_pay_type);
        payTypeList = findViewById(R.id.rv_bind_card_type);
        // Each list gets a linear layout manager and an adapter that starts empty; initData fills
        // the adapters later.
        RecyclerUtils.setLinearLayoutManager(payTypeList, context);
        payTypeAdapter = new OptionAdapter(new ArrayList<>());
        payTypeList.setAdapter(payTypeAdapter);

        fullNameInput = findViewById(R.id.et_bind_card_full_name);
        cardNumberInput = findViewById(R.id.et_bind_card_number);
        cvv2Input = findViewById(R.id.et_bind_card_cvv2);
        emailInput = findViewById(R.id.et_bind_card_email);
        zipInput = findViewById(R.id.et_bind_card_zip);
        countryView = findViewById(R.id.tv_bind_card_country);

        // 设置水平滚动
        cardNumberInput.setHorizontallyScrolling(true);
        fullNameInput.setHorizontallyScrolling(true);
        cvv2Input.setHorizontallyScrolling(true);
        emailInput.setHorizontallyScrolling(true);
        zipInput.setHorizontallyScrolling(true);


        hintLayout = findViewById(R.id.rl_bind_card_hint);
        protocolCheck = findViewById(R.id.tv_is_check_protocol);
        cancelView = findViewById(R.id.tv_bind_card_cancel);
        submitView = findViewById(R.id.tv_bind_card_submit);

        yearLayout = findViewById(R.id.rl_bind_card_years);
        yearView = findViewById(R.id.tv_bind_card_years);
        yearList = findViewById(R.id.rv_bind_card_years);
        RecyclerUtils.setLinearLayoutManager(yearList, context);
        yearAdapter = new OptionAdapter(new ArrayList<>());
        yearList.setAdapter(yearAdapter);


        monthLayout = findViewById(R.id.rl_bind_card_months);
        monthView = findViewById(R.id.tv_bind_card_month);
        monthList = findViewById(R.id.rv_bind_card_months);
        RecyclerUtils.setLinearLayoutManager(monthList, context);
        monthAdapter = new OptionAdapter(new ArrayList<>());
        monthList.setAdapter(monthAdapter);

        // Created here, before initListener registers its pick listener on it.
        pickerDialog = new CountryPicker(context);
    }

    /**
     * A true argument means the list is currently shown, so it is hidden and the layout gets the
     * full rounded background; false shows it with the _top background. GONE removes the list's
     * space from the layout, unlike INVISIBLE.
     */
    private void toggleList(boolean visibility, RelativeLayout layout, RecyclerView list) {
        if (visibility) {
            layout.setBackgroundResource(R.drawable.bg_eeeeee_radius_10);
            list.setVisibility(View.GONE);
        } else {
            layout.setBackgroundResource(R.drawable.bg_eeeeee_radius_10_top);
            list.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Reads every field as text and checks them in a fixed order, stopping at the first failure
     * with a toast, so the user sees one message at a time. Only when all checks pass does it
     * build the map, show loading and call bindCard.
     */
    private void submitCard() {
        String payType = payTypeView.getText().toString();
        String fullName = fullNameInput.getText().toString();
        String cardNumber = cardNumberInput.getText().toString();
        String cvv2 = cvv2Input.getText().toString();
        String year = yearView.getText().toString();
        String month = monthView.getText().toString();
        String email = emailInput.getText().toString();
        String code = zipInput.getText().toString();
        String country = countryView.getText().toString();
        boolean isCheck = protocolCheck.isSelected();
        // An empty card type goes to U1Guard, which shows a toast asking for the card type.
        if (TextUtils.isEmpty(payType.trim())) {
            U1Guard();
            return;
        }
        // Maps the display names from initData to short codes; any other non-empty text, such as a
        // layout placeholder, falls back to "Mastercard".
        if ("Mastercard Incorporated".equals(payType)) {
            payType = "Mastercard";
        } else if ("Diners Club International".equals(payType)) {
            payType = "DCI";
        } else if ("JCB".equals(payType)) {
            payType = "JCB";
        } else if ("Visa".equals(payType)) {
            payType = "Visa";
        } else {
            payType = "Mastercard";
        }

        // The trimmed name must have at least 3 characters, and the untrimmed text must contain a
        // space. "Ann" passes the length check but fails the space check, "Ann Lee" passes, and "
        // Ann" also passes because its leading space counts.
        if (TextUtils.isEmpty(fullName.trim()) || fullName.trim().length() < 3) {
            showToast("please input your full name");
            return;
        } else {
            if (!fullName.contains(" ")) {
                showToast("Please use spaces to separate your names");
                return;
            }
        }
        // Only emptiness and length are checked: an 8-character entry is rejected, and 9 or more
        // characters are accepted whatever they contain.
        if (TextUtils.isEmpty(cardNumber.trim()) || cardNumber.trim().length() < 9) {
            showToast("please input your card number");
            return;
        }

        // The CVV2 must have at least 3 characters after trimming; no upper limit or digit check
        // is applied.
        if (TextUtils.isEmpty(cvv2.trim()) || cvv2.trim().length() < 3) {
            showToast("please input your card CVV2");
            return;
        }

        // The email passes if it is non-empty and contains '@' anywhere, so "a@" is accepted.
        if (TextUtils.isEmpty(email.trim()) || !email.contains("@")) {
            showToast("please check your email");
            return;
        }

        if (TextUtils.isEmpty(code.trim()) || code.trim().length() < 3) {
            showToast("please check your zip");
            return;
        }

        if (TextUtils.isEmpty(country.trim())) {
            showToast("please check your country");
            return;
        }

        if (!isCheck) {
            showToast("Please confirm that you have understood the recharge agreement");
            return;
        }

        // The values are the raw untrimmed texts, including month and year, which are never
        // checked. "name" and "token" both carry the short card-type code.
        Map<String, Object> params = new HashMap<>();
        params.put("name", payType);
        params.put("country", country);
        params.put("creditCardNum", cardNumber);
        params.put("cvv2", cvv2);
        params.put("email", email);
        params.put("expirationMonth", month);
        params.put("expirationYear", year);
        params.put("fullName", fullName);
        params.put("token", payType);
        params.put("userId", UserManager.getInstance().getUserId());
        params.put("ZipCode", code);
        // Loading is shown before the request; hideLoading in initObserver removes it once
        // bindCardResult emits.
        showLoading("",false);
        viewModel.bindCard(params);
    }

    private void U1Guard() {
        showToast("please input card type");
    }

    /**
     * No extras are put on the intent; the screen builds all of its data itself.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, BindCardActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bind_rank_activity_layout;
    }

    @Override
    protected void initObserver() {
        // Each emitted result first hides loading. On success the activity finishes; otherwise the
        // result's message is shown. Only the outer ApiResult's success flag and message are read,
        // never the inner ApiResult<String>.
        viewModel.bindCardResult.observe(this, new Observer<ApiResult<ApiResult<String>>>() {
            @Override
            public void onChanged(ApiResult<ApiResult<String>> result) {
                hideLoading();
                if (result.isSuccess()) {
                    finish();
                } else {
                    showToast(result.getMessage());
                }
            }
        });
    }
}
