/*
 * Keeps a registry of upload tasks keyed by entity id and runs them on a bounded thread pool,
 * uploading through an S3 client pointed at a DigitalOcean Spaces endpoint. init must run first:
 * it stores the context and retry settings, fills the shared device parameters, builds the S3
 * client and TransferUtility, registers for network changes and creates the pool. startTask wraps
 * a registered entity in a video or image-text upload job, hands it a fresh copy of the parameters
 * from getParams, submits it, and records the job and its Future in the task entry. Jobs reach the
 * TransferUtility back through executor(3). stopTask, stopAllTask, delTask and delAllTask act on
 * those recorded entries, and destroy tears everything down.
 */
package com.fentafen.upload.upload;

import android.content.Context;
import android.text.TextUtils;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.AmazonS3Client;
import com.fentafen.commonbusiness.utils.ChannelUtil;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.NetWorkObservable;
import com.fentafen.core.util.Screen;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.fentafen.upload.entities.Response;
import com.fentafen.upload.entities.ResponseImpl;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.entities.VSUploadTaskEntity;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.upload.util.NetWorkType;
import com.fentafen.upload.util.SelfUUID;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadTaskManagerImpl extends UploadTaskManager implements UploadExecutor {
    private ThreadPoolExecutor executorService;
    private Context context;

    /**
     * Device and app fields shared by every request; built once by initPublicParams, with _nId
     * refreshed on network change and _uid, _region and _appLanguage added by
     * replenishPublicParams.
     */
    private HashMap<String, String> publicParams = new HashMap<>();
    private UploadNetWorkObserver netWorkObserver = new UploadNetWorkObserver();

    /**
     * Registered tasks keyed by entity id; an entry stays here after stop and leaves only through
     * delTask or delAllTask.
     */
    private HashMap<String, VSUploadTaskEntity> tasks = new HashMap<>();
    /**
     * Retry count and per-attempt intervals are only stored here and passed unchanged to each
     * upload job.
     */
    private int retry = 3;
    private long[] retryInterval;
    private String recorderPath;

    private AmazonS3Client mDoClient;
    private TransferUtility mDoTransfer;

    private String mDoEndpointSFO = "https://sfo2.digitaloceanspaces.com";
    private String mDoEndpointAMS = "https://ams3.digitaloceanspaces.com";
    private String mDoEndpointSGP = "https://sgp1.digitaloceanspaces.com";
    private String mDoEndpointNYC = "https://nyc3.digitaloceanspaces.com";
    private String mDoAccesskeyOsea = "YOUR_OSEA_ACCESS_KEY";
    private String mDoSecretkeyOsea = "YOUR_OSEA_SECRET_KEY";
    private String mDoAccesskeyDebug = "YOUR_DEBUG_ACCESS_KEY";
    private String mDoSecretkeyDebug = "YOUR_DEBUG_SECRET_KEY";
    private String mDoAccesskeyRelease = "YOUR_RELEASE_ACCESS_KEY";
    private String mDoSecretkeyRelease = "YOUR_RELEASE_SECRET_KEY";


    /**
     * Runs super.destroy first, then stops traffic in order: no more network callbacks, cancel
     * live tasks, shut the pool. The shut-down pool stays in the field, and initPoolExecutor
     * replaces it on the next init. If init never ran, executorService is null, the shutdown
     * throws, and destroy returns false.
     */
    @Override
    public boolean destroy() {
        super.destroy();
        try {
            unRegisterNet();
            stopAllTask();
            executorService.shutdown();
            context = null;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public UploadTaskManager init(Context context, int maxConnection, int retry, long[] interval, String recorderPath) {
        Logger.d("UploadTaskManager.init");

        // Only the application context is kept, so the manager does not hold an Activity; the raw
        // context is still what initDoSDK receives.
        this.context = context == null ? null : context.getApplicationContext();
        this.retry = retry;
        this.retryInterval = interval;
        this.recorderPath = recorderPath;

        initPublicParams();
        initDoSDK(context);
        registerNet();
        initPoolExecutor(maxConnection);

        return this;
    }

    /**
     * Called on every init. A pool is kept until destroy shuts it down, so a later maxConnection
     * has no effect on a live pool.
     */
    private void initPoolExecutor(int max) {
        // With a core size of 0, ThreadPoolExecutor queues each task first and starts one worker
        // only when none is alive. Extra threads, up to max, start only after the 512-slot queue
        // is full. A task arriving with the queue full and max threads busy is rejected, and
        // startTask's catch reports it as code 1000.
        if (executorService == null || executorService.isShutdown()) {
            executorService = new ThreadPoolExecutor(
                    0,
                    max,
                    30,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(512),
                    new MThreadFactory());
            // Lets idle threads die after 30 seconds, so an unused manager holds no threads.
            executorService.allowCoreThreadTimeOut(true);
        }
    }

    private void registerNet() {
        NetWorkObservable.getInstance().register(netWorkObserver);
    }

    private void unRegisterNet() {
        NetWorkObservable.getInstance().unRegister(netWorkObserver);
    }

    private void initDoSDK(Context context) {
        // Every branch of the package check yields the SFO endpoint and the debug key pair, so the
        // client targets the same endpoint for every channel.
        String endPoint = mDoEndpointSFO;
        String keyId = mDoAccesskeyDebug;
        String keySecret = mDoSecretkeyDebug;
        if (true == ChannelUtil.isllabooPackage()) {
            endPoint = mDoEndpointSFO;
            keyId = mDoAccesskeyDebug;
            keySecret = mDoSecretkeyDebug;
        } else {
            endPoint = mDoEndpointSFO;
            keyId = mDoAccesskeyDebug;
            keySecret = mDoSecretkeyDebug;
        }

        StaticCredentialsProvider provider = new StaticCredentialsProvider(
                new BasicAWSCredentials(keyId, keySecret));

        // The region only sets the SDK's signing region; setEndpoint below sends the requests to
        // the chosen Spaces host.
        Region mDoRegion = Region.getRegion("us-west-1");
        mDoClient = new AmazonS3Client(provider, mDoRegion);
        // Set the DigitalOcean endpoint
        mDoClient.setEndpoint(endPoint);

        // TransferUtility gets the context passed to init rather than the stored application
        // context; upload jobs fetch it through executor(3).
        mDoTransfer = TransferUtility.builder().s3Client(mDoClient).context(context).build();
    }

    @Override
    public boolean hasRunningTask() {
        // Counts as running while any worker is executing or any job is still queued, so a job
        // submitted but not yet started already counts.
        return executorService != null
                && (executorService.getActiveCount() > 0 || !executorService.getQueue().isEmpty());
    }

    @Override
    public Response addTask(VSUploadEntityImpl entity) {
        if (entity == null) {
            return ResponseImpl.create(new CodeException(1001, "entity is null"));
        }

        // A duplicate id is ignored and the first entity is kept, so re-adding an entity with the
        // same id does not replace its data.
        if (!tasks.containsKey(entity.getId())) {
            VSUploadTaskEntity taskEntity = new VSUploadTaskEntity(entity);
            tasks.put(entity.getId(), taskEntity);
        }

        return ResponseImpl.createSuccess();
    }

    @Override
    public Response startTask(String id, String uid, String sign, UploadCallBack callBack) {
        if (TextUtils.isEmpty(id)) {
            return ResponseImpl.create(new CodeException(102, "taskId is empty"));
        } else if (!tasks.containsKey(id) || tasks.get(id) == null) {
            return ResponseImpl.create(new CodeException(1003, "task is no found"));
        }

        try {
            VSUploadTaskEntity task = tasks.get(id);
            if (task.getEntity() == null)
                return ResponseImpl.create(new CodeException(1001, "task entity is null"));

            // A new job is built only when task.invalid() is true; otherwise the call returns
            // success without submitting anything.
            if (task.invalid()) {
                // Must run before getParams so the copied parameter map already holds _uid,
                // _region and _appLanguage.
                replenishPublicParams(uid);
                UploadBaseTask submit = null;
                if (task.getEntity() instanceof VSUploadVideoEntityImpl) {
                    switch (VSUpload.getInstance().getUrlConfig()) {
                        case URL_B: {
                            submit = new UploadTaskB(
                                    this,
                                    (VSUploadVideoEntityImpl) task.getEntity(),
                                    getParams(),
                                    VSUpload.getInstance().getSign(),
                                    uid,
                                    sign,
                                    retry,
                                    retryInterval,
                                    callBack);
                        }
                        break;
                        default:
                            break;
                    }
                    // The job and its Future are stored together so cancel and deleted on the
                    // entry can reach the running upload.
                    task.setTask(submit, executorService.submit(submit));
                } else {
                    switch (VSUpload.getInstance().getUrlConfig()) {
                        case URL_B: {
                            submit = new UploadImageTextTaskB(
                                    this,
                                    task.getEntity(),
                                    getParams(),
                                    VSUpload.getInstance().getSign(),
                                    uid,
                                    sign,
                                    retry,
                                    retryInterval,
                                    callBack);
                        }
                        break;
                        default:
                            break;
                    }
                    task.setTask(submit, executorService.submit(submit));
                }
            }
            return ResponseImpl.createSuccess();
        } catch (Exception e) {
            Logger.e("startTask", e);
            return ResponseImpl.create(new CodeException(1000, e));
        }
    }

    @Override
    public Response stopTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return ResponseImpl.create(new CodeException(102, "taskId is empty"));
        } else if (!tasks.containsKey(id) || tasks.get(id) == null) {
            return ResponseImpl.create(new CodeException(1003, "task is no found"));
        }

        try {
            // The boolean from cancel is ignored here, so success only means no exception was
            // thrown.
            tasks.get(id).cancel();
            return ResponseImpl.createSuccess();
        } catch (Exception e) {
            Logger.e("stopTask", e);
            return ResponseImpl.create(new CodeException(1000, e));
        }
    }

    @Override
    public Response stopAllTask() {
        if (Util.isEmpty(tasks) || tasks.values().isEmpty()) {
            tasks.clear();
            return ResponseImpl.createSuccess();
        }

        boolean result = true;
        Set<String> temp = new LinkedHashSet<>();
        // Iterates a snapshot of the values. Entries stay in the map; only tasks with invalid()
        // false are cancelled and their ids listed.
        for (VSUploadTaskEntity task : new ArrayList<>(tasks.values())) {
            if (task != null && !task.invalid()) {
                // The &= still calls cancel on every task after one fails, so a single failure
                // does not leave later tasks running.
                result &= task.cancel();
                temp.add(task.getEntity().getId());
            }
        }

        // On success the response carries the ids of the cancelled tasks in map iteration order,
        // and the LinkedHashSet keeps each id once.
        return (result == true) ? ResponseImpl.createSuccess(new ArrayList<>(temp)) : ResponseImpl.create(new CodeException(1000, "one or more task abort failed"));
    }

    @Override
    public Response delTask(String id) {
        if (TextUtils.isEmpty(id)) {
            return ResponseImpl.create(new CodeException(102, "taskId is empty"));
        } else if (!tasks.containsKey(id) || tasks.get(id) == null) {
            return ResponseImpl.create(new CodeException(1003, "task is no found"));
        }

        try {
            // deleted() runs before removal, so if it throws, the entry stays registered and code
            // 1000 is returned.
            tasks.get(id).deleted();
            tasks.remove(id);
            return ResponseImpl.createSuccess();
        } catch (Exception e) {
            Logger.e("stopTask", e);
            return ResponseImpl.create(new CodeException(1000, e));
        }
    }

    @Override
    public Response delAllTask() {
        if (Util.isEmpty(tasks) || tasks.values().isEmpty()) {
            tasks.clear();
            return ResponseImpl.createSuccess();
        }

        boolean result = true;
        Collection<VSUploadTaskEntity> tempTasks = new ArrayList<>(tasks.values());
        // The map is emptied before any delete runs, so every entry is unregistered even if a
        // delete reports failure.
        tasks.clear();
        for (VSUploadTaskEntity task : tempTasks) {
            if (task != null && !task.invalid()) {
                result &= task.deleted();
            }
        }

        // Success here is built with create(null) rather than createSuccess.
        return (result == true) ? ResponseImpl.create(null) : ResponseImpl.create(new CodeException(1000, "one or more task abort failed"));
    }

    private Context getContext() {
        // Falls back to the VSUpload singleton's context when init got null or after destroy
        // cleared it, and caches that for later calls.
        if (context == null && VSUpload.getInstance().getContext() != null) {
            context = VSUpload.getInstance().getContext().getApplicationContext();
        }
        return context;
    }

    private void initPublicParams() {
        Logger.d("UploadTaskManager.initPublicParams");
        // Skips rebuilding once _aKey holds a value. While the API key is empty, every getParams
        // call rebuilds the whole map.
        if (!Util.isEmpty(publicParams) && !TextUtils.isEmpty(publicParams.get("_aKey")))
            return;

        Logger.d("UploadTaskManager.initPublicParams.start");
        Context context = getContext();
        publicParams.put("_facturer", Device.OS.getManufacturer());// 手机制造商
        publicParams.put("_imei", Device.Dev.getDeviceID(getContext()));
        publicParams.put("_devid", Device.Dev.getDeviceID(getContext()));
        publicParams.put("_androidID", Device.Dev.getAndroidId(getContext()));
        publicParams.put("_brand", Device.OS.getDeviceBrand());// 手机品牌
        publicParams.put("_aKey", VSUpload.getInstance().getApiKey());// 产品key
        publicParams.put("_udid", getUUid());// 设备唯一标识
        publicParams.put("_vApp", String.valueOf(Device.App.getVersionCode(context)));// 客户端版本号
        // int类型
        publicParams.put("_vName", Device.App.getVersionName(context));// 客户端版本名称
        // “5.1”之类的
        publicParams.put("_cpu", Device.OS.getCpuType());// 客户端CPU名
        publicParams.put("_abId", VSUpload.getInstance().getAbId()); // 测试标识
        publicParams.put("_pName", Device.App.getPackageName(context)); // 应用程序的包名
        publicParams.put("_vOs", Device.OS.getVersion());// 手机android系统版本名称
        publicParams.put("_lang", VSUpload.getInstance().getSLanguage()); // 系统语言
        publicParams.put("_dId", Device.OS.getModel()); // 手机型号
        publicParams.put("_pcId", "iwantu01"); // 渠道id
        publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode())); // 接入点标识
        publicParams.put("_px", Screen.getScreenWidth(getContext()) + "x" +
                Screen.getScreenHeight(getContext())); // 屏幕像素，宽x高
        publicParams.put("_pgLoad", "0");// 分页加载
        publicParams.put("_reqNum", "-1"); // 列表请求每次返回的视频数
        updateNetWorkParams();
    }

    private void updateNetWorkParams() {
        // Reads the stored context field directly, not getContext, so the network code is looked
        // up with whatever context init kept.
        publicParams.put("_nId", String.valueOf(NetWorkType.getNetWorkType(context).getCode()));
    }

    private String getUUid() {
        // Prefers the id held by VSUpload and otherwise falls back to the locally stored id from
        // SelfUUID.
        if (TextUtils.isEmpty(VSUpload.getInstance().getUUid())) {
            return SelfUUID.getLocalUUID(getContext());
        } else {
            return VSUpload.getInstance().getUUid();
        }
    }

    private void replenishPublicParams(String uid) {
        // _uid is written only while it is empty, so the first non-empty uid sticks and a later,
        // different uid does not replace it.
        if (TextUtils.isEmpty(publicParams.get("_uid")))
            publicParams.put("_uid", uid);

        // Region and language overwrite earlier values on each start, but an empty value leaves
        // the previous one in place.
        if (!TextUtils.isEmpty(VSUpload.getInstance().getRegionCode())) {
            publicParams.put("_region", VSUpload.getInstance().getRegionCode());
        }
        if (!TextUtils.isEmpty(VSUpload.getInstance().getLanguage())) {
            publicParams.put("_appLanguage", VSUpload.getInstance().getLanguage());
        }
    }

    @Override
    public String getRecorderPath() {
        return recorderPath;
    }

    @Override
    public Object executor(int type) {
        // Type 3 is the only key answered, returning the shared TransferUtility; every other type
        // gets null.
        switch (type) {
            case 3: {
                return mDoTransfer;
            }
        }
        return null;
    }

    private class UploadNetWorkObserver extends NetWorkObservable.NetWorkObserver {
        @Override
        public void updateNetWork(Device.NetType type) {
            // Each connectivity change rewrites _nId, so jobs started afterwards carry the current
            // network code.
            UploadTaskManagerImpl.this.updateNetWorkParams();
        }
    }

    private class MThreadFactory implements ThreadFactory {
        /**
         * The counter starts at 1 and is atomic, so threads created at the same time still get
         * distinct names (#1, #2, ...).
         */
        private final AtomicInteger mCount = new AtomicInteger(1);

        public Thread newThread(Runnable r) {
            return new Thread(r, "HttpAsyncClient #" + mCount.getAndIncrement());
        }
    }

    private HashMap<String, String> getParams() {
        // Makes sure the shared fields exist even if the first build was skipped because the API
        // key was still empty.
        initPublicParams();

        // A fresh map per call, so each job owns its parameters and later changes to publicParams
        // do not reach jobs already submitted.
        HashMap<String, String> params = new HashMap<>();
        // 时间戳
        params.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("_mac", Device.NetWork.getMacAddress(getContext()));
        // A random id per call, so each job's requests carry their own _reqId.
        params.put("_reqId", UUID.randomUUID().toString());
        // Copied last, so a shared key would override a per-request key of the same name; none of
        // the keys set here overlap.
        params.putAll(publicParams);

        return params;
    }
}
