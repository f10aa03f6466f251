/*
 * Shows the chosen photos in a grid of equal square-height cells with an add-button cell, and
 * keeps a per-photo private/public lock flag. The host hands in the list with setImages; the
 * adapter keeps that same list, which must be set before any other call because every method walks
 * it. setCurrentPermission decides whether the lock marker shows and can lock every photo at once,
 * updatePrivacyStatus toggles one photo, and both redraw through a posted refresh. After each
 * single toggle, PrivacyCallback reports whether all photos are locked, all unlocked, or mixed.
 */
package com.fentafen.publish.pub.ui.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentafen.img.ImageDisplayProxy;
import com.fentafen.publish.R;
import com.fentafen.publish.pub.data.albums.Image;
import com.fentafen.publish.pub.data.albums.Span;
import com.fentafen.publish.pub.util.DensityUtils;
import com.fentafen.utils.system.UIUtils;

import java.util.List;

public class SelectedPhotosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Span> mImageList;
    private int mCellSize;
    private Handler mHandler;
    /**
     * Permission item 10 hides the lock marker and the tip on every cell; any other value shows
     * them.
     */
    private int mCurrentPermissionItem = 10;
    private int mCurrentPermissionPrivacy;
    private PrivacyCallback mCallback;
    /**
     * Becomes true on the first single-photo toggle and is never reset, so the first-cell tip
     * stays hidden from then on.
     */
    private boolean hasOperatePrivacy = false;

    /**
     * Locks every photo only when the item is not 10 and privacy is 0; other combinations leave
     * the lock flags as they are and only refresh the marker visibility.
     */
    public void setCurrentPermission(int permissionItem, int permissionPrivacy) {
        mCurrentPermissionPrivacy = permissionPrivacy;
        mCurrentPermissionItem = permissionItem;
        if (permissionItem != 10 && permissionPrivacy == 0) {
            setAllPrivacyStatus(true);
        }
        postNotifyDataSetChanged();
    }

    /**
     * 隐私修改后通知外面，方便改变按钮状态
     */
    public interface PrivacyCallback {
        void privacyStatus(boolean isPrivate, boolean isPublic);
    }

    public SelectedPhotosAdapter(Context context, PrivacyCallback callback) {
        mContext = context;
        Resources resources = mContext.getResources();
        // Three cells per row after 38dp of margins. For example, a 1080px screen at density 3
        // gives (1080 - 114) / 3 = 322px per cell.
        mCellSize = (UIUtils.getScreenWidth(context) - DensityUtils.dp2px(resources, 38)) / 3;
        mCallback = callback;
    }

    /**
     * The Handler is created on first use and bound to the looper of the calling thread, so later
     * calls must come from that thread. The refresh runs on a later message instead of inside the
     * current call.
     */
    private void postNotifyDataSetChanged() {
        if (null == mHandler) {
            mHandler = new Handler();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    private void setAllPrivacyStatus(boolean isPrivate) {
        for (int i = 0; i < mImageList.size(); i++) {
            Span span = mImageList.get(i);
            // Only Image spans of type 8 carry a lock; the add cell and other span types are
            // skipped.
            if (span instanceof Image && span.getSpan() == 8) {
                ((Image) span).setLock(isPrivate);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mImageList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mImageList.get(position).getSpan();
    }

    /**
     * Starts with both flags true and clears one per photo. One locked and one unlocked photo give
     * (false, false), all locked give (true, false), and no photos give (true, true).
     */
    public void notifyOutterPrivacyStatus() {
        boolean isPrivate = true, isPublic = true;
        for (int i = 0; i < mImageList.size(); i++) {
            Span span = mImageList.get(i);
            if (span instanceof Image && span.getSpan() == 8) {
                if (((Image) span).isLock()) {
                    isPublic = false;
                } else {
                    isPrivate = false;
                }
            }
        }
        if (null != mCallback) {
            mCallback.privacyStatus(isPrivate, isPublic);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 8) {
            PhotoHolder photoHolder = (PhotoHolder) holder;
            Image image = (Image) mImageList.get(position);
            ImageDisplayProxy.getInstance().loadImage(mContext, photoHolder.mPhoto, image.getPath(), R.drawable.albums_item_placeholder_color_dmodel);
            photoHolder.setPrivacyStutus(image, mCurrentPermissionItem, position, hasOperatePrivacy);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Both cell kinds share the full width and the height computed in the constructor.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCellSize);
        if (viewType == 9) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_selected_photo_add, parent, false);
            view.setLayoutParams(params);
            viewHolder = new ButtonHolder(view);
        } else if (viewType == 8) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_selected_photo_item, parent, false);
            view.setLayoutParams(params);
            viewHolder = new PhotoHolder(view);
        }
        return viewHolder;
    }

    public static class PhotoHolder extends RecyclerView.ViewHolder {
        private ImageView mPhoto;
        public View mRoot;
        private View mIvPrivate;
        private View mTvPrivacyTips;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            mRoot = itemView;
            mPhoto = itemView.findViewById(R.id.iv_photo);
            mIvPrivate = mRoot.findViewById(R.id.iv_item_private);
            mTvPrivacyTips = mRoot.findViewById(R.id.tv_privacy_tips);
        }

        /**
         * The tip shows only on the first cell, only while the marker is visible, and only until
         * the user has toggled a photo.
         */
        void setPrivacyStutus(Image image, int permissionItem, int position, boolean hasOperated) {
            boolean isShowPrivate = permissionItem != 10;
            mIvPrivate.setVisibility(isShowPrivate ? View.VISIBLE : View.GONE);
            mIvPrivate.setSelected(image.isLock());
            mTvPrivacyTips.setVisibility((position == 0 && isShowPrivate && !hasOperated) ? View.VISIBLE : View.GONE);
        }
    }

    public static class ButtonHolder extends RecyclerView.ViewHolder {

        public ButtonHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it show up on the next
     * refresh.
     */
    public void setImages(List<Span> images) {
        mImageList = images;
        notifyDataSetChanged();
    }

    /**
     * 隐私状态修改，并同时通知外部
     */
    public void updatePrivacyStatus(int position) {
        Span span = mImageList.get(position);
        if (span instanceof Image) {
            hasOperatePrivacy = true;
            ((Image) span).setLock(!((Image) span).isLock());
            postNotifyDataSetChanged();
            notifyOutterPrivacyStatus();
        }
    }
}
