package com.fentafen.player.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelteno.view.ViewUtilsWrapper;
import com.pelteno.view.statusbar.StatusBarCompat;
import com.pelteno.view.swip.SwipeBackHelper;
import com.pelteno.view.swip.SwipeBackPage;
import com.fentafen.commonbusiness.base.SwipeActivity;
import com.fentafen.commonbusiness.deliver.StatisticsRecoder;
import com.fentafen.commonbusiness.eventbus.FavoriteEvent;
import com.fentafen.commonbusiness.eventbus.LoginEvent;
import com.fentafen.commonbusiness.eventbus.PostCommentEvent;
import com.fentafen.commonbusiness.eventbus.TopicPayResultEvent;
import com.fentafen.commonbusiness.eventbus.TopicSubscribeEvent;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.ShareBean;
import com.fentafen.commonbusiness.model.v3.media.OsaeMediaStat;
import com.fentafen.commonbusiness.model.v3.media.OseaMediaRelation;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;
import com.fentafen.commonbusiness.user.LoginStrategy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.commonbusiness.user.UserImpl;
import com.fentafen.player.R;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.player.comment.OseaCommentManagerFragment;
import com.fentafen.player.model.SquareOptModel;
import com.fentafen.player.photo.entry.PictureSet;
import com.fentafen.player.photo.utils.Constants;
import com.fentafen.player.photo.utils.Utils;
import com.fentafen.player.v1.logic.PlayerExtrasBusiness;
import com.fentafen.utils.system.UIUtils;
import com.fentafen.utils.utils.IntentUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Full-screen pager over one media item's pictures. The item arrives in the intent or is fetched
 * by video id, and EventBus events keep its like, comment, purchase and subscribe state current
 * while the screen is open.
 */
public class PhotoDetailActivity extends SwipeActivity implements Constants {


    private ArrayList<String> mImageList;
    private int mPosition;
    private String mVideoId;
    private OseaVideoItem mMediaItem;
    private OseaMediaRelation mReleation;
    private OsaeMediaStat mMediaStat;
    private boolean needRelikeAfterLogin = false;
    private PictureDetailAdapter mPhotoAdapter;

    private int mTotalCount;

    @BindView(R.id.id_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.osp_pic_content_tv)
    TextView mPhotoIndexTextView;



    @BindView(R.id.movie_comment_tx)
    TextView mPhotoCommentTextView;

    @BindView(R.id.movie_like_tx)
    TextView mPhotoLikeTextView;

    @BindView(R.id.movie_share_tx)
    TextView mPhotoShareTextView;


    @BindView(R.id.id_bottom_container_view)
    View mBottomView;

    @BindView(R.id.id_bottom_navbar_view)
    View mNavBarView;

    @BindView(R.id.osp_pic_content_save_txt)
    ImageView mPhotoContentSaveBtn;


    private SwipeBackPage mSwipePage;

    private boolean mIsPicSet;

    private ColorDrawable mColorDrawable;
    @BindView(R.id.osp_pic_detail_container)
    View mRootView;

    private SquareOptModel mSquareOptModel;

    private boolean enbaleBottomOp = false;

    private static final int PermissionsRequestCode = 209;


    /**
     * Builds pages from the media item alone, because no image list is passed and isPicSet is
     * true.
     */
    public static void startPhotoDetailAction(Context context, int position, OseaVideoItem relleaseItem) {
        startPhotoDetailAction(context, position, null, relleaseItem, true);
    }

    /**
     * When isPicSet is false, the image list given here is paired with the item to build the
     * pages. The enter animation applies only when the caller is an Activity, since
     * overridePendingTransition needs one.
     */
    public static void startPhotoDetailAction(Context context, int position, ArrayList<String> imageList, OseaVideoItem relleaseItem, boolean isPicSet) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("isPicSet", isPicSet);
        intent.putExtra("position", position);
        intent.putStringArrayListExtra("imageList", imageList);
        intent.putExtra("params_mediaitem", relleaseItem);

