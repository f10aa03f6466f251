/*
 * Full-screen list for picking a country dialing code. onCreate builds an empty list and adapter
 * in initView, hooks up the item listener in initListener, and then runs loadCountries.
 * loadCountries parses two string arrays into CountryCodeBean entries, sorts the main list by sort
 * letter with CountryComparator, and puts the head entries in front. A tapped entry goes back to
 * the caller as countryName and countryNumber extras with RESULT_OK. Every way out goes through
 * finish, which plays the bottom exit animation.
 */
package com.fentafen.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.me.R;
import com.fentafen.me.login.PhoneticConverter;
import com.fentafen.me.login.PinyinHelper;
import com.fentafen.me.login.CountrySortAdapter;
import com.fentafen.utils.device.DeviceUtils;

import com.fentafen.me.bean.CountryCodeBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CountryCodePickerActivity extends BaseRxActivity {
    private CountrySortAdapter adapter;
    @BindView(R.id.country_lv_list)
    ListView country_lv_countryList;
    /**
     * The same list instance the adapter shows; adapter positions index into it, so its order must
     * match what the adapter displays.
     */
    private List<CountryCodeBean> countries;
    private CountryComparator comparator;
    private PinyinHelper pinyinHelper;
    private PhoneticConverter phoneticConverter;
    String TAG = "CountryCodePickerActivity";

    @OnClick({R.id.country_code_picker_close_iv})
    void closePage() {
        finish();
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceUtils.applyStatusBarStyle(this, true);
        setContentView(R.layout.country_code_picker_activity);
        ButterKnife.bind(this);
        initView();
        initListener();
        loadCountries();
    }

    /**
     * The exit animation is set after super.finish and applies to both the close button and item
     * selection, since both call finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_exit);
    }

    protected void initView() {
        this.countries = new ArrayList<>();
        this.comparator = new CountryComparator();
        this.pinyinHelper = new PinyinHelper();
        this.phoneticConverter = new PhoneticConverter();
        Collections.sort(this.countries, this.comparator);
        this.adapter = new CountrySortAdapter();
        this.adapter.setCountries(this.countries);
        this.country_lv_countryList.setAdapter(this.adapter);
    }

    /**
     * Each sort-letter lookup falls back to the raw name when the pinyin gives none. For example,
     * an entry "Name*123" splits into the name "Name" and the code "123"; any text after a second
     * "*" is dropped.
     */
    private void loadCountries() {
        // each entry has the form "name*code"
        String[] countryList = getResources().getStringArray(R.array.country_code_list_ch);
        for (String coutry : countryList) {
            String[] items = coutry.split("\\*");
            String name = items[0];
            String code = items[1];
            String pinyin = this.phoneticConverter.toPinyin(name);
            CountryCodeBean country = new CountryCodeBean(name, code, pinyin);
            String sortName = this.pinyinHelper.getSortLetter(pinyin);
            if (sortName == null) {
                sortName = this.pinyinHelper.getSortLetter(name);
            }
            country.sortLetters = sortName;
            this.countries.add(country);
        }
        Collections.sort(this.countries, this.comparator);
        // head entries are put in front of the sorted list
        String[] headCountryList = getResources().getStringArray(R.array.country_code_list_head_ch);
        if (headCountryList != null && headCountryList.length > 0) {
            List<CountryCodeBean> headCountries = new ArrayList<>();
            for (String headEntry : headCountryList) {
                String[] items = headEntry.split("\\*");
                String name = items[0];
                String code = items[1];
                String pinyin = this.phoneticConverter.toPinyin(name);
                CountryCodeBean country = new CountryCodeBean(name, code, pinyin, true);
                String sortName = this.pinyinHelper.getSortLetter(pinyin);
                if (sortName == null) {
                    sortName = this.pinyinHelper.getSortLetter(name);
                }
                country.sortLetters = sortName;
                headCountries.add(country);
            }
            // Inserted at index 0 in their array order without sorting, and built with the
            // four-argument constructor whose last argument is true.
            this.countries.addAll(0, headCountries);
        }
        this.adapter.setCountries(this.countries);
    }

    protected void initListener() {
        this.adapter.setOnItemClickListener(new CountrySortAdapter.OnItemClickListener() {
            @Override
            public void onItemClick2(int position) {
                // The position is used directly as an index into countries, so the head entries
                // occupy the first positions.
                String countryName = CountryCodePickerActivity.this.countries.get(position).countryName;
                String countryCode = CountryCodePickerActivity.this.countries.get(position).countryNumber;
                // The incoming intent is reused as the result, so its extras go back to the caller
                // along with the two new ones.
                Intent intent = CountryCodePickerActivity.this.getIntent() != null ? CountryCodePickerActivity.this.getIntent() : new Intent();
                intent.putExtra("countryName", countryName);
                intent.putExtra("countryNumber", countryCode);
                CountryCodePickerActivity.this.setResult(RESULT_OK, intent);
                CountryCodePickerActivity.this.finish();
            }
        });
    }

    // "@" entries sort first, "#" entries last
    public static final class CountryComparator implements Comparator<CountryCodeBean> {
        /**
         * Equal letters compare as 0; otherwise "@" goes first, "#" goes last, and other letters
         * use String order. For example, ("#","A") gives 1, ("A","#") gives -1 and ("B","C") gives
         * a negative value.
         */
        @Override
        public int compare(CountryCodeBean o1, CountryCodeBean o2) {
            if (o1.sortLetters.equals(o2.sortLetters)) {
                return 0;
            }
            if (o1.sortLetters.equals("@")) {
                return -1;
            }
            if (o2.sortLetters.equals("#")) {
                return -1;
            }
            if (o1.sortLetters.equals("#")) {
                return 1;
            }
            if (o2.sortLetters.equals("@")) {
                return 1;
            }
            return o1.sortLetters.compareTo(o2.sortLetters);
        }
    }
}
