/*
 * Auto-plays animated GIFs inside a RecyclerView page or a single card, one controller per tag.
 * Callers invoke checkGifAutoPlay, either at once or after 200 ms through HandlerInner.
 * checkGifAutoPlayInner then gathers the visible IGifCardView.GifCardView entries into
 * mCurrentGifCardViews, and checkAutoPlayNext picks a start index with searchNextPlayGifIndex and
 * isInPlayGifRegion. That entry's FrameSequenceDrawable is either restarted or loaded through
 * Glide with OseaRequestListener, and initPlayParams fixes its loop count. When the loops end,
 * OseaAnimationListener re-runs the check with next set, so playback moves on to the following
 * GIF; onCreate, setUserVisibile and onDestroy control when checks may act.
 */
package com.fentafen.player.gif;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Message;
import android.support.rastermillv2.FrameSequenceDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.pelteno.view.recyclerview.recyclerview.LRecyclerView;
import com.fentafen.commonbusiness.card.ICardItemView;
import com.fentafen.commonbusiness.flavors.FlavorsManager;
import com.fentafen.img.GlideApp;
import com.fentafen.player.playercard.cardview.ICardItemViewForPlayer;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.thread.UIHandlerUtils;
import com.fentafen.utils.utils.CollectionUtil;
import com.fentafen.utils.utils.LeakGuardHandlerWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * gif播放管理类
 */
public class GifAnimalController {
    public static final String IS_NEED_RESUME_PLAY = "resume_last_play";
    public static final String LAST_GIF_URL = "last_gif";
    /**
     * The two message codes are 0x1 and 0x10; being distinct lets onDestroy cancel pending card
     * checks and list checks separately.
     */
    private final static int MSG_DELAY_CardItemView_START = 0x1;//播放gif图片，延迟播放
    private final static int MSG_DELAY_LRecyclerView_START = MSG_DELAY_CardItemView_START << 4;//播放gif图片，延迟播放
    /**
     * Source flags are 1 and 2; only LIST_SOURCE lets checkAutoPlayNext apply the one-shot resume
     * of mLastPagePlayUrl.
     */
    public static final int LIST_SOURCE = 0x1; // 列表的url
    public static final int DETAIL_SOURCE = 0x1 << 1; // 详情页的url

    /**
     * Static, so it is shared by every controller; the first LIST_SOURCE controller to reach
     * checkAutoPlayNext with a non-empty list resets it to false and takes over mLastPagePlayUrl.
     */
    public static boolean Is_NeeeD_Resume_Play = false; //是否需要在播放在后台需要播放的数据

    private static final Object sInitLock = new Object();

    /**
     * Keys are tag.hashCode(), or Integer.MAX_VALUE for a null tag, so two tags with the same hash
     * share one controller.
     */
    private static SparseArrayCompat<GifAnimalController> sGifAnimalControllers = new SparseArrayCompat<>();
    private String mTag;
    private final boolean mDisable = false;
    private ICardItemView mAbsCardItemView;
    private LRecyclerView mListView;
    private LRecyclerView mRecylerView;

    /**
     * Assigned by reference in saveCurrentVisibileGifViewInfo, so after a check it is usually the
     * same list object as mCurrentGifCardViews, and clearing one empties the other.
     */
    private List<IGifCardView.GifCardView> mLastGifViews;// 保留上次可见的gif url

    private List<IGifCardView.GifCardView> mCurrentGifCardViews = null;// 存放当前一整屏幕上存在的gif view

    private boolean mIsScrolled = false;
    private boolean mIsDestroy = false;
    private boolean mIsShow = false;

    private HandlerInner mDelayHandler;

    /**
     * URLs of the last saved visible set; the finished-animation callback schedules a follow-up
     * check only while this list is non-empty.
     */
    private List<String> mCurrentVisibileGifView = new ArrayList<>();

    /**
     * Reused buffer for getGlobalVisibleRect, so each region test avoids allocating a Rect.
     */
    private Rect mViewPos;

    private OseaRequestListener mRequestListener;
    private OseaAnimationListener mAnimationListener;
    private RequestOptions mGlideOptions;
    private int mPlaySource = LIST_SOURCE;
    /**
     * Anchor for searchNextPlayGifIndex: the next check starts at, or right after, the entry with
     * this URL.
     */
    private String mCurrentPlayGifUrl;
    /**
     * Static, so the last auto-played URL survives across controllers and pages; it is read
     * through getCurrentPlayGifUrl and by the resume step.
     */
    private static String mLastPagePlayUrl; // 记录最后屏幕上自动播放的gif

