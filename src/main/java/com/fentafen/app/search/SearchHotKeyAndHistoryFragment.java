/*
 * Shows the user's recent searches and the hot keywords on one scrolling page, each list in its
 * own SearchHotKeyAndHistoryAdapter. History lives in a SQLite table through DBFlow. Each read or
 * write runs as a RecordRunnable on the ThreadPools pool, and the outcome returns as
 * MSG_GET_SEARCH_RECORD or MSG_CLEAR_SEARCH_RECORD messages on mWorkerHandler. handleMessageImpl
 * turns those messages into list updates or a collapse animation. Hot keywords arrive from a
 * TaskManger callback and from HotWordEvent posts on EventBus, and all of them are ignored when
 * the hidePopular preference is on. Clicks from both adapters come back through onItemClick, which
 * either starts a search through the ISearchView or deletes a history entry.
 */
package com.fentafen.app.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelteno.view.OseaNestedScrollView;
import com.fentafen.app.R;
import com.fentafen.commonbusiness.base.AbsHandlerRxFragment;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.HotWordEvent;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.db.SearchModel;
import com.fentafen.commonbusiness.model.db.SearchModel_Table;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.commonbusiness.utils.TaskManger;
import com.fentafen.net.NetGo;
import com.fentafen.utils.thread.ThreadPools;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchHotKeyAndHistoryFragment extends AbsHandlerRxFragment implements View.OnClickListener,
    OnSearchItemClickListener, Animator.AnimatorListener {


    private static final String TAG = "SearchFragment";
    private static final String VOLLEY_TAG = "volley_SearchHotKeyAndHistoryFragment";
    /**
     * Message codes that RecordRunnable sends to mWorkerHandler; handleMessageImpl dispatches on
     * them.
     */
    private static final int MSG_GET_SEARCH_RECORD = 0x0102;
    private static final int MSG_CLEAR_SEARCH_RECORD = 0x0103;

    private OseaNestedScrollView mScrollView;
    private View mGroup;
    /**
     * Set while an animation this fragment listens to is running, and cleared on end or cancel.
     */
    private boolean isSearchHistoryMoreViewAnimating;
    private SearchHotKeyAndHistoryAdapter mSearHistoryAdapter;

    private SearchHotKeyAndHistoryAdapter mSearHotKeyAdapter;

    private ViewGroup mSearchHistoryLayout;
    private RecyclerView mSearchHistoryListView;
    private RecyclerView mSearchHotkeyListView;

    private ImageView mSearchHistoryClearView;

    private SearchContract.ISearchView mSearchView;
    private ViewGroup mSearchHotkeyLayout;
    /**
     * Read from the hidePopular preference in onCreate; when true, dealWithHotKeyData drops every
     * hot keyword list.
     */
    private boolean hotWordOff = false;

    private void animHideHistoryList() {
        if (mSearchHistoryLayout != null) {
            // Collapses the history block from its measured height to 0 over 300 ms. Reassigning
            // the layout params on each frame makes the parent lay the block out again at the new
            // height.
            ValueAnimator va = ValueAnimator.ofInt(mSearchHistoryLayout.getMeasuredHeight(), 0);
            va.setDuration(300);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int h = (int) animation.getAnimatedValue();
                    mSearchHistoryLayout.getLayoutParams().height = h;
                    mSearchHistoryLayout.setLayoutParams(mSearchHistoryLayout.getLayoutParams());
                }
            });
            va.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationPause(Animator animator) {

                }
            });

            va.start();
        }
    }

    private void animShowHistoryList() {
        if (mSearchHistoryLayout != null) {
            // A height of exactly 0 is what animHideHistoryList leaves behind, so only a collapsed
            // block is set back to WRAP_CONTENT.
            if (mSearchHistoryLayout.getLayoutParams().height == 0) {
                mSearchHistoryLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    private void cleanSearchRecord() {
        // false selects the clear-all branch of RecordRunnable.
        ThreadPools.getInstance().post(new RecordRunnable(false));
    }

    private void dealWithHotKeyData(List<SearchHotKeyWrap> data) {
        // Returns before touching the layout, so with hot words off the section keeps whatever
        // visibility it had.
        if (hotWordOff) {
            return;
        }
        if (data != null) {
            // The search view receives the list too, even when it is empty.
            if (mSearchView != null) mSearchView.setHotkeyWord(data);
            mSearHotKeyAdapter.clear();
            // The section is shown only for a non-empty list; an empty or null list hides it.
            if (data.size() > 0) {
                mSearHotKeyAdapter.setData(SearchHotKeyAndHistoryAdapter.SEARCH_TYPE_HOTKEY, data);
                mSearchHotkeyLayout.setVisibility(View.VISIBLE);
            } else {
                mSearchHotkeyLayout.setVisibility(View.GONE);
            }
        } else {
            mSearchHotkeyLayout.setVisibility(View.GONE);
        }
    }

    private void dealWithSearchRecordData(List<SearchHotKeyWrap> data) {
        // A null list skips the reload but still runs the visibility step below.
        if (data != null) {
            if (mSearHistoryAdapter != null) {
                mSearHistoryAdapter.clear();
                showHistoryData(data);
            }
        }

        if (mSearchHistoryLayout != null) {
            // This path only ever shows the block; hiding it happens through the collapse
            // animation on MSG_CLEAR_SEARCH_RECORD.
            if (mSearHistoryAdapter.size() > 0) {
                mSearchHistoryLayout.setVisibility(View.VISIBLE);
            }
            animShowHistoryList();
        }
    }

    private void deleteSearchRecord(String keyword, int pos) {
        // Code 3 deletes the keyword's rows and then reloads the history.
        ThreadPools.getInstance().post(new RecordRunnable(keyword, 3).pos(pos));
    }

    private void goToSearch(String query) {
        if (mSearchView != null) {
            mSearchView.requestGoToSearch(query, getPageDef());
        }
    }

    private void requestSearchRecord() {
        // true selects the query branch, which loads the five most recent entries.
        ThreadPools.getInstance().post(new RecordRunnable(true));
    }

    public void addSearchRecord(String keyword) {
        // Code 2 inserts or updates the keyword's row and then reloads the history, so the keyword
        // moves to the top.
        ThreadPools.getInstance().post(new RecordRunnable(keyword, 2));
    }

    @Override
    public int getPageDef() {
        return 30;
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        if (msg.what == MSG_GET_SEARCH_RECORD) {
            // The list was built on the pool thread by RecordRunnable, which fixes its element
            // type.
            dealWithSearchRecordData((List<SearchHotKeyWrap>) msg.obj);
        } else if (msg.what == MSG_CLEAR_SEARCH_RECORD) {
            // An empty message (obj null) means the history is gone, so the block collapses. A
            // message with an object and a non-negative arg1 removes just that row, and collapses
            // only when it was the last.
            if (msg.obj == null || msg.arg1 < 0) {
                animHideHistoryList();
            } else {
                if (mSearHistoryAdapter.remove(msg.arg1)) {
                    animHideHistoryList();
                }
                // notifyItemRemoved lets the RecyclerView animate the single row out instead of
                // rebinding the whole list.
                mSearHistoryAdapter.notifyItemRemoved(msg.arg1);
            }
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isSearchHistoryMoreViewAnimating = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isSearchHistoryMoreViewAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        isSearchHistoryMoreViewAnimating = true;
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.search_history_item_clear) {
            cleanSearchRecord();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per fragment instance; later changes to the preference take effect only when
        // the fragment is created again.
        hotWordOff = NewSPTools.getInstance().getBoolean("hidePopular", false);
        // onHotWordChange gets the hot words the server sends after the cached ones.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and adapters are built only on the first call and reused when the view is
        // recreated, but both data requests below run on every call.
        if (mGroup == null) {
            mGroup = View.inflate(getContext(), R.layout.ui_search_hotkey_and_history, null);
            mScrollView = mGroup.findViewById(R.id.search_root_scrollview);
            mSearchHistoryLayout = mGroup.findViewById(R.id.layout_search_history);
            mSearchHistoryListView = mGroup.findViewById(R.id.search_history_listview);
            mSearchHistoryClearView = mGroup.findViewById(R.id.search_history_item_clear);
            mSearchHotkeyListView = mGroup.findViewById(R.id.search_hotkey_listview);
            mSearchHotkeyLayout = (LinearLayout) mGroup.findViewById(R.id.layout_search_hotkey);

            mSearchHistoryClearView.setOnClickListener(this);
            LinearLayoutManager historyLayoutManager = new LinearLayoutManager(getContext());
            mSearchHistoryListView.setLayoutManager(historyLayoutManager);
            // Hot keywords are laid out two per row.
            GridLayoutManager hotWordLayoutManager = new GridLayoutManager(getContext(), 2);

            mSearchHotkeyListView.setLayoutManager(hotWordLayoutManager);
            mSearchHistoryListView.addItemDecoration(new SearchItemDividerDecoration(getContext(), SearchItemDividerDecoration.DIVIDE_LINE_HORIZENTAL));
            mSearchHotkeyListView.addItemDecoration(new SearchItemDividerDecoration(getContext(), SearchItemDividerDecoration.DIVIDE_LINE_VERTICLE));
            // History uses the expanded constructor, so up to 10 rows can show, more than the five
            // entries the query returns.
            mSearHistoryAdapter = new SearchHotKeyAndHistoryAdapter(getContext(), true);
            mSearHistoryAdapter.setOnSearchItemClickListener(this);
            mSearHotKeyAdapter = new SearchHotKeyAndHistoryAdapter(getContext(), 10);
            mSearHotKeyAdapter.setOnSearchItemClickListener(this);
            mSearchHistoryListView.setAdapter(mSearHistoryAdapter);
            mSearchHotkeyListView.setAdapter(mSearHotKeyAdapter);
            mScrollView.setOnScrollChangedListener(new OseaNestedScrollView.OnScrollChangedListener() {
                @Override
                public void onScrollChanged(int x, int y) {
                    // Any scroll hides the soft keyboard through the search view.
                    if (mSearchView != null) mSearchView.requestHideKeyboard();
                }
            });
        }
        requestSearchHotkey();
        requestSearchRecord();
        return mGroup;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so EventBus no longer holds this fragment.
        EventBus.getDefault().unregister(this);
        // Cancels pending network requests tagged with VOLLEY_TAG.
        NetGo.cancel(VOLLEY_TAG, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHotWordChange(HotWordEvent event) {
        // A null payload is ignored, so the list already on screen stays.
        if (event.getData() != null) {
            dealWithHotKeyData(event.getData());
        }
    }

    @Override
    public void onItemClick(int searchType, int pos) {
        if (searchType == 1) {
            // size() > pos guards against a position left over from a list that has since shrunk.
            if (mSearHistoryAdapter != null && mSearHistoryAdapter.size() > pos) {
                SearchHotKeyWrap item = mSearHistoryAdapter.get(pos);
                if (item != null && !TextUtils.isEmpty(item.title)) {
                    goToSearch(item.title);
                }
            }
        } else if (searchType == 2) {
            if (mSearHotKeyAdapter != null && mSearHotKeyAdapter.size() > pos) {
                SearchHotKeyWrap item = mSearHotKeyAdapter.get(pos);
                if (item != null && !TextUtils.isEmpty(item.title)) {
                    // Hot keyword clicks are also logged as a hotword_click event, with the
                    // keyword as hotword_input.
                    new StatisticsRecoder().p("hotword_input", item.title)
                        .onEvent("hotword_click").record();
                    goToSearch(item.title);
                }
            }
        } else if (searchType == 3) {
            // Deletion reads from the history adapter, since only history rows keep their delete
            // icon.
            SearchHotKeyWrap item = mSearHistoryAdapter.get(pos);
            if (item != null && !TextUtils.isEmpty(item.title)) {
                deleteSearchRecord(item.title, pos);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void requestSearchHotkey() {
        // The callback hands the loaded list to dealWithHotKeyData, which also applies the
        // hidePopular switch.
        TaskManger.getInstance().startTask(4, new TaskManger.OldValueCallBackAdapter<List<SearchHotKeyWrap>>() {
            @Override
            public void onOldSucess(List<SearchHotKeyWrap> obj) {
                dealWithHotKeyData(obj);
            }
        });
    }

    /**
     * Runs one history operation off the main thread, chosen by what: 0 loads, 1 clears all, 2
     * adds or refreshes a keyword, 3 deletes a keyword.
     */
    private class RecordRunnable implements Runnable {

        String searchContent;
        int what;
        int pos;


        RecordRunnable(boolean r) {
            // true maps to load (0) and false to clear all (1).
            what = r ? 0 : 1;
        }

        RecordRunnable(String content, int type) {
            searchContent = content;
            what = type;
        }

        /**
         * Returns this so it can be chained onto the constructor, as deleteSearchRecord does.
         */
        RecordRunnable pos(int pos) {
            this.pos = pos;
            return this;
        }

        @Override
        public void run() {
            if (what == 0) {
                // Newest first by lastQueryTime, capped at five rows.
                List<SearchModel> list = SQLite.select().from(SearchModel.class).orderBy(SearchModel_Table.lastQueryTime, false).limit(5)
                    .queryList();
                if (list != null && !list.isEmpty()) {
                    List<SearchHotKeyWrap> result = new ArrayList<>();
                    for (SearchModel model : list) {
                        // Only the keyword is copied into each wrapper; the adapter displays only
                        // its title.
                        SearchHotKeyWrap hotKeyInfo = new SearchHotKeyWrap();
                        hotKeyInfo.title = model.keyWord;
                        result.add(hotKeyInfo);
                    }
                    if (mWorkerHandler != null) {
                        Message msg = mWorkerHandler.obtainMessage();
                        msg.what = MSG_GET_SEARCH_RECORD;
                        msg.obj = result;
                        msg.sendToTarget();
                    }
                } else {
                    // No rows means nothing to show, so the empty clear message collapses the
                    // block.
                    if (mWorkerHandler != null) {
                        mWorkerHandler.sendEmptyMessage(MSG_CLEAR_SEARCH_RECORD);
                    }
                }
            } else if (what == 1) {
                // Removes every row in the table.
                SQLite.delete().from(SearchModel.class).execute();
                mWorkerHandler.sendEmptyMessage(MSG_CLEAR_SEARCH_RECORD);
            } else if (what == 2) {
                // Empty or null keywords are not stored.
                if (TextUtils.isEmpty(searchContent)) {
                    return;
                }
                SearchModel searchModel = SQLite.select().from(SearchModel.class).where(SearchModel_Table.keyWord.is(searchContent)).querySingle();
                if (searchModel == null) {
                    searchModel = new SearchModel();
                    searchModel.keyWord = searchContent;
                    // Starts at 0 so the increment below gives a first search a count of 1; an
                    // existing row goes from, say, 3 to 4.
                    searchModel.queryCount = 0;
                }
                // Stamping the current time makes this keyword sort first in the next load.
                searchModel.lastQueryTime = System.currentTimeMillis();
                searchModel.queryCount++;
                searchModel.save();
                // Posts another load task instead of updating the adapter directly, so the list
                // change still arrives by the message path.
                requestSearchRecord();
            } else if (what == 3) {
                // Removes every row whose keyWord matches. The reload then either refreshes the
                // list or collapses it when nothing is left.
                SQLite.delete().from(SearchModel.class).where(SearchModel_Table.keyWord.eq(searchContent)).execute();
                requestSearchRecord();
            }
        }

    }

    public void setSearchView(SearchContract.ISearchView mSearchView) {
        // Each use of the view is null-checked, so searches, hot keyword forwarding and keyboard
        // hiding do nothing until this is set.
        this.mSearchView = mSearchView;
    }

    public void showHistoryData(List<SearchHotKeyWrap> data) {
        // Replaces the history list and refreshes it. The history type leaves the delete icon's
        // visibility unchanged.
        if (mSearHistoryAdapter != null) mSearHistoryAdapter.setData(SearchHotKeyAndHistoryAdapter.SEARCH_TYPE_HISTORY, data);

    }
}
