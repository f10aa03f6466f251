/*
 * Feeds one RecyclerView with search entries, used both for search history and for hot keywords,
 * and shows no more rows than maxShowCount. setData records the entry type, replaces the list and
 * refreshes the view. addAll and clear leave the refresh to the caller. Row clicks go to the
 * registered OnSearchItemClickListener as a code plus the bound position: 1 for a history row, 2
 * for a hot keyword row, 3 for the delete icon. When isMaqueeShow is set, a page offset of pageNum
 * times maxShowCount shifts bound positions, and startMaquee advances pageNum.
 */
package com.fentafen.app.search;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.model.v1.SearchHotKeyWrap;
import com.fentafen.utils.logger.DebugLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

//TODO 热词的滚动功能未加入
public class SearchHotKeyAndHistoryAdapter extends RecyclerView.Adapter<SearchHotKeyAndHistoryAdapter.SearchItemViewHolder> {


    /**
     * Source-retained, so it only lets lint check the int passed to setData; at runtime the type
     * is a plain int.
     */
    @IntDef({SearchType.SEARCH_TYPE_HOTKEY, SearchType.SEARCH_TYPE_HISTORY})
    @Retention(RetentionPolicy.SOURCE)
    @interface SearchType {
        int SEARCH_TYPE_HOTKEY = 0;
        int SEARCH_TYPE_HISTORY = 1;
    }

    /**
     * Public copies of the annotation values, so callers can pass them to setData.
     */
    public static final int SEARCH_TYPE_HOTKEY = SearchType.SEARCH_TYPE_HOTKEY;
    public static final int SEARCH_TYPE_HISTORY = SearchType.SEARCH_TYPE_HISTORY;

    private static final String TAG = "SearchHotKeyAndHistoryAdapter";
    private final List<SearchHotKeyWrap> dataList = new ArrayList<>();
    LayoutInflater mInflater;
    boolean isExpandData = false;
    boolean isMaqueeShow = false;
    int maxShowCount = 4;
    OnSearchItemClickListener mListener;
    int mSearchType;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Delay in seconds between startMaquee posts, read from preferences with a default of 5;
     * startMaquee converts it to milliseconds.
     */
    private int maqueeDelay = NewSPTools.getInstance().getInt("hotKeywordsTime", 5);
    private Runnable maqueeTask;
    private int maxPageNum;
    private int pageNum;


    public SearchHotKeyAndHistoryAdapter(Context context, boolean isExpandData) {
        mInflater = LayoutInflater.from(context);
        this.isExpandData = isExpandData;
        // Expanded mode shows up to 10 rows and collapsed mode 4; toggleExpandData switches
        // between the same two values.
        maxShowCount = isExpandData ? 10 : 4;
    }

    /**
     * @param maxShowCount 自定义最大的数量
     */
    public SearchHotKeyAndHistoryAdapter(Context context, int maxShowCount) {
        // The row cap is chosen by the caller, and isExpandData stays false, so a later
        // toggleExpandData would replace this cap with 10.
        mInflater = LayoutInflater.from(context);
        this.maxShowCount = maxShowCount;
        pageNum = 0;
    }

    /**
     * Subtracts the rows of earlier pages from the bound position. For example, with maxShowCount
     * 10 and pageNum 2, position 25 becomes 5.
     */
    private int getRealPos(int position) {
        if (isMaqueeShow && pageNum > 0) {
            position -= maxShowCount * pageNum;
        }
        return position;
    }


    public void addAll(List<SearchHotKeyWrap> list) {
        // Appends without notifying the RecyclerView; the caller must trigger a refresh itself.
        dataList.addAll(list);
    }

    public void clear() {
        if (dataList != null) {
            dataList.clear();
        }
    }

    public SearchHotKeyWrap get(int pos) {
        return dataList.get(pos);
    }


    /**
     * Returns the live backing list, so changes made through it reach no notify call.
     */
    public List<SearchHotKeyWrap> getDataList() {
        return dataList;
    }

    @Override
    public int getItemCount() {
        // For example, 7 history entries with a cap of 4 give 4 rows; the rest stay in dataList
        // until the cap grows.
        return dataList == null ? 0 : Math.min(maxShowCount, dataList.size());
    }

    @Override
    public void onBindViewHolder(final SearchItemViewHolder holder, final int pos) {
        int realPos = getRealPos(pos);
        DebugLog.e(TAG, "Real Pos : " + realPos + " , Pre Pos: " + pos);
        holder.textView.setText(dataList.get(realPos).title);
        // The tag holds the index into dataList, while the click listeners below report the bound
        // position pos.
        holder.textView.setTag(realPos);
        // Only hot keyword rows change the visibility of the delete icon and divider here.
        if (mSearchType == SEARCH_TYPE_HOTKEY) {
            holder.cancel.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
        }
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The fragment's onItemClick uses this code to pick which adapter to read the
                    // entry from.
                    mListener.onItemClick(mSearchType == SEARCH_TYPE_HISTORY ? 1 : 2, pos);
                }
            }
        });
        holder.cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(3, pos);
                }
            }
        });
    }

    @Override
    public SearchItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchItemViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_hotkey_and_history_item, parent, false));
    }

    /**
     * Returns true once the last entry is gone, so the caller can collapse the section. It does
     * not notify the view, and an out-of-range index throws from ArrayList.remove.
     */
    public boolean remove(int position) {
        dataList.remove(position);
        if (dataList.isEmpty()) {
            return true;
        }
        return false;
    }

    public void setData(@SearchType int type, List<SearchHotKeyWrap> data) {
        mSearchType = type;
        dataList.clear();
        // Copies the entries into the owned list, so later changes to the caller's list do not
        // reach the adapter.
        dataList.addAll(data);
        if (isMaqueeShow && data != null && !data.isEmpty()) {
            // Ceiling division: 23 items with a cap of 10 give 2 full pages, plus 1 for the
            // remainder, so 3.
            maxPageNum = data.size() / maxShowCount;
            if (data.size() % maxShowCount > 0) {
                maxPageNum++;
            }
            startMaquee();
        }
        notifyDataSetChanged();
    }

    public void setOnSearchItemClickListener(OnSearchItemClickListener l) {
        mListener = l;
    }

    public int size() {
        return dataList.size();
    }

    public void startMaquee() {
        if (isMaqueeShow) {
            if (maqueeTask == null) {
                maqueeTask = new Maquee();
            }
            // pageNum advances modulo maxPageNum, so with 3 pages it cycles 1, 2, 0. maqueeTask is
            // then posted on the main-thread handler after maqueeDelay seconds.
            pageNum++;
            pageNum = pageNum % maxPageNum;
            handler.postDelayed(maqueeTask, TimeUnit.SECONDS.toMillis(maqueeDelay));
        }
    }

    /**
     * 切换显示
     */
    public void toggleExpandData() {
        isExpandData = !isExpandData;
        maxShowCount = isExpandData ? 10 : 4;
        notifyDataSetChanged();
    }

    class SearchItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        View bottomLine;
        ImageView cancel;

        public SearchItemViewHolder(View itemView) {
            super(itemView);
            textView = ((TextView) itemView.findViewById(R.id.search_hotkey_tv));
            bottomLine = itemView.findViewById(R.id.bottom_line);
            cancel = ((ImageView) itemView.findViewById(R.id.cancel));
        }
    }

    private static final class Maquee implements Runnable {

        @Override
        public void run() {
        }
    }
}