    private List<IGifCardView.GifCardView> toRemove;
    private SparseArrayCompat<Integer> mRetryCount = new SparseArrayCompat<>();
    private String mLastVisibilePlayGifUrl;

    private ICardItemView getCurrentCardItemView(){
        return mAbsCardItemView;
    }

    private LRecyclerView getCurrentListView(){
        return mListView;
    }

    /**
     * A null tag maps to key Integer.MAX_VALUE. A controller is created on the first request for a
     * key and returned again until release removes it. A controller with a null or empty tag fails
     * isValideTag, so its public check methods return early.
     */
    public static GifAnimalController getInstance(String tag) {
        GifAnimalController hardwareController = null;
        int tagHash = Integer.MAX_VALUE;
        if (tag != null) {
            tagHash = tag.hashCode();
        }
        hardwareController = sGifAnimalControllers.get(tagHash);
        if (hardwareController == null) {
            synchronized (sInitLock) {
                hardwareController = new GifAnimalController(tag);
                sGifAnimalControllers.put(tagHash, hardwareController);
            }
        }
        return hardwareController;
    }

    private GifAnimalController(String tag) {
        mTag = tag;
    }

    /**
     * A null or empty tag clears every controller; any other tag removes only its own entry.
     * Neither path calls onDestroy, so a removed controller keeps its views and pending messages
     * until its holder destroys it.
     */
    public static void release(String tag) {
        if (TextUtils.isEmpty(tag) && sGifAnimalControllers != null) {
            sGifAnimalControllers.clear();
        }
        if (tag != null && sGifAnimalControllers != null && sGifAnimalControllers.get(tag.hashCode()) != null) {
            sGifAnimalControllers.remove(tag.hashCode());
        }
    }

    /**
     * Holds the controller through LeakGuardHandlerWrapper. A message is ignored once the owner is
     * gone, the controller is destroyed or the page is hidden.
     */
    private static class HandlerInner extends LeakGuardHandlerWrapper<GifAnimalController> {
        public HandlerInner(GifAnimalController playerController) {
            super(playerController);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages act only while the controller is not destroyed and the page is marked
            // shown, so hiding the page makes queued checks no-ops instead of removing them.
            super.handleMessage(msg);
            GifAnimalController playerController = this.getOwner();
            if (playerController != null && playerController.isActive() && playerController.mIsShow) {
                // arg1 carries nextDirect as 1 or 0; the stored card or list is read at delivery
                // time, so only the most recently stored view is checked.
                if(msg.what == MSG_DELAY_CardItemView_START){
                    ICardItemView absCardItemView = playerController.getCurrentCardItemView();
                    if(absCardItemView != null){
                        playerController.checkGifAutoPlayInner(absCardItemView, msg.arg1 == 1);
                    }
                }else if(msg.what == MSG_DELAY_LRecyclerView_START){
                    LRecyclerView listView = playerController.getCurrentListView();
                    if(listView != null){
                        // The two-argument overload runs the check immediately, so a delayed
                        // message never posts another one.
                        playerController.checkGifAutoPlay(listView, msg.arg1 == 1);
                    }
                }
            }
        }
    }

    public boolean isActive(){
        return !mIsDestroy;
    }



    /**
     * One instance is reused for every Glide request. updateInfo overwrites the target card and
     * URL before each load, so a callback is matched to the latest request only by comparing
     * mCurrentPlayUrl with the ImageView tag.
     */
    public class OseaRequestListener implements RequestListener {
        private IGifCardView.GifCardView mGifCardView;
        private String mCurrentPlayUrl;

        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
            if (DebugLog.isDebug()) {
                DebugLog.d("gggg", "load img err:" + e.toString());
            }
            if (mGifCardView != null) {
                mGifCardView.onEndPlay();
            }
            // Returning false leaves handling to Glide, which shows the error drawable set in
            // getDefaultOpt.
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // Loads that finish after onDestroy are handed back to Glide without starting playback
            // or touching card state.
            if(mIsDestroy){
                return false;
            }
            // Only animated FrameSequenceDrawable results going into an ImageView target are
            // handled here; every other result returns false and Glide displays it normally.
            if (resource != null && resource instanceof FrameSequenceDrawable && target instanceof DrawableImageViewTarget) {
                DrawableImageViewTarget imageViewTarget = (DrawableImageViewTarget)target;
                ImageView curImageView = imageViewTarget.getView();
                Object tag = curImageView.getTag();
                // The tag was set to the URL just before the request; if the view has since been
                // tagged with another URL, or a newer request replaced mCurrentPlayUrl, they
                // differ and the resource is left to Glide.
                if (tag != null && tag instanceof String && TextUtils.equals(mCurrentPlayUrl, (String) tag)) {
                    initPlayParams((FrameSequenceDrawable)resource, mCurrentPlayUrl);
                    imageViewTarget.setDrawable((Drawable)resource);
                    ((FrameSequenceDrawable)resource).setAutoPlay(false);
                    if(mGifCardView != null){
                        mGifCardView.onStartPlay();
                    }
                    // Returning true tells Glide that this listener has already put the drawable
                    // on the target.
                    return true;
                }
            }
            return false;
        }

