/*
 * Pairs the post page's view with its presenter. The presenter reads the start intent or a draft,
 * keeps drafts cached by id, and pushes cover, topic and permission changes back through the view.
 * The view is attached by setView and cleared by onDestroy.
 */
package com.fentafen.publish.mvp;

import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;

import com.fentafen.publish.data.PermissionItem;
import com.fentafen.videoedit.business.media.data.TopicEntity;
import com.fentafen.videoedit.business.media.data.VSDraftEntity;

import java.util.List;

/**
 * The video post page (VSPublishActivity) and its presenter.
 */
public interface VideoPublishContract {

    /**
     * What the presenter may call on the page: load it from a draft or from video paths, refresh
     * the cover or topic, show a string resource, and build and then refresh the permission list.
     */
    interface View {

        Context getContext();

        void loadUI(String draftId, VSDraftEntity draftEntity, String[] videoPaths);

        void refreshCover(String path);

        void refreshTopic(TopicEntity topicEntity);

        void showMessage(int resId);

        void initPermissionUI(List<PermissionItem> permissionItemList);

        void updatePermissionUI();
    }

    /**
     * Subclasses fill in the draft, cover, topic, export and permission steps and reach the page
     * only through mView.
     */
    abstract class Presenter {

        protected View mView;

        public void setView(View view) {
            mView = view;
        }

        /**
         * This only drops the view reference; presenter work that finishes after this sees mView
         * as null.
         */
        public void onDestroy() {
            mView = null;
        }

        public abstract boolean isPublishPermissionSupported();

        public abstract boolean isTopicSupported();

        public abstract boolean readFromIntent(Intent intent);

        public abstract boolean openByDraft(Intent intent);

        public abstract boolean draftEdit(Intent intent);

        public abstract void deleteCacheDraftEntity(VSDraftEntity entity);

        public abstract VSDraftEntity getCacheDraftEntity(String draftId);

        public abstract boolean hasCacheDraftEntity(String sourceDraftId);

        public abstract boolean saveCacheDraftEntity(VSDraftEntity draftEntity);

        public abstract void restoreDraftEntity(VSDraftEntity draftEntity);

        /**
         * Takes the video path, the cover path, the video length, whether the cover was made from
         * the video, and the rotation stored for the video.
         */
        public abstract void refreshCover(String filePath, String coverPath, long videoDuration, boolean isCreated2FromCover, int dbVideoRotate);

        public abstract void saveTopicUseHistory(Context context, TopicEntity topicEntity);

        public abstract void save2Local(Context context, CheckBox chkSaveOriginal, String saveVideoPath);

        public abstract boolean exportOnly(String toWhere);

        public abstract void saveThumbnail(String videoPath, String thumbnailPath);

        public abstract void setCheckItemIndex(VSDraftEntity draftEntity, int pos);

        public abstract boolean modifiedDraftEntity(VSDraftEntity draftEntity);
    }
}
