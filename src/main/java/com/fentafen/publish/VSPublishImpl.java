/*
 * Bridges the app's publish requests to the shared upload manager. init configures the VSUpload
 * singleton from VSPublishSource settings and registers this object as a global upload listener.
 * Each publish call turns an UploadDataItem (files or a link) or a VSPublishEntity (video) into an
 * upload entity and queues it with a one-shot AddTaskCallback, which reports back to the caller
 * and then detaches. The listener methods send result statistics and route known error codes to a
 * login flow. refreshUser, restartTask and toLogin share the updatedUser flag, so a refreshed user
 * gets a task restart instead of a second login request.
 */
package com.fentafen.publish;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.fentafen.commonbusiness.component.upload.IPublishCallback;
import com.fentafen.commonbusiness.component.upload.UploadDataItem;
import com.fentafen.commonbusiness.component.upload.UploadFileItem;
import com.fentafen.commonbusiness.component.upload.VSPublishEntity;
import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.commonbusiness.upload.entities.VSLocationEntity;
import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.DirMgmt;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.fentafen.upload.VSUploadManager;
import com.fentafen.upload.VSUploadTaskCallBack;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.entities.VSUploadVideoEntity;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.videoedit.ui.drafts.data.DraftUtils;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class VSPublishImpl extends VSPublish implements VSUploadCallBack {

    private Context context;

    /**
     * Set by refreshUser and cleared by restartTask; toLogin reads it to choose between restarting
     * tasks and asking for a login.
     */
    private boolean updatedUser;
    private final String POST_BUTTON_CLICK = "post_button_click";
    private final String POST_START_UPLOAD = "post_start_upload";

    /**
     * Maps an upload error code to a handling type. Codes that are not in the map read as 0
     * through get(code, 0), so only 1201 and 1202 lead to toLogin.
     */
    private final SparseIntArray ERR_CODES = new SparseIntArray();
    /**
     * Set only after build and register both succeed, and cleared by destroy, so init can
     * configure the uploader again after a failure or a destroy.
     */
    private boolean hasInitialized = false;

    public VSPublishImpl() {
        // upload error codes that are handled as a login problem (100)
        ERR_CODES.put(1201, 100);
        ERR_CODES.put(1202, 100);
    }

    public boolean hasInitialized() {
        return hasInitialized;
    }

    @Override
    protected VSPublish init(Context context) {
        Logger.d("VSPublish initialized");
        if (hasInitialized()) {
            Logger.d("VSPublish reInitialize refuse");
            return this;
        }
        Logger.d("VSPublish initialized start");
        this.context = VSPublishSource.getInstance().getContext(context);
        try {
            // DirMgmt has to be initialized first because setCachePath below reads its OTHER work
            // directory from it.
            DirMgmt.getInstance().init(this.context);
            VSUpload.getInstance()
                    .setContext(this.context)
                    .setUrlConfig(VSPublishSource.getInstance().getUrlConfig())
                    .setApiKey(VSPublishSource.getInstance().apiKey())
                    .setSign(VSPublishSource.getInstance().getSign())
                    .useMobile(VSPublishSource.getInstance().useMobile())
                    .autoUploadAll(VSPublishSource.getInstance().autoUploadAll())
                    .maxTask(VSPublishSource.getInstance().maxTask())
                    .retryInterval(VSPublishSource.getInstance().retryInterval())
                    .retry(VSPublishSource.getInstance().retry())
                    .linearUpload(VSPublishSource.getInstance().linearUpload())
                    .setUUid(VSPublishSource.getInstance().getUUid(this.context))
                    .debugMode(VSPublishSource.getInstance().debugMode())
                    .debugApi(VSPublishSource.getInstance().debugApi())
                    .setCachePath(DirMgmt.getInstance().getPath(DirMgmt.WorkDir.OTHER))
                    .setChannel(VSPublishSource.getInstance().getChannel(this.context))
                    .setUser(VSPublishSource.getInstance().getUserId(), VSPublishSource.getInstance().getToken())
                    .setRegion(VSPublishSource.getInstance().getRegionCode(), VSPublishSource.getInstance().getLanguage(), VSPublishSource.getInstance().getSLanguage())
                    .setAbId(VSPublishSource.getInstance().getAbId())
                    .setSourceType(VSPublishSource.getInstance().getSourceType())
                    .build();

            // Registering only after build succeeds means a failed build never leaves this
            // listener attached.
            VSUploadManager.getInstance().register(this);
            hasInitialized = true;
            Logger.d("VSPublish initialized success");
        } catch (Exception e) {
            Logger.e("VSUpload.build", e);
            Logger.d("VSPublish initialized failed");
            hasInitialized = false;
        }
        return this;
    }

    private Context getContext() {
        // Resolves the context again on each call, so after destroy nulls the field, the source's
        // getContext falls back to the global context.
        return VSPublishSource.getInstance().getContext(context);
    }

    private void toLogin() {
        // If credentials were refreshed since the last restart, the failed tasks are retried with
        // the new user. Otherwise VSPublishSource records the request, and its onUserLogin
        // restarts the tasks after the next login.
        if (updatedUser) {
            restartTask();
            return;
        }
        VSPublishSource.getInstance().toLogin(context);
    }

    @Override
    public void refreshUser(String userId, String token) {
        // Marks the credentials as fresh, so the next login-type error restarts tasks instead of
        // requesting a login.
        updatedUser = true;
        VSUpload.getInstance().setUser(userId, token);
    }

    @Override
    public void restartTask() {
        // The flag is cleared before restarting, so a restarted task that fails again with a login
        // code goes to the login path instead of restarting again.
        updatedUser = false;
        VSUploadManager.getInstance().restartTask();
    }

    /**
     * One-shot listener attached to a single task by addTask. Only onAdd and onError act; onFailed
     * is routed to onError. Each of them reports to the caller, removes the callback by task id
     * and drops its references. The caller's callback is held softly, so if it has been collected,
     * nothing is reported.
     */
    private static class AddTaskCallback implements VSUploadTaskCallBack {

        private VSPublishImpl publishImpl;
        private SoftReference<IPublishCallback> reference;

        private AddTaskCallback(VSPublishImpl publishImpl, IPublishCallback callback) {
            this.publishImpl = publishImpl;
            this.reference = new SoftReference<>(callback);
        }

        private IPublishCallback getCallback() {
            if (reference == null) {
                return null;
            }
            return reference.get();
        }

        private void deleteDraft(Context context, VSUploadEntity entity) {
            // Marks the draft whose id equals the task id as deleted. Exceptions are logged and
            // swallowed, so a draft problem never stops onAdd from reporting.
            try {
                if (null != context && null != entity && !TextUtils.isEmpty(entity.getId())) {
                    DraftUtils.markDraftDeleted(context, entity.getId());
                }
            } catch (Exception e) {
                Logger.d("deleteDraft", e);
            }
        }

        private void unRegisterCallBack(VSUploadEntity entity) {
            if (null != entity) {
                VSUploadManager.getInstance().removeTaskCallBack(entity.getId());
            }
        }

        private void destroy() {
            // Called last on each terminal path; after it, publishImpl is null and getCallback
            // returns null.
            publishImpl = null;
            reference.clear();
        }

        @Override
        public void onAdd(VSUploadEntity entity) {
            Logger.d("onAdd AddTaskCallback");
            if (null != publishImpl) {
                VSPublishSource.getInstance().send(publishImpl.getContext(), publishImpl.createSendParams(entity), publishImpl.POST_START_UPLOAD);
                deleteDraft(publishImpl.getContext(), entity);
            }
            IPublishCallback callback = getCallback();
            if (null != callback) {
                callback.onSuccess();
            }
            unRegisterCallBack(entity);
            destroy();
        }

        @Override
        public void onStart(VSUploadEntity entity) {
        }

        @Override
        public void onSuccess(VSUploadEntity entity) {
        }

        @Override
        public void onFailed(VSUploadEntity entity, CodeException exception) {
            onError(entity, exception);
        }

        @Override
        public void onProgress(VSUploadEntity entity, float progress) {
        }

        @Override
        public void onCanceled(VSUploadEntity entity) {
        }

        @Override
        public void onRetry(VSUploadEntity entity) {
        }

        @Override
        public void onError(VSUploadEntity entity, CodeException exception) {
            IPublishCallback callback = getCallback();
            if (null != callback) {
                callback.onFailed(exception.code);
            }
            unRegisterCallBack(entity);
            destroy();
        }

        @Override
        public void onNetWorkChanged(Device.NetType netType) {
        }
    }

    @Override
    public void publish(UploadDataItem uploadDataItem, IPublishCallback callback) {
        // A null item returns silently without calling the callback. Without both a user id and a
        // token, the caller gets code 100, the same value ERR_CODES uses for login problems, and
        // nothing is queued.
        if (null == uploadDataItem) {
            return;
        }
        String userId = VSPublishSource.getInstance().getUserId();
        String token = VSPublishSource.getInstance().getToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            if (null != callback) {
                callback.onFailed(100);
            }
            return;
        }

        // Credentials are pushed to the uploader before the task is queued, so the task runs under
        // this user.
        VSUpload.getInstance().setUser(userId, token);

        String taskId = uploadDataItem.getTaskId();
        // A random UUID is used when the item has no task id; that id then keys deleteDraft and
        // removeTaskCallBack.
        if (TextUtils.isEmpty(taskId)) {
            taskId = UUID.randomUUID().toString();
        }

        // data type 3 is a link post
        boolean isLink = uploadDataItem.getDataType() == 3;
        VSLocationEntity entity = new VSLocationEntity()
                .setText(uploadDataItem.getLocationText())
                .setAccuracy(uploadDataItem.getAccuracy())
                .setLatitude(uploadDataItem.getLatitude())
                .setLongitude(uploadDataItem.getLongitude());
        // A location that useable() rejects is dropped, so the task carries null instead of a
        // partial location.
        if (!entity.useable()) {
            entity = null;
        }
        VSUploadEntityImpl uploadEntity = new VSUploadEntityImpl();
        uploadEntity.setId(taskId);
        uploadEntity.setUserId(userId);
        uploadEntity.setTitle(isLink ? uploadDataItem.getLinkTitle() : uploadDataItem.getTitle());
        uploadEntity.setDesc(isLink ? uploadDataItem.getTitle() : "");
        uploadEntity.setLaunch(uploadDataItem.getLaunch());
        uploadEntity.setLocation(entity);
        uploadEntity.setSource(uploadDataItem.getSource());
        uploadEntity.setTopic(uploadDataItem.getTopic());
        uploadEntity.setPublicStatus(uploadDataItem.getPublicStatus());

        uploadEntity.setLinkUrl(uploadDataItem.getLinkUrl());
        uploadEntity.setLinkTitle(uploadDataItem.getLinkTitle());

        // Null entries and entries with an empty path are skipped. Each kept file takes its key as
        // its id, or a fresh UUID when the key is empty.
        if (!Util.isEmpty(uploadDataItem.getUploadFileItems())) {
            for (UploadFileItem uploadFileItem : uploadDataItem.getUploadFileItems()) {
                if (uploadFileItem == null || TextUtils.isEmpty(uploadFileItem.getFilePath())) {
                    continue;
                }
                VSUploadDataEntity data = new VSUploadDataEntity();
                data.setId(TextUtils.isEmpty(uploadFileItem.getKey()) ? UUID.randomUUID().toString() : uploadFileItem.getKey());
                data.setPath(uploadFileItem.getFilePath());
                data.setLock(uploadFileItem.getLock());
                data.setWidth(uploadFileItem.getWidth());
                data.setHeight(uploadFileItem.getHeight());
                uploadEntity.putData(data);
            }
        }

        VSUploadManager.getInstance().addTask(uploadEntity, new AddTaskCallback(this, callback));
    }

    @Override
    public void publish(VSPublishEntity publishEntity, IPublishCallback callback) {
        Logger.d("publish video task");
        if (null == publishEntity) {
            return;
        }
        String userId = PvUserInfo.getInstance().getUserId();
        String token = PvUserInfo.getInstance().getToken();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
            Logger.d("publish video logout");
            if (null != callback) {
                callback.onFailed(100);
            }
            return;
        }

        VSLocationEntity entity = new VSLocationEntity().setText(publishEntity.getLocationText())
                .setAccuracy(publishEntity.getAccuracy())
                .setLatitude(publishEntity.getLatitude())
                .setLongitude(publishEntity.getLongitude());
        if (!entity.useable()) {
            entity = null;
        }
        Logger.d("publish video task start");
        VSUpload.getInstance().setUser(userId, token);
        String taskId = TextUtils.isEmpty(publishEntity.getDraftId()) ? UUID.randomUUID().toString() : publishEntity.getDraftId();
        VSUploadVideoEntityImpl uploadEntity = new VSUploadVideoEntityImpl();
        uploadEntity.setId(taskId);
        uploadEntity.setUserId(userId);
        uploadEntity.setTitle(publishEntity.getTitle());
        uploadEntity.setDesc(publishEntity.getSummary());
        uploadEntity.setCover(publishEntity.getCover());
        uploadEntity.setVideo(publishEntity.getVideo());
        uploadEntity.setAudioId(publishEntity.getAudioId());
        uploadEntity.setMusicName(publishEntity.getMusicName());
        uploadEntity.setMusicCover(publishEntity.getMusicCover());
        uploadEntity.setVideosSource(publishEntity.getVideosSource());
        uploadEntity.setLaunch(publishEntity.getLaunch());
        uploadEntity.setTopic(publishEntity.getTopicId());
        uploadEntity.setPublicStatus(publishEntity.getTopicPubStatus());
        uploadEntity.setLocation(entity);
        uploadEntity.setSource(publishEntity.getSource());
        uploadEntity.setVideoWidth(publishEntity.getWidth());
        uploadEntity.setVideoHeight(publishEntity.getHeight());
        uploadEntity.setDuration(publishEntity.getDuration());
        uploadEntity.setPreview(publishEntity.getPreview());
        VSUploadManager.getInstance().addTask(uploadEntity, new AddTaskCallback(this, callback));
    }

    @Override
    public void onNetWorkChanged(Device.NetType netType) {
    }

    @Override
    public void onAdd(VSUploadEntity task) {
    }

    @Override
    public void onStart(VSUploadEntity task) {
    }

    @Override
    public void onSuccess(VSUploadEntity task) {
        Logger.d("onSuccess for Publish");
        VSPublishSource.getInstance().send(context, createResultParams(task, true), POST_BUTTON_CLICK);
    }

    @Override
    public void onFailed(VSUploadEntity task, CodeException exception) {
        Logger.d("onFailed for Publish");
        VSPublishSource.getInstance().send(context, createResultParams(task, false), POST_BUTTON_CLICK);

        if (null != exception) {
            int type = ERR_CODES.get(exception.code, 0);
            if (type == 100) {
                toLogin();
            }
        }
    }

    @Override
    public void onProgress(VSUploadEntity task, float progress) {
    }

    @Override
    public void onCanceled(VSUploadEntity task) {

    }

    @Override
    public void onRetry(VSUploadEntity task) {
        Logger.d("onRetry for Publish");
        VSPublishSource.getInstance().send(context, createResultParams(task, false), POST_BUTTON_CLICK);
    }

    @Override
    public void onError(VSUploadEntity task, CodeException exception) {
        Logger.d("onError for Publish");
        if (null != exception) {
            int type = ERR_CODES.get(exception.code, 0);
            if (type == 100) {
                toLogin();
            }
        }
    }

    @Override
    public void onAllTask(List<VSUploadEntity> tasks) {

    }

    /**
     * Adds result fields on top of createSendParams. The empty map produced for a null entity is
     * returned unchanged, and VSPublishSource.send then drops it. For example, a successful video
     * task yields shootId, mediaType 11, fileSize and the other fields, plus postResult 1 and vid.
     */
    private Map<String, String> createResultParams(VSUploadEntity entity, boolean success) {
        Logger.d("createResultParams for Publish");
        Map<String, String> params = createSendParams(entity);
        if (Util.isEmpty(params)) {
            Logger.d("createResultParams for Publish params empty");
            return params;
        }
        Logger.d("createResultParams for Publish addParams");
        params.put("postResult", success ? "1" : "0");
        if (success) {
            params.put("vid", entity.getRemoteId());
        }
        return params;
    }

    /**
     * Returns an empty map for a null entity. Video entities get mediaType 11 and the size of
     * their video file; every other entity gets 10. The remaining values are copied as the entity
     * returns them, and publicStatus is turned into text by concatenation.
     */
    private Map<String, String> createSendParams(VSUploadEntity entity) {
        Logger.d("createSendParams for Publish");
        Map<String, String> params = new HashMap<>();
        if (null != entity) {
            Logger.d("createSendParams for Publish add Params");
            params.put("shootId", entity.getId());
            if (entity instanceof VSUploadVideoEntity) {
                params.put("mediaType", "11");
                params.put("fileSize", String.valueOf(FileUtil.fileSize(((VSUploadVideoEntity) entity).getVideo())));
            } else {
                params.put("mediaType", "10");
            }
            params.put("type", String.valueOf(entity.getSource()));
            params.put("source", entity.launch());
            params.put("pvsCode", entity.vsCode());
            params.put("pvsName", entity.vsName());
            params.put("ppkgName", entity.pkgName());
            params.put("followVideo", entity.followVideo());
            params.put("templateId", entity.templateId());
            params.put("filter", entity.filter());
            params.put("effects", entity.effects());
            params.put("musicId", entity.getAudioId());
            params.put("topicIds", entity.topicId());
            params.put("publicStatus", entity.getPublicStatus() + "");
        }
        return params;
    }

    private VSLocationEntity getLocation(VSLocationEntity vsLocationEntity) {
        // Uses the given location when it is usable. Otherwise it asks the device for a location
        // and builds one with empty text, or returns an empty entity when the device returns none.
        if (null != vsLocationEntity && vsLocationEntity.useable()) {
            return vsLocationEntity;
        }
        Location location = Device.Locate.getLocation(context);
        if (null == location) {
            return new VSLocationEntity();
        }
        return new VSLocationEntity().setText("").setAccuracy(location.getAccuracy()).setLatitude(location.getLatitude()).setLongitude(location.getLongitude());
    }

    @Override
    public void destroy() {
        hasInitialized = false;
        VSUploadManager.getInstance().unRegister(this);
        context = null;
    }
}
