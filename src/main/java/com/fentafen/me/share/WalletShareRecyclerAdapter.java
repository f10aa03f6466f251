package com.fentafen.me.share;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentafen.commonbusiness.global.ResUtil;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.system.UIUtils;

import java.util.List;

/**
 * 分享列表item 钱包分享专用
 */
public class WalletShareRecyclerAdapter extends RecyclerView.Adapter<WalletShareRecyclerAdapter.ViewHolder> {

    /**
     * Null until setShareItemList is called. getItemCount then reports zero, so the list is never
     * read while null.
     */
    private List<ShareRecyclerItem> mShareItemList;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        return mShareItemList == null ? 0 : mShareItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ShareRecyclerItem shareRecyclerItem = mShareItemList.get(position);
        // 数据绑定
        viewHolder.shareImg.setImageResource(shareRecyclerItem.shareResId);
        viewHolder.shareTitle.setText(shareRecyclerItem.shareTitle);
        // Every bind re-tags the recycled row with its current item, so a click reports the item
        // now shown.
        viewHolder.shareItem.setTag(shareRecyclerItem);
    }

    /**
     * The second argument is the view type, not a position. It is ignored because every row uses
     * one layout.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mine_common_share_item, null);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(UIUtils.dp2px(viewGroup.getContext(), 40),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Only the width changes here. The height from the layout is kept.
            layoutParams.width = UIUtils.dp2px(viewGroup.getContext(), 40);
        }
        return new ViewHolder(view);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The caller's list is kept by reference. Later edits show only after another notify call, and
     * null empties the adapter.
     */
    public void setShareItemList(List<ShareRecyclerItem> shareItemList) {
        mShareItemList = shareItemList;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ShareRecyclerItem shareRecyclerItem);
    }

    /**
     * Inner rather than static, so a click reads the adapter's current listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.share_img)
        ImageView shareImg;
        @BindView(R2.id.share_title)
        TextView shareTitle;
        @BindView(R2.id.share_item)
        LinearLayout shareItem;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The icon is resized to a 40 dp square once per holder, changing the params in place
            // before the first layout. The cast requires the icon's parent to give margin params.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) shareImg.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = layoutParams.height = UIUtils.dp2px(itemView.getContext(), 40);
            }
            // Title colour and size are set once per holder because every row shares them.
            // setTextSize with a bare number uses sp.
            shareTitle.setTextColor(ResUtil.getColor(R.color.color_666666));
            shareTitle.setTextSize(12);
        }

        @OnClick(R2.id.share_item)
        public void onItemClick() {
            // With no listener set, the click is ignored.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick((ShareRecyclerItem) shareItem.getTag());
            }
        }
    }

}
