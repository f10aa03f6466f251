package com.fentafen.player.team;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fentafen.commonbusiness.model.GoldPaymentConfigBean;
import com.fentafen.player.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the gold payment options. Exactly one row is marked selected through
 * currentSelectCheckButton, and the chosen item is passed to ItemClickListener.
 */
public class GroupPaymentRecyclerViewAdapter extends RecyclerView.Adapter<GroupPaymentRecyclerViewAdapter.MyViewHolder> {
    private static final String TAG = "GroupPaymentRecyclerViewAdapter";
    private List<GoldPaymentConfigBean.GoldPaymentConfigListItemBean> mData = new ArrayList<>();

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Appends a non-null item at the end and notifies only that slot; a null item is ignored. The
     * insert position is the old size, so 3 items put the new one at index 3.
     */
    public void notifyAdd(GoldPaymentConfigBean.GoldPaymentConfigListItemBean itemBean) {
        synchronized (GroupPaymentRecyclerViewAdapter.class) {
            // The class-wide lock means this call and notifyRemove never run at the same time,
            // across all instances of the adapter.
            int summary = mData.size();
            if (itemBean != null ) {
                mData.add(itemBean);
                this.notifyItemRangeInserted(summary, 1);
            }
        }
    }

    /**
     * adapter数据移除
     */
    public void notifyRemove(GoldPaymentConfigBean.GoldPaymentConfigListItemBean itemBean) {
        // Removes the first item equal to itemBean, then refreshes every row. The check only skips
        // a null item or an empty list, so an item that is not present still causes a full
        // refresh.
        synchronized (GroupPaymentRecyclerViewAdapter.class) {
            if (itemBean != null && mData.size() > 0) {
                mData.remove(itemBean);
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置数据
     *
     * @param datas
     */
    public void notifySet(List<GoldPaymentConfigBean.GoldPaymentConfigListItemBean> datas) {
        // Replaces all rows. The selected index is kept, not reset to 0. If that index still
        // exists in the new list, the listener gets that item at once, without a tap. With index 2
        // and a new list of 2 items, no callback is made.
        mData.clear();
        if (datas != null && datas.size() != 0) {
            mData.addAll(datas);
            if (mItemClickListener != null && datas.size() > currentSelectCheckButton) {
                mItemClickListener.onClick(mData.get(currentSelectCheckButton));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Starts at 0, so the first option counts as selected before any tap.
     */
    private int currentSelectCheckButton = 0;

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both click listeners capture position at bind time. They stay correct because every
        // selection change calls notifyDataSetChanged, which rebinds all rows.
        if (mData.size() > 0) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectCheckButton = position;
                    GroupPaymentRecyclerViewAdapter.this.notifyDataSetChanged();
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(mData.get(position));
                    }
                }
            });

            holder.check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentSelectCheckButton = position;
                    GroupPaymentRecyclerViewAdapter.this.notifyDataSetChanged();
                    if (mItemClickListener != null) {
                        mItemClickListener.onClick(mData.get(position));
                    }
                }
            });
            // A blank title falls back to built-in titles for positions 0 to 2 only. Rows from
            // position 3 on get no title set here.
            if("".equals(mData.get(position).getTitle())){
                if(position == 0) {
                    holder.tvPayTitle.setText(holder.itemView.getContext().getString(R.string.group_payment_item_title0));
                }else if(1 == position){
                    holder.tvPayTitle.setText(holder.itemView.getContext().getString(R.string.group_payment_item_title1));
                }else if(2 == position){
                    holder.tvPayTitle.setText(holder.itemView.getContext().getString(R.string.group_payment_item_title2));
                }
            }else {
                holder.tvPayTitle.setText(mData.get(position).getTitle());
            }
            // The amount fallback also depends on a blank title, not on the gold value. Positions
            // 0, 1 and 2 show 100, 10000 and 20000.
            if("".equals(mData.get(position).getTitle())){
                if(position == 0) {
                    holder.tvPayAmount.setText(holder.itemView.getContext().getString(R.string.group_payment_item_gold_amount,"100"));
                }else if(1 == position){
                    holder.tvPayAmount.setText(holder.itemView.getContext().getString(R.string.group_payment_item_gold_amount,"10000"));
                }else if(2 == position){
                    holder.tvPayAmount.setText(holder.itemView.getContext().getString(R.string.group_payment_item_gold_amount,"20000"));
                }
            }else {
                holder.tvPayAmount.setText(holder.itemView.getContext().getString(R.string.group_payment_item_gold_amount, mData.get(position).getGold() + ""));
            }

            // Set on every bind, both true and false, because recycled views keep their last
            // state.
            if(currentSelectCheckButton == position) {
                holder.check.setSelected(true);
            }else {
                holder.check.setSelected(false);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated with a null parent, so the root's layout_* attributes are not
        // applied against the RecyclerView.
        View root_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_recycler_view_item_group_gold_payment, null, false);
        return new MyViewHolder(root_view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        @BindView(R.id.tv_pay_title)
        TextView tvPayTitle;
        @BindView(R.id.tv_pay_amount)
        TextView tvPayAmount;
        @BindView(R.id.check)
        ImageButton check;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the item of the row or check button that was tapped. It also receives the item that
     * notifySet reports.
     */
    public interface ItemClickListener {
        void onClick(GoldPaymentConfigBean.GoldPaymentConfigListItemBean itemBean);
    }

    private ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

}