        public void updateInfo(IGifCardView.GifCardView gifCardView, String url) {
            this.mGifCardView = gifCardView;
            this.mCurrentPlayUrl = url;
        }
    }

    /**
     * A single instance serves every playing drawable; initPlayParams records the loop count and
     * URL of the GIF it is attached to.
     */
    public class OseaAnimationListener implements FrameSequenceDrawable.OnFinishedListener {
        private int mLoopNumber;
        private String mCurrentPlayUrl;

        public OseaAnimationListener(int number) {
            mLoopNumber = number;
        }

        @Override
        public void onFinished(FrameSequenceDrawable drawable) {
            //continue to play next gif
            UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The posted runnable is not cancelled by onDestroy, so this flag makes late
                    // callbacks no-ops.
                    if(mIsDestroy){
                        return;
                    }
                    if (mCurrentVisibileGifView != null && mCurrentVisibileGifView.size() > 0) {
                        if (mRecylerView != null) {
                            checkGifAutoPlay(mRecylerView, true);
                        } else {
                            checkAutoPlayNext(mCurrentGifCardViews, true);
                        }
                    }
                }
            }, 100);
        }

        public void updateCurrentGifInfo(int number, String url) {
            mCurrentPlayUrl = url;
            mLoopNumber = number;
        }
    }

    /**
     * Ends every entry and stops its drawable with auto-play off; the list itself is left for the
     * caller to clear.
     */
    private void clearView(List<IGifCardView.GifCardView> picViews) {
        if (!CollectionUtil.empty(picViews)) {
            final int min = picViews.size();
            for (int i = 0; i < min; i++) {
                ImageView imageView = picViews.get(i).imageView;
                IGifCardView.GifCardView gifCardView = picViews.get(i);
                gifCardView.onEndPlay();
                if (imageView != null && imageView.getDrawable() != null &&
                        imageView.getDrawable() instanceof FrameSequenceDrawable) {
                    ((FrameSequenceDrawable) imageView.getDrawable()).setAutoPlay(false);
                    ((FrameSequenceDrawable) imageView.getDrawable()).stop();
                }
            }
        }
    }

    /**
     * 检测是否可以自动播放下一个gif
     *
     * @param next 是否是下一个gif view
     */
    private void checkAutoPlayNext(final List<IGifCardView.GifCardView> gifViews, boolean next) {
        // An empty or null list falls to the else branch, which stops everything from the previous
        // round.
        if (!CollectionUtil.empty(gifViews)) {
            if (Is_NeeeD_Resume_Play && mPlaySource == LIST_SOURCE) {
                Is_NeeeD_Resume_Play = false;
                if (!TextUtils.isEmpty(mLastPagePlayUrl)) {
                    mCurrentPlayGifUrl = mLastPagePlayUrl;
                }
            }
            // Saving happens before the index is chosen; with next set, entries whose URL was also
            // in the previous set are stopped, so the chosen one restarts from a stopped state.
            saveCurrentVisibileGifViewInfo(gifViews, next);
            int firstShowIndex = searchNextPlayGifIndex(gifViews, next);
            int count = gifViews.size();
            for (int k = 0; k < count; k++) {
                ImageView imageView = gifViews.get(k).imageView;
                // Entries before the start index or outside the play region are stopped; the first
                // eligible entry is played and the loop breaks, so later entries are left as they
                // are. Example: three views, current URL at index 1, next true gives start 2, so
                // views 0 and 1 are stopped and view 2 plays if it is in the region.
                if (isInPlayGifRegion(imageView) && k >= firstShowIndex) {
                    if (DebugLog.isDebug())
                        DebugLog.d("ZZZZ", "======" + mViewPos.toString());
                    // The Glide call casts the context to Activity, so other contexts skip loading
                    // while the loop still breaks on this entry.
                    if (imageView.getContext() instanceof Activity) {
                        mCurrentPlayGifUrl = gifViews.get(k).url;
                        mLastPagePlayUrl = mCurrentPlayGifUrl;
                        if (mRequestListener == null) {
                            mRequestListener = new OseaRequestListener();
                        }
                        mRequestListener.updateInfo(gifViews.get(k), mCurrentPlayGifUrl);
                        if (mAnimationListener == null) {
                            mAnimationListener = new OseaAnimationListener(1);
                        }
                        //检测当前要显示gif view对应的imageview是否之前已经显示过gif
                        Drawable oriDrawable = imageView.getDrawable();
                        Object object = imageView.getTag();
                        // If the view already shows this URL's animation, it is restarted in place
                        // instead of reloaded; a running drawable is left alone, and the method
                        // returns either way.
                        if (object != null && object instanceof String && TextUtils.equals(gifViews.get(k).url, (String) object)) {
                            if (oriDrawable != null && oriDrawable instanceof FrameSequenceDrawable) {
                                imageView.setTag(gifViews.get(k).url);
                                FrameSequenceDrawable frameSequenceDrawable = (FrameSequenceDrawable) oriDrawable;
                                if (!frameSequenceDrawable.isRunning()) {
                                    initPlayParams(frameSequenceDrawable, gifViews.get(k).url);
                                    gifViews.get(k).onStartPlay();
                                    // 先关闭自动播放再停止，然后重新开始播放
                                    frameSequenceDrawable.setAutoPlay(false);
                                    frameSequenceDrawable.stop();
                                    frameSequenceDrawable.start();
                                }
                                return;
                            }
                        } else {
                            // The URL tag is set before the request so OseaRequestListener can
                            // reject results that no longer belong to this view.
                            imageView.setTag(gifViews.get(k).url);
                        }
                        // Glide is not started for an Activity that is finishing or, from API 17
                        // on, destroyed.
                        if(checkParentFragmentOrActivityIsActive(imageView.getContext())) {
                            RequestBuilder<Drawable> drawableGlideRequest = GlideApp.with((Activity) imageView.getContext()).load(gifViews.get(k).url);
                            // An existing static bitmap stays visible while the GIF loads;
                            // otherwise the default background colour is shown.
                            if (oriDrawable != null && oriDrawable instanceof BitmapDrawable) {
                                drawableGlideRequest.placeholder(oriDrawable);
                            } else {
                                drawableGlideRequest.placeholder(com.fentafen.commonbusiness.R.drawable.osp_common_default_bg_color);
                            }
                            drawableGlideRequest.apply(getDefaultOpt()).listener(mRequestListener).into(imageView);
                        }
                    }
                    break;
                } else {
                    // The finished listener is detached before stopping, so this drawable no
                    // longer schedules the next-GIF check.
                    Drawable oriDrawable = imageView.getDrawable();
                    gifViews.get(k).onEndPlay();
                    if (oriDrawable != null && oriDrawable instanceof FrameSequenceDrawable) {
                        ((FrameSequenceDrawable) oriDrawable).setOnFinishedListener(null);
                        ((FrameSequenceDrawable) oriDrawable).setAutoPlay(false);
                        ((FrameSequenceDrawable) oriDrawable).stop();
                    }
                }
            }
        } else {
            // With nothing to play, the previous set is stopped and emptied, and the visible URL
            // list is cleared so a pending finished callback skips its re-check.
            if (!CollectionUtil.empty(mLastGifViews)) {
                final int min = mLastGifViews.size();
                for (int i = 0; i < min; i++) {
                    ImageView img = mLastGifViews.get(i).imageView;
                    mLastGifViews.get(i).onEndPlay();
                    if (img != null && img.getDrawable() != null &&
                            img.getDrawable() instanceof FrameSequenceDrawable) {
                        ((FrameSequenceDrawable) img.getDrawable()).setAutoPlay(false);
                        ((FrameSequenceDrawable) img.getDrawable()).stop();
                    }
                }
                mLastGifViews.clear();
            }
            if (!CollectionUtil.empty(mCurrentVisibileGifView)) {
                mCurrentVisibileGifView.clear();
            }
        }
    }

    /**
     * 仅仅检测列表显示是否存在gif动画
     */
    private void checkGifAutoPlayInner(LRecyclerView recyclerView, boolean next) {
        // With no laid-out children the method does nothing, keeping the previous lists and any
        // playing GIF.
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null && layoutManager.getChildCount() != 0) {
            // Stored so the finished-animation callback can rebuild the visible set from this
            // RecyclerView.
            mRecylerView = recyclerView;// 设置播放过程中可以拿到当前的ListView
            int firstItem = recyclerView.getFirstVisibleItemPosition();
            int nextItem = recyclerView.getLastVisibleItemPosition();
            boolean isContainGif = false;
            // Scans adapter positions from first to last visible, both inclusive; a null view from
            // findViewByPosition fails isContainGifView and is skipped.
            for (int k = firstItem; k <= nextItem; k++) {
                View visibileView = layoutManager.findViewByPosition(k);
                if (isContainGifView(visibileView)) {
                    if (mCurrentGifCardViews == null) {
                        mCurrentGifCardViews = new ArrayList<>();
                    }
                    // The list is cleared only at the first GIF item of this pass and appended to
                    // afterwards, so it ends up holding all visible GIF entries in screen order.
                    if(!isContainGif){
                        if(mCurrentGifCardViews != null) {
                            mCurrentGifCardViews.clear();
                        }
                    }
                    if (visibileView instanceof IGifCardView) {
                        List<IGifCardView.GifCardView> gifCardViews = ((IGifCardView) visibileView).getSubGifView();
                        if (!CollectionUtil.empty(gifCardViews)) {
                            mCurrentGifCardViews.addAll(gifCardViews);
                        }
                    }
                    isContainGif = true;
                }
            }

            // When no visible item has GIFs the list is emptied, and checkAutoPlayNext then stops
            // whatever was playing.
            if (!isContainGif&&mCurrentGifCardViews != null) {
                mCurrentGifCardViews.clear();
            }
            checkAutoPlayNext(mCurrentGifCardViews, next);
        }
    }

    /**
     * 仅仅检测CardItemView显示是否存在gif动画
     */
    private void checkGifAutoPlayInner(ICardItemView absCardItemView, boolean next) {
        // The stored list is replaced by the card's own GIF entries, or emptied when the card has
        // none, so previously playing GIFs are stopped by checkAutoPlayNext.
        boolean isContainGif = false;
        if(absCardItemView instanceof ICardItemViewForPlayer){
            if(isContainGifView((ICardItemViewForPlayer) absCardItemView)){
                if (absCardItemView instanceof IGifCardView) {
                    isContainGif = true;
                    if (mCurrentGifCardViews == null) {
                        mCurrentGifCardViews = new ArrayList<>();
                    }
                    if(mCurrentGifCardViews != null) {
                        mCurrentGifCardViews.clear();
                    }
                    List<IGifCardView.GifCardView> gifCardViews = ((IGifCardView) absCardItemView).getSubGifView();
                    if (!CollectionUtil.empty(gifCardViews)) {
                        mCurrentGifCardViews.addAll(gifCardViews);
                    }
                }
            }
        }

        if (!isContainGif&&mCurrentGifCardViews != null) {
            mCurrentGifCardViews.clear();
        }
        checkAutoPlayNext(mCurrentGifCardViews, next);
    }

    /**
     * 查找下一个显示gif的图层
     */
    private int searchNextPlayGifIndex(List<IGifCardView.GifCardView> urls, boolean next) {
        // The index is the last entry whose URL equals mCurrentPlayGifUrl; with no match or no
        // current URL it stays -1 and becomes 0.
        int index = -1;
        if (!CollectionUtil.empty(urls) && !TextUtils.isEmpty(mCurrentPlayGifUrl)) {
            int count = urls.size();
            for (int i = 0; i < count; i++) {
                if (TextUtils.equals(mCurrentPlayGifUrl, urls.get(i).url)) {
                    index = i;
                }
            }
        }
        // With next set the index advances and wraps. Example: three entries with the current URL
        // at 2 gives 3, which wraps to 0.
        if (index != -1 && next) {
            index = index + 1;
            if (index >= urls.size()) {
                index = 0;
            }
        }

        if (index <= -1) {
            index = 0;
        }

        // If the chosen entry is not in the play region the result falls back to 0. Example:
        // current at 0, next gives 1; if view 1 is half scrolled off, 0 is returned and the first
        // GIF plays again.
        if (!CollectionUtil.empty(urls)) {
            int count = urls.size();
            for (int i = 0; i < count; i++) {
                ImageView imageView = urls.get(i).imageView;
               if(i == index){
                   if(!isInPlayGifRegion(imageView)){
                       index = 0;
                       break;
                   }
               }
            }
        }

        return index;
    }

    /**
     * 检测是否在播放区域内：可见区域的上下边都在屏幕内，且可见高度超过控件高度的一半
     */
    private boolean isInPlayGifRegion(ImageView picView) {
        // Requires a GIF view whose global visible rect exists with top and bottom both above 0
        // and a visible height above half the view height. Example: height 400 with top 100 and
        // bottom 350 gives 250 > 200, true; a bottom of 250 gives 150, false.
        if(mViewPos == null){
            mViewPos = new Rect();
        }
        if (picView != null && IGifCardView.GifCardView.isGifView(picView)) {
            if(!picView.getGlobalVisibleRect(mViewPos) || mViewPos.bottom <=0 || mViewPos.top <= 0 ){
                return false;
            }else{
                if(mViewPos.bottom - mViewPos.top > (picView.getHeight() >>1)){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Only stops entries that have left the play region; starting another GIF needs a separate
     * checkGifAutoPlay call.
     */
    public void onListScrolled(){
        if (!isValideTag() || !isSupportGifPlay() ) {
            return;
        }
        if(!CollectionUtil.empty(mCurrentGifCardViews)){
            final int count = mCurrentGifCardViews.size();
            for (int k = 0; k < count; k++) {
                ImageView imageView = mCurrentGifCardViews.get(k).imageView;
                if (!isInPlayGifRegion(imageView)) {
                    Drawable oriDrawable = imageView.getDrawable();
                    mCurrentGifCardViews.get(k).onEndPlay();
                    if (oriDrawable != null && oriDrawable instanceof FrameSequenceDrawable) {
                        ((FrameSequenceDrawable) oriDrawable).setOnFinishedListener(null);
                        ((FrameSequenceDrawable) oriDrawable).setAutoPlay(false);
                        ((FrameSequenceDrawable) oriDrawable).stop();
                    }
                }
            }
        }
    }

    /**
     * With iscurrentPlay set, entries already present in the previous set are stopped before a new
     * one is chosen.
     */
    private void saveCurrentVisibileGifViewInfo(List<IGifCardView.GifCardView> gifCardViews, boolean iscurrentPlay) {

        if (!CollectionUtil.empty(mLastGifViews)) {
            if (toRemove == null) {
                toRemove = new ArrayList<>();
            } else {
                toRemove.clear();
            }
            final int min = gifCardViews.size();
            for (int i = 0; i < min; i++) {
                String url = gifCardViews.get(i).url;
                int max = mLastGifViews.size();
                for (int j = 0; j < max; j++) {
                    if (!TextUtils.equals(mLastGifViews.get(j).url, url)) {
                        if (j == max) {
                            //说明本路径url都不在了，需要需要清理
                            toRemove.add(gifCardViews.get(i));
                        }
                    } else {
                        if (iscurrentPlay) {
                            ImageView img = gifCardViews.get(i).imageView;
                            gifCardViews.get(i).onEndPlay();
                            if (img != null && img.getDrawable() != null &&
                                    img.getDrawable() instanceof FrameSequenceDrawable) {
                                ((FrameSequenceDrawable) img.getDrawable()).setAutoPlay(false);
                                ((FrameSequenceDrawable) img.getDrawable()).stop();
                            }
                        }
                    }
                }
            }
            if (!CollectionUtil.empty(toRemove)) {
                final int count = toRemove.size();
                for (int k = 0; k < count; k++) {
                    ImageView img = mLastGifViews.get(k).imageView;
                    mLastGifViews.get(k).onEndPlay();
                    if (img != null && img.getDrawable() != null &&
                            img.getDrawable() instanceof FrameSequenceDrawable) {
                        ((FrameSequenceDrawable) img.getDrawable()).setAutoPlay(false);
                        ((FrameSequenceDrawable) img.getDrawable()).stop();
                    }
                }
                toRemove.clear();
            }
            if (mLastGifViews != null && !mLastGifViews.equals(gifCardViews)) {
                mLastGifViews.clear();
            }
        }
        // The caller's list is kept by reference, not copied, so later changes to it also change
        // mLastGifViews.
        mLastGifViews = gifCardViews;

        // The URL list is rebuilt from the new set on every call, including when that set is
        // empty.
        if (!CollectionUtil.empty(mCurrentVisibileGifView)) {
            mCurrentVisibileGifView.clear();
        }
        int max = gifCardViews.size();
        for (int k = 0; k < max; k++) {
            mCurrentVisibileGifView.add(gifCardViews.get(k).url);
        }
    }

    /**
     * True only for an IGifCardView whose sub GIF list is non-empty.
     */
    private boolean isContainGifView(View view) {
        if (view == null || !(view instanceof IGifCardView)) {
            return false;
        }
        return !CollectionUtil.empty(((IGifCardView) view).getSubGifView());
    }

    @Deprecated
    public void setUserScrolled(boolean scrolled) {
        mIsScrolled = scrolled;
    }

    /**
     * An invalid tag or unsupported flavor returns before mIsShow is set, so delayed checks never
     * run on such a controller.
     */
    public void setUserVisibile(boolean visibile) {

        if (!isValideTag() || !isSupportGifPlay()) {
            return;
        }
        mIsShow = visibile;
        // Hiding stops every saved entry but keeps the list, so showing again replays it with next
        // false, restarting at mCurrentPlayGifUrl.
        if (!visibile) {
            if (!CollectionUtil.empty(mLastGifViews)) {
                final int min = mLastGifViews.size();
                for (int i = 0; i < min; i++) {
                    ImageView img = mLastGifViews.get(i).imageView;
                    mLastGifViews.get(i).onEndPlay();
                    if (img != null && img.getDrawable() != null &&
                            img.getDrawable() instanceof FrameSequenceDrawable) {
                        ((FrameSequenceDrawable) img.getDrawable()).setAutoPlay(false);
                        ((FrameSequenceDrawable) img.getDrawable()).stop();
                    }
                }
            }
        } else {
            if (!CollectionUtil.empty(mLastGifViews)) {
                checkAutoPlayNext(mLastGifViews, false);
            }
        }
    }

    /**
     * GIF playback is enabled only where FlavorsManager reports isOsea.
     */
    private boolean isSupportGifPlay(){
        if(!FlavorsManager.getInstance().isOsea()){
            return false;
        }
        return true;
    }

    /**
     * A null or empty tag disables setUserVisibile, onListScrolled and both checkGifAutoPlay
     * paths.
     */
    public boolean isValideTag(){
        if(TextUtils.isEmpty(mTag)){
            return false;
        }
        return true;
    }

    /**
     * Built once and cached until onDestroy drops it. It decodes with RGB_565, disallows hardware
     * bitmaps, sets an error drawable, keeps animation enabled and disk-caches the source data
     * only.
     */
    private RequestOptions getDefaultOpt() {
        if (mGlideOptions == null) {
            mGlideOptions = new RequestOptions().format(DecodeFormat.PREFER_RGB_565).
                    disallowHardwareConfig().
                    error(com.fentafen.player.R.drawable.item_placeholder_color)
                    .set(GifOptions.DISABLE_ANIMATION,false)
                    .diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        return mGlideOptions;
    }



    /**
     * 判定界面是否存活
     *
     * @param component
     */
    private static boolean checkParentFragmentOrActivityIsActive(Object component) {
        // A null component gives false, and an Activity that is finishing gives false; on API 17
        // and above a destroyed one does too, since isDestroyed exists only from that level. A
        // Fragment that is not added gives false, and any other object gives true.
        if (component != null) {
            if (component instanceof Activity) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    Activity activity = (Activity) component;
                    if (activity.isDestroyed() || activity.isFinishing()) {
                        return false;
                    }
                } else {
                    Activity activity = (Activity) component;
                    if (activity.isFinishing()) {
                        return false;
                    }
                }
            }
            if (component instanceof Fragment && !((Fragment) component).isAdded()) {
                return false;
            }
            if (component instanceof Fragment && !((Fragment) component).isAdded()) {
                return false;
            }
            return true;
        }
        return false;
    }

    private void initPlayParams(FrameSequenceDrawable frameSequenceDrawable,String url){
        // A GIF whose getDuration is at least 5000 gets loop count 1, shorter ones get 2. Example:
        // 3000 gives two loops before onFinished advances, 6000 gives one. This needs
        // mAnimationListener, which checkAutoPlayNext creates before any path reaches here.
        if (frameSequenceDrawable.getDuration() >= 5000) {
            frameSequenceDrawable.setLoopCount(1);
            frameSequenceDrawable.setLoopBehavior(1);
            mAnimationListener.updateCurrentGifInfo(1, url);
        } else {
            frameSequenceDrawable.setLoopCount(2);
            frameSequenceDrawable.setLoopBehavior(1);
            mAnimationListener.updateCurrentGifInfo(2, url);
        }
        // The shared listener is attached to each drawable that starts, so any finish triggers the
        // next check.
        frameSequenceDrawable.setOnFinishedListener(mAnimationListener);
    }

    public void checkGifAutoPlay(LRecyclerView absListWrapper, boolean nextDirect) {
        checkGifAutoPlay(absListWrapper, nextDirect, false);
    }

    /**
     * Without delayMode the check runs at once. With it, a 200 ms message is posted only while
     * shown, and a hidden page drops the request. Each call posts its own message, and mListView
     * keeps the last list passed in.
     */
    public void checkGifAutoPlay(LRecyclerView recyclerView, boolean nextDirect, boolean delayMode) {
        if (!isSupportGifPlay() || recyclerView == null || mIsDestroy || !isValideTag()) {
            return;
        }
        //延迟200ms执行
        if (!delayMode) {
            checkGifAutoPlayInner(recyclerView, nextDirect);
        }else{
            if(mIsShow){
                if(mDelayHandler == null){
                    mDelayHandler = new HandlerInner(this);
                }
                mListView = recyclerView;
                Message msg = Message.obtain();
                msg.what = MSG_DELAY_LRecyclerView_START;
                msg.arg1 = nextDirect ? 1 : 0;
                mDelayHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    public void checkGifAutoPlay(ICardItemView cardItemView, boolean nextDirect) {
        checkGifAutoPlay(cardItemView, nextDirect, false);
    }

    /**
     * Same flow as the list overload, but it stores the card in mAbsCardItemView for the delayed
     * message.
     */
    public void checkGifAutoPlay(ICardItemView cardItemView, boolean nextDirect, boolean delayMode) {
        if (!isSupportGifPlay() || !isValideTag()) {
            return;
        }
        //延迟200ms执行
        if (!delayMode) {
            checkGifAutoPlayInner(cardItemView, nextDirect);
        }else{
            if(mIsShow){
                if(mDelayHandler == null){
                    mDelayHandler = new HandlerInner(this);
                }
                mAbsCardItemView = cardItemView;
                Message msg = Message.obtain();
                msg.what = MSG_DELAY_CardItemView_START;
                msg.arg1 = nextDirect ? 1 : 0;
                mDelayHandler.sendMessageDelayed(msg, 200);
            }
        }
    }

    /**
     * Static: returns the last auto-played URL across all controllers.
     */
    public static String getCurrentPlayGifUrl() {
        return mLastPagePlayUrl;
    }

    /**
     * Reactivates the controller after onDestroy. The given URL becomes the anchor, so the next
     * check without next resumes at that GIF, and it also overwrites the shared mLastPagePlayUrl.
     */
    public void onCreate(int source, String gifUrl) {
        mIsDestroy = false;
        mPlaySource = source;
        mCurrentPlayGifUrl = gifUrl;
        mLastPagePlayUrl = mCurrentPlayGifUrl;
    }

    /**
     * Cancels pending delayed checks, drops view and listener references and stops every GIF. It
     * then sets mIsDestroy so late Glide results and finished callbacks do nothing. The controller
     * stays in the static map until release, and onCreate makes it usable again.
     */
    public void onDestroy() {
        if(mDelayHandler != null && mDelayHandler.hasMessages(MSG_DELAY_CardItemView_START)){
            mDelayHandler.removeMessages(MSG_DELAY_CardItemView_START);
        }
        if(mDelayHandler != null && mDelayHandler.hasMessages(MSG_DELAY_LRecyclerView_START)){
            mDelayHandler.removeMessages(MSG_DELAY_LRecyclerView_START);
        }
        mAbsCardItemView = null;
        mListView = null;
        if(mRequestListener != null){
            mRequestListener = null;
        }
        if(mAnimationListener != null){
            mAnimationListener = null;
        }
        if(mRecylerView != null){
            mRecylerView = null;
        }
        if(mGlideOptions != null){
            mGlideOptions = null;
        }
        if (mLastGifViews != null) {
            // mLastGifViews may be the same list as mCurrentGifCardViews, so the second clearView
            // can find it already empty.
            clearView(mLastGifViews);
            mLastGifViews.clear();
        }
        if(mCurrentGifCardViews != null){
            clearView(mCurrentGifCardViews);
            mCurrentGifCardViews.clear();
        }
        if(toRemove != null){
                toRemove.clear();
        }
        if(mCurrentVisibileGifView != null){
                mCurrentVisibileGifView.clear();
        }
        // Resets the source to the list default, so the resume step applies again until onCreate
        // sets another source.
        mPlaySource = LIST_SOURCE;
        mLastVisibilePlayGifUrl = null;
        mIsDestroy = true;
    }
}
