/*
 * Runs an Android background service that takes upload commands as Intents, tracks the live upload
 * entities in memory, mirrors them in a local database and hands the uploading itself to
 * UploadTaskManager. The static start helpers pack an action code, user id and token, plus a task
 * id or an entity, into an Intent. onStartCommand passes that Intent to action(), which dispatches
 * on the decoded UploadAction. UploadTaskManager reports back through the UploadCallBack methods,
 * which update the map and the database and re-send each event as a local broadcast. In
 * linear-upload mode, a failure pauses every task and records the paused ids, so that a later
 * START, ADD, RESTART or network change can resume them.
 */
package com.fentafen.upload;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.task.Task;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.NetWorkObservable;
import com.fentafen.core.util.Util;
import com.fentafen.upload.database.DBManager;
import com.fentafen.upload.entities.Response;
import com.fentafen.upload.entities.ResponseImpl;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.entities.VSUploadVideoEntity;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.upload.log.UploadLog;
import com.fentafen.upload.upload.UploadCallBack;
import com.fentafen.upload.upload.UploadTaskManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Receives commands only through started Intents and reports every outcome, including errors, as a
 * broadcast through LocalBroadcastManager.
 */
public class VSUploadService extends Service  implements UploadCallBack {
    private static final String EXTRA_UPLOAD_ACTION = "extra_upload_action";
    private static final String EXTRA_UPLOAD_TASKID = "extra_upload_taskId";
    private static final String EXTRA_UPLOAD_ENTITY = "extra_upload_entity";
    private static final String EXTRA_UPLOAD_USERID = "extra_upload_userId";
    private static final String EXTRA_UPLOAD_TOKEN = "extra_upload_token";
    /**
     * Maps each tracked task id to its entity. Because the map is a LinkedHashMap, startAllTask,
     * restartTask and sendAllTasks iterate in the order the tasks were added. Entries are added by
     * ADD and ADDALL, and removed by DELETE, onError, onFileMiss and a whole-task onSuccess.
     */
    private HashMap<String, VSUploadEntityImpl> uploadEntities = new LinkedHashMap<>();
    private UploadNetWorkObserver netWorkObserver = new UploadNetWorkObserver();
    /**
     * Holds the ids paused by stopAllTask, waiting for restartTask to start them again. It is a
     * set, so an id stopped twice is stored once.
     */
    private HashSet<String> restartTasksId = new LinkedHashSet<>();
    /**
     * Holds the last user id and token that arrived together and non-empty in an Intent. The
     * network observer has no Intent of its own, so it reads these fields instead.
     */
    private String userId;
    private String token;

    /**
     * Each action crosses the Intent boundary as its int code, and find turns that code back into
     * the constant.
     */
    public enum UploadAction {
        UNKNOWN(-1, "unknown", "未知任务不进行操作"),
        ADD(0, "addTask", "添加任务"),
        ADDALL(1, "addAllTask", "添加本地库所有任务"),
        START(2, "startTask", "启动任务"),
        STARTALL(3, "startAllTask", "启动所有任务"),
        RESTART(4, "restartTask", "重启暂停的任务"),
        STOP(5, "stopTask", "暂停任务"),
        STOPALL(6, "stopAllTasks", "暂停所有任务"),
        DELETE(7, "deleteTask", "删除任务"),
        DELETEALL(8, "deleteAllTasks", "删除所有任务"),
        GETALL(9, "getAllTasks", "获取所有任务");
        ;

        public int code;
        public String name;
        public String desc;

        UploadAction(int code, String name, String desc) {
            this.code = code;
            this.name = name;
            this.desc = desc;
        }

