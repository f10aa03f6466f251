/*
 * Binds a list of Draft items to RecyclerView rows in one of two modes shared by every row: a
 * normal mode that shows a more button, and a delete mode that shows a checkbox. Each checkbox's
 * state comes from a caller-owned set of draft ids, which the adapter reads but never changes. Row
 * clicks are routed by the current mode: in delete mode the Draft and its position go to
 * onItemSelected, otherwise the clicked view and its position go to setOnItemClickListener.
 */
package com.fentafen.videoedit.ui.drafts.component;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.core.util.DensityUtils;
import com.fentafen.core.util.ScreenUtils;
import com.fentafen.videoedit.R;
import com.fentafen.videoedit.ui.drafts.data.Draft;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class DraftBoxAdapter extends RecyclerView.Adapter {

    public static final int TYPE_Normal = 0;
    public static final int TYPE_MARK_DELETE = 1;

    private Context mContext;
    private OnDraftItemClickListener mOnItemClickListener;
    /**
     * List supplied by the caller; a null list gives a count of zero.
     */
    private List<Draft> mItemlist;
    /**
     * Screen width minus 30dp, computed once in the constructor.
     */
    private int mItemImageWidth = -1;
    private SimpleDateFormat mDateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * One mode for all rows; changing it through setType affects rows as they are next bound.
     */
    private int mType = TYPE_Normal;
    /**
     * Draft ids checked in delete mode, matched against Draft.id.
     */
    private Set<String> mSelectedList;

    public DraftBoxAdapter(Context context, List<Draft> entityItemList, Set<String> selectedItem) {
        this.mContext = context;
        this.mItemlist = entityItemList;
        this.mSelectedList = selectedItem;
        if (mItemImageWidth < 0) {
            mItemImageWidth = ScreenUtils.getScreenWidth() - DensityUtils.dp2px(30);
        }

    }

    @Override
    public int getItemCount() {
        return mItemlist == null ? 0 : mItemlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same value, so the view type reflects the adapter mode, not
        // the item.
        return mType;
    }

    public int getType() {
        return mType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CarViewHolder carViewHolder = (CarViewHolder) holder;
        // 绑定数据到ViewHolder上
        Draft entity = mItemlist.get(position);
        if (getItemViewType(position) == TYPE_MARK_DELETE) {
            carViewHolder.selectView.setVisibility(View.VISIBLE);
            carViewHolder.moreBtn.setVisibility(View.GONE);
        } else {
            carViewHolder.selectView.setVisibility(View.GONE);
            carViewHolder.moreBtn.setVisibility(View.VISIBLE);
        }
        // Checked state is set on every bind, in either mode, so recycled rows do not carry over a
        // stale check.
        carViewHolder.selectView.setChecked(mSelectedList.contains(entity.id));
        // An empty or null title falls back to a fixed placeholder text.
        carViewHolder.titleTV.setText(TextUtils.isEmpty(entity.title) ? "草稿" : entity.title);
        // updateTime is parsed as epoch milliseconds, so a non-numeric value throws
        // NumberFormatException; e.g. "86400000" formats as 1970-01-02 in UTC, shifted by the
        // default time zone.
        carViewHolder.dateTV.setText(mDateFormatter.format(new Date(Long.parseLong(entity.updateTime))));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.plugin_layout_draft_item, viewGroup, false);
        // The holder captures the listener current at creation, so setOnItemListener must be
        // called before rows are created for normal-mode clicks to be delivered.
        return new CarViewHolder(view, mOnItemClickListener);
    }

    public void setOnItemListener(OnDraftItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public class CarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CheckBox selectView;
        ImageView iconIV;
        TextView titleTV;
        TextView dateTV;
        View moreBtn;

        OnDraftItemClickListener onItemClickListener;

        public CarViewHolder(View itemView, OnDraftItemClickListener onItemClickListener) {
            super(itemView);
            this.onItemClickListener = onItemClickListener;

            selectView = itemView.findViewById(R.id.draft_delete_IV);
            iconIV = itemView.findViewById(R.id.draft_icon_IV);
            titleTV = itemView.findViewById(R.id.draft_title_TV);
            dateTV = itemView.findViewById(R.id.draft_date_TV);
            moreBtn = itemView.findViewById(R.id.draft_more_btn);


            //为itemView设置点击事件
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reads the adapter's current mode at click time, and uses getLayoutPosition to index
            // the list as it is laid out now.
            if (mType == TYPE_MARK_DELETE) {
                Draft entity = mItemlist.get(getLayoutPosition());
                // Delete-mode clicks use the adapter's listener field directly, not the holder's
                // captured copy.
                mOnItemClickListener.onItemSelected(entity, getLayoutPosition());
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.setOnItemClickListener(v, getLayoutPosition());
                }
            }
        }


    }

    public interface OnDraftItemClickListener {
        void setOnItemClickListener(View v, int position);

        void onItemSelected(Draft entity, int position);
    }
}
