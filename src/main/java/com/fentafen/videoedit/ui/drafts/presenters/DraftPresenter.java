/*
 * Presents the draft box: load() runs the GetDraftList use case through UseCaseHandler, keeps only
 * drafts whose status is "NEW" in mDraftList and hands that list and the delete-mark set to
 * IDraftView. The view then reads drafts by position, marks them for deletion by id, deletes one
 * or all marked drafts, or opens a draft in an external activity. mDraftList and mDeleteMarkSet
 * are shared state across these calls, and the set is created only inside the first successful
 * load, so marking and deleting need a successful load() first. Launching and deletion both take
 * their Context from the view.
 */
package com.fentafen.videoedit.ui.drafts.presenters;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;

import com.fentafen.commonbusiness.env.LocalEnv;
import com.fentafen.commonbusiness.tools.api.resolution.CaptureConfig;
import com.fentafen.commonbusiness.tools.utils.DeviceAdapterUtils;
import com.fentafen.commonbusiness.tools.utils.PlatformBridge;
import com.fentafen.commonbusiness.tools.utils.SkinUtils;
import com.fentafen.core.base.domain.UseCase;
import com.fentafen.core.base.domain.UseCaseHandler;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Utils;
import com.fentafen.videoedit.ui.drafts.data.Draft;
import com.fentafen.videoedit.ui.drafts.data.DraftLocalDataSource;
import com.fentafen.videoedit.ui.drafts.data.DraftUtils;
import com.fentafen.videoedit.ui.drafts.usecase.GetDraftList;
import com.fentafen.videoedit.ui.drafts.view.IDraftView;
import com.oversea.lanlib.LangHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 实现草稿界面data展示逻辑
 */
public class DraftPresenter implements IDraftPresenter {
    /**
     * Receives the loaded list or the empty state, and supplies the Context used to delete drafts
     * and to start activities.
     */
    private IDraftView mDraftView;

    /**
     * 草稿全量数据
     */
    private List<Draft> mDraftList = new ArrayList<>();

    /**
     * 删除标记
     *   -- 记录标记删除的草稿id
     */
    private Set<String> mDeleteMarkSet = null;

    /**
     * Built once over the app-wide local data source and reused by every load() call.
     */
    private GetDraftList mGetDraftListUseCase;

    public DraftPresenter(IDraftView draftView) {
        mDraftView = draftView;
        mGetDraftListUseCase = new GetDraftList(DraftLocalDataSource.getInstance(Utils.getApp()));
    }

    @Override
    public void load() {
        GetDraftList.RequestValues requestValues = new GetDraftList.RequestValues();
        // Completion comes only through the callback below, so mDraftList is unchanged until
        // onSuccess runs.
        UseCaseHandler.getInstance().execute(mGetDraftListUseCase, requestValues,
                new UseCase.UseCaseCallback<GetDraftList.ResponseValue>() {
                    @Override
                    public void onSuccess(GetDraftList.ResponseValue response) {
                        // The set is created once and kept across later loads, so marks made
                        // before a reload survive it, including ids of drafts no longer in the
                        // list.
                        if (mDeleteMarkSet == null) {
                            mDeleteMarkSet = new HashSet<>();
                        }

                        List<Draft> drafts = response.getDraftList();
                        // The list is cleared and refilled in place rather than replaced, so the
                        // view keeps seeing the same list object passed to it earlier.
                        mDraftList.clear();

                        for (Draft draft : drafts) {
                            // 只保留状态为NEW的草稿
                            if (TextUtils.equals(draft.status, "NEW")) {
                                mDraftList.add(draft);
                            }
                        }

                        // The view gets the presenter's own list and set instances, not copies, so
                        // later deletes and marks here change what it holds.
                        mDraftView.showDraftsBox(mDraftList, mDeleteMarkSet);
                    }

                    @Override
                    public void onError() {
                        // On failure mDraftList keeps whatever the previous load left in it, while
                        // the view is told to show the empty box.
                        mDraftView.showEmptyDraftsBox();
                    }
                });
    }

    @Override
    public int getDraftCount() {
        // Yields 0 both for a null list and an empty list, otherwise the list size.
        if (mDraftList == null || mDraftList.isEmpty()) {
            return 0;
        } else {
            return mDraftList.size();
        }
    }

    @Override
    public Draft getDraft(int position) {
        // Any exception, such as a negative or too-large position, is logged and turned into null;
        // the open methods rely on that null to return false.
        try {
            return mDraftList.get(position);
        } catch (Exception ex) {
            Logger.w(ex.getMessage());
            return null;
        }
    }

    @Override
    public void markDeleteStatus(int position, boolean status) {
        if (mDraftList == null || mDraftList.isEmpty()) {
            return;
        }

        // Only an empty list is guarded; an out-of-range position throws here, unlike getDraft.
        // Marks are kept by id, so marking the same draft twice counts once.
        Draft draft = mDraftList.get(position);
        String draftId = draft.id;
        if (status) {
            mDeleteMarkSet.add(draftId);
        } else {
            mDeleteMarkSet.remove(draftId);
        }
    }