        /**
         * Scans every constant linearly. A code that matches none, such as 42, yields UNKNOWN, and
         * action() then sends it to its default branch and reports error 1008.
         */
        public static UploadAction find(int code) {
            UploadAction[] actions = UploadAction.values();
            for (UploadAction action : actions) {
                if (action.code == code) {
                    return action;
                }
            }
            return UNKNOWN;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d("VSUploadService.onCreate");
        // The observable is initialized before registerNet uses its instance. The task manager,
        // database and log are set up from the VSUpload settings here so they are ready before the
        // first onStartCommand arrives.
        NetWorkObservable.initialize(this);
        UploadTaskManager.initialized(getApplicationContext(),
                VSUpload.getInstance().maxTaskCount(),
                VSUpload.getInstance().retry(),
                VSUpload.getInstance().retryInterval(),
                VSUpload.getInstance().recorderPath());
        DBManager.initialized(getApplicationContext());
        UploadLog.initialized(VSUpload.getInstance().logPath());
        LocalBroadcastManager.getInstance(this);
        registerNet();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        action(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Destroying the manager and unregistering the observer keep callbacks and network events
        // from reaching the service after it has stopped.
        super.onDestroy();
        UploadTaskManager.getInstance().destroy();
        unRegisterNet();
    }

    //描述：启动服务入口
    //入参：ctx -上下文；action -任务操作
    //返回值：是否启动服务
    public static boolean start(Context ctx,String userId,String token, UploadAction action) {
        if (action == null || ctx == null) {
            return false;
        }
        Intent intent = new Intent(ctx, VSUploadService.class);
        intent.putExtra(EXTRA_UPLOAD_ACTION, action.code);
        intent.putExtra(EXTRA_UPLOAD_USERID,userId);
        intent.putExtra(EXTRA_UPLOAD_TOKEN,token);
        ctx.startService(intent);
        return true;
    }

    //描述：启动服务入口
    //入参：ctx -上下文；action -任务操作；taskId -任务；
    //返回值：是否启动服务
    public static boolean start(Context ctx,String userId, String token,UploadAction action, String taskId) {
        if (action == null || ctx == null) {
            return false;
        }
        Intent intent = new Intent(ctx, VSUploadService.class);
        intent.putExtra(EXTRA_UPLOAD_ACTION, action.code);
        intent.putExtra(EXTRA_UPLOAD_TASKID, taskId);
        intent.putExtra(EXTRA_UPLOAD_USERID, userId);
        intent.putExtra(EXTRA_UPLOAD_TOKEN, token);
        ctx.startService(intent);
        return true;
    }

    //描述：启动服务入口
    //入参：ctx -上下文；task -任务；
    //返回值：是否启动服务
    public static boolean start(Context ctx,String userId, String token,VSUploadEntityImpl task) {
        if (ctx == null) {
            return false;
        }
        Intent intent = new Intent(ctx, VSUploadService.class);
        intent.putExtra(EXTRA_UPLOAD_ACTION, UploadAction.ADD.code);
        intent.putExtra(EXTRA_UPLOAD_ENTITY, task);
        intent.putExtra(EXTRA_UPLOAD_USERID, userId);
        intent.putExtra(EXTRA_UPLOAD_TOKEN, token);
        ctx.startService(intent);
        return true;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        if (intent == null) {
            return;
        }
        Logger.d("sendBroadcast action : " + intent.getAction());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * Creates an empty Intent when only an action is given, and does nothing when both arguments
     * are null. It sets the intent's action only when action.code is non-empty, then delivers
     * through the local overload.
     */
    public void sendBroadcast(Intent intent, Common.BroadcastAction action) {
        if (action == null && intent == null) {
            return;
        }
        if (intent == null) {
            intent = new Intent();
        }
        if (action != null && !TextUtils.isEmpty(action.code)) {
            intent.setAction(action.code);
        }
        Logger.d("sendBroadcast action : " + intent.getAction());
        sendBroadcast(intent);
    }

    /**
     * The task id is read before the action check, so a missing-action error can still carry it.
     * The stored userId and token are replaced only when both are non-empty, but each handler
     * receives the Intent's own values, which may be null.
     */
    private void action(Intent intent) {
        if (intent == null) {
            Logger.d("VSUploadService.action intent is null");
            onError("",new CodeException(1006, "onStartCommand intent is null"));//Intent为null时无法生成taskId
            return;
        }
        String taskId = intent.getStringExtra(EXTRA_UPLOAD_TASKID);
        if (!intent.hasExtra(EXTRA_UPLOAD_ACTION)) {
            Logger.d("VSUploadService.action no find action");
            onError(taskId, new CodeException(1007, "no find action"));
            return;
        }
        int actionCode = intent.getIntExtra(EXTRA_UPLOAD_ACTION, VSUploadService.UploadAction.UNKNOWN.code);
        String userId = intent.getStringExtra(EXTRA_UPLOAD_USERID);
        String token = intent.getStringExtra(EXTRA_UPLOAD_TOKEN);
        if(!TextUtils.isEmpty(userId)&&!TextUtils.isEmpty(token)){
            this.userId = userId;
            this.token = token;
        }
        VSUploadService.UploadAction action = VSUploadService.UploadAction.find(actionCode);
        Logger.d("VSUploadService.action action " + action);
        switch (action) {
            case ADD:
                addTask(intent, userId, token);
                break;
            case ADDALL:
                addAllTask();
                break;
            case START:
                // In linear mode, tasks paused by an earlier failure are restarted before the
                // requested one. The result goes through response with no command, so a success
                // sends nothing here, while a failure broadcasts an error and drops the task.
                if (VSUpload.getInstance().linearUpload()) {
                    restartTask(userId, token);
                }
                response(UploadTaskManager.getInstance().startTask(taskId, userId, token, this), taskId, UploadAction.START, taskId, null);
                break;
            case STARTALL:
                startAllTask(userId, token);
                break;
            case RESTART:
                restartTask(userId, token);
                break;
            case STOP:
                response(UploadTaskManager.getInstance().stopTask(taskId), taskId, UploadAction.STOP, taskId, null);
                break;
            case STOPALL:
                stopAllTask();
                break;
            case DELETE:
                // Removes the task from the manager and the map before the database row. A failed
                // database delete is reported as 1012 through response, which leads to onError.
                UploadTaskManager.getInstance().delTask(taskId);
                uploadEntities.remove(taskId);
                //更新本地库
                if (!DBManager.getInstance().delete(taskId)) {
                    response(ResponseImpl.create(new CodeException(1012, "failed for delete data from db")), taskId, UploadAction.DELETE, taskId, null);
                }
                break;
            case DELETEALL:
                //更新本地库
                UploadTaskManager.getInstance().delAllTask();
                uploadEntities.clear();
                if (!DBManager.getInstance().clear()) {
                    response(ResponseImpl.create(new CodeException(1012, "failed for clear data from db")), taskId, UploadAction.DELETEALL, taskId, null);
                }
                break;
            case GETALL:
                sendAllTasks();
                break;
            default:
                onError(taskId, new CodeException(1008, "unknown action"));
                break;
        }
    }

    /**
     * Copies the set and clears it up front, so any id that does not match a tracked entity is
     * dropped rather than kept. For example, with paused ids {a, b} and only a in the map, a is
     * started and b is forgotten.
     */
    private void restartTask(final String userId, final String token) {
        if (Util.isEmpty(restartTasksId)) {
            return;
        }
        //切走出来后清空标志记录
        ArrayList<String> tasks = new ArrayList<>(restartTasksId);
        restartTasksId.clear();
        Collection<VSUploadEntityImpl> entities = uploadEntities.values();
        if (entities.isEmpty()) {
            return;
        }
        for (VSUploadEntityImpl entity : entities) {
            if (entity == null) {
                continue;
            }
            String undearId = entity.getId();
            if (tasks.contains(undearId)) {
                UploadTaskManager.getInstance().startTask(entity.getId(), userId, token, this);
            }
        }
    }

    /**
     * Works on a background Task. For each completed entity it deletes the cover file and the
     * video file, each in its own try so that one failure does not skip the other, and then
     * deletes the database row. Entities that are not completed are left untouched.
     */
    private void clearCompleted(List<VSUploadVideoEntity> entities) {
        if (Util.isEmpty(entities)) {
            return;
        }
        try {
            Task<VSUploadVideoEntity> clearTask = new Task<VSUploadVideoEntity>() {
                @Override
                protected void doInBackground(VSUploadVideoEntity... clears) {
                    if (Util.isEmpty(clears)) {
                        return;
                    }
                    for (VSUploadVideoEntity entity : clears) {
                        if (entity == null
                                || !entity.completed()) {
                            continue;
                        }
                        try {
                            FileUtil.deleteFile(entity.getCover());
                        } catch (Throwable ex) {
                            Logger.e("dld cover file", ex);
                        }
                        try {
                            FileUtil.deleteFile(entity.getVideo());
                        } catch (Throwable ex) {
                            Logger.e("dld video file", ex);
                        }
                        DBManager.getInstance().delete(entity.getId());
                    }
                }
            };
            // The list is turned into an array because doInBackground takes varargs.
            VSUploadVideoEntity[] datas = entities.toArray(new VSUploadVideoEntity[entities.size()]);
            clearTask.execute(datas);
        } catch (Exception ex) {
            Logger.e("dld upload video", ex);
        }
    }

    /**
     * Each validation failure throws a CodeException that is caught and turned into a Response, so
     * every exit ends in the single response() call at the bottom. The manager adds the task
     * before the map and the database are touched, so a rejected add leaves no record. If the id
     * is already tracked, the new data is merged into the old object, which stays in the map.
     */
    private void addTask(Intent intent, String userId, String token) {
        Response response = null;
        VSUploadEntityImpl result = null;
        try {
            if (intent == null) {
                throw new CodeException(1006, "intent is null");
            }
            if (!intent.hasExtra(EXTRA_UPLOAD_ENTITY)) {
                throw new CodeException(1001, "no find task entity");
            }
            Parcelable p = intent.getParcelableExtra(EXTRA_UPLOAD_ENTITY);
            if (p == null) {
                throw new CodeException(1001, "task entity is null");
            }
            if (!(p instanceof VSUploadEntityImpl)) {
                throw new CodeException(1011, "task entity type is error");
            }
            VSUploadEntityImpl entity = (VSUploadEntityImpl) p;
            result = entity;
            //注意顺序
            response = UploadTaskManager.getInstance().addTask(entity);
            if (response.isSuccessed()) {
                String taskId = entity.getId();
                VSUploadEntityImpl old = find(taskId);
                if (old != null) {//本地有 更新信息
                    if (entity instanceof VSUploadVideoEntityImpl
                            && old instanceof VSUploadVideoEntityImpl) {//视频
                        VSUploadVideoEntityImpl oldVideo = (VSUploadVideoEntityImpl) old;
                        VSUploadVideoEntityImpl newVideo = (VSUploadVideoEntityImpl) entity;
                        //重置源文件
                        if(!TextUtils.equals(oldVideo.getVideo(), newVideo.getVideo())
                                    || !TextUtils.equals(oldVideo.getCover(), newVideo.getCover())) {
                            oldVideo.setVideo(newVideo.getVideo());
                            oldVideo.setCover(newVideo.getCover());

                            //重置网络地址
                            oldVideo.setVideoUrl("");
                            oldVideo.setCoverUrl("");

                            oldVideo.updateCoverProgress(0);
                            oldVideo.updateVideoProgress(0);

                            oldVideo.setDuration(newVideo.duration());

                        }
                        oldVideo.setVideoWidth(newVideo.videoWidth());
                        oldVideo.setVideoHeight(newVideo.videoHeight());
                        }
                    //更新userId和名称 描述
                    old.setTitle(entity.getTitle());
                    // This is the user id from the Intent, which may be null.
                    old.setUserId(userId);
                    old.setDesc(entity.getDesc());
                    //更新本地库
                    DBManager.getInstance().update(taskId, old);
                    } else {
                    uploadEntities.put(taskId, entity);
                    //存入本地库
                    DBManager.getInstance().add(entity);
                    old = entity;
                }
                // The broadcast carries the tracked object, which is the merged old entity when
                // one existed.
                result = old;
                //启动任务
                        if (VSUpload.getInstance().linearUpload()) {
                            restartTask(userId, token);
                            }
                        response = UploadTaskManager.getInstance().startTask(taskId, userId, token, this);
                    }
            } catch (CodeException ex) {
            response = ResponseImpl.create(ex);
            }
            // Uses an empty task id when the entity could not be read. On success, the command
            // broadcasts the entity with the ADD action. On failure, onError removes the task from
            // the map and the manager.
            response(response, result == null ? "" : result.getId(), UploadAction.ADD, result, new Command<VSUploadEntityImpl>() {
            @Override
            public void execute(VSUploadEntityImpl entity) {
                    Intent intent = new Intent();
                intent.putExtra("com.fentafen.upload.Callback.Extra.addTaskSuccess", entity);
                VSUploadService.this.sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_ADD);
            }
            });
            }

    /**
     * Returns null when the map is empty or the id is unknown.
     */
    private VSUploadEntityImpl find(String taskId) {
        if (Util.isEmpty(uploadEntities)) {
            return null;
        }
        return uploadEntities.get(taskId);
    }

    /**
     * Loads every database row. Completed rows are not re-added: completed video rows are passed
     * to clearCompleted, and other completed rows are skipped. The rest join the map only when the
     * manager accepts them, and nothing is started here. The full list is broadcast afterwards.
     */
    private void addAllTask() {
        List<VSUploadEntityImpl> entities = DBManager.getInstance().queryAll();
        if (Util.isEmpty(entities)) {
            return;
        }
        List<VSUploadVideoEntity> videoEntities = new ArrayList<>();
        for (VSUploadEntityImpl entity : entities) {
            if (entity == null) {
                continue;
            }
            if (entity.completed()) {
                if (entity instanceof VSUploadVideoEntity) {
                    videoEntities.add((VSUploadVideoEntity) entity);
                }
                continue;
            }
            Response response = UploadTaskManager.getInstance().addTask(entity);
            if (response.isSuccessed()) {
                uploadEntities.put(entity.getId(), entity);
            }
        }
        clearCompleted(videoEntities);
        sendAllTasks();
    }

    /**
     * Sends no broadcast when the map is empty, so listeners never receive an empty ADDALL list.
     */
    private void sendAllTasks() {
        if (Util.isEmpty(uploadEntities)) {
            return;
        }
        Intent allIntent = new Intent();
        allIntent.putParcelableArrayListExtra("com.fentafen.upload.Callback.Extra.addAllSuccess", new ArrayList<Parcelable>(uploadEntities.values()));
        sendBroadcast(allIntent, Common.BroadcastAction.BROADCAST_ACTION_ADDALL);
    }

    /**
     * Starts only the entities whose userId equals the caller's. TextUtils.equals treats two nulls
     * as equal, so a null caller id also starts the entities that have no user id.
     */
    private void startAllTask(String userId, String token) {
        Collection<VSUploadEntityImpl> entities = uploadEntities.values();
        if (entities.isEmpty()) {
            return;
        }
        for (VSUploadEntityImpl entity : entities) {
            if (entity == null
                    || !TextUtils.equals(userId, entity.getUserId())) {
                continue;
            }
            UploadTaskManager.getInstance().startTask(entity.getId(), userId, token, this);
            }
        }

    /**
     * response.list() holds the ids the manager stopped. They are recorded for restartTask, so a
     * later restart resumes exactly those tasks.
     */
    private void stopAllTask() {
        Response response = UploadTaskManager.getInstance().stopAllTask();
        if (response.isSuccessed() && !Util.isEmpty(response.list())) {
            for (String stoppedId : response.list()) {
                if (restartTasksId.contains(stoppedId)) {
                    continue;
                }
                restartTasksId.add(stoppedId);
            }
        }
        response(response, "", UploadAction.STOPALL, "", null);
        }

    /**
     * Broadcasts the error first, then stops tracking the task in the map and in the manager. The
     * database row is kept.
     */
    private void onError(String taskId, CodeException e) {
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        intent.putExtra("com.fentafen.upload.Callback.Extra.error", e);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_ERROR);
        uploadEntities.remove(taskId);
        UploadTaskManager.getInstance().delTask(taskId);
    }

