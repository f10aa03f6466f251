/*
 * Keeps a client-side view of upload tasks that run in VSUploadService. Caller commands go to the
 * service as start requests that carry the user id, the token and an action. Results come back as
 * local broadcasts. A nested receiver turns each broadcast into an onX call, which updates a task
 * cache keyed by task id and then passes the event to every registered global callback and to the
 * single per-task callback for that id. init must run first: it stores the application context and
 * credentials, registers the receiver, and asks the service to load all tasks. Task lists given to
 * callers are filtered to the current user id.
 */
package com.fentafen.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentafen.commonbusiness.upload.VSUploadCallBack;
import com.fentafen.commonbusiness.upload.entities.VSUploadEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.entities.VSUploadEntityImpl;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class VSUploadManagerImpl extends com.fentafen.upload.VSUploadManager {
    private QNActionBroadcastReceiver broadcastReceiver;
    private Context context;
    /**
     * Counts GETALL requests made by register. Nothing in this class resets it, so after three
     * registrations that find an empty cache, later registrations send no request and wait for an
     * ADDALL broadcast.
     */
    private int getAllTaskCount = 0;
    /**
     * Set once by init. It holds the result of that first attempt, and later init calls only
     * return it.
     */
    private boolean hasInitialized = false;
    /**
     * Turned on by startAllTask and never cleared here. autoStartAllTask therefore sends STARTALL
     * at most once unless a caller invokes startAllTask directly.
     */
    private boolean hasStartAll = false;
    private String token;
    private String userId;
    /**
     * The LinkedHashMap keeps task ids in first-insertion order, so allTasks lists tasks in the
     * order they were first cached. Putting an entity again under an existing id replaces the
     * value but keeps its position.
     */
    private HashMap<String, VSUploadEntityImpl> entities = new LinkedHashMap();
    /**
     * Set semantics mean registering the same callback twice stores it once. The order in which
     * callbacks are notified is not defined.
     */
    private HashSet<VSUploadCallBack> callBacks = new HashSet<>();
    /**
     * Holds one callback per task id. A second addTask with the same id replaces the earlier
     * callback. Entries leave only through removeTaskCallBack, so they outlive success or failure
     * of the task.
     */
    private HashMap<String, VSUploadTaskCallBack> taskCallbacks = new HashMap<>();

    private void autoStartAllTask() {
        Logger.d("VSUploadManager.autoStartAllTask");
        // Starts everything only when the VSUpload switch asks for it and both credentials are
        // present. If init runs before the user is known, the start is deferred until setUser
        // supplies them.
        if (this.hasStartAll || !VSUpload.getInstance().autoUploadAll() || TextUtils.isEmpty(this.userId) || TextUtils.isEmpty(this.token)) {
            return;
        }
        Logger.d("VSUploadManager.autoStartAllTask start");
        startAllTask();
    }

    private Context getContext() {
        Logger.d("VSUploadManager.getContext");
        if (this.context == null) {
            Logger.d("VSUploadManager.getContext old context is null");
            // Falls back to the VSUpload context when init got none. Keeping the application
            // context avoids holding on to an Activity or Service.
            this.context = VSUpload.getInstance().getContext() == null ? null : VSUpload.getInstance().getContext().getApplicationContext();
        }
        Logger.d("VSUploadManager.getContext context isEmpty = " + String.valueOf(this.context == null));
        return this.context;
    }

    private boolean initBroadcastReceiver() {
        Logger.d("VSUploadManager.initBroadcastReceiver");
        // A new receiver is built on each call. The result is false when no context can be found,
        // so nothing is registered.
        this.broadcastReceiver = new QNActionBroadcastReceiver(this);
        return this.broadcastReceiver.register(getContext());
    }

    private boolean initService() {
        Logger.d("VSUploadManager.initService");
        Context context = getContext();
        if (context == null) {
            return false;
        }
        Logger.d("VSUploadManager.initService context is exist");
        // ADDALL asks the service to load its stored tasks. The service reports them back through
        // an ADDALL broadcast that reaches onAllTask.
        VSUploadService.start(context, this.userId, this.token, VSUploadService.UploadAction.ADDALL);
        autoStartAllTask();
        return true;
    }

    private void notifyAll(Command<VSUploadCallBack> command) {
        Logger.d("notifyAll for UploadManager");
        if (Util.isEmpty(this.callBacks)) {
            return;
        }
        Logger.d("notifyAll for UploadManager callBacks size : " + this.callBacks.size());
        // Iterates over a copy, so a callback may register or unregister during dispatch without
        // disturbing the loop. A null command skips every callback.
        for (VSUploadCallBack vSUploadCallBack : new ArrayList<>(this.callBacks)) {
            if (vSUploadCallBack != null && command != null) {
                command.execute(vSUploadCallBack);
            }
        }
    }

    private void notifyTask(String taskId, Command<VSUploadTaskCallBack> command) {
        Logger.d("VSUploadManager.notifyTask taskId " + taskId);
        // Reaches only the callback stored for this exact id. The command is used without a null
        // check, so callers must pass one.
        if (!Util.isEmpty(this.taskCallbacks) && this.taskCallbacks.containsKey(taskId)) {
            VSUploadTaskCallBack vSUploadTaskCallBack = this.taskCallbacks.get(taskId);
            if (vSUploadTaskCallBack == null) {
                return;
            }
            command.execute(vSUploadTaskCallBack);
        }
    }

    @Override
    public boolean addTask(VSUploadEntityImpl vSUploadEntityImpl, VSUploadTaskCallBack vSUploadTaskCallBack) {
        if (vSUploadEntityImpl == null) {
            return false;
        }
        if (vSUploadTaskCallBack != null) {
            // The callback is stored before the service is started, so it is already in place when
            // the add broadcast for this id comes back. The entity itself is cached only when that
            // broadcast arrives in onAdd.
            this.taskCallbacks.put(vSUploadEntityImpl.getId(), vSUploadTaskCallBack);
        }
        // Returns whatever the service start reports. A true result means the request was sent,
        // not that the task was added.
        return VSUploadService.start(getContext(), this.userId, this.token, vSUploadEntityImpl);
    }

    @Override
    public List<VSUploadEntity> allTasks() {
        Logger.d("VSUploadManager.allTasks");
        ArrayList arrayList = new ArrayList();
        if (!Util.isEmpty(this.entities)) {
            for (VSUploadEntity vSUploadEntity : this.entities.values()) {
                // Keeps only tasks whose user id matches the current one, and TextUtils.equals
                // treats two nulls as equal. For example, with cached tasks for users a and b and
                // userId a, only the tasks of a are returned.
                if (vSUploadEntity != null && TextUtils.equals(vSUploadEntity.getUserId(), this.userId)) {
                    arrayList.add(vSUploadEntity);
                }
            }
        }
        Logger.d("VSUploadManager.allTasks & size" + arrayList.size());
        return arrayList;
    }

    @Override
    public void delAllTask() {
        Logger.d("VSUploadManager.delAllTask");
        // Only sends the request. The local cache is not changed here.
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.DELETEALL);
    }

    @Override
    public void delTask(String taskId) {
        Logger.d("VSUploadManager.delTask taskId : " + taskId);
        // Sends a DELETE request for this id. The cached entity and any per-task callback stay
        // until other code removes them.
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.DELETE, taskId);
    }

    @Override
    public void destroy() {
        Logger.d("VSUploadManager.destroy");
        if (this.broadcastReceiver != null) {
            // Unregistering first and then clearing the receiver's manager reference means any
            // broadcast still in flight is ignored by the null check in onReceive.
            this.broadcastReceiver.unRegister(getContext());
            this.broadcastReceiver.destroy();
        }
    }

    @Override
    public VSUploadEntityImpl find(String taskId) {
        Logger.d("VSUploadManager.find");
        if (!Util.isEmpty(this.entities) && !TextUtils.isEmpty(taskId)) {
            // Returns null for an empty id, an empty cache, or an id not yet cached.
            return this.entities.get(taskId);
        }
        return null;
    }

    @Override
    public boolean init(Context context, String userId, String token) {
        Logger.d("VSUploadManager.init");
        if (!this.hasInitialized) {
            Logger.d("VSUploadManager.init.start");
            // The context is stored before the helpers run because both read it through
            // getContext. userId and token are set before initService because its ADDALL and
            // auto-start requests carry them.
            this.context = context == null ? null : context.getApplicationContext();
            this.userId = userId;
            this.token = token;
            // Non-short-circuit so that the receiver and the service are both set up
            this.hasInitialized = (getContext() != null) & initBroadcastReceiver() & initService();
            Logger.d("VSUploadManager.init.success");
        }
        // A later call with a different user returns the cached result without changing
        // credentials. setUser is the way to change them.
        return this.hasInitialized;
    }

    public void onAdd(final VSUploadEntityImpl vSUploadEntityImpl) {
        Logger.d("VSUploadManager.onAdd");
        if (vSUploadEntityImpl == null) {
            return;
        }
        // Cached before listeners are told, so a listener that calls find or allTasks from onAdd
        // already sees the new task.
        this.entities.put(vSUploadEntityImpl.getId(), vSUploadEntityImpl);
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onAdd(vSUploadEntityImpl);
            }
        });
        notifyTask(vSUploadEntityImpl.getId(), new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onAdd(vSUploadEntityImpl);
            }
        });
    }

    public void onAllTask(List<VSUploadEntityImpl> list) {
        Logger.d("onAllTask for UploadManager");
        if (Util.isEmpty(list)) {
            return;
        }
        Logger.d("onAllTask for UploadManager for tasks");
        for (VSUploadEntityImpl vSUploadEntityImpl : list) {
            if (vSUploadEntityImpl != null) {
                // Merges into the cache without clearing it. Tasks already cached but missing from
                // this list stay.
                this.entities.put(vSUploadEntityImpl.getId(), vSUploadEntityImpl);
            }
        }
        Logger.d("onAllTask for UploadManager notifyAll");
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                Logger.d("onAllTask for UploadManager notifyAll " + vSUploadCallBack.hashCode());
                // Each global callback gets the user-filtered allTasks result rather than the raw
                // list. Per-task callbacks are not told about this event.
                vSUploadCallBack.onAllTask(VSUploadManagerImpl.this.allTasks());
            }
        });
    }

    public void onCanceled(final String taskId) {
        Logger.d("VSUploadManager.onCanceled taskId " + taskId);
        // Events for ids that are not cached are dropped silently. The same holds in onError,
        // onFailed, onProgress, onRetry and onStart, and in each of them the entity stays in the
        // cache.
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onCanceled(entity);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onCanceled(entity);
            }
        });
    }

    public void onError(final String taskId, final CodeException codeException) {
        // Logs -1 as the code when no exception was passed.
        Logger.d("VSUploadManager.onFailed onError " + taskId + "code id " + String.valueOf(codeException == null ? -1 : codeException.code));
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onError(entity, codeException);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onError(entity, codeException);
            }
        });
    }

    public void onFailed(final String taskId, final CodeException codeException) {
        Logger.d("VSUploadManager.onFailed taskId " + taskId + "code id " + String.valueOf(codeException == null ? -1 : codeException.code));
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onFailed(entity, codeException);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onFailed(entity, codeException);
            }
        });
    }

    public void onFileMissed(final String taskId, final CodeException codeException) {
        Logger.d("VSUploadManager.onFileMissed taskId " + taskId);
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        // The entity is removed before notifying, so allTasks inside a callback no longer lists
        // it. Listeners learn of the missing file through onFailed, not through a separate event.
        this.entities.remove(taskId);
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onFailed(entity, codeException);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onFailed(entity, codeException);
            }
        });
    }

    public void onNetWorkChanged(final Device.NetType netType) {
        Logger.d("VSUploadManager.onNetWorkChanged ");
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onNetWorkChanged(netType);
            }
        });
        if (Util.isEmpty(this.taskCallbacks)) {
            return;
        }
        // Unlike other events, a network change reaches every per-task callback, not only the one
        // for a single id. It walks a copy of the values.
        for (VSUploadTaskCallBack vSUploadTaskCallBack : new ArrayList<>(this.taskCallbacks.values())) {
            if (vSUploadTaskCallBack != null) {
                vSUploadTaskCallBack.onNetWorkChanged(netType);
            }
        }
    }

    public void onProgress(final String taskId, final float progress) {
        Logger.d("VSUploadManager.onProgress taskId " + taskId);
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onProgress(entity, progress);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onProgress(entity, progress);
            }
        });
    }

    public void onRetry(final String taskId) {
        Logger.d("VSUploadManager.onRetry taskId " + taskId);
        Logger.d("onRetry for UploadManager");
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        Logger.d("onRetry for UploadManager notify");
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                Logger.d("onRetry for UploadManager notifyAll " + vSUploadCallBack.hashCode());
                vSUploadCallBack.onRetry(entity);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                Logger.d("onRetry for UploadManager notifyTask " + vSUploadTaskCallBack.hashCode());
                vSUploadTaskCallBack.onRetry(entity);
            }
        });
    }

    public void onStart(final String taskId) {
        Logger.d("VSUploadManager.onStart taskId " + taskId);
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onStart(entity);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onStart(entity);
            }
        });
    }

    public void onSuccess(final String taskId, String videoId) {
        Logger.d("VSUploadManager.onSuccess taskId " + taskId);
        final VSUploadEntityImpl entity = find(taskId);
        if (entity == null) {
            return;
        }
        // The remote id is set before the entity is removed and passed on, so both callbacks see
        // the id returned by the service.
        entity.setRemoteId(videoId);
        // A finished task leaves the cache. After this, find for the same id returns null and
        // later events for it are dropped.
        this.entities.remove(taskId);
        notifyAll(new Command<VSUploadCallBack>() {
            @Override
            public void execute(VSUploadCallBack vSUploadCallBack) {
                vSUploadCallBack.onSuccess(entity);
            }
        });
        notifyTask(taskId, new Command<VSUploadTaskCallBack>() {
            @Override
            public void execute(VSUploadTaskCallBack vSUploadTaskCallBack) {
                vSUploadTaskCallBack.onSuccess(entity);
            }
        });
    }

    @Override
    public void register(VSUploadCallBack vSUploadCallBack) {
        Logger.d("VSUploadManager.register callBack isEmpty" + String.valueOf(vSUploadCallBack == null));
        if (vSUploadCallBack == null) {
            return;
        }
        // When tasks are cached, the new callback gets them at once. This may be an empty list if
        // every cached task belongs to another user.
        if (!Util.isEmpty(this.entities) && !Util.isEmpty(this.entities.values())) {
            vSUploadCallBack.onAllTask(allTasks());
        } else {
            // Ask the service for the task list, at most three times
            if (this.getAllTaskCount < 3) {
                this.getAllTaskCount++;
                VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.GETALL);
            }
        }
        // Added after the GETALL request, so the later ADDALL broadcast reaches this callback
        // through onAllTask.
        this.callBacks.add(vSUploadCallBack);
    }

    @Override
    public void removeTaskCallBack(String taskId) {
        Logger.d("VSUploadManager.removeTaskCallBack taskId : " + taskId);
        // Ignores empty or unknown ids, so removing twice is harmless.
        if (TextUtils.isEmpty(taskId) || !this.taskCallbacks.containsKey(taskId)) {
            return;
        }
        this.taskCallbacks.remove(taskId);
    }

    @Override
    public void restartTask() {
        Logger.d("VSUploadManager.restartTask");
        // RESTART is sent without a task id, so it applies to whatever the service chooses to
        // restart.
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.RESTART);
    }

    @Override
    public void setUser(String userId, String token) {
        Logger.d("VSUploadManager.setUser");
        // The new credentials are used by every later service request and by allTasks filtering.
        // The cache is not cleared, so tasks of the previous user stay but are filtered out.
        this.userId = userId;
        this.token = token;
        autoStartAllTask();
    }

    @Override
    public void startAllTask() {
        Logger.d("VSUploadManager.startAllTask");
        // The flag is set before dispatch, so a later setUser or init does not send STARTALL
        // again.
        this.hasStartAll = true;
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.STARTALL);
    }

    @Override
    public void startTask(String taskId) {
        Logger.d("VSUploadManager.startTask taskId : " + taskId);
        // Each single-task command carries the current credentials plus the task id. Results
        // arrive later as broadcasts.
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.START, taskId);
    }

    @Override
    public void stopAllTask() {
        Logger.d("VSUploadManager.stopAllTask");
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.STOPALL);
    }

    @Override
    public void stopTask(String taskId) {
        Logger.d("VSUploadManager.stopTask taskId : " + taskId);
        VSUploadService.start(getContext(), this.userId, this.token, VSUploadService.UploadAction.STOP, taskId);
    }

    @Override
    public void unRegister(VSUploadCallBack vSUploadCallBack) {
        Logger.d("VSUploadManager.unRegister callBack isEmpty" + String.valueOf(vSUploadCallBack == null));
        if (vSUploadCallBack == null) {
            return;
        }
        // Removing an unregistered callback does nothing.
        this.callBacks.remove(vSUploadCallBack);
    }

    /**
     * A static nested class holds an explicit manager reference that destroy can clear. An inner
     * class would keep the manager alive through its implicit outer reference.
     */
    private static class QNActionBroadcastReceiver extends BroadcastReceiver {
        private VSUploadManagerImpl uploadManager;

        private QNActionBroadcastReceiver(VSUploadManagerImpl uploadManager) {
            this.uploadManager = uploadManager;
        }

        private void destroy() {
            this.uploadManager = null;
        }

        private boolean register(Context context) {
            if (context == null) {
                return false;
            }
            IntentFilter intentFilter = new IntentFilter();
            // Listens for every BroadcastAction that has a nonempty code. Actions with empty codes
            // are skipped, so they never reach onReceive.
            for (Common.BroadcastAction broadcastAction : Common.BroadcastAction.values()) {
                if (broadcastAction != null && !TextUtils.isEmpty(broadcastAction.code)) {
                    intentFilter.addAction(broadcastAction.code);
                }
            }
            // LocalBroadcastManager limits delivery to broadcasts sent inside this process.
            LocalBroadcastManager.getInstance(context).registerReceiver(this, intentFilter);
            return true;
        }

        private void unRegister(Context context) {
            if (context == null) {
                return;
            }
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && this.uploadManager != null) {
                String action = intent.getAction();
                Logger.d("onReceive action : " + action);
                // Maps the action string back to its enum and routes it to the matching manager
                // method. Each case reads its own extras by key.
                switch (Common.BroadcastAction.find(action)) {
                    case BROADCAST_ACTION_ADD:
                        Parcelable parcelableExtra = intent.getParcelableExtra("com.fentafen.upload.Callback.Extra.addTaskSuccess");
                        // Extras of any other type are ignored, so no add event is raised.
                        if (parcelableExtra != null && (parcelableExtra instanceof VSUploadEntityImpl)) {
                            this.uploadManager.onAdd((VSUploadEntityImpl) parcelableExtra);
                            return;
                        }
                        return;
                    case BROADCAST_ACTION_START:
                        this.uploadManager.onStart(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"));
                        return;
                    case BROADCAST_ACTION_RETRY:
                        this.uploadManager.onRetry(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"));
                        return;
                    case BROADCAST_ACTION_CANCELED:
                        this.uploadManager.onCanceled(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"));
                        return;
                    case BROADCAST_ACTION_PROGRESS:
                        // A missing progress extra is reported as 0.0.
                        this.uploadManager.onProgress(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"), intent.getFloatExtra("com.fentafen.upload.Callback.Extra.progress", 0.0f));
                        return;
                    case BROADCAST_ACTION_SUCCESS:
                        this.uploadManager.onSuccess(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"), intent.getStringExtra("com.fentafen.upload.Callback.Extra.videoId"));
                        return;
                    case BROADCAST_ACTION_FILE_MISSED:
                        Serializable fileMissedExtra = intent.getSerializableExtra("com.fentafen.upload.Callback.Extra.failed");
                        // A missing extra, or one that is not a CodeException, is replaced by a
                        // CodeException with code 1014, so callbacks always receive an exception
                        // object. onFailed and onError below do the same.
                        this.uploadManager.onFileMissed(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"), (fileMissedExtra == null || !(fileMissedExtra instanceof CodeException)) ? new CodeException(1014) : (CodeException) fileMissedExtra);
                        return;
                    case BROADCAST_ACTION_FAILED:
                        Serializable failedExtra = intent.getSerializableExtra("com.fentafen.upload.Callback.Extra.failed");
                        this.uploadManager.onFailed(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"), (failedExtra == null || !(failedExtra instanceof CodeException)) ? new CodeException(1014) : (CodeException) failedExtra);
                        return;
                    case BROADCAST_ACTION_ERROR:
                        // Error events read their exception from the error key, while failed and
                        // file-missed events read it from the failed key.
                        Serializable errorExtra = intent.getSerializableExtra("com.fentafen.upload.Callback.Extra.error");
                        this.uploadManager.onError(intent.getStringExtra("com.fentafen.upload.Callback.Extra.taskId"), (errorExtra == null || !(errorExtra instanceof CodeException)) ? new CodeException(1014) : (CodeException) errorExtra);
                        return;
                    case BROADCAST_ACTION_ADDALL:
                        List parcelableArrayListExtra = intent.getParcelableArrayListExtra("com.fentafen.upload.Callback.Extra.addAllSuccess");
                        if (Util.isEmpty(parcelableArrayListExtra)) {
                            return;
                        }
                        ArrayList arrayList = new ArrayList();
                        Iterator it = parcelableArrayListExtra.iterator();
                        while (it.hasNext()) {
                            Parcelable parcelable = (Parcelable) it.next();
                            // Keeps only VSUploadEntityImpl items. If none remain, onAllTask is
                            // not called and callbacks waiting from register get nothing.
                            if (parcelable != null && (parcelable instanceof VSUploadEntityImpl)) {
                                arrayList.add((VSUploadEntityImpl) parcelable);
                            }
                        }
                        if (Util.isEmpty(arrayList)) {
                            return;
                        }
                        this.uploadManager.onAllTask(arrayList);
                        return;
                    case BROADCAST_ACTION_NETWORK_CHANGED:
                        // A missing network extra defaults to the UNKNOWN code before it is mapped
                        // back to a NetType.
                        this.uploadManager.onNetWorkChanged(Device.NetType.find(intent.getIntExtra("com.fentafen.upload.Callback.Extra.netWork", Device.NetType.UNKNOWN.getCode())));
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
