package com.fentafen.app.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.player.player.HotWordMarquee;
import com.fentafen.utils.device.SystemBarTintManager;
import com.startapp.sdk.adsbase.StartAppAd;

import java.util.List;

/**
 * Search screen with two fragment areas: hot words and history on one side, results on the other.
 * Which one shows is driven by moveToState and by the text in the input field.
 */
public class SearchActivityV2 extends BaseRxActivity implements View.OnFocusChangeListener, SearchContract.ISearchView, TextView.OnEditorActionListener {

    /**
     * moveToState compares these values numerically. Anything above STATE_SHOW_HIS_HOT counts as
     * "away from history", and that includes UNKNOW (0x0100), the starting value.
     */
    @IntDef({STATE_IDE, STATE_SHOW_HIS_HOT, STATE_SHOW_KEYBOARD, STATE_SHOW_RESULT, UNKNOW})
    @interface State{
    }

    public static final int STATE_IDE = 1;
    public static final int STATE_SHOW_HIS_HOT = 2;
    public static final int STATE_SHOW_KEYBOARD = 3;
    public static final int STATE_SHOW_RESULT = 4;
    public static final int UNKNOW = 0x0100;

    private static final String TAG_SEARCH_HOT_AND_HISTORY = "SearchActivity_searchHotKeyAndHistory";
    private static final String TAG_SEARCH_RESULT = "SearchActivity_searchResult";

    @BindView(R.id.title_back_img)
    ImageView titleBackImg;
    @BindView(R.id.search_cancel_tx)
    TextView searchCancelTx;
    @BindView(R.id.title_search_input_et)
    EditText titleSearchInputEt;
    @BindView(R.id.title_search_clear)
    ImageView titleSearchClear;
    @BindView(R.id.title_area)
    RelativeLayout titleArea;
    @BindView(R.id.layout_title_split_line)
    FrameLayout layoutTitleSplitLine;
    @BindView(R.id.search_hotkey_and_history_area)
    FrameLayout searchHotkeyAndHistoryArea;
    @BindView(R.id.search_frame_layout_area)
    FrameLayout searchFrameLayoutArea;

    private int currentState = UNKNOW;

    private boolean isFromSavedInstanceState = false;

    public static final String SAVE_SEARCH_CONTENT = "SAVE_SEARCH_CONTENT";
    private String searchWord;
    private String lastSearchContent;
    private String showSearchTab;
    /**
     * The initializer calls getPageDef() while the object is still being built. That is fine only
     * while getPageDef() returns a constant.
     */
    private int searchContentPageSouce = getPageDef();
    private String searchWordFromHome = "";
    private SearchInputTextWatcher mSearchInputTextWatcher;

    private SearchHotKeyAndHistoryFragment historyAndHotFragment;
    private SearchResultFragment resultFragment;

    private Unbinder mUnbinder;

    /**
     * A visible result page is closed first. The activity finishes only when there is none.
     * Exceptions from either step are dropped.
     */
    private void back() {
        try {
            if(popBackStack()) return;
            finish();
        } catch (Exception ex) {
        }
    }

    /**
     * The order matters here. The state change hides the history list, and lastSearchContent must
     * be set before showSearchResult, which hands it to the result fragment.
     */
    private void goToSearch(String keyWord) {
        if(TextUtils.isEmpty(keyWord)) return;
        if(titleSearchInputEt == null) return;
        moveToState(STATE_SHOW_RESULT);
        lastSearchContent = keyWord;
        record();
        showSearchResult(true);
        showOrHideInputMethod(titleSearchInputEt, false);
        if(historyAndHotFragment != null)
            historyAndHotFragment.addSearchRecord(keyWord);
        // Losing focus here does not shrink the back icon, because keyWord is non-empty by this
        // point.
        titleSearchInputEt.clearFocus();
    }

    public int leftMargin = 0;

