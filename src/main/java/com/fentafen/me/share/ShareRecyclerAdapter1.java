/*
 * Lists ShareTarget objects as fixed-width tiles and passes the tapped one to an
 * OnItemClickListener. This follows the same flow as ShareRecyclerAdapter, but each tile takes its
 * image as a Drawable and its text from getTitle(), not from a resource id. setShareItemList
 * replaces the data and refreshes. Each bind stores the ShareTarget as the container's tag, and
 * the click handler casts the tag back to ShareTarget.
 */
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

import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.utils.system.UIUtils;

import java.util.List;

/**
 * 分享列表item
 */
public class ShareRecyclerAdapter1 extends RecyclerView.Adapter<ShareRecyclerAdapter1.ViewHolder> {

    private List<ShareTarget> mShareItemList;
    private OnItemClickListener mOnItemClickListener;

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before setShareItemList.
        return mShareItemList == null ? 0 : mShareItemList.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        ShareTarget shareRecyclerItem = mShareItemList.get(position);
        // 数据绑定
        viewHolder.shareImg.setImageDrawable(shareRecyclerItem.getDrawable());
        viewHolder.shareTitle.setText(shareRecyclerItem.getTitle());
        // The tag is overwritten on every bind because holders are reused; without it, onItemClick
        // would have nothing to report.
        viewHolder.shareItem.setTag(shareRecyclerItem);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // With a null parent, the inflated root may lack layout params, so they are created or
        // patched below.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mine_common_share_item, null);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(UIUtils.dp2px(viewGroup.getContext(), 70),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            // Width is forced to 70dp in pixels and height to wrap content, overriding the layout
            // file.
            layoutParams.width = UIUtils.dp2px(viewGroup.getContext(), 70);
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    /**
     * 设置点击事件
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setShareItemList(List<ShareTarget> shareItemList) {
        mShareItemList = shareItemList;
        // Every row is redrawn; the list is held by reference, not copied.
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(ShareTarget shareRecyclerItem);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R2.id.share_img)
        ImageView shareImg;
        @BindView(R2.id.share_title)
        TextView shareTitle;
        @BindView(R2.id.share_item)
        LinearLayout shareItem;

        public ViewHolder(View itemView) {
            super(itemView);
            // After this call, shareImg, shareTitle and shareItem are set and container clicks
            // reach onItemClick.
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R2.id.share_item)
        public void onItemClick() {
            if (mOnItemClickListener != null) {
                // The cast assumes only onBindViewHolder sets this tag; taps are ignored while no
                // listener is registered.
                mOnItemClickListener.onItemClick((ShareTarget) shareItem.getTag());
            }
        }
    }

}
