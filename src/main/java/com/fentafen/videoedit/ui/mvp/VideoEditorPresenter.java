/*
 * Backs the video editor screen: it computes per-clip and total durations from VideoEditManager
 * trim points, reports statistics when the user taps next, and saves or updates the draft through
 * draft use cases. setModel supplies the draft that the statistics read, and setView pulls the
 * cutter layout from the fragment. initVideoCutManager must run before saveVideoDraft or
 * updateVideoDraft, because those use the handler it stores, while updateDraftConfig takes
 * UseCaseHandler.getInstance() directly. Every use-case callback here is empty, so results are not
 * acted on.
 */
package com.fentafen.videoedit.ui.mvp;

import android.content.Context;

import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.base.domain.UseCaseHandler;
import com.fentafen.core.util.AppExecutors;
import com.fentafen.videoedit.business.api.clientRemote.StaticsUtil;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;
import com.fentafen.videoedit.business.media.drafts.VSDraftManager;
import com.fentafen.videoedit.business.media.edit.VideoEditExtManager;
import com.fentafen.videoedit.business.media.edit.VideoEditManager;
import com.fentafen.videoedit.core.usecase.AddDraftCut;
import com.fentafen.videoedit.core.usecase.UpdateDraftConfig;
import com.fentafen.videoedit.core.usecase.UpdateDraftCut;
import com.fentafen.videoedit.ui.VideoConstant;
import com.fentafen.videoedit.ui.VideoEditorFragment;
import com.fentafen.videoedit.widget.videocutter.VideoCutterLayout;

public class VideoEditorPresenter extends Contract.Presenter {

    /**
     * Read by nextStepClickEvent to find the draft id; when unset, VideoConstant.draftId is used
     * instead.
     */
    private VSDraftEntity worksInfo;

    private UseCaseHandler mUseCaseHandler;

    /**
     * video cutter layout
     */
    private VideoCutterLayout mVideoCutLayout;

    public void setModel(VSDraftEntity worksInfo) {
        this.worksInfo = worksInfo;
    }

