/*
 * Shows the app's languages as a single-choice list and applies the chosen one through
 * LanguageManager. initData reads two resource arrays that are matched by index. It marks the
 * entry whose code matches the current language as both selected and initial, and installs an
 * adapter that shows a check mark only on the selected row. Row taps move the selection and enable
 * the confirm entry only when the new row differs from the initial one. Confirm then calls
 * changeLanguage and, when that returns false, closes the activity without animation.
 */
package com.fentafen.me.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.pelteno.view.SimpleCommNavUi;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.deliver.StatisticsBuilder;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.oversea.lanlib.LanguageManager;

import com.fentafen.core.util.Logger;

public class LanguageChooseFragment extends CommonActivityFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * These exist only if navUi was non-null in initData, which is why onItemClick checks
     * confirmView for null.
     */
    private View confirmView;
    private TextView confirmText;

    @BindView(R2.id.listview)
    ListView listview;

    /**
     * List positions come from countryNames but are used to index languageCodes, so the two arrays
     * are read as parallel by position.
     */
    private String[] countryNames;
    private String[] languageCodes;
    /**
     * If no code matches the current language, both positions stay 0 and the first row shows as
     * checked.
     */
    private int selectedPosition = 0;
    private int initialPosition;
    private String currentLanguageCode;
    private BaseAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.setting_language_ui;
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected void initData() {
        if(navUi != null){
            navUi.setTitle(R.string.setting_title_lan);
            navUi.setOnBackPressedListener(new SimpleCommNavUi.IOnBackPressed() {
                @Override
                public void onBackPressed() {
                    EventTracker.track("feedback_back");
                }
            });
            confirmView = navUi.addMenu(getContext(),R.layout.common_nav_more_txt_item,this);
            confirmText = confirmView.findViewById(R.id.nav_item_more_txt);
            confirmText.setVisibility(View.VISIBLE);
            confirmText.setText(R.string.setting_confirm);
            confirmView.setEnabled(false);
            confirmText.setEnabled(false);
        }

        countryNames = getResources().getStringArray(com.fentafen.multilang.R.array.contry_name);
        languageCodes = getResources().getStringArray(com.fentafen.multilang.R.array.language_code);

        currentLanguageCode = LanguageManager.getInstance().getCurrentLanguageCode();

        // The match ignores case and the loop does not stop early, so the last match wins; for
        // example, codes {"en","fr"} with current "FR" set both positions to 1.
        for(int i = 0;i<languageCodes.length;i++){
            String countryCode = languageCodes[i];
            if(countryCode.equalsIgnoreCase(currentLanguageCode)){
                selectedPosition = i;
                initialPosition = i;
            }
        }
        listview.setAdapter(adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return countryNames != null ? countryNames.length : 0;
            }

            @Override
            public Object getItem(int position) {
                return countryNames[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View view, ViewGroup viewGroup) {
                // The ViewHolder stored in the tag lets recycled rows skip the findViewById
                // lookups.
                ViewHolder viewHolder = null;
                if (view == null) {
                    view = getLayoutInflater().inflate(R.layout.setting_language_item_ui, viewGroup,false);
                    viewHolder = new ViewHolder();
                    viewHolder.textView = (TextView) view.findViewById(R.id.text);
                    viewHolder.chooseView = (ImageView) view.findViewById(R.id.choose);
                    view.setTag(viewHolder);
                }else{
                    viewHolder = (ViewHolder) view.getTag();
                }
                viewHolder.textView.setText(String.valueOf(this.getItem(position)));
                // Only the selected row shows the check mark; onItemClick redraws every row after
                // the selection changes.
                viewHolder.chooseView.setVisibility(selectedPosition != position ? View.GONE : View.VISIBLE);
                return view;
            }


            class ViewHolder {
                TextView textView;
                ImageView chooseView;
            }
        });

        // 设置列表项被选中的监听器
        listview.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the confirm item's group id acts; any other click is ignored.
        if (view.getId() == R.id.nav_item_more_txt_group) {

                if(Logger.isLogEnabled()) Logger.log(TAG,">>>>>> Current lan code = " + languageCodes[selectedPosition]);

                new StatisticsBuilder().setEvent("lang_click").addParam("location", 1).send();

                // When this returns false, this page finishes its activity with no transition
                // animation; when it returns true nothing more is done here.
                boolean relunch = LanguageManager.getInstance().changeLanguage(languageCodes[selectedPosition],getContext(),true);
                if(!relunch){
                    getContainerActivity().finish();
                    getContainerActivity().overridePendingTransition(0,0);
                }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Choosing the initial row again disables confirm; for example, with initial 1, tapping 0
        // enables it and tapping 1 disables it again.
        if(confirmView != null && selectedPosition == initialPosition){
            confirmView.setEnabled(false);
            confirmText.setEnabled(false);
        }else if(confirmView != null){
            confirmView.setEnabled(true);
            confirmText.setEnabled(true);
        }
        // Redraws the rows so the check mark moves to the new selection.
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getPageDef() {
        return 10000;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
    }
}
