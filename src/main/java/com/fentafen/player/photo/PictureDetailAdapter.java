/*
 * Pages a zoomable picture gallery in a ViewPager, taking its items from a PictureSet. updateData
 * replaces the list and calls notifyDataSetChanged; instantiateItem then binds each page through
 * getPictureView, and loadImage fetches the picture with LargeImageLoader, whose callbacks update
 * the page's ViewHolder. Pages removed by destroyItem go into a scrap list and are reused by later
 * instantiateItem calls. setPrimaryItem records the visible page so that automatic and tip-driven
 * retries act on it. Gesture and dismiss events are passed on to an outside listener, and
 * onDestroy should be called when the screen closes so late load callbacks stop touching the
 * views.
 */
package com.fentafen.player.photo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelteno.view.photoview.LargeImageLoader;
import com.pelteno.view.photoview.PhotoView;
import com.pelteno.view.recyclerview.view.MaterialProgressDrawable;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.player.R;
import com.fentafen.player.photo.entry.PictureItemInfo;
import com.fentafen.player.photo.entry.PictureSet;
import com.fentafen.player.view.CommonPlayerModuleTip;
import com.fentafen.player.view.UnlockContentButtonView;
import com.fentafen.utils.net.NetworkUtils;
import com.fentafen.utils.system.UIUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the pager adapter and also as the click, double-tap, dismiss and tip listener for every
 * page it creates, so a single instance receives the events of all pages.
 */