    /**
     * Same cleanup as onError, except it uses the file-missed broadcast and the failed extra key.
     * Because the database row remains, a later ADDALL can load the task again.
     */
    private void onFileMiss(String taskId, CodeException e) {
        //删除任务
        UploadTaskManager.getInstance().delTask(taskId);
        uploadEntities.remove(taskId);
        //不删除本地库数据
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        intent.putExtra("com.fentafen.upload.Callback.Extra.failed", e);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_FILE_MISSED);
    }

    /**
     * A null response becomes error 1013 with the action code in its message; for example, START
     * gives "action is 2". A success runs the command, if one was given, with result. A failure
     * passes the response's own error to onError.
     */
    private <T> void response(Response response, String taskId, UploadAction action, T result, Command<T> command) {
        if (response == null) {
            onError(taskId, new CodeException(1013, String.format(Locale.getDefault(), "action is %d", action.code)));
            return;
        }
        if (response.isSuccessed()) {
            if (command != null) {
                command.execute(result);
            }
        } else {
            onError(taskId, response.error());
        }
    }

    /**
     * Builds a command that broadcasts an Intent with the given action string and the task id it
     * is run with.
     */
    private Command<String> sendBroadcastCommand(final String action) {
        return new Command<String>() {
            @Override
            public void execute(String taskId) {
                Intent intent = new Intent(action);
                intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
                VSUploadService.this.sendBroadcast(intent);
            }
        };
    }