        IntentUtils.safeStartActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.oseaplay_pic_detail_enter_anim, 0);
        }
    }


    /**
     * Only the id is sent, so onCreate has no media item and fetches details. Pages appear once
     * onVideoInfo delivers the item.
     */
    public static void startPhotoDetailAction(Context context, int position, String videoId) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("videoId", videoId);
        intent.putExtra("position", position);
        intent.putExtra("isPicSet", true);
        IntentUtils.safeStartActivity(context, intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.oseaplay_pic_detail_enter_anim, 0);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.player_activity_preview);
        ButterKnife.bind(this);
        // Guarded because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mBottomView.setSelected(true);
        // Kept as a field so onScaleProgress can fade the black background while the picture is
        // dragged to dismiss.
        mColorDrawable = new ColorDrawable(Color.BLACK);
        mRootView.setBackgroundDrawable(mColorDrawable);

        mSwipePage = SwipeBackHelper.getCurrentPage(PhotoDetailActivity.this);
        mSquareOptModel = new SquareOptModel();
        mSquareOptModel.setSquareOptModelListener(mSquareAdapter);

        StatusBarCompat.setStatusBarColor(this, Color.BLACK);
        // 取出数据
        Intent intent = this.getIntent();
        mVideoId = intent.getStringExtra("videoId");
        mImageList = intent.getStringArrayListExtra("imageList");
        mPosition = intent.getIntExtra("position", 0);
        mIsPicSet = intent.getBooleanExtra("isPicSet", false);
        mMediaItem = (OseaVideoItem) intent.getSerializableExtra("params_mediaitem");
        // enbaleBottomOp is only ever false in this class, so the nav bar stays hidden.
        mNavBarView.setVisibility(mIsPicSet && enbaleBottomOp ? View.VISIBLE : View.GONE);
        mPhotoAdapter = new PictureDetailAdapter(this);
        mPhotoAdapter.setOnDismissListener(mPhotoDismissListener);
        mViewPager.addOnPageChangeListener(mPhotoChangeListener);
        ViewUtilsWrapper.OptimisticViewPage(mViewPager);
        // Keeps one page on each side of the current one.
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(mPhotoAdapter);
        // mVideoId is null when the activity was launched with a media item; the event is recorded
        // either way.
        new StatisticsRecoder().onEvent("click_kantu").p("media_id", mVideoId).p(mMediaItem).record();
        // A passed item takes priority and the id is used only without one. With neither, the
        // pager stays empty.
        if (mMediaItem != null) {
            resolvePhotoListTask();
        } else if (!TextUtils.isEmpty(mVideoId)) {
            mSquareOptModel.getVideoDetails(mVideoId);
        }

    }

    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mPhotoAdapter != null) {
            mPhotoAdapter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public int getPageDef() {
        // Page identifier sent along in FavoriteEvent.
        return 42;
    }


    /**
     * Only picture sets are rebuilt after a purchase or subscribe change. For list-based pages
     * this returns null and the adapter keeps its data.
     */
    private PictureSet updatePicSetOnStatusChanged() {
        if (mIsPicSet) {
            return PictureSet.initPictureSet(mMediaItem);
        }
        return null;
    }

    /**
     * Needs mMediaItem to be non-null. Data must reach the adapter before setCurrentItem, because
     * ViewPager ignores the position while its adapter is empty.
     */
    private void resolvePhotoListTask() {
        PictureSet picSet = null;
        if (mIsPicSet == false) {
            picSet = PictureSet.initPictureSet(mImageList, mMediaItem);
        } else {
            picSet = PictureSet.initPictureSet(mMediaItem);
        }

        mPhotoAdapter.updateData(picSet, mMediaItem);
        // false jumps straight to the start page without a scroll animation.
        mViewPager.setCurrentItem(mPosition, false);
        // Kept in a field because onPageSelected rebuilds the label with it.
        mTotalCount = picSet.mPictureItemInfos.size();
        // The label is one-based: position 0 of 5 shows "1/5".
        updatePhotoIndexTask(mPosition + 1, mTotalCount);
        updateMediaAccessStatusViewOnPageSelected(mPosition);
        mMediaStat = mMediaItem.getStat();
        mReleation = mMediaItem.getRelation();
        // A missing stat or relation counts as zero likes and not liked.
        int favoriteNum = mMediaStat != null ? mMediaStat.getFavoriteNum() : 0;
        boolean isFavorite = mReleation != null ? mReleation.isFavorite() : false;
        updatePhotoLikeCountTask(isFavorite, favoriteNum);
        updatePhotoCommentCountTask(mMediaStat != null ? mMediaStat.getCommentNum() : 0);
    }


    private void updatePhotoIndexTask(int position, int total) {
        SpannableStringBuilder build = new SpannableStringBuilder();
        setPageIndex(build, position, total);
        mPhotoIndexTextView.setText(build);
    }

    /**
     * For position 3 of 12 the text is "3/12". The span covers "/12", from the slash to the end,
     * at 13sp; "3" keeps the TextView's own size. Because the span is exclusive-exclusive, the
     * trailing space does not take the smaller size.
     */
    private void setPageIndex(SpannableStringBuilder build, int position, int total) {
        String text = position + "/" + total;
        int index = text.indexOf("/");
        int index1 = text.length();
        build.append(text);
        int spValue = 13;
        // Converting from sp follows the user's font scale.
        int pixelsValue = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
        AbsoluteSizeSpan span = new AbsoluteSizeSpan(pixelsValue, false);
        build.setSpan(span, index, index1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        build.append(" ");
    }

    /**
     * The save button is hidden while the page's cover is locked, so that picture cannot be saved
     * from here.
     */
    private void updateMediaAccessStatusViewOnPageSelected(int curPostion) {
        boolean isLock = mPhotoAdapter.isMediaCoverLockedAtCurrentPosition(curPostion);
        if (isLock) {
            mPhotoContentSaveBtn.setVisibility(View.GONE);
        } else {
            mPhotoContentSaveBtn.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Zero shows as blank rather than "0". The selected state drives the liked look.
     */
    private void updatePhotoLikeCountTask(boolean isLike, int likeCount) {
        CharSequence value = "";
        if (likeCount == 0) {
            mPhotoLikeTextView.setText(value);
        } else {
            mPhotoLikeTextView.setText(Utils.formatNumberDisplay(this, "" + likeCount));
        }
        mPhotoLikeTextView.setSelected(isLike);
    }


    private void updatePhotoCommentCountTask(int commentCount) {
        CharSequence value = "";
        if (commentCount == 0) {
            mPhotoCommentTextView.setText(value);
        } else {
            mPhotoCommentTextView.setText(Utils.formatNumberDisplay(this, "" + commentCount));
        }
    }


    @OnClick({R.id.movie_comment_tx, R.id.movie_like_tx, R.id.movie_share_tx, R.id.osp_pic_content_save_txt})
    public void onClickEventTask(View v) {
        if (v.getId() == R.id.movie_comment_tx) {
            startPhotoCommentTask();
        } else if (v.getId() == R.id.movie_like_tx) {
            startPhotoFavoriteTask();
        } else if (v.getId() == R.id.movie_share_tx) {
            startPhotoShareTask();
        } else if (v.getId() == R.id.osp_pic_content_save_txt) {
            startPhotoSaveTask();
        }
    }

    private void startPhotoCommentTask() {
        if (mMediaItem != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("params_mediaitem", mMediaItem);
            Intent intent = new Intent(this, CommonWithTitleActivity.class);
            intent.putExtra("page", OseaCommentManagerFragment.class.getName());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        }
    }

    /**
     * Returns silently without a relation or network. A logged-out tap is remembered and replayed
     * from onLogin. Otherwise the count and relation flip locally before the request is sent.
     */
    private void startPhotoFavoriteTask() {
        if (mMediaItem == null || mReleation == null) {
            return;
        }

        if (PlayerExtrasBusiness.isNetWorkAvaliable() == false) {
            return;
        }

        boolean islogin = PvUserInfo.getInstance().isLogin();

        if (!islogin) {
            needRelikeAfterLogin = true;
            UserImpl.getInstance().login(PhotoDetailActivity.this, "login_from_like", LoginStrategy.LIKE);
            return;
        }

        boolean isLike = mReleation.isFavorite();


        if (mMediaStat != null) {
            int cur = mMediaStat.getFavoriteNum();
            if (isLike) {
                cur--;
            } else {
                cur++;
            }
            // Clamped at zero: un-liking with a count of 0 gives -1, which is stored as 0.
            mMediaStat.setFavoriteNum(cur >= 0 ? cur : 0);
            int favoriteNum = mMediaStat.getFavoriteNum();
            updatePhotoLikeCountTask(!isLike, favoriteNum);
        }

        // The relation flips before the request, so onFavorite reads the count already adjusted
        // above.
        if (!isLike) {
            mReleation.setFavorite(true);
            mSquareOptModel.favoriteAdd(mMediaItem.getMediaId(), mMediaItem.getUserId());
        } else {
            mReleation.setFavorite(false);
            mSquareOptModel.favoriteDel(mMediaItem.getMediaId(), mMediaItem.getUserId());
        }
    }

    private void startPhotoShareTask() {
        ShareBean shareBean = ShareBean.translateFromPerfectVideo(mMediaItem, 9);
        UserImpl.getInstance().showShareDialog(PhotoDetailActivity.this, shareBean);
    }


    /**
     * Saves the page showing now. Without the permission this call only asks for it and nothing is
     * saved yet.
     */
    private void startPhotoSaveTask() {
        new StatisticsRecoder().onEvent("click_save").p("media_id", mVideoId).record();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            int position = mViewPager.getCurrentItem();
            Utils.onSavePhotoToAlbum(this, mPhotoAdapter.getPictureItem(position));
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PermissionsRequestCode);
        }
    }

    private static final int ALPHA_MAX = 255;

    private ViewPager.OnPageChangeListener mPhotoChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            updatePhotoIndexTask(position + 1, mTotalCount);
            new StatisticsRecoder().onEvent("browse_picture").record();
            mPhotoAdapter.setCurrentPosition(position);
            // The swipe-back gesture works only on the first page; later pages leave horizontal
            // drags to the pager.
            mSwipePage.setDisallowInterceptTouchEvent(position > 0);
            updateMediaAccessStatusViewOnPageSelected(position);
        }
    };


    private DismissFrameLayout.OnDismissListener mPhotoDismissListener = new DismissFrameLayout.OnDismissListener() {

        @Override
        public void onPhotoTap(boolean isDoubleClick) {
            // A single tap also closes the screen; isDoubleClick is not used.
            onViewDismiss(true, false);
        }

        @Override
        public void onDoubleClick() {

        }

        @Override
        public void onScaleProgress(float progress) {
            if (mRootView != null && mRootView.getBackground() != null) {
                // progress 0 means no drag. Progress 0.4 gives 255 - 102 = 153. The clamp keeps
                // alpha in 0..255 for any progress value.
                int alpha = (int) (ALPHA_MAX - progress * ALPHA_MAX);
                if (alpha < 0) {
                    alpha = 0;
                } else if (alpha > 255) {
                    alpha = 255;
                }
                mColorDrawable.setAlpha(alpha);
                StatusBarCompat.setStatusBarColor(PhotoDetailActivity.this, Color.argb(alpha, 0, 0, 0));
                scaleView(progress);
            }
        }


        // Fades the bottom bar and index label over the first dp_60 of drag, where distance is
        // progress times screen height. With a 2000px screen, progress 0.02 is 40px; if dp_60 were
        // 180px, alpha would be about 0.78, and at 180px or more it is 0.
        private void scaleView(float progress) {
            float distance = getResources().getDimension(R.dimen.dp_60);
            float draggedDistance = progress * UIUtils.getScreenHeight(Global.getGlobalContext());
            float alpha = 1 - (Float.compare(draggedDistance, distance) > 0 ? distance : draggedDistance) / distance * 1.0f;
            mBottomView.setAlpha(alpha);
            mPhotoIndexTextView.setAlpha(alpha);
        }


        @Override
        public void onViewDismiss(boolean toTop, boolean toBottom) {
            // Both the tap and the drag dismissal end here, with the detail exit animation.
            finishInner(R.anim.oseaplay_pic_detail_enter_anim, R.anim.oseaplay_pic_detail_exit_anim);
        }

        // The drag was released without dismissing, so full opacity and the black status bar come
        // back.
        @Override
        public void onCancel() {
            if (mRootView != null && mColorDrawable != null) {
                mColorDrawable.setAlpha(ALPHA_MAX);
                StatusBarCompat.setStatusBarColor(PhotoDetailActivity.this, Color.BLACK);
                mBottomView.animate().alpha(1.0F).setDuration(150).start();
                mPhotoIndexTextView.animate().alpha(1.0F).setDuration(150).start();
            }
        }
    };

    public void finishInner(int enterAnimResId, int exitAnimResId) {
        // overridePendingTransition has to follow finish for the transition to apply to this exit.
        super.finish();
        overridePendingTransition(enterAnimResId, exitAnimResId);
    }


    private SquareOptModel.SquareOptModelAdapter mSquareAdapter = new SquareOptModel.SquareOptModelAdapter() {
        @Override
        public void onFavorite(String strData, String videoId, boolean isSuccess, boolean cancel) {
            // Other screens receive the locally adjusted count, not a count returned by the
            // server.
            EventBus.getDefault().post(new FavoriteEvent(strData, getPageDef(), isSuccess, mMediaStat.getFavoriteNum()));
        }

        @Override
        public void onVideoInfo(String extraParams, OseaVideoItem oseaVideoItem) {
            // A null result leaves the screen as it is. Otherwise the item is replaced and the
            // pages are rebuilt. The login handler also triggers this.
            if (oseaVideoItem != null) {
                mMediaItem = oseaVideoItem;
                resolvePhotoListTask();
            }
        }
    };

    @Subscribe
    public void onLogin(LoginEvent event) {
        // After login, a pending like is replayed. Otherwise details are fetched again, because
        // the relation to the item may differ per user.
        if (event.isLogin()) {
            if (needRelikeAfterLogin) {
                startPhotoFavoriteTask();
            } else if (!TextUtils.isEmpty(mVideoId)) {
                mSquareOptModel.getVideoDetails(mVideoId);
            }
        }
    }

    @Subscribe
    public void onAddCommentEvent(PostCommentEvent event) {
        // Every PostCommentEvent adds one to the count shown here.
        if (mMediaStat != null) {
            int commentNum = mMediaStat.getCommentNum();
            commentNum += 1;
            mMediaStat.setCommentNum(commentNum);
            updatePhotoCommentCountTask(commentNum);
        }
    }

    @Subscribe
    public void onTopicPayEvent(TopicPayResultEvent event) {
        // Acts only on successful payments for this item's video. Type 1 marks the item bought and
        // type 2 its group; other types change nothing but still rebuild the pages.
        if (event.isPaySucess() && TextUtils.equals(event.getVideoId(), mMediaItem.getVideoId())) {
            if (event.getTopicPayType() == 1) {
                mMediaItem.setMediaRelationBuy(true);
            } else if (event.getTopicPayType() == 2) {
                mMediaItem.setGroupRelationBuy(true);
            }
            //更新数据
            PictureSet picSet = updatePicSetOnStatusChanged();
            if (picSet != null) {
                mPhotoAdapter.updateData(picSet, mMediaItem);
            }
        }
    }


    @Subscribe
    public void onTopicSubscribeEvent(TopicSubscribeEvent event) {
        if (TextUtils.isEmpty(event.topic)) {
            return;
        }
        if (mPhotoAdapter == null || mMediaItem == null) {
            return;
        }
        if (!TextUtils.equals(event.topic, mMediaItem.getTopicId())) {
            return;
        }
        if (mMediaItem.getRelation() == null) {
            return;
        }
        // XOR: acts only when the new subscription state differs from the item's current one.
        if (event.isSubscribe() ^ mMediaItem.isSubscribe()) {
            // Only identities 0 and 3 are toggled; any other identity is left unchanged.
            if (mMediaItem.getGroupIdentity() == 0 || mMediaItem.getGroupIdentity() == 3) {
                mMediaItem.setGroupIdentity(event.isSubscribe() ? 3 : 0);
            }
            //更新数据
            PictureSet picSet = updatePicSetOnStatusChanged();
            if (picSet != null) {
                mPhotoAdapter.updateData(picSet, mMediaItem);
            }
        }
    }

}