    @Override
    public void setView(Contract.View mView) {
        super.setView(mView);
        if (mView != null) {
            // The view must be a VideoEditorFragment, otherwise the cast throws.
            VideoEditorFragment mVID = (VideoEditorFragment) mView;
            mVideoCutLayout = mVID.getVideoCutterLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 计算视频时长
     */
    @Override
    public float[] getDuration(VSDraftEntity vsDraftEntity) {
        // The entity only decides how many clips there are; each duration is the difference of
        // VideoEditManager's trim-out and trim-in values for that clip index.
        float[] allDurations = new float[vsDraftEntity.getMedias().size()];
        for (int i = 0; i < allDurations.length; i++) {
            float timeIn = VideoEditManager.getClipTrimIn(i);
            float timeOut = VideoEditManager.getClipTrimOut(i);
            allDurations[i] = timeOut - timeIn;
        }
        return allDurations;
    }

    /**
     * Cumulative start points, one more than the input: durations {2, 3} give {0, 2, 5}, so range
     * i spans ranges[i] to ranges[i+1].
     */
    public float[] durationsToRange(float[] durations) {
        float[] ranges = new float[durations.length + 1];
        for (int i = 0; i <= durations.length; i++) {
            if (i == 0) {
                ranges[i] = 0;
            } else {
                ranges[i] = ranges[i - 1] + durations[i - 1];
            }
        }
        return ranges;
    }

    /**
     * 统计总时长
     */
    public long getTotalTime(VSDraftEntity vsDraftEntity) {
        float[] durations = getDuration(vsDraftEntity);
        long mTotalDuration = 0L;
        for (int i = 0; i < durations.length; i++) {
            // Durations are multiplied by 1000 and truncated to long after each addition: {1.5,
            // 2.25} gives 1500 then 3750.
            mTotalDuration += durations[i] * 1000;
        }
        return mTotalDuration;
    }

    /**
     * Stores the shared handler that saveVideoDraft and updateVideoDraft depend on; the context
     * argument is not used.
     */
    public void initVideoCutManager(Context context) {
        mUseCaseHandler = UseCaseHandler.getInstance();
    }

    /**
     * UI点击下一步按钮时候上报统计
     * @param totalTime 总时长
     * @param total 剪切次数
     */
    public void nextStepClickEvent(final long totalTime, final int total) {
        // All draft reads and the report happen on the disk IO executor, off the calling thread.
        AppExecutors.getInstance().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                int totalCutBerforceSourcevieo = total;
                String originalId = "";
                String draftId = worksInfo != null ? worksInfo.getDraftId() : VideoConstant.draftId;
                VSDraftEntity model = VSDraftManager.getInstance().getDraftById(draftId);
                // Nothing is reported when no draft exists for the id.
                if (model == null) {
                    return;
                }

                String musicName = "";
                float cutForestAndEndingSound = 0f;
                String filterName = "";
                float volume = 0f;
                int totalAddEffect = 0;
                //音乐id和音量
                if (model.getMusics() != null && model.getMusics().size() > 0) {
                    // Only the first music entry and the first media entry are reported; with
                    // none, the name stays empty and the volumes stay 0.
                    musicName = model.getMusics().get(0).getMediaId();
                    volume = model.getMusics().get(0).getVolume();
                }

                //剪前声音大小
                if (model.getMedias() != null && model.getMedias().size() > 0) {
                    cutForestAndEndingSound = model.getMedias().get(0).getVolume();
                }

                //滤镜名字
                if (model.getFilter() != null) {
                    filterName = model.getFilter().getTitle();
                }

                //特效&&变速
                //特效&&配置名字和时长
                StringBuffer allSpecialEffectNameAndDuration = new StringBuffer();
                if (model.getEffects() != null && model.getEffects().size() > 0) {
                    totalAddEffect = model.getEffects().size();
                    int size = model.getEffects().size();
                    for (int i = 0; i < size; i++) {
                        long startPostion = model.getEffects().get(i).getStartPosition();
                        long endPostion = model.getEffects().get(i).getEndPosition();
                        float length = (endPostion - startPostion) / (float) 1000;
                        allSpecialEffectNameAndDuration.append(model.getEffects().get(i).getName() + "@" + length + "#");
                    }
                }
                //变速
                if (model.getTimeEffect() != null) {
                    // The time effect is given the whole totalTime divided by 1000 as its length,
                    // with no trailing "#".
                    allSpecialEffectNameAndDuration.append(model.getTimeEffect().getName() + "@" + totalTime / (float) 1000);
                    //变速算作一个特效
                    ++totalAddEffect;
                }
                // The duration sent is totalTime divided by 1000; originalId is always the empty
                // string here.
                StaticsUtil.editorNextStepEvent(VideoConstant.videoFrom, 4, 6, totalTime / (float) 1000,
                        totalCutBerforceSourcevieo, musicName, cutForestAndEndingSound, volume,
                        totalAddEffect, allSpecialEffectNameAndDuration.toString(), filterName, originalId);
            }
        });

    }


    /**
     * 保存视频草稿
     */
    @Override
    public void saveVideoDraft(VSDraftEntity vsDraftEntity) {
        String draftId = vsDraftEntity.getDraftId();
        // The project config is stored on the entity before the request is built, so the saved
        // entity carries it.
        vsDraftEntity.setConfig(VideoEditExtManager.saveProject(draftId));
        AddDraftCut addDraftCut = new AddDraftCut();
        AddDraftCut.RequestValues requestValues = new AddDraftCut.RequestValues();
        requestValues.setDraftID(vsDraftEntity.getDraftId());
        requestValues.setDraftEntity(vsDraftEntity);
        // Needs initVideoCutManager to have run first, since mUseCaseHandler is only assigned
        // there.
        mUseCaseHandler.execute(addDraftCut, requestValues, new UseCase.UseCaseCallback<AddDraftCut.ResponseValues>() {
            @Override
            public void onSuccess(AddDraftCut.ResponseValues response) {
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * 更新草稿数据
     */
    @Override
    public void updateVideoDraft(VSDraftEntity vsDraftEntity) {
        UpdateDraftCut updateDraftCut = new UpdateDraftCut();
        UpdateDraftCut.RequestValues requestValues = new UpdateDraftCut.RequestValues();
        requestValues.setDraftID(vsDraftEntity.getDraftId());
        requestValues.setActionID(vsDraftEntity.getActionId());
        requestValues.setDraftEntity(vsDraftEntity);
        // Sends the entity's draft id and action id with it; this also uses the handler stored by
        // initVideoCutManager.
        mUseCaseHandler.execute(updateDraftCut, requestValues, new UseCase.UseCaseCallback<UpdateDraftCut.ResponseValues>() {
            @Override
            public void onSuccess(UpdateDraftCut.ResponseValues response) {

            }

            @Override
            public void onError() {

            }
        });
    }

    public void updateDraftConfig(VSDraftEntity vsDraftEntity) {
        // A null entity is ignored; unlike the save and update methods, this one does not depend
        // on initVideoCutManager.
        if (vsDraftEntity == null) {
            return;
        }
        UpdateDraftConfig updateDraftConfig = new UpdateDraftConfig();
        UpdateDraftConfig.RequestValues requestValues = new UpdateDraftConfig.RequestValues(vsDraftEntity.getDraftId(), vsDraftEntity);
        UseCaseHandler.getInstance().execute(updateDraftConfig, requestValues, new UseCase.UseCaseCallback<UpdateDraftConfig.ResponseValues>() {
            @Override
            public void onSuccess(UpdateDraftConfig.ResponseValues response) {
            }

            @Override
            public void onError() {
            }
        });
    }


}
