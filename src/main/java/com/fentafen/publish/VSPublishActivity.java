package com.fentafen.publish;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.fentafen.commonbusiness.model.RewardCoinEvent;
import com.fentafen.commonbusiness.utils.ImageLoadUtils;
import com.fentafen.core.base.BaseActivity;
import com.fentafen.core.user.UserInfoManager;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.KeyboardUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.SharedPreferencesUtils;
import com.fentafen.core.util.Util;
import com.fentafen.core.util.Utils;
import com.fentafen.core.util.VSPermission;
import com.fentafen.publish.data.PermissionItem;
import com.fentafen.publish.mvp.VideoPublishContract;
import com.fentafen.publish.mvp.VideoPublishPresenter;
import com.fentafen.publish.util.CreatePublishIntent;
import com.fentafen.topic.utils.TopicSearchUtils;
import com.fentafen.videoedit.VMediacodec.OSAvcEncoder;
import com.fentafen.videoedit.business.api.clientRemote.CaptureClient;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.capture.data.RecordDataSource;
import com.fentafen.videoedit.business.capture.data.RecordWorksRepository;
import com.fentafen.videoedit.business.media.data.DraftHelper;
import com.fentafen.videoedit.business.media.data.TopicEntity;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.data.template.Template;
import com.fentafen.videoedit.business.media.drafts.DraftCleaner;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.edit.ExportCallback;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.business.media.edit.VideoExportHelper;
import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;
import com.fentafen.videoedit.business.media.util.AndroidUtils;
import com.fentafen.videoedit.business.media.util.BitmapUtil;
import com.fentafen.videoedit.business.media.util.FolderUtils;
import com.fentafen.videoedit.business.media.util.RatioUtils;
import com.oversea.lanlib.LangHelper;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VSPublishActivity extends BaseActivity implements VideoPublishContract.View, View.OnClickListener, TextWatcher, LinkInputFragment.InputCallback {

    private static final String TAG = "VSPublishActivity";

    private static final String BUNDLE_PARAM_ENTITY_JSON = "BundleParamEntityJson";
    private static final String BUNDLE_THUMBNAIL_PATH = "BundleThumbnailPath";
    private static final String BUNDLE_PROCESSED = "BundleProcessed";

    private static final int REQUEST_CODE_PERMISSION = 100;
    private static final int REQUEST_CODE_THUMBNAIL = 101;
    private static final int REQUEST_CODE_PREVIEW = 102;
    private static final int REQUEST_CODE_MAP = 103;
    private static final int REQUEST_CODE_TOPIC = 104;
    private static final int REQUEST_CODE_PRIVATE = 105;
    private static final int REQUESTCODE_PUBLISH = 1000;

    private static final int MAX_NUM = 50;

    private int from; //视频来源
    private String thumbnailPath;
    private boolean requestPermission = false;
    private boolean exporting = false;
    private boolean processed = false;

    private EditText contentDesc;
    private ImageView coverImage;
    private CheckBox locationCheckBox, topicCheckBox;
    private TextView locationText, topicText, topicHint, processProgress, publish;
    private View ivPlayPause;
    private String locationString, imdbLinkUrl;
    private double locationLatitude = 0;
    private double locationLongitude = 0;
    private float locationAccuracy;
    private TopicEntity mTopicEntity;
    private ViewStub vsDebugInfo;
    private TextView publishLinkTx;
    private ViewGroup publishLinkArea;

    private VSActionParamEntity paramEntity;

    private long coverPosition = 0;

    HashMap<String, String> permissions = new HashMap<>();

    private boolean mAllowBack = true;

    private boolean isDraftEdit = false;
    private boolean forceCreateThumbnail = true;
    private View mSaveDraftView = null;
    private VSDraftEntity mDraftEntity = null;
    private String mDraftId = null;
    private String[] mVideoPaths;

    private VideoPublishContract.Presenter mPresenter = new VideoPublishPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.e(TAG + " has onCreate");
        setContentView(R.layout.activity_vs_publish);
        mPresenter.setView(this);
        initTopBar();
        initView();
        readInstanceState(savedInstanceState);
        initPermissions();
        // When permissions still have to be granted, loading is deferred to verifyPermissions.
        // Returning here also skips the topic preset and the page-show event below.
        if (VSPermission.applyPermission(this, REQUEST_CODE_PERMISSION,
                permissions)) {
            requestPermission = true;
            return;
        }
        // Draft cleanup and the export start only when the intent was accepted. A false return
        // has already finished the activity.
        if (loadData()) {
            DraftCleaner.getInstance(getApplicationContext()).startClean();
            export();
        }

        String topicId = getIntent().getStringExtra("outerInput_topicId");

        long defaultLongId = 0;
        try {
            // A missing or non-numeric topic id throws here. The id then stays 0 and no topic is
            // preset.
            defaultLongId = Long.parseLong(topicId);
        }catch (Exception e){}

        // Only positive ids preset a topic. The draft stores the id as a string.
        if (defaultLongId > 0)
        {
            TopicEntity defaultTopic = new TopicEntity();
            defaultTopic.setName(getIntent().getStringExtra("outerInput_topicName"));
            defaultTopic.setId(defaultLongId);
            if (mDraftEntity != null)
            {
                mDraftEntity.setTopic(defaultTopic.getId()+"");
            }
            refreshTopic(defaultTopic);
        }

        HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
        pubEventStringObjectHashMap.put("page", getPageDef());
        pubEventStringObjectHashMap.put("eventId", "post_page_show");
        CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);

    }

    @Override
    protected void onDestroy() {
        // The cover cache is evicted before the view is torn down.
        removeCoverCache();
        super.onDestroy();
    }

    private void initTopBar() {
        findViewById(R.id.publishTopBarBack).setOnClickListener(this);
        mSaveDraftView = findViewById(R.id.publishBottomBarSaveDraft);
        mSaveDraftView.setOnClickListener(this);
        publish = (TextView) findViewById(R.id.publishBottomBarPublish);
        publish.setOnClickListener(this);
    }

    private void initView() {
        contentDesc = (EditText) findViewById(R.id.publishContentDesc);
        contentDesc.setHint(LangHelper.getInstance().getResId(this, R.string.hint_publish));

        coverImage = (ImageView) findViewById(R.id.publishCoverImage);
        ivPlayPause = findViewById(R.id.iv_play_pause);

        vsDebugInfo = findViewById(R.id.vs_debug_info);
        processProgress = (TextView) findViewById(R.id.publishCoverProcessProgress);
        findViewById(R.id.publishRoot).setOnClickListener((View.OnClickListener) this);
        findViewById(R.id.publishCoverLayout).setOnClickListener(this);
        findViewById(R.id.publishSelectCover).setOnClickListener(this);
        contentDesc.addTextChangedListener(this);
        if (mPresenter.isTopicSupported()) {
            initTopic();
        }
        initLocation();
        UserInfoManager.setUserToken(this.getIntent());

        publishLinkArea = findViewById(R.id.publishLinkArea);
        publishLinkTx = findViewById(R.id.publishLinkAreaContent_tx);
        publishLinkTx.setText(LangHelper.getInstance().getResId(this, R.string.title_add_link));
        ((TextView)this.findViewById(R.id.tv_look)).setText(LangHelper.getInstance().getResId(this, R.string.publish_permission_visible));
        ((TextView)this.findViewById(R.id.publishSave2Local)).setText(LangHelper.getInstance().getResId(this, R.string.publish_save_2_local));
        ((TextView)this.findViewById(R.id.publishBottomBarPublish)).setText(LangHelper.getInstance().getResId(this, R.string.app_publish));
        ((TextView)this.findViewById(R.id.publishBottomBarSaveDraft)).setText(LangHelper.getInstance().getResId(this, R.string.publish_save_2_draft));

        publishLinkArea.setOnClickListener(null);
        publishLinkArea.setVisibility(View.GONE);
    }

    private void initPermissions() {
        permissions.put(Manifest.permission.INTERNET, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_internet));
        permissions.put(Manifest.permission.ACCESS_NETWORK_STATE, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_access_network_state));
        permissions.put(Manifest.permission.CHANGE_WIFI_STATE, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_change_wifi_state));
        permissions.put(Manifest.permission.ACCESS_WIFI_STATE, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_access_wifi_state));
        permissions.put(Manifest.permission.READ_EXTERNAL_STORAGE, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_read_external_storage));
        permissions.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, LangHelper.getInstance().getResId(this.getContext(),R.string.permission_write_external_storage));
    }

    private void readInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        // Saved state is copied into the intent extras so loadData and the presenter read the same
        // keys after recreation.
        getIntent().putExtras(savedInstanceState);

        if (savedInstanceState.containsKey(BUNDLE_PARAM_ENTITY_JSON)) {
            String json = savedInstanceState.getString(BUNDLE_PARAM_ENTITY_JSON);
            if (!TextUtils.isEmpty(json)) {
                paramEntity = VSActionParamEntity.json2Entity(json);
            }
        }
        // The thumbnail and processed flag are restored only with a usable paramEntity. Otherwise
        // both are reset so the video is exported again.
        if (paramEntity == null || !paramEntity.useable()) {
            thumbnailPath = "";
            processed = false;
        } else {
            thumbnailPath = savedInstanceState.getString(BUNDLE_THUMBNAIL_PATH);
            processed = savedInstanceState.getBoolean(BUNDLE_PROCESSED, false);
            getIntent().putExtras(savedInstanceState);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Intent extras are stored with the state so that readInstanceState can put them back on
        // the recreated intent.
        outState.putAll(this.getIntent().getExtras());
        if (paramEntity != null) {
            outState.putCharSequence(BUNDLE_PARAM_ENTITY_JSON, paramEntity.toJson());
        }
        outState.putCharSequence(BUNDLE_THUMBNAIL_PATH, thumbnailPath);
        outState.putBoolean(BUNDLE_PROCESSED, processed);
        outState.putAll(this.getIntent().getExtras());
        super.onSaveInstanceState(outState);
    }

    private boolean loadData() {
        from = this.getIntent().getIntExtra("videoFrom", 1);
        mAllowBack = this.getIntent().getBooleanExtra("allowBack", true);
        isDraftEdit = mPresenter.draftEdit(this.getIntent());
        if (!mPresenter.readFromIntent(this.getIntent())) {
            finish();
            return false;
        }
        initBackToolbar();
        return true;
    }

    private void dealWithPrivateResultTask(Intent data) {
        int totalDuration = data.getIntExtra("total_duration", 0);
        int currentProgress = data.getIntExtra("current_position", 0);
        // The position is kept so the next VSPrivateActivity opens at the last chosen point.
        // mLastItem was set by startPrivatePermissionTask before that screen was started.
        mLastDuration = currentProgress;

        // The returned position picks the preview mode. Below 1000 it counts as "all" (preview 0,
        // type 1). Within 1000 of the end it is reset to 0 and item 0 is selected instead.
        // Anything else is a partial preview (type 2). With total 10000: 500 gives all, 9500 gives
        // reset, 4000 gives preview 4000.
        if (mLastDuration < 1000) {
            paramEntity.setPreview(0);
            mLastItem.pubPrivateType = 1;
            mPubPermissionAdapter.notifyDataSetChanged();
        } else if (mLastDuration > (totalDuration - 1000)) {
            mLastDuration = 0;
            paramEntity.setPreview(mLastDuration);
            mPresenter.setCheckItemIndex(mDraftEntity, 0);
        } else {
            paramEntity.setPreview(mLastDuration);
            mLastItem.pubPrivateType = 2;
            mPubPermissionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            verifyPermissions();
        } else if (requestCode == REQUEST_CODE_THUMBNAIL) {
            if (data == null) {
                return;
            }
            // Only the time stamp comes back. The image is reloaded from the current
            // thumbnailPath.
            coverPosition = data.getLongExtra("timeStamp", 0);
            refreshCover(thumbnailPath);
        } else if (requestCode == REQUESTCODE_PUBLISH) {
            // Publish is re-enabled whatever the result, so a cancelled publish can be retried.
            if (publish != null) {
                publish.setEnabled(true);
            }
            // A successful publish stops any export, drops the draft flag, draft record and
            // capture cache, and then closes.
            if (resultCode == RESULT_OK) {
                EventBus.getDefault().post(new RewardCoinEvent(16));
                cancelVideoExport();
                cleanDraftFlag();
                clearCache();
                close();
            }
        } else if (requestCode == REQUEST_CODE_MAP) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // An OK result without data clears the chosen location.
            if (data == null) {
                locationString = "";
                locationLatitude = 0;
                locationLongitude = 0;
                locationAccuracy = 0f;
            } else {
                locationString = data.getStringExtra("location_name");
                locationAccuracy = data.getFloatExtra("location_accuracy", 0f);
                locationLatitude = data.getDoubleExtra("location_latitude", 0);
                locationLongitude = data.getDoubleExtra("location_longitude", 0);
            }
            refreshLocation();
        } else if (requestCode == REQUEST_CODE_TOPIC) {
            if (resultCode == RESULT_OK) {
                TopicSearchUtils.onSimpleTopicResult(data, new TopicSearchUtils.TopicResultCallback() {
                    @Override
                    public void onResult(TopicEntity topicEntity) {
                        // Topics whose id has eight or fewer decimal digits are ignored. For
                        // example, 12345678 is dropped and 123456789 is accepted. A null entity
                        // (no selection) is also ignored.
                        if (topicEntity == null || String.valueOf(topicEntity.getId()).length() <= 8) {
                            return;
                        }
                        mDraftEntity.setTopic(topicEntity.getId()+"");
                        refreshTopic(topicEntity);
                    }
                });
            }
        } else if (requestCode == REQUEST_CODE_PRIVATE) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data != null) {
                dealWithPrivateResultTask(data);
            }
        }
    }

    private void export() {
        // Export runs at most once at a time. It does not run after a successful export or while
        // permissions are pending.
        if (exporting) return;
        if (processed) return;
        if (requestPermission) return;
        exporting = true;
        long coverTime;
        if (mVideoPaths != null && mVideoPaths.length == 1) {
            // With a single clip the cover starts at that clip's trim-in point, scaled by 1000
            // (2.5 gives 2500). With several clips it starts at 0. mVideoPaths must hold at least
            // one path.
            coverTime = (int) (VideoEditManager.getClipTrimIn(0) * 1000);
        } else {
            coverTime = 0;
        }
        coverImage.setVisibility(View.VISIBLE);
        mPresenter.refreshCover(mVideoPaths[0], thumbnailPath, coverTime, this.forceCreateThumbnail, ProjectInfo.sRotate);
        refreshProgress(0);
        exportImpl();
    }

    private void exportImpl() {
        boolean useExportSize = true;
        if (mDraftEntity != null) {
            // Photo album drafts use fit mode 0 and every other source uses 1. cancelVideoExport
            // resets the mode to 0.
            VideoEditManager.setTrackFitMode((mDraftEntity.getSource() == VSDraftEntity.Source.PHOTOALBUM ? 0 : 1));
        }
        final String exportVideoPath = FolderUtils.getExportedVideoPath(getApplicationContext());
        int[] wh = null;
        if (mDraftEntity != null && (mDraftEntity.getSource() == VSDraftEntity.Source.SHOOT || mDraftEntity.getSource() == VSDraftEntity.Source.FOLLOWSHOT)) {
            wh = AndroidUtils.getVideoDimension(mVideoPaths[0]);
        } else if (mDraftEntity != null && mDraftEntity.getSource() == VSDraftEntity.Source.PHOTOALBUM) {
            // Photo album MV: the width is capped at 720 and the height is forced to 16:9 with
            // integer division. 1080 becomes 720x1280, 540 becomes 540x960, and 500 becomes
            // 500x888.
            wh = BitmapUtil.getVideoExportSize(mVideoPaths[0]);
            if (wh[0] > 720) {
                //宽最大为720
                wh[0] = 720;
            }
            // 仅对图集MV，高宽比16:9
            wh[1] = (16 * wh[0]) / 9;
        } else {
            // For other sources the size is only recorded in paramEntity after export. The export
            // call below gets the source path instead of this size.
            wh = BitmapUtil.getVideoExportSize(mVideoPaths[0]);
            useExportSize = false;
        }

        final int[] finalWH = wh;

        final long startTime = System.currentTimeMillis();

        VideoExportHelper.getInstance().setExportCallback(new ExportCallback() {
            @Override
            public void onCancel() {
                // Flags are reset so a later call to export() can start again. The partly written
                // export file is removed.
                exporting = false;
                processed = false;
                StaticsUtil.publishExportEvent(0, System.currentTimeMillis() - startTime); // 导出视频，本地上报
                DraftCleaner.getInstance(getApplicationContext()).deleteTempExportFiles(true, exportVideoPath);
            }

            @Override
            public void onFinished(String path) {
                // The callback is detached first so no further progress reaches this activity.
                VideoExportHelper.getInstance().setExportCallback(null);

                StaticsUtil.publishExportEvent(1, System.currentTimeMillis() - startTime); // 导出视频，本地上报

                exporting = false;
                processed = true;
                refreshProgress(100);
                // A fresh paramEntity replaces any restored one and describes the exported file.
                paramEntity = new VSActionParamEntity();
                paramEntity.setCover(thumbnailPath);
                paramEntity.setVideo(exportVideoPath);
                showDebugInfo(exportVideoPath);
                paramEntity.setWidth(finalWH[0]);
                paramEntity.setHeight(finalWH[1]);
                // Duration uses the same ×1000 scaling as the trim-in in export().
                paramEntity.setDuration((long) (VideoEditManager.getSequenceDuration() * 1000));
                publish.setTextColor(getResources().getColor(R.color.font_color_publish_2_publish_processed_dmodel)); //发布字体颜色修改
                // The cover is regenerated from the exported video at position 0 with rotation 0.
                // The pre-export cover in export() passes ProjectInfo.sRotate.
                mPresenter.refreshCover(paramEntity.getVideo(), thumbnailPath, 0, forceCreateThumbnail, 0);
            }

            @Override
            public void onProgress(int progress) {
                refreshProgress(progress);
            }
        });
        if (useExportSize) {
            VideoExportHelper.getInstance().export(getApplicationContext(), exportVideoPath, wh);
        } else {
            VideoExportHelper.getInstance().export(getApplicationContext(), mVideoPaths[0], exportVideoPath);
        }
    }

    private void cancelVideoExport() {
        try {
            // Errors are swallowed so back and close paths are never stopped by a failing cancel.
            VideoEditManager.setTrackFitMode(0);
            VideoExportHelper.getInstance().cancel();
        } catch (Throwable e) {
            Logger.e("cancelVideoExport", e);
        }
    }

    private void clearCache() {
        try {
            // The draft entity is removed when present. Otherwise the record is deleted by id.
            if (mDraftEntity != null) {
                DraftCleaner.getInstance(getApplicationContext()).removeDraftEntity(mDraftEntity);
            } else if (!TextUtils.isEmpty(mDraftId)) {
                try {
                    DraftHelper.delete(this.getBaseContext(), mDraftId, "com.fentafen.core");
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.w(" occur error when delete draft record by content provider." + e.getMessage());
                }
            } else {
                Logger.e("inner error, no draft id");
            }

            // deleteCaptureCache needs mDraftEntity. With a null one it throws, and the catch
            // below swallows it.
            deleteCaptureCache();

        } catch (Throwable e) {
            Logger.d("clearCache", e);
        }
    }

    private void deleteCaptureCache() {
        String shootId = mDraftEntity.getShootId();
        RecordDataSource dataSource = RecordWorksRepository.getInstance();
        // The repository is released after the delete. saveDraft releases it as well.
        dataSource.delete(shootId);
        dataSource.release();
    }

    private void cleanDraftFlag() {
        try {
            // "draftIdKey" is written by goToEdit and removed here and in publish().
            SharedPreferencesUtils.removeKey("draftIdKey");
        } catch (Throwable e) {
            Logger.d("cleanDraftFlag", e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            verifyPermissions();
        }
    }

    /**
     * Reached both from the runtime permission result and from onActivityResult. If any listed
     * permission is still missing, the page closes.
     */
    private void verifyPermissions() {
        if (!VSPermission.hasPermissions(this, permissions.keySet().toArray(new String[permissions.size()]))) {
            finish();
            return;
        }
        // The video is exported once permissions are confirmed and the intent has been read.
        if (loadData()) {
            requestPermission = false;
            export();
        }
    }

    private void initThumbnailPath(VSDraftEntity entity) {
        // A path restored from saved state is kept as it is.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            return;
        }
        // A missing or modified draft cover gets a new path, and forceCreateThumbnail stays true
        // so the presenter creates the image. An unchanged draft reuses its cover file and
        // position without regeneration.
        if (entity == null || TextUtils.isEmpty(entity.getCover()) || !FileUtil.fileExists(entity.getCover())) {
            thumbnailPath = FolderUtils.getThumbnailPath(this);
        } else {
            if (mPresenter.modifiedDraftEntity(entity)) {
                thumbnailPath = FolderUtils.getThumbnailPath(this);
            } else {
                coverPosition = entity.getCoverPosition();
                thumbnailPath = entity.getCover();
                forceCreateThumbnail = false;
            }
        }
    }

    @Override
    public void loadUI(String draftId, VSDraftEntity draftEntity, String[] videoPaths) {

        mDraftId = draftId;
        mDraftEntity = draftEntity;
        mVideoPaths = videoPaths;
        initThumbnailPath(mDraftEntity);
        if (mDraftEntity != null) {
            mDraftEntity.setCover(thumbnailPath);
        }
        // Saving a draft is offered only for photo album drafts. INVISIBLE keeps the bar layout
        // unchanged.
        if (mDraftEntity != null && mDraftEntity.getSource() == VSDraftEntity.Source.PHOTOALBUM) {
            mSaveDraftView.setVisibility(View.VISIBLE);
        } else {
            mSaveDraftView.setVisibility(View.INVISIBLE);
        }
        if (mDraftEntity != null) {
            contentDesc.setText(mDraftEntity.getTitle());
            contentDesc.setSelection(contentDesc.getText().length());
        }

        if (processed) {
            publish.setTextColor(getResources().getColor(R.color.font_color_publish_2_publish_processed_dmodel)); //发布字体颜色修改
        }

        VSDraftEntity.Source source = VSDraftEntity.Source.UNKNOWN;
        HashMap<String, String> extra = new HashMap<>();
        if (mDraftEntity != null) {
            Template template = mDraftEntity.getTemplate();
            if (template != null && template.getTemplateBase() != null) {
                extra.put("templateId", template.getTemplateBase().getId());
            }
            source = mDraftEntity != null ? mDraftEntity.getSource() : VSDraftEntity.Source.UNKNOWN;
        }
        if (mDraftEntity != null && mDraftEntity.getTemplate() != null && mDraftEntity.getTemplate().getTemplateBase() != null) {
            extra.put("templateId", mDraftEntity.getTemplate().getTemplateBase().getId());
        }

        // source stays UNKNOWN when no draft is loaded.
        StaticsUtil.publishExposedEvent(String.valueOf(from), String.valueOf(source.id), extra); // 全局埋点-发布页曝光

    }

    @Override
    public void refreshCover(String path) {
        thumbnailPath = path;
        if (mDraftEntity != null) {
            mDraftEntity.setCover(thumbnailPath);
        }
        if (paramEntity != null) {
            paramEntity.setCover(thumbnailPath);
        }
        // The previous Uri is evicted from Fresco's memory cache, but only when the view tag holds
        // one.
        removeCoverCache();

        Uri uri = Uri.parse("file://" + thumbnailPath);
        Glide.with(coverImage.getContext()).load(uri)
                .apply(ImageLoadUtils.getRequestOptions())
                .transition(DrawableTransitionOptions.withCrossFade())
                .centerCrop().dontAnimate().into(coverImage);
    }

    private void removeCoverCache() {
        Object object = coverImage.getTag();
        if (object != null && object instanceof Uri) {
            Uri uri = (Uri) object;
            ImagePipeline imagePileLine = Fresco.getImagePipeline();
            imagePileLine.evictFromMemoryCache(uri);
        }
    }

    private void refreshProgress(int progress) {
        // At 100 or more the progress text is hidden and the play icon is shown. Negative values
        // are shown as 0.
        processProgress.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        ivPlayPause.setVisibility(progress >= 100 ? View.VISIBLE : View.GONE);
        if (progress >= 100) {
            return;
        }
        progress = progress < 0 ? 0 : progress;
        String progressText = String.format(LangHelper.getInstance().getResId(this.getContext(), R.string.publish_process_progress), progress);
        processProgress.setText(progressText);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publishRoot) {
            KeyboardUtils.hideSoftInput(this);
        } else if (v.getId() == R.id.publishTopBarBack) {
            // The export is stopped before leaving the page.
            cancelVideoExport();
            if (mAllowBack) {
                finish();
            } else {
                doDraftBack(mDraftId);
                finish();
            }

            HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
            pubEventStringObjectHashMap.put("page", getPageDef());
            pubEventStringObjectHashMap.put("eventId", "post_page_click");
            pubEventStringObjectHashMap.put("btn", "107");
            CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);
        } else if (v.getId() == R.id.publishBottomBarSaveDraft) {
            saveDraft();

            HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
            pubEventStringObjectHashMap.put("page", getPageDef());
            pubEventStringObjectHashMap.put("eventId", "post_page_click");
            pubEventStringObjectHashMap.put("btn", "105");
            CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);

        } else if (v.getId() == R.id.cancel_button) {
            close();
            cleanDraftFlag();

            // Editing from the draft box restores the cached draft. A new draft's cache is deleted
            // instead.
            if (isDraftEdit) {
                mDraftEntity = mPresenter.getCacheDraftEntity(mDraftId);
                mPresenter.restoreDraftEntity(mDraftEntity);
            } else {
                mPresenter.deleteCacheDraftEntity(mDraftEntity);
            }
        } else if (v.getId() == R.id.publishBottomBarPublish) {
            if (processed) {
                publish();
            } else {
                showMessage(true, LangHelper.getInstance().getResId(this.getContext(), R.string.tip_processing));
            }
            HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
            pubEventStringObjectHashMap.put("page", getPageDef());
            pubEventStringObjectHashMap.put("eventId", "post_page_click");
            pubEventStringObjectHashMap.put("btn", "106");
            CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);

        } else if (v.getId() == R.id.publishCoverLayout) {
            if (processed) {
                VSPreviewActivity.start(this, paramEntity.getVideo(), 0 , REQUEST_CODE_PREVIEW);
            } else {
                showMessage(true, LangHelper.getInstance().getResId(this.getContext(), R.string.tip_processing));
            }
            StaticsUtil.publishClick("4", from);  // 全局埋点-发布页操作
        } else if (v.getId() == R.id.publishSelectCover) {
            if (processed) {
                if (paramEntity != null) {
                    int width = paramEntity.getWidth();
                    int height = paramEntity.getHeight();
                    float ratio = RatioUtils.getRatio(width, height);
                    paramEntity.setRatio(ratio);
                }
                VideoCoverActivity.launch(this, paramEntity, mDraftId,
                        coverPosition, REQUEST_CODE_THUMBNAIL);
            } else {
                showMessage(true, LangHelper.getInstance().getResId(this.getContext(), R.string.tip_processing));
            }
            StaticsUtil.publishClick("2", from);  // 全局埋点-发布页操作
        } else if (v.getId() == R.id.publishLocation) {
            // 位置点击不做处理
        } else if (v.getId() == R.id.publishTopic) {
            TopicSearchUtils.start(this, REQUEST_CODE_TOPIC, from);
            StaticsUtil.publishClick("6", from);  // 全局埋点-去话题搜索界面

            HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
            pubEventStringObjectHashMap.put("page", getPageDef());
            pubEventStringObjectHashMap.put("eventId", "post_page_click");
            pubEventStringObjectHashMap.put("btn", "103");
            CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);
        } else if (v.getId() == R.id.publishLinkArea) {
            showInputFragment(publishLinkTx.getTag() == null ? "" : String.valueOf(publishLinkTx.getTag()));
        }
    }

    private String getPageDef() {
        // The page code differs between draft editing and a new publish.
        return isDraftEdit ? "55" : "53";
    }

    @Override
    public void attachLink(String imdbLinkUrl) {
        String defLinkTitle = LangHelper.getInstance().getResId(this.getContext(), R.string.title_add_link);
        publishLinkTx.setText(TextUtils.isEmpty(imdbLinkUrl) ? defLinkTitle : imdbLinkUrl);
        // The tag holds the raw URL, possibly empty, so reopening the input is prefilled with it.
        // The text falls back to the default title.
        publishLinkTx.setTag(imdbLinkUrl);
        this.imdbLinkUrl = imdbLinkUrl;
    }

    private void showInputFragment(String default_url) {
        LinkInputFragment linkInputFragment = LinkInputFragment.newInstance(default_url);
        linkInputFragment.setConfirmCallback(this);
        linkInputFragment.show(getSupportFragmentManager(), "LinkInputFragment");
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onBackPressed() {
        cancelVideoExport();
        super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelVideoExport();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doDraftBack(String draftId) {
        goToEdit(draftId);
    }

    private void goToEdit(String draftId) {
        // Only used when plain back is disallowed. The draft id is saved under "draftIdKey" before
        // the editor starts.
        if (!mAllowBack) {
            Intent intent = new Intent();
            intent.setClassName("com.fentafen.core", "com.fentafen.videoedit.ui.VideoEditorActivity");
            intent.putExtra("draft_id", draftId);
            if (isDraftEdit) {
                // Draft-box edits open the editor without history.
                intent.putExtra("without_history", true);
            }
            intent.putExtra("extra_from_draft_box", isDraftEdit);
            SharedPreferencesUtils.setParam("draftIdKey", draftId);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.w(e.getMessage());
            }
        }
    }

    private void initBackToolbar() {
        View canncelButton = findViewById(R.id.cancel_button);
        // The back-to-edit button exists only when editing a loaded draft from the draft box.
        if (isDraftEdit && mDraftEntity != null) {
            TextView backDescTextView = findViewById(R.id.tv_backDesc);
            backDescTextView.setVisibility(View.VISIBLE);
            backDescTextView.setText(LangHelper.getInstance().getResId(this.getContext(), R.string.video_publish_back_edit));

            canncelButton.setVisibility(View.VISIBLE);
            canncelButton.setOnClickListener(this);
        } else {
            canncelButton.setVisibility(View.GONE);
            canncelButton.setOnClickListener(null);
        }
    }

    private void initTopic() {
        ViewGroup topicLayout = (ViewGroup) findViewById(R.id.publishTopic);
        topicLayout.setVisibility(View.VISIBLE);
        topicCheckBox = (CheckBox) findViewById(R.id.publishTopicIcon);
        topicText = (TextView) findViewById(R.id.publishTopicText);
        topicHint = (TextView) findViewById(R.id.publishTopicHint);
        topicLayout.setOnClickListener(this);
        refreshTopic();
    }

    private void initLocation() {
        locationCheckBox = (CheckBox) findViewById(R.id.publishLocationIcon);
        locationText = (TextView) findViewById(R.id.publishLocationText);
        findViewById(R.id.publishLocation).setOnClickListener(this);
        refreshLocation();
    }

    @Override
    public void refreshTopic(TopicEntity topicEntity) {
        mTopicEntity = topicEntity;
        refreshTopic();
    }

    private void refreshTopic() {
        if (mPresenter.isTopicSupported()) {
            if (mTopicEntity == null) {
                topicCheckBox.setChecked(false);
                String topic = LangHelper.getInstance().getResId(this.getContext(), R.string.publish_topic);
                topicText.setText(topic);
                topicHint.setVisibility(View.VISIBLE);
            } else {
                topicCheckBox.setChecked(true);
                topicText.setText(mTopicEntity.getName());
                topicHint.setVisibility(View.GONE);
            }
        }
    }

    private void refreshLocation() {
        if (TextUtils.isEmpty(locationString)) {
            locationCheckBox.setChecked(false);
            String location = LangHelper.getInstance().getResId(this.getContext(), R.string.publish_location);
            locationText.setText(location);
        } else {
            locationCheckBox.setChecked(true);
            locationText.setText(locationString);
        }
    }

    private void saveDraft() {
        // Draft details are updated only when an entity is loaded. The record update below runs in
        // any case.
        if (mDraftEntity != null) {
            String desc = contentDesc.getText().toString();
            String topicId = mTopicEntity == null ? "" : String.valueOf(mTopicEntity.getId());
            String cover = mDraftEntity.getCover();
            int publishPermissionType = mDraftEntity.getPubPermissionType();
            VSDraftManager.getInstance().updateInfo(mDraftId, desc, topicId, publishPermissionType, cover, coverPosition);
        }
        DraftHelper.update(this.getBaseContext(), true, mDraftId, "com.fentafen.core",
                "com.fentafen.publish.VSPublishActivity", thumbnailPath,contentDesc.getText().toString(), "NEW");
        showMessage(true, true, LangHelper.getInstance().getResId(this.getContext(), R.string.draft_saved_tips));

        // The order is release, close, drop the draft flag, then delete the cached entity.
        RecordWorksRepository.getInstance().release();
        close();
        cleanDraftFlag();
        mPresenter.deleteCacheDraftEntity(mDraftEntity);

        StaticsUtil.publishClick("1",from);  // 全局埋点-发布页操作
    }

    /**
     * Reached only when processed is true. In the code here, processed becomes true only together
     * with a non-null paramEntity, either in the export onFinished callback or when a usable
     * paramEntity is restored in readInstanceState. mDraftEntity is also dereferenced below for
     * the permission type, so a draft must be loaded.
     */
    private void publish() {
        if (isDestroyed()) {
            return;
        }
        mPresenter.saveTopicUseHistory(this, mTopicEntity);
        paramEntity.setDesc(contentDesc.getText().toString());

        KeyboardUtils.hideSoftInput(this);

        // The draft flag is removed before the publish screen starts.
        SharedPreferencesUtils.removeKey("draftIdKey");
        String packgeName = getPackageName();
        Intent intent = new CreatePublishIntent()
                .putActivity(this)
                .putDraft(mDraftEntity)
                .putParam(paramEntity)
                .putPackageName(packgeName)
                .putLocation(locationAccuracy, locationLatitude, locationLongitude, locationString)
                .putTopic(mTopicEntity,mDraftEntity.getPubPermissionType())
                .putVideoLinkUrl(this.imdbLinkUrl)
                .build();
        startActivityForResult(intent, REQUESTCODE_PUBLISH);
    }

    private PermissionItem mLastItem;
    private int mLastDuration = 0;

    private void startPrivatePermissionTask(PermissionItem pubPermissionItem) {
        mLastItem = pubPermissionItem;
        // The private preview needs the exported video. Before export finishes only a tip is
        // shown.
        if (processed) {
            VSPrivateActivity.start(this, paramEntity.getVideo(), mLastDuration, REQUEST_CODE_PRIVATE);
        } else {
            showMessage(true, LangHelper.getInstance().getResId(this.getContext(), R.string.tip_processing));
        }
    }


    @Override
    public Context getContext() {
        // The application context is returned and used for the localized strings.
        return this.getApplicationContext();
    }

    @Override
    public void showMessage(int resId) {
        showMessage(true, resId);
    }

    @Override
    public void initPermissionUI(List<PermissionItem> permissionItemList) {
        View permissionLayout = findViewById(R.id.publishPermissionLayout);
        // The permission list is shown only when both topic and publish permission are supported.
        if (mPresenter.isTopicSupported() && mPresenter.isPublishPermissionSupported()) {
            permissionLayout.setVisibility(View.VISIBLE);
            RecyclerView recyclerView = findViewById(R.id.publishPermissionList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(linearLayoutManager);
            mPubPermissionAdapter = new PermissionAdapter(permissionItemList);
            recyclerView.setAdapter(mPubPermissionAdapter);
        } else {
            permissionLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updatePermissionUI() {
        if (mPubPermissionAdapter != null) {
            mPubPermissionAdapter.notifyDataSetChanged();
        }
    }

    private void showDebugInfo(String path) {
        boolean debugMode = Utils.getApp()
                .getSharedPreferences("ps_reyakg", Context.MODE_PRIVATE).getBoolean("debug_mode", false);
        if (!debugMode) {
            return;
        }

        // ViewStub.inflate works only once. A second call on the same stub throws.
        vsDebugInfo.inflate();
        TextView tvDebugInfo = findViewById(R.id.tv_debug_info);
        List<String> list = OSAvcEncoder.createEncoderObject().getSupportedProfile();
        int i = 0;
        for (; i < list.size(); i++) {
            tvDebugInfo.append(list.get(i) + "\n");
        }
        tvDebugInfo.append(VideoEditManager.getVideoProfile(path) + "\n");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        Logger.d(Util.array2Strings(',', new Object[]{"beforeTextChanged:", s, start, count, after}));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Logger.d(Util.array2Strings(',', new Object[]{"onTextChanged:", s, start, before, count}));
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.d("afterTextChanged:" + s.toString());
        // The description is capped at 50 characters. Pasting 60 drops characters 50 to 59. The
        // delete triggers this method again, but the text then fits.
        if (s.length() > MAX_NUM) {
            s.delete(MAX_NUM, s.length());
            showMessage(true, LangHelper.getInstance().getResId(this.getContext(), R.string.tip_text_max_count));
        }
    }

    private class PublishPermissionViewHolder extends RecyclerView.ViewHolder {
        ViewGroup itemRoot;
        CheckBox itemCB;
        TextView titleTV;
        TextView descTV;

        TextView btnAll;
        TextView btnPart;

        View permissionLayout;

        PublishPermissionViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.permission_item_layout);
            itemCB = itemView.findViewById(R.id.item_CB);
            titleTV = itemView.findViewById(R.id.title_TV);
            descTV = itemView.findViewById(R.id.desc_TV);
            btnAll = itemView.findViewById(R.id.premission_all_btn);
            btnPart = itemView.findViewById(R.id.premission_part_btn);
            permissionLayout = itemView.findViewById(R.id.premission_layout);
        }
    }

    private PermissionAdapter mPubPermissionAdapter = null;

    private class PermissionAdapter extends RecyclerView.Adapter<PublishPermissionViewHolder> {

        List<PermissionItem> permissionItems;

        PermissionAdapter(List<PermissionItem> permissionItems) {
            this.permissionItems = permissionItems;
        }

        @Override
        public PublishPermissionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rv_item_publish_permission, parent, false);
            return new PublishPermissionViewHolder(view);
        }

        private void initPrivateButton(PublishPermissionViewHolder holder, PermissionItem item) {
            // The all/part buttons show only for a checked private item. Type 1 selects "all".
            if (item.isCheck && item.isPrivate) {
                boolean isAll = item.pubPrivateType == 1;
                holder.btnAll.setSelected(isAll);
                holder.btnPart.setSelected(!isAll);
                holder.permissionLayout.setVisibility(View.VISIBLE);
            } else {
                holder.permissionLayout.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBindViewHolder(PublishPermissionViewHolder holder, int position) {
            PermissionItem item = permissionItems.get(position);
            holder.itemCB.setChecked(item.isCheck);
            holder.titleTV.setText(item.title);
            holder.descTV.setText(item.desc);
            initPrivateButton(holder, item);
            // Positions are kept as tags, and the click handlers read them back as -1 when a tag
            // is absent.
            holder.itemRoot.setTag(position);
            holder.btnAll.setTag(position);
            holder.btnPart.setTag(position);
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;

                    // The index goes to the presenter without a range check.
                    mPresenter.setCheckItemIndex(mDraftEntity, index);

                    HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
                    pubEventStringObjectHashMap.put("page", getPageDef());
                    pubEventStringObjectHashMap.put("eventId", "post_page_click");
                    pubEventStringObjectHashMap.put("btn", "104");
                    // state is 10 minus the position, so position 0 sends "10" and position 2
                    // sends "8".
                    pubEventStringObjectHashMap.put("state", "" + (10 - index));
                    CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);
                }
            });
            holder.btnAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;
                    if (index < 0) return;
                    PermissionItem item = permissionItems.get(index);
                    // "All" is set directly. "Part" waits for the private screen result in
                    // dealWithPrivateResultTask.
                    item.pubPrivateType = 1;
                    notifyItemChanged(index);

                    HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
                    pubEventStringObjectHashMap.put("page", getPageDef());
                    pubEventStringObjectHashMap.put("eventId", "post_page_click");
                    // The button code depends on whether the item is at position 1.
                    pubEventStringObjectHashMap.put("btn", (index == 1 ? "108" : "110"));
                    CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);
                }
            });
            holder.btnPart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int index = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;
                    if (index < 0) return;
                    PermissionItem item = permissionItems.get(index);
                    startPrivatePermissionTask(item);

                    HashMap<String, Object> pubEventStringObjectHashMap = new HashMap<>();
                    pubEventStringObjectHashMap.put("page", getPageDef());
                    pubEventStringObjectHashMap.put("eventId", "post_page_click");
                    pubEventStringObjectHashMap.put("btn", (index == 1 ? "109" : "111"));
                    CaptureClient.getInstance().sendEvent(pubEventStringObjectHashMap);

                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list shows no rows.
            return permissionItems == null ? 0 : permissionItems.size();
        }
    }
}