    @Override
    public void onStart(String taskId) {
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_START);
    }

    @Override
    public void onProgress(String taskId, VSUploadDataEntity entity, float progress) {
        VSUploadEntityImpl result = find(taskId);
        if (result == null || entity == null) {
            return;
        }
        if (progress > entity.progress()) {
            entity.setProgress(progress);
            DBManager.getInstance().updateProgress(taskId, entity.getId(), progress);
        }
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        intent.putExtra("com.fentafen.upload.Callback.Extra.progress", result.progress());
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_PROGRESS);
    }

    @Override
    public void onSuccess(String taskId, VSUploadDataEntity entity) {
        if (entity == null) {
            return;
        }
        DBManager.getInstance().completedData(taskId, entity.getId());
        entity.setCompleted(true);
    }

    @Override
    public void onSuccess(String taskId, String videoId) {
        DBManager.getInstance().completed(taskId, videoId);
        VSUploadEntityImpl entity = find(taskId);
        if (entity != null) {
            entity.setCompleted(true);
            uploadEntities.remove(taskId);
        }
        Intent progressIntent = new Intent();
        progressIntent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        progressIntent.putExtra("com.fentafen.upload.Callback.Extra.progress", 100f);
        sendBroadcast(progressIntent, Common.BroadcastAction.BROADCAST_ACTION_PROGRESS);
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        intent.putExtra("com.fentafen.upload.Callback.Extra.videoId", videoId);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_SUCCESS);
    }

    @Override
    public void onFailed(String taskId, CodeException e) {
        if (e != null && e.code == 1254) {//源文件被删
            onFileMiss(taskId, e);
            return;
        }
        if (VSUpload.getInstance().linearUpload()) {
            restartTasksId.add(taskId);
            stopAllTask();
        }
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        intent.putExtra("com.fentafen.upload.Callback.Extra.failed", e);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_FAILED);
    }

    @Override
    public void onCanceled(String taskId) {
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_CANCELED);
    }

    @Override
    public void onRetry(String taskId) {
        Logger.d("onRetry and sendBroadcast");
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.taskId", taskId);
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_RETRY);
    }

    @Override
    public void onRefreshConfig(final String taskId, final VSUploadDataEntity entity, VSConfigDataEntity config) {
        if (entity == null) {
            return;
        }
        DBManager.getInstance().refreshConfig(taskId, entity.getId(), config);
        entity.setUrl(config == null ? "" : config.getCoverUrl());
        entity.setFileUrl(config == null ? "" : config.getFileUrl());
        entity.setFileKey(config == null ? "" : config.getFileKey());
        entity.setUploadId(config == null ? "" : config.getUploadId());
        entity.setBase64Key(config == null ? "" : config.getBase64Key());
        entity.setToken(config == null ? "" : config.getToken());
        entity.setHeaders(config == null ? "" : config.getHeaders());
    }

    @Override
    public void onRefreshConfig(String taskId,String scid,String storage,String remoteFolder) {
        DBManager.getInstance().refreshConfig(taskId, scid, storage, remoteFolder);
        VSUploadEntityImpl old = find(taskId);
        if (old != null) {
            old.setScid(scid);
            old.setStorage(storage);
            old.setRemoteFolder(remoteFolder);
        }
    }

    /**
     * Broadcasts the network type's code so listeners can react to the change.
     */
    private void onNetWorkChanged(Device.NetType type) {
        Intent intent = new Intent();
        intent.putExtra("com.fentafen.upload.Callback.Extra.netWork", type.getCode());
        sendBroadcast(intent, Common.BroadcastAction.BROADCAST_ACTION_NETWORK_CHANGED);
    }

    /**
     * Counts the four MOBILE types as cellular.
     */
    private class UploadNetWorkObserver extends NetWorkObservable.NetWorkObserver {
        private boolean isMobile(Device.NetType type) {
            return (Device.NetType.MOBILE2 == type
                    || Device.NetType.MOBILE3 == type
                    || Device.NetType.MOBILE4 == type
                    || Device.NetType.MOBILE == type);
        }

        @Override
        public void updateNetWork(Device.NetType netType) {
            if (!VSUpload.getInstance().useMobile()
                    && isMobile(netType)) {
                VSUploadService.this.stopAllTask();
                VSUploadService.this.onNetWorkChanged(netType);
            }
            if (netType != Device.NetType.NONE
                    && (VSUpload.getInstance().useMobile()
                    || !isMobile(netType))) {
                VSUploadService.this.restartTask(userId, token);
            }
        }
    }

    /**
     * Called from onCreate and paired with unRegisterNet in onDestroy, so the observer is
     * registered only while the service is alive.
     */
    private void registerNet() {
        NetWorkObservable.getInstance().register(netWorkObserver);
    }

    private void unRegisterNet() {
        NetWorkObservable.getInstance().unRegister(netWorkObserver);
    }
}
