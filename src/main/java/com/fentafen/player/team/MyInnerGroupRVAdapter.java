/*
 * Feeds a RecyclerView with group rows built from a list of video items, with an optional header
 * view at position 0 and an optional footer view at the last position. getItemCount adds one slot
 * for each extra view present, and getItemViewType picks the header, footer or normal type from
 * that count. onBindViewHolder shifts the position back by one when a header exists before
 * indexing the list. notify replaces the list and notifyLoadMore appends to it, both redrawing
 * everything, and a row tap hands its video item to the listener set beforehand.
 */
package com.fentafen.player.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;

import java.util.ArrayList;
import java.util.List;

public class MyInnerGroupRVAdapter extends RecyclerView.Adapter {
    /**
     * View type codes; header and footer rows reuse the single stored views instead of inflating a
     * layout.
     */
    private static int TYPE_NORMAL = 1000;
    private static int TYPE_HEADER = 1001;
    private static int TYPE_FOOTER = 1002;
    private List<OseaVideoItem> mList = new ArrayList<>();
    private ItemClickListener mItemClickListener;
    private View mHeaderView;
    private View mFooterView;

    private boolean haveFooterView() {
        if (this.mFooterView != null) {
            return true;
        }
        return false;
    }

    private boolean haveHeaderView() {
        if (this.mHeaderView != null) {
            return true;
        }
        return false;
    }

    /**
     * With a footer, the last adapter position is the footer. For example, two items plus a header
     * and footer give a count of 4, so position 3 is the footer.
     */
    private boolean isFooterView(int position) {
        if (!haveFooterView()) {
            return false;
        }
        if (position == getItemCount() - 1) {
            return true;
        }
        return false;
    }

    private boolean isHeaderView(int position) {
        if (!haveHeaderView()) {
            return false;
        }
        if (position == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeaderView(position)) {
            return TYPE_HEADER;
        } else if (isFooterView(position)) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    /**
     * Only one footer is allowed, and a second call throws. The field is set before notifying, so
     * getItemCount already includes the footer and count minus one points at its new slot.
     */
    public void addFooterView(View footerView) {
        if (haveFooterView()) {
            throw new IllegalStateException("footerView has already exists!");
        } else {
            footerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mFooterView = footerView;
            notifyItemInserted(getItemCount() - 1);
        }
    }

    public void addHeaderView(View headerView) {
        if (haveHeaderView()) {
            throw new IllegalStateException("hearview has already exists!");
        } else {
            headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mHeaderView = headerView;
            notifyItemInserted(0);
        }
    }

    @Override
    public int getItemCount() {
        // For example, three items with both extras give 5 positions: header 0, items 1 to 3,
        // footer 4.
        if (haveFooterView() && haveHeaderView()) {
            return mList.size() + 2;
        } else if (haveFooterView()) {
            return mList.size() + 1;
        } else if (haveHeaderView()) {
            return mList.size() + 1;
        } else {
            return mList.size();
        }
    }

    /**
     * Replaces the content; a null list just empties it.
     */
    public void notify(List<OseaVideoItem> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    /**
     * Appends a page of items. A null list leaves the content as it is, though a full redraw still
     * happens.
     */
    public void notifyLoadMore(List<OseaVideoItem> list) {
        if (list != null) {
            mList.addAll(list);
        }

        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isHeaderView(position)) {
            return;
        }
        if (isFooterView(position)) {
            return;
        }
        // Turns the adapter position into a list index; for example, position 1 with a header
        // reads item 0.
        if (haveHeaderView()) {
            position = position - 1;
        }
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Every row shows the same fixed image resource; only the title and the visibility of the
        // tag footer depend on the item.
        viewHolder.ivTagHeader.setImageResource(R.mipmap.player_my_group_empty);
        viewHolder.tvGroupName.setText(mList.get(position).getBasic().getTitle());
        if(mList.get(position).getRelation().isSubscribeVip()){
            viewHolder.llTagFooter.setVisibility(View.VISIBLE);
        }else {
            viewHolder.llTagFooter.setVisibility(View.GONE);
        }
        if (mItemClickListener != null) {
            // The click handler keeps the list index computed for this bind and reads the item
            // from the list when tapped.
            final int finalPosition = position;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.onClick(mList.get(finalPosition));
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer holders wrap the stored views directly, so each of those views backs
        // exactly one row.
        if (viewType == TYPE_FOOTER) {
            return new FooterAndHeaderHolder(mFooterView);
        } else if (viewType == TYPE_HEADER) {
            return new FooterAndHeaderHolder(mHeaderView);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_view_my_inner_group, null, false);
            return new MyViewHolder(view);
        }
    }

    static class FooterAndHeaderHolder extends RecyclerView.ViewHolder {
        public FooterAndHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.iv_tag_header)
        ImageView ivTagHeader;
        @BindView(R.id.tv_group_name)
        TextView tvGroupName;
        @BindView(R.id.ll_tag_footer)
        LinearLayout llTagFooter;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onClick(OseaVideoItem media);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