public class PictureDetailAdapter extends PagerAdapter implements View.OnClickListener
        , DismissFrameLayout.OnDismissListener, GestureDetector.OnDoubleTapListener, CommonPlayerModuleTip.TipCallback {
    /**
     * Pool of detached page views; destroyItem appends to it and instantiateItem takes from the
     * front, so views are reused in FIFO order.
     */
    private LinkedList<View> scrapViews = new LinkedList<>();
    private LayoutInflater mInflater;

    private Activity mActivity;
    private List<PictureItemInfo> mData = new ArrayList<>();
    private int currentPosition;
    private LargeImageLoader mLargeImageLoader;
    /**
     * Position last passed to setPrimaryItem; it starts at -1 so the first primary page always
     * counts as a change, and tipCallbackRetry uses it to find the current item.
     */
    private int lastIndex = -1;
    /**
     * Root view of the current primary page; getCurrentHolder reads its ViewHolder tag.
     */
    private View currentView;
    private boolean mIsDestroy = false;
    private DismissFrameLayout.OnDismissListener mOnDismissListener;
    private PictureSet mPictureSet;
    private RequestOptions mRequestOptions;

    private OseaVideoItem mOseaVideoItem;

    public PictureDetailAdapter(Context context) {
        // Keeps the original downloaded data in the disk cache, skips the memory cache and shows a
        // fully transparent placeholder while loading.
        mRequestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.DATA).skipMemoryCache(true).placeholder(new ColorDrawable(0x00));
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        mActivity = (Activity) context;
        mIsDestroy = false;
    }

    /**
     * Returns null until setPrimaryItem has set currentView, or when that view carries no
     * ViewHolder tag.
     */
    private ViewHolder getCurrentHolder() {
        if (currentView == null) {
            return null;
        }
        Object object = currentView.getTag(R.id.photoView);
        return object instanceof ViewHolder ? (ViewHolder) object : null;
    }

    /**
     * Inflates a new page and its holder when convertView is null, otherwise reuses the holder
     * stored in the recycled view's tag, then rebinds listeners and data for the position and
     * starts the load.
     */
    private View getPictureView(View convertView, final int position, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.oseaplay_news_pic_detail_img_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mModuleTips = (CommonPlayerModuleTip) convertView.findViewById(R.id.id_module_tips);
            viewHolder.mModuleTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);
            viewHolder.mModuleTips.setTipCallback(this);
            viewHolder.zoomimageView = (PhotoView) convertView.findViewById(R.id.photoView);
            viewHolder.unlockContentButtonView = (UnlockContentButtonView) convertView.findViewById(R.id.unlock_content_view);
            viewHolder.dismissLayout = (DismissFrameLayout) convertView.findViewById(R.id.dismissContainter);
            viewHolder.mProgressBar = (ImageView) convertView.findViewById(R.id.picture_item_progress_bar);
            convertView.setTag(R.id.photoView, viewHolder);
            // Position tag given at inflate time; instantiateItem overwrites it on every bind, so
            // recycled views also carry their current position.
            convertView.setTag(R.id.picture_content_layout, position);

            // The spinner is drawn by a MaterialProgressDrawable set as the ImageView's content
            // and configured once here: a white arrowless arc on a transparent background.
            viewHolder.progressDrawable = new MaterialProgressDrawable(mActivity.getApplicationContext(), viewHolder.mProgressBar);
            viewHolder.progressDrawable.setBackgroundColor(mActivity.getResources().getColor(R.color.transparent));
            viewHolder.progressDrawable.setColorSchemeColors(mActivity.getResources().getColor(R.color.white));
            viewHolder.progressDrawable.updateSizes(0);
            viewHolder.progressDrawable.setProgressRotation(1f);
            viewHolder.progressDrawable.setStartEndTrim(0.f, 0.5f);
            viewHolder.progressDrawable.showArrow(false);
            viewHolder.progressDrawable.setAlpha(255);
            viewHolder.mProgressBar.setImageDrawable(viewHolder.progressDrawable);

        } else {
            Object object = convertView.getTag(R.id.photoView);
            if (object instanceof ViewHolder) {
                viewHolder = (ViewHolder) object;
            }
        }
        // A recycled view without a holder tag is returned unbound.
        if (viewHolder == null) {
            return convertView;
        }
        // Listeners and the video item are set again on every bind because the view may come from
        // a page of another position.
        convertView.setOnClickListener(this);
        viewHolder.zoomimageView.setOnDoubleTapListener(this);
        viewHolder.zoomimageView.setOnClickListener(this);
        viewHolder.dismissLayout.setDismissListener(this);
        viewHolder.dismissLayout.attachView(viewHolder.zoomimageView);
        viewHolder.unlockContentButtonView.setVideoItem(mOseaVideoItem);
        // Resets the page to the success state before loading, which shows the photo view and
        // hides the retry tip until a load result arrives.
        viewHolder.updateUI(true);

        viewHolder.pictureItemInfo = getPictureItem(position);
        // The spinner is only shown for items whose previous load failed; stop then start restarts
        // its animation from the beginning.
        viewHolder.mProgressBar.setVisibility(viewHolder.pictureItemInfo.loadFail ? View.VISIBLE : View.GONE);
        if (viewHolder.pictureItemInfo.loadFail) {
            viewHolder.progressDrawable.stop();
            viewHolder.progressDrawable.start();
        } else {
            viewHolder.progressDrawable.stop();
        }
        loadImage(viewHolder, viewHolder.pictureItemInfo);
        return convertView;
    }

    private View getView(View convertView, int position, ViewGroup parent) {
        return getPictureView(convertView, position, parent);
    }

    /**
     * Counts the screen as gone when onDestroy was called, or the Activity is finishing, or, on
     * API 17 and later, when it is already destroyed.
     */
    private boolean isDestroy() {
        return mActivity == null || mIsDestroy || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? (mActivity.isDestroyed() || mActivity.isFinishing()) : (mActivity.isFinishing()));
    }

    /**
     * Returns without loading when the holder, the item or its URL is missing; otherwise it clears
     * the item's cache flag, records the start time, hides the lock and tip views and recycles the
     * PhotoView's previous picture first.
     */
    private void loadImage(final ViewHolder viewHolder, final PictureItemInfo imageInfo) {

        if (viewHolder == null || imageInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(imageInfo.imgUrl)) {
            return;
        }
        imageInfo.isCache = false;
        imageInfo.startTime = System.currentTimeMillis();

        viewHolder.unlockContentButtonView.setVisibility(View.GONE);
        viewHolder.mModuleTips.changeTipStatus(CommonPlayerModuleTip.TipType.HideTip);

        viewHolder.url = imageInfo.imgUrl;
        viewHolder.zoomimageView.recycle();
        // The loader is created lazily with the application context and shared by all pages until
        // onDestroy.
        if (mLargeImageLoader == null) {
            mLargeImageLoader = new LargeImageLoader(Global.getGlobalContext());
        }
        // 下载
        mLargeImageLoader.load(mActivity, viewHolder.zoomimageView, viewHolder.url, mRequestOptions, new LargeImageLoader.IPhotonImageLoadCall() {
            @Override
            public void onLoadSucc(String url, boolean isCache) {
                // Results can arrive after the screen closes; the isDestroy check keeps them from
                // touching views.
                if (isDestroy()) {
                    return;
                }
                imageInfo.loadFail = false;
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.progressDrawable.stop();
                viewHolder.updateUI(true);
            }

            @Override
            public void onLoadErr(String url, boolean isCache, String msg) {
                if (isDestroy()) {
                    return;
                }
                // On failure the item is marked loadFail, which lets setPrimaryItem,
                // tipCallbackRetry and a tap on the page retry it later; updateUI(false) hides the
                // photo and shows the Retry tip.
                viewHolder.mProgressBar.setVisibility(View.GONE);
                viewHolder.progressDrawable.stop();
                imageInfo.loadFail = true;
                viewHolder.updateUI(false);
                Toaster.toast("加载失败");
            }
        });
    }

    /**
     * Shows and starts the spinner before reloading, so it stays visible until a load callback
     * hides it.
     */
    private void onRetryClicked(ViewHolder viewHolder, final PictureItemInfo imageInfo) {
        if (viewHolder == null || imageInfo == null) {
            return;
        }
        viewHolder.mProgressBar.setVisibility(View.VISIBLE);
        viewHolder.progressDrawable.start();
        loadImage(viewHolder, imageInfo);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void destroyItem(ViewGroup container, int pos, Object view) {
        if (view instanceof View) {
            View v = (View) view;
            container.removeView(v);
            // A view whose position equals getCount() is removed without being pooled; other views
            // go to the scrap list.
            if (pos != getCount())
                scrapViews.add(v);
        }
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        Object tag = null;
        if (object instanceof View) {
            tag = ((View) object).getTag(R.id.picture_content_layout);
        }
        int index = POSITION_NONE;
        if (tag instanceof Integer) {
            index = (Integer) tag;
        }
        return POSITION_NONE;
    }


    /**
     * Returns null for a negative or out-of-range position instead of throwing.
     */
    public PictureItemInfo getPictureItem(int pos) {
        if (mData != null && pos < mData.size() && pos >= 0) {
            return mData.get(pos);
        } else {
            return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int pos) {
        View recycleView = null;
        // Takes a scrap view only when the pool is non-empty and the position is not equal to
        // getCount(); otherwise getView inflates a fresh page.
        if (pos != getCount()) {
            if (!scrapViews.isEmpty()) {
                recycleView = scrapViews.removeFirst();
            }
        }
        View view = getView(recycleView, pos, container);
        container.addView(view);
        view.setTag(R.id.picture_content_layout, pos);
        return view;
    }

    /**
     * An unknown position is reported as locked, so callers treat it as protected content.
     */
    public boolean isMediaCoverLockedAtCurrentPosition(int pos) {
        PictureItemInfo pictureItemInfo = getPictureItem(pos);
        if (pictureItemInfo != null) {
            return pictureItemInfo.isLocked;
        }
        return true;
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public void onCancel() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onCancel();
        }
    }

    /**
     * A tap on the PhotoView counts as a photo tap; a tap elsewhere on the page root retries the
     * load when the root's tags give a holder and a valid position whose item has failed.
     */
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if (v.getId() == R.id.photoView) {
            onPhotoTap(true);
        } else {
            Object object = v.getTag(R.id.photoView);
            ViewHolder viewHolder = null;
            if (null != object && object instanceof ViewHolder) {
                viewHolder = (ViewHolder) object;
            }
            int position = -1;
            object = v.getTag(R.id.picture_content_layout);
            if (null != object && object instanceof Integer) {
                position = (int) object;
            }
            if (viewHolder != null && position >= 0 && getPictureItem(position) != null && getPictureItem(position).loadFail) {
                onRetryClicked(viewHolder, getPictureItem(position));
            }
        }
    }

    /**
     * Sets the flag checked by isDestroy before shutting the loader down, so any callback that
     * still arrives is ignored.
     */
    public void onDestroy() {
        mIsDestroy = true;
        if (mLargeImageLoader != null) {
            mLargeImageLoader.onDestroy();
        }
    }

    @Override
    public void onDoubleClick() {
        if (mOnDismissListener != null) {
            mOnDismissListener.onDoubleClick();
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        onDoubleClick();
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onPhotoTap(boolean isDown) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onPhotoTap(isDown);
        }
    }

    @Override
    public void onScaleProgress(float scale) {
        if (mOnDismissListener != null) {
            mOnDismissListener.onScaleProgress(scale);
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void onViewDismiss(boolean toTop, boolean toBottom) {

        if (mOnDismissListener != null) {
            mOnDismissListener.onViewDismiss(toTop, toBottom);
        }
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setOnDismissListener(DismissFrameLayout.OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    // 页面切换时，若当前图片加载失败且网络可用则重新加载
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (lastIndex != position && object instanceof View) {
            lastIndex = position;
            currentView = ((View) object);

            ViewHolder tag = getCurrentHolder();
            if (tag == null) {
                return;
            }
            if (getPictureItem(position) != null && getPictureItem(position).loadFail) {
                if (NetworkUtils.isNetworkAvailabe(mActivity)) {
                    onRetryClicked(tag, getPictureItem(position));
                }
            }
        }
    }

    @Override
    public void tipCallbackCmd(int cmd, Object... params) {

    }

    @Override
    public void tipCallbackRetry() {
        ViewHolder tag = getCurrentHolder();
        if (tag == null) {
            return;
        }
        if (getPictureItem(lastIndex) != null && getPictureItem(lastIndex).loadFail) {
            if (NetworkUtils.isNetworkAvailabe(mActivity)) {
                onRetryClicked(tag, getPictureItem(lastIndex));
            }
        }
    }

    /**
     * Ignores a null set or item list, keeping the current data; otherwise it copies the items
     * into the adapter's own list and keeps the video item that getPictureView hands to each
     * unlock button.
     */
    public void updateData(PictureSet pictureSet, OseaVideoItem feedItemInfo) {
        if (pictureSet == null || pictureSet.mPictureItemInfos == null) {
            return;
        }
        mOseaVideoItem = feedItemInfo;
        mPictureSet = pictureSet;
        mData.clear();
        mData.addAll(pictureSet.mPictureItemInfos);
        notifyDataSetChanged();
    }

    /**
     * Holds the views of one page together with the item and URL it last loaded; it is stored in
     * the root view's tag under the photoView id.
     */
    private class ViewHolder {
        public PhotoView zoomimageView;
        public CommonPlayerModuleTip mModuleTips;
        public MaterialProgressDrawable progressDrawable;
        public ImageView mProgressBar;
        public DismissFrameLayout dismissLayout;
        public UnlockContentButtonView unlockContentButtonView;
        public PictureItemInfo pictureItemInfo;
        public String url;

        /**
         * On success shows the photo, hides the tip and shows the unlock button only for a locked
         * item; on failure hides the photo and the unlock button and shows the Retry tip.
         */
        public void updateUI(boolean isSucc) {
            UIUtils.setViewVisibility(zoomimageView, isSucc ? View.VISIBLE : View.GONE);
            if (mModuleTips != null) {
                mModuleTips.changeTipStatus(isSucc ? CommonPlayerModuleTip.TipType.HideTip : CommonPlayerModuleTip.TipType.Retry);
            }
            unlockContentButtonView.setVisibility(pictureItemInfo != null && pictureItemInfo.isLocked && isSucc ? View.VISIBLE : View.GONE);
        }
    }

}