    /**
     * On a restore, a non-null saved keyword reopens the results; otherwise hot words and history
     * are shown.
     */
    private void initView(Bundle bundle) {
        leftMargin = (int) getResources().getDimension(R.dimen.dp_15);
        titleSearchInputEt.addTextChangedListener(mSearchInputTextWatcher = new SearchInputTextWatcher());
        titleSearchInputEt.setOnFocusChangeListener(this);
        titleSearchInputEt.setOnEditorActionListener(this);
        maquee = new HotWordMarquee(maqueeHandler, titleSearchInputEt);
        if(isFromSavedInstanceState) {
            lastSearchContent = bundle.getString(SAVE_SEARCH_CONTENT);
            if(lastSearchContent == null)
                showHotKeyAndSearchHistory(true);
            else
                showSearchResult(true);
        } else {
            showHotKeyAndSearchHistory(true);
            // When started with a "hot_word" extra, the search runs at once. The early return
            // skips showing the keyboard and the move to STATE_IDE.
            if(!TextUtils.isEmpty(searchWord)) {
                requestGoToSearch(searchWord, 1);
                titleSearchInputEt.clearFocus();
                showOrHideInputMethod(titleSearchInputEt, false);
                return;
            }
        }
        // Posted so the keyboard is requested after the window is attached. Coming from UNKNOW,
        // STATE_IDE takes the reset branch, which hides results and shows history.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                showOrHideInputMethod(titleSearchInputEt, true);
                moveToState(STATE_IDE);
            }
        });
    }

    /**
     * This acts only when the result fragment is added and visible. It hides the fragment rather
     * than popping the FragmentManager stack, and returns true when the back press was consumed.
     */
    private boolean popBackStack() {
        if (resultFragment != null && resultFragment.isAdded() && resultFragment.isVisible()) {
            showSearchResult(false);
            showHotKeyAndSearchHistory(true);
            resultFragment = null;
            lastSearchContent = null;
            return true;
        }
        return false;
    }

    private void record() {
        new StatisticsRecoder()
                .p("content_input", searchWord)
                .p("source", searchContentPageSouce)
                .onEvent("search_btn_click")
                .record();
    }

    /**
     * The fragment is reused by tag, so an instance restored after recreation is kept.
     * setSearchView re-attaches this activity on every call. commitAllowingStateLoss avoids an
     * exception if state was already saved, but the change may then be lost.
     */
    private void showHotKeyAndSearchHistory(boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_SEARCH_HOT_AND_HISTORY);
        if (fragment instanceof SearchHotKeyAndHistoryFragment) {
            historyAndHotFragment = (SearchHotKeyAndHistoryFragment) fragment;
        } else {
            historyAndHotFragment = new SearchHotKeyAndHistoryFragment();
        }
        historyAndHotFragment.setSearchView(this);
        if(show) {
            if(!historyAndHotFragment.isAdded()) {
                transaction.replace(R.id.search_hotkey_and_history_area, historyAndHotFragment, TAG_SEARCH_HOT_AND_HISTORY);
            } else {
                transaction.show(historyAndHotFragment);
                historyAndHotFragment.setUserVisibleHint(true);
            }
            transaction.commitAllowingStateLoss();
        }
        else {
            if(historyAndHotFragment.isAdded()) {
                transaction.hide(historyAndHotFragment);
                historyAndHotFragment.setUserVisibleHint(false);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The fragment always receives getPageDef() as its source, not the per-search
     * searchContentPageSouce. The back stack entry is added only when the fragment is first
     * attached.
     */
    private void showSearchResult(boolean show) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.bottom_enter, R.anim.bottom_exit);
        Fragment fragment = fragmentManager.findFragmentByTag(TAG_SEARCH_RESULT);
        if (fragment instanceof SearchResultFragment) {
            resultFragment = (SearchResultFragment) fragment;
        } else {
            resultFragment = new SearchResultFragment();
        }
        resultFragment.setSearchWord(lastSearchContent, getPageDef());
        resultFragment.setShowSearchTab(showSearchTab);
        if(show) {
            if(!resultFragment.isAdded()) {
                transaction.replace(R.id.search_frame_layout_area, resultFragment, TAG_SEARCH_RESULT);
                transaction.addToBackStack(TAG_SEARCH_RESULT);
            } else {
                transaction.show(resultFragment);
                resultFragment.setUserVisibleHint(true);
            }
            transaction.commitAllowingStateLoss();
        }
        else {
            if(resultFragment.isAdded()) {
                transaction.hide(resultFragment);
                resultFragment.setUserVisibleHint(false);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * Clearing the text fires afterTextChanged, which closes results and returns to hot/history.
     * The method returns false when there was nothing to clear.
     */
    public boolean clearInput() {
        if(titleSearchInputEt != null && !TextUtils.isEmpty(titleSearchInputEt.getText().toString())) {
            titleSearchInputEt.setText("");
            return true;
        }
        return false;
    }

    public void animateShowCancelBtn() {
    }

    /**
     * Repeating the current state does nothing. currentState is updated only after the switch, so
     * the branches compare against the previous state.
     */
    public void moveToState(@State int state) {
        if(currentState == state) return;
        switch (state) {
            case STATE_IDE:
            case STATE_SHOW_HIS_HOT:
                // True when coming from STATE_SHOW_KEYBOARD (3), STATE_SHOW_RESULT (4) or UNKNOW.
                if(currentState > STATE_SHOW_HIS_HOT) {
                    resetDefaultState(false);
                    showSearchResult(false);
                    showHotKeyAndSearchHistory(true);
                    searchCancelTx.setText(R.string.str_102019);
                }
                break;
            case STATE_SHOW_KEYBOARD:
                animateShowCancelBtn();
                break;
            case STATE_SHOW_RESULT:
                showHotKeyAndSearchHistory(false);
                titleSearchInputEt.setSelection(titleSearchInputEt.getText().length());
                break;
        }
        currentState = state;
    }

    public void resetDefaultState(boolean animated) {
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Empty or whitespace-only input falls back to the hint. The hint is copied into the field so
     * the searched word is visible. Typed text is trimmed; the hint text is not.
     */
    public void onClickSearchBtn() {
        String searchKeyWord = titleSearchInputEt.getText().toString().trim();
        if(TextUtils.isEmpty(searchKeyWord)) {
            if(titleSearchInputEt.getHint() != null) {
                searchKeyWord = titleSearchInputEt.getHint().toString();
                if(!TextUtils.isEmpty(searchKeyWord)) {
                    titleSearchInputEt.setText(searchKeyWord);
                    titleSearchInputEt.setSelection(titleSearchInputEt.getText().length());
                }
            }
        }
        // a search for the word passed in from home counts as source 1
        if(!TextUtils.isEmpty(searchWordFromHome) && TextUtils.equals(searchWordFromHome, searchKeyWord)) {
            searchContentPageSouce = 1;
        } else {
            searchContentPageSouce = getPageDef();
        }
        goToSearch(searchKeyWord);
    }

    @Override
    public void requestGoToSearch(String searchKeywords, int pageSource) {
        searchContentPageSouce = pageSource;
        titleSearchInputEt.setText(searchKeywords);
        goToSearch(searchKeywords);
    }

    @Override
    public void requestHideKeyboard() {
        showOrHideInputMethod(titleSearchInputEt, false);
    }

    @Override
    protected void showOrHideInputMethod(EditText editText, boolean showInput) {
        super.showOrHideInputMethod(editText, showInput);
    }

    /**
     * Gaining focus moves to STATE_SHOW_HIS_HOT, which closes any visible results.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            moveToState(STATE_SHOW_HIS_HOT);
            return;
        }
        if (titleSearchInputEt.getText().toString().isEmpty()) {
            titleBackImg.animate().scaleX(0).start();
        }
    }

    private HotWordMarquee maquee;
    /**
     * Bound to the main looper, so marquee callbacks run on the UI thread.
     */
    private Handler maqueeHandler = new Handler(Looper.getMainLooper());
    @Override
    public void setHotkeyWord(List<SearchHotKeyWrap> searchHotKeyWord) {

        if(titleSearchInputEt == null) return;
        if(searchHotKeyWord == null) return;
        if(searchHotKeyWord.isEmpty()) return;
        maquee.setDatas(searchHotKeyWord);
    }

    @Override
    public int getPageDef() {
        // Source code for searches started on this page. Home-word searches use 1 instead.
        return 30;
    }

    @Override
    public String getSearchKeyword() {
        return titleSearchInputEt == null ? "" : titleSearchInputEt.getText().toString();
    }

    /**
     * Every pause, including the one caused by leaving the app, requests a StartApp ad and hides
     * the keyboard.
     */
    @Override
    protected void onPause() {
        super.onPause();
        StartAppAd.showAd(this);
        showOrHideInputMethod(titleSearchInputEt, false);
    }

    private class SearchInputTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The clear button needs non-whitespace text, but results close only on completely empty
         * text. For example, "  " hides the button and keeps the results.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            if (text != null && text.trim().length() > 0) {
                titleSearchClear.setVisibility(View.VISIBLE);
            } else {
                titleSearchClear.setVisibility(View.GONE);
            }
            if (s.toString().isEmpty()) {
                popBackStack();
                moveToState(STATE_SHOW_HIS_HOT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setContentView must run before ButterKnife.bind, and bind before initView, which uses the
     * bound views. A missing "hot_word" extra leaves both fields null, which TextUtils.isEmpty
     * treats as empty.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity_v2);
        this.searchWord = this.searchWordFromHome = getIntent().getStringExtra("hot_word");
        this.showSearchTab = getIntent().getStringExtra("key_search_show_tab");
        SystemBarTintManager.translucentStatusBar(this, true);
        mUnbinder = ButterKnife.bind(this);

        initView(savedInstanceState);
    }

    @OnClick({R.id.title_back_img, R.id.search_cancel_tx, R.id.title_search_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_back_img:
                onBackPressed();
                break;
            // The cancel text view starts a search; it does not cancel.
            case R.id.search_cancel_tx:
                onClickSearchBtn();
                break;
            case R.id.title_search_clear:
                clearInput();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
            onClickSearchBtn();
            return true;
        }
        return false;
    }

}