    @Override
    public void markAllDeleteStatus(boolean status) {
        if (mDraftList == null || mDraftList.isEmpty()) {
            return;
        }
        // Unmarking every draft in the list leaves any marks for ids not in the current list
        // untouched.
        for (Draft draft : mDraftList) {
            if (status) {
                mDeleteMarkSet.add(draft.id);
            } else {
                mDeleteMarkSet.remove(draft.id);
            }
        }
    }

    @Override
    public void deleteDraft(int position) {
        // Only the upper bound is checked, so a negative position still throws. The draft is
        // removed from memory and its mark dropped before the deletion is persisted.
        if (mDraftList == null || mDraftList.size() <= position) {
            return;
        }

        Draft draft = mDraftList.remove(position);
        mDeleteMarkSet.remove(draft.id);

        // 删除草稿
        DraftUtils.markDraftDeleted(mDraftView.getContext(), draft);
    }

    @Override
    public void deleteSelectDraft() {
        if (mDraftList == null) {
            return;
        }

        // 冗余数组，避免List同时向前移动防止跳值
        List<Draft> redundancyList = new ArrayList<>();
        // Iterating a copy lets marks be removed from mDeleteMarkSet inside the loop while the
        // list itself stays intact until the end.
        redundancyList.addAll(mDraftList);

        List<Draft> needRemoveList = new ArrayList<>();
        for (Draft draft : redundancyList) {
            if (mDeleteMarkSet.contains(draft.id)) {
                // 删除草稿
                DraftUtils.markDraftDeleted(mDraftView.getContext(), draft);
                // 记录需要移除的节点
                needRemoveList.add(draft);
                // 移除删除标记
                mDeleteMarkSet.remove(draft.id);
            }
        }

        // Every draft whose id was marked is dropped in one pass once all of them have been
        // persisted as deleted.
        mDraftList.removeAll(needRemoveList);
    }

    @Override
    public int getDeleteMarkCount() {
        // Returns 0 until the first successful load creates the set.
        if (mDeleteMarkSet == null) {
            return 0;
        } else {
            return mDeleteMarkSet.size();
        }
    }

    @Override
    public boolean openPublishPage(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }

        Intent intent = new Intent();
        // The target is a fixed publish activity inside the package stored on the draft, and the
        // draft id is sent as the params extra.
        intent.setComponent(new ComponentName(draft.packageName, "com.fentafen.publish.VSPublishActivity"));
        intent.setAction("com.fentafen.publish.action.PUBLISH");
        intent.putExtra("com.fentafen.publish.extra.params.json", draft.id);
        intent.putExtra("isPlayerFilled", false);
        intent.putExtra("allowBack", false);
        // The publish page always gets "default", whereas openVideoEditPage derives this value
        // from SkinUtils.
        intent.putExtra("night_model", "default");
        intent.putExtra("user_id", PlatformBridge.getUserId());
        intent.putExtra("user_token", PlatformBridge.getUserToken());
        intent.putExtra("app_language", LangHelper.getInstance().getCurrentLang());
        intent.putExtra("server_region_code", LocalEnv.getServerRegionCode());
        intent.putExtra("system_language", LangHelper.getInstance().getCurrentSysLan());
        intent.putExtra("from_draft", "yes");
        intent.putExtra("source", String.valueOf(-1));
        intent.putExtra("record_width", CaptureConfig.sRecordWidth);
        intent.putExtra("record_height", CaptureConfig.sRecordHeight);

        // Only ActivityNotFoundException is caught and turned into false; the screen adjustment
        // runs only after a successful start.
        try {
            mDraftView.getContext().startActivity(intent);
            DeviceAdapterUtils.fixScreenSplashWhenAnimationIsEnabled(mDraftView.getContext());
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.w(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean openVideoEditPage(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }

        Intent intent = new Intent();
        // Both package and class come from the draft itself, so the editor that created it is
        // reopened.
        intent.setComponent(new ComponentName(draft.packageName, draft.clazzName));
        intent.putExtra("draft_id", draft.id);
        intent.putExtra("night_model", SkinUtils.isDefaultMode() ? "default" : "night");
        intent.putExtra("user_id", PlatformBridge.getUserId());
        intent.putExtra("user_token", PlatformBridge.getUserToken());
        intent.putExtra("app_language", LangHelper.getInstance().getCurrentLang());
        intent.putExtra("server_region_code", LocalEnv.getServerRegionCode());
        intent.putExtra("system_language", LangHelper.getInstance().getCurrentSysLan());
        intent.putExtra("from_draft", "yes");
        intent.putExtra("source", String.valueOf(-1));
        intent.putExtra("record_width", CaptureConfig.sRecordWidth);
        intent.putExtra("record_height", CaptureConfig.sRecordHeight);

        try {
            mDraftView.getContext().startActivity(intent);
            DeviceAdapterUtils.fixScreenSplashWhenAnimationIsEnabled(mDraftView.getContext());
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.w(e.getMessage());
            return false;
        }
    }

    @Override
    public boolean openDraft(int position) {
        Draft draft = getDraft(position);
        if (draft == null) {
            return false;
        }
        // Drafts whose stored class name contains "VSPublishActivity" go to the publish page; all
        // others reopen their editor. Each branch looks the draft up again by position.
        if (draft.clazzName.contains("VSPublishActivity")) {
            return openPublishPage(position);
        } else {
            return openVideoEditPage(position);
        }
    }
}
