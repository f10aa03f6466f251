/*
 * Runs one upload job on a worker thread. run() checks the entity and the cancel flag, reports
 * start, and then request() calls the subclass's upload(). upload() signs JSON POSTs through
 * buildJsonParams and request(code, param, sign), and can PUT a file with upload2DoCloud. A
 * CodeException thrown from upload() is routed through requestCodes to failure, cancel or a retry.
 * A retry sleeps according to the retryInterval schedule and then calls request() again. Every
 * outcome reaches UploadCallBack keyed by the entity id, but only while canCallBack() holds.
 */
package com.fentafen.upload.upload;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseIntArray;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fentafen.commonbusiness.eventbus.UpLoadVideoEvent;
import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.core.cipher.MD5;
import com.fentafen.core.cipher.RC4;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.AppUtils;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.log.UploadLog;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Subclasses implement upload() and report every problem by throwing CodeException. The code
 * carried by that exception decides how the task reacts.
 */
public abstract class UploadBaseTask implements Runnable {
    private static final int REQUEST_ERROR_CODE_LOGOUT = 100;
    private static final int REQUEST_ERROR_CODE_NETWORK = 101;
    private static final int REQUEST_ERROR_CODE_RETRY = 102;
    private static final int REQUEST_ERROR_CODE_MISSED = 103;
    private static final int REQUEST_ERROR_CODE_FILE_TOKEN_INVALID = 104;
    private static final int REQUEST_ERROR_CODE_FILE_SCID_FAILURE = 105;

    private UploadExecutor executor;
    private boolean hasNotifyCanceled = false;
    private boolean hasCanceled = false;
    private boolean hasDeleted = false;
    private boolean hasDone = false;
    HashMap<String, String> commonParam;
    protected String sign;
    protected String userId;
    protected String token;
    /**
     * retry() decrements this count before testing it, so a value of n allows n attempts in total.
     * With 3, the first failure leaves 2 and retries, the second leaves 1 and fails, and the task
     * ends after the third attempt. A value of 0 or 1 makes the first failure final.
     */
    private int retry = 0; // 0 means no need to retry
    protected long[] retryInterval;
    private int retryIntervalIndex = 0;
    /**
     * This 15000 ms default is used when no schedule is given. Once the schedule runs out, its
     * last value repeats.
     */
    private long lastRetryInterval = 15 * 1000;

    private VSUploadEntityImpl entity;
    private UploadCallBack callBack;
    private int putErrorCode;

    // maps server error codes to local error codes
    private SparseIntArray errCodes = new SparseIntArray();

    {
        // Several server codes collapse onto one local code: -2001 and 2110011 both become 1207.
        // remoteErrorCode() can further turn 1207 into 1201.
        errCodes.put(-2001, 1207);
        errCodes.put(2110011, 1207);

        errCodes.put(-2002, 1206);
        errCodes.put(-2003, 1205);
        errCodes.put(-2004, 1204);

        errCodes.put(-2005, 1203);
        errCodes.put(-3101, 1201);

        errCodes.put(-3102, 1202);
        errCodes.put(400006, 1201);
        errCodes.put(400012, 1202);

        errCodes.put(400019, 1202);
        errCodes.put(400022, 1256);
    }

    // maps local error codes to how a failed request is handled
    private final SparseIntArray requestCodes;

    {
        // A local code missing from this map defaults to REQUEST_ERROR_CODE_RETRY in request().
        // REQUEST_ERROR_CODE_NETWORK has no case of its own there, so 1250 and 1251 reach the
        // default branch and are retried.
        requestCodes = new SparseIntArray();
        requestCodes.put(1201, REQUEST_ERROR_CODE_LOGOUT);
        requestCodes.put(1202, REQUEST_ERROR_CODE_LOGOUT);
        requestCodes.put(1250, REQUEST_ERROR_CODE_NETWORK);
        requestCodes.put(1251, REQUEST_ERROR_CODE_NETWORK);
        requestCodes.put(1254, REQUEST_ERROR_CODE_MISSED);
        requestCodes.put(1255, REQUEST_ERROR_CODE_FILE_TOKEN_INVALID);
        requestCodes.put(1256, REQUEST_ERROR_CODE_FILE_SCID_FAILURE);
    }

    /**
     * setUser() writes "_token" into the commonParam map passed in, so the caller's map is changed
     * and must not be null.
     */
    UploadBaseTask(UploadExecutor executor, VSUploadEntityImpl entity,
                   HashMap<String, String> commonParam, String sign,
                   String userId, String token, int retry, long[] retryInterval, UploadCallBack callBack) {
        this.executor = executor;
        this.entity = entity;
        this.commonParam = commonParam;
        this.sign = sign;
        setUser(userId, token);
        this.retry = retry;
        this.retryInterval = retryInterval;
        this.callBack = callBack;
    }

    /**
     * The stored progress only grows, but the listener still receives the raw value. With 40
     * stored and percent 30, data keeps 40 while onProgress gets 30.
     */
    private void callbackProgress(VSUploadDataEntity data, float percent) {
        if (!canCallBack() || data == null) {
            return;
        }
        if (percent > data.progress()) {
            data.setProgress(percent);
        }
        callBack.onProgress(this.entity.getId(), data, percent);
    }

    /**
     * Gates every callback. A deleted task stays silent, while a task that is only canceled can
     * still report.
     */
    private boolean canCallBack() {
        return (this.callBack != null)
                && (this.entity != null)
                && !isDeleted();
    }

    /**
     * The noencrypt header is "0" when encryption is requested and "1" otherwise. Host is
     * overridden only when a host is configured.
     */
    private Request createRequest(String code, String sign, RequestBody body) {
        Request.Builder builder = new Request.Builder()
                .url(getUrl(code))
                .addHeader("sign", sign)
                .addHeader("noencrypt",VSUpload.getInstance().requestEncrypt()?"0":"1")
                .post(body);

        String host = VSUpload.getInstance().getHost();
        if (!TextUtils.isEmpty(host)) {
            builder.header("Host", host);
        }
        Request request = builder.build();
        return request;
    }

    /**
     * Hashes the payload concatenated with the secret sign. A digest longer than 22 characters is
     * lowercased and cut to characters 2 through 21, so a 32-character hex digest yields 20
     * characters. An empty digest gives "".
     */
    private String createSign(String data) {
        String md5 = MD5.md5Encode(data + this.sign);
        if (TextUtils.isEmpty(md5)) {
            return "";
        }

        if (md5.length() > 22) {
            return md5.toLowerCase(Locale.US).substring(2, 22);
        }

        return md5.toLowerCase(Locale.US);
    }

    /**
     * Any code containing "token" has every "/v1" in the base URL replaced with "/v2". For
     * example, a base ending in /v1 with code getToken becomes a base ending in /v2 followed by
     * /upload/getToken.
     */
    private String getUrl(String code) {
        String baseUrl = VSUpload.getInstance().getBaseUrl();
        if (code.contains("token")) {
            baseUrl = baseUrl.replace("/v1", "/v2");
        }
        return String.format(Locale.getDefault(), "%s/upload/%s", baseUrl, code);
    }

    /**
     * hasNotifyCanceled keeps the cancel notification to at most one, even when both run() and
     * request() reach this path.
     */
    private void onCanceled() {
        if (!canCallBack() || hasNotifyCanceled) {
            return;
        }

        hasNotifyCanceled = true;
        callBack.onCanceled(entity.getId());
    }

    private void onFailed(CodeException exception) {
        if (!canCallBack()) {
            return;
        }
        callBack.onFailed(entity.getId(), exception);
    }

    private void onRetry() {
        Logger.d("retry callback");
        if (!canCallBack()) {
            return;
        }
        Logger.d("retry can callback");

        callBack.onRetry(entity.getId());
    }

    private void onStart() {
        if (!canCallBack()) {
            return;
        }
        callBack.onStart(entity.getId());
    }

    private void onSuccess(VSUploadDataEntity data) {
        if (!canCallBack()) {
            return;
        }

        if (data != null) {
            data.setCompleted(true);
        }
        callBack.onSuccess(this.entity.getId(), data);
    }

    /**
     * Code 1099 is checked before the table lookup and ends the task as canceled. Token and SCID
     * failures flag the entity before retrying. Any other Throwable is wrapped as code 1000 and
     * retried.
     */
    private void request() {
        try {
            upload();
        } catch (CodeException e) {
            UploadLog.log(String.format(Locale.getDefault(), "request.%d.content%s", e.code, e.getMessage()));

            if (e.code == 1099) {
                onCanceled();
                return;
            }
            int requestCode = requestCodes.get(e.code, REQUEST_ERROR_CODE_RETRY);
            switch (requestCode) {
                case REQUEST_ERROR_CODE_LOGOUT:
                    onFailed(e);
                    break;
                case REQUEST_ERROR_CODE_MISSED:
                    onFailed(e);
                    break;
                case REQUEST_ERROR_CODE_FILE_TOKEN_INVALID:
                case REQUEST_ERROR_CODE_FILE_SCID_FAILURE:
                    entity.setTokenFailure(true);
                    retry(e);
                    break;
                default:
                    retry(e);
                    break;
            }
        } catch (Throwable e) {
            retry(new CodeException(1000, e.getMessage()));
        }
    }

    /**
     * Each retry runs on the same thread: it blocks for the interval and re-enters request(),
     * adding a stack frame. If the sleep is interrupted, the interruption is logged and the retry
     * starts at once.
     */
    private void retry(CodeException exception) {
        retry--;
        if (retry > 0) {
            Logger.d("retry last count " + retry);
            try {
                Thread.sleep(this.retryInterval());
            } catch (InterruptedException e) {
                Logger.d("Thread.sleep(this.retryInterval)", e);
            }
            onRetry();
            Logger.d("retry start");
            request();
            return;
        }
        onFailed(exception);
    }

    /**
     * Consumes the schedule one entry per call. With {1000, 5000}, calls return 1000, then 5000,
     * then 5000 again. With a null schedule, every call returns 15000.
     */
    private long retryInterval() {
        if (this.retryInterval != null && this.retryIntervalIndex < this.retryInterval.length) {
            lastRetryInterval = this.retryInterval[this.retryIntervalIndex++];
        }
        return lastRetryInterval;
    }

    /**
     * A null or empty id or token is stored as "", so later TextUtils checks see an empty string
     * rather than null.
     */
    private void setUser(String userId, String token) {
        this.userId = TextUtils.isEmpty(userId) ? "" : userId;
        this.token = TextUtils.isEmpty(token) ? "" : token;
        commonParam.put("_token", TextUtils.isEmpty(token) ? "" : token);
    }

    /**
     * Produces {"common": ..., "params": ...} and signs that exact string. The resulting pair is
     * meant to be passed as the param and sign of request(code, param, sign). A copy of
     * commonParam is serialized, and a null params map makes putAll throw.
     */
    final Pair<String, String> buildJsonParams(HashMap<String, Object> params) {
        HashMap<String, Object> json = new HashMap<>();
        json.put("common", Util.map2JsonObject(new HashMap<>(this.commonParam)));

        HashMap<String, Object> temp = new HashMap<>();
        temp.putAll(params);

        json.put("params", Util.map2JsonObject(temp));
        String jsonString = Util.map2Json(json);
        return Pair.<String, String>create(jsonString, this.createSign(jsonString));
    }

    /**
     * Marks the task as canceled.
     *
     * @return always true
     */
    public final boolean cancel() {
        // Only sets a flag. run() checks it once before starting, so an upload already in progress
        // continues unless upload() itself checks isCanceled().
        hasCanceled = true;
        return true;
    }

    /**
     * Hashes nanoTime, then either a random UUID (when commonParam is empty) or all commonParam
     * values in map order, then a random number and the file path. The original extension is kept,
     * so "clip.mp4" becomes the lowercase digest plus ".mp4".
     */
    final String createRemoteFileName(String file) {
        StringBuilder builder = new StringBuilder();
        builder.append(System.nanoTime());
        if (Util.isEmpty(this.commonParam)) {
            builder.append(UUID.randomUUID().toString());
        } else {
            for (String value : this.commonParam.values()) {
                builder.append(value);
            }
        }
        String name = MD5.md5Encode(builder.append(Math.random() * 10000).append(file).toString())
                .toLowerCase();
        String extension = FileUtil.extractFileExtension(file);
        if (TextUtils.isEmpty(extension)) {
            return name;
        }
        return String.format("%s.%s", name, extension);
    }

    /**
     * Also cancels the task. Because isDeleted() blocks every callback, a deleted task reports
     * neither cancel nor failure.
     */
    public final boolean deleted() {
        this.cancel();
        hasDeleted = true;
        return true;
    }

    public final boolean isCanceled() {
        return hasCanceled;
    }

    public final boolean isDeleted() {
        return hasDeleted;
    }

    public final boolean isDone() {
        return hasDone;
    }

    /**
     * optString returns "" for a missing key, so an absent file_key or token throws 1214. coverUrl
     * is required only when isImage is true, while upload_id and base64key may be empty.
     */
    final VSConfigDataEntity json2ConfigData(JSONObject result, boolean isImage) throws CodeException {
        VSConfigDataEntity config = new VSConfigDataEntity();

        config.setFileKey(result.optString("file_key"));
        verifyParam(config.getFileKey(), 1214);
        config.setUploadId(result.optString("upload_id"));
        config.setBase64Key(result.optString("base64key"));
        config.setToken(result.optString("token"));
        verifyParam(config.getToken(), 1214);
        config.setCoverUrl(result.optString("coverUrl"));
        if (isImage) {
            verifyParam(config.getCoverUrl(), 1214);
        }
        return config;
    }

    /**
     * Copies the new config onto data and marks it incomplete. A null config clears every field to
     * "".
     */
    void onRefreshConfig(VSUploadDataEntity data, VSConfigDataEntity config) {
        if (!canCallBack() || data == null) {
            return;
        }

        data.setCompleted(false);
        data.setUrl(config == null ? "" : config.getCoverUrl());
        data.setFileUrl(config == null ? "" : config.getFileUrl());
        data.setFileKey(config == null ? "" : config.getFileKey());
        data.setUploadId(config == null ? "" : config.getUploadId());
        data.setBase64Key(config == null ? "" : config.getBase64Key());
        data.setToken(config == null ? "" : config.getToken());
        data.setHeaders(config == null ? "" : config.getHeaders());

        callBack.onRefreshConfig(this.entity.getId(), data, config);
    }

    /**
     * This overload reports refreshed token fields directly and marks the whole entity as
     * incomplete rather than a data item.
     */
    void onRefreshConfig(String upToken, String uploadId, String fileKey) {
        if (!canCallBack()) {
            return;
        }

        entity.setCompleted(false);

        callBack.onRefreshConfig(entity.getId(), upToken, uploadId, fileKey);
    }

    void onSuccess(String uploadToken) {
        if (!canCallBack()) {
            return;
        }

        entity.setCompleted(true);
        callBack.onSuccess(entity.getId(), uploadToken);
    }

    /**
     * Unknown server codes become defaultError. For example, -2001 with an empty token maps to
     * 1207 and then to 1201, which requestCodes treats as logout, so the task fails without
     * retrying.
     */
    int remoteErrorCode(int errorCode, int defaultError) {
        errorCode = errCodes.get(errorCode, defaultError);
        if (errorCode == 1207
                && (TextUtils.isEmpty(this.userId)
                || TextUtils.isEmpty(this.token))) {
            errorCode = 1201;
        }
        return errorCode;
    }

    /**
     * Sends a synchronous POST on a fresh OkHttpClient, blocking the calling thread. A non-2xx
     * status throws 1250 carrying the body text, and an IOException throws 1251; request() retries
     * both. With encryption on and URL_B configured, the raw body is RC4-decrypted; otherwise it
     * is returned as received.
     */
    final String request(String code, String param, String sign) throws CodeException {
        try {
            UploadLog.log(String.format("request.%s.content%s", code, param));
            OkHttpClient client = new OkHttpClient();
            Request request = this.createRequest(code, sign,
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param));

            Response response = client.newCall(request).execute();
            String msg;
            if (response != null) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    if (response.isSuccessful()) {
                        if (VSUpload.getInstance().requestEncrypt()) {
                            switch (VSUpload.getInstance().getUrlConfig()) {
                                case URL_B:
                                    RC4 rc4 = new RC4("RC4_KEY_PLACEHOLDER");
                                    String resultData = new String(responseBody.bytes());
                                    return rc4.decrypt(resultData);
                                default:
                                    break;
                            }
                        }
                        return responseBody.string();
                    }
                    msg = responseBody.string();
                } else {
                    msg = "okHttp responseBody is null";
                }
            } else {
                msg = "okHttp response is null";
            }
            throw new CodeException(1250, code + "\n" + msg);
        } catch (IOException e) {
            throw new CodeException(1251, code + "\n" + e.getMessage());
        }
    }

    /**
     * When the entity is null, the method returns before hasDone is set. On every other path,
     * hasDone becomes true after request() returns, whether the task succeeded, failed or was
     * canceled.
     */
    @Override
    public void run() {
        if (entity == null) {
            onFailed(new CodeException(1001, "task entity is null"));
            return;
        }

        if (isCanceled()) {
            onCanceled();
            return;
        }
        onStart();
        try {

            request();
        } catch (Throwable e) {
            onFailed(new CodeException(1000, e.getMessage()));
        }
        hasDone = true;
    }

    /**
     * Implementations signal cancellation with code 1099. Other codes, usually mapped through
     * remoteErrorCode(), choose between failing and retrying.
     */
    protected abstract void upload() throws CodeException;

    /**
     * index is reported as the starting progress. The executor for slot 3 must be a
     * TransferUtility, otherwise code 1252 is raised. Any exception raised while building or
     * sending the PUT, including a header value that is not a string, is rethrown as 1253.
     */
    final void upload2DoCloud(String token, VSUploadDataEntity data, int index) throws CodeException {
        File file = new File(data.getPath());
        long fileLength = file.length();
        try {
            callbackProgress(data, index);

            Object executor = this.executor.executor(3);
            if (!(executor instanceof TransferUtility)) {
                Logger.d("upload to docloud, info is null");
                throw new CodeException(1252, "ResponseInfo is null");
            }
            FileUtil.makeDirs(this.executor.getRecorderPath());

            SharedPreferences mSp = AppUtils.getGlobalContext().getSharedPreferences("UploadStatus",
                    Context.MODE_PRIVATE);
            long currentIndex = mSp.getLong(file.getName(), 0);
            OkHttpClient mClient = new OkHttpClient.Builder()
                    .addInterceptor(new UploadProgressInterceptor(new UploadProgressInterceptor.ProgressListener() {
                        @Override
                        public void onProgress(int progress) {
                            // File keys containing ".mp4" also post a video progress event below
                            // 100, alongside the normal progress callback.
                            if (data.getFileKey().contains(".mp4") && progress < 100) {
                                EventBus.getDefault().post(new UpLoadVideoEvent(progress, true));
                            }
                            callbackProgress(data, progress);
                        }

                    }))
                    .build();

            // Content-Type and extra headers come from the JSON headers of the upload data
            String contentType = "application/octet-stream";
            // Header values may be JSON arrays, in which case only the first element is used, or
            // plain strings. A key containing "Content-Type" sets the media type and is not added
            // as a header.
            Map<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(data.getHeaders())) {
                Map<String, Object> headerJson = new Gson().fromJson(data.getHeaders(),
                        new TypeToken<Map<String, Object>>() {}.getType());
                for (Map.Entry<String, Object> entry : headerJson.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if (value instanceof List) {
                        List<?> list = (List<?>) value;
                        if (list.size() > 0) {
                            if (key.contains("Content-Type")) {
                                contentType = (String) list.get(0);
                            } else {
                                headers.put(key, (String) list.get(0));
                            }
                        }
                    } else if (key.contains("Content-Type")) {
                        contentType = (String) value;
                    } else {
                        headers.put(key, (String) value);
                    }
                }
            }

            RequestBody body = RequestBody.create(MediaType.parse(contentType), file);
            Request.Builder requestBuilder = new Request.Builder()
                    .url(data.getUrl());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                requestBuilder.addHeader(header.getKey(), header.getValue());
            }
            Request request = requestBuilder
                    .put(body)
                    .build();
            Log.e("boom", new Gson().toJson(request.headers()));
            // The PUT runs on OkHttp's thread; the task waits for its outcome before going on.
            final CountDownLatch putDone = new CountDownLatch(1);
            putErrorCode = 0;
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new UpLoadVideoEvent(0, false));
                    putErrorCode = -1;
                    putDone.countDown();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                    if (response.isSuccessful()) {
                        SharedPreferences mSp = AppUtils.getGlobalContext().getSharedPreferences
                                ("UploadStatus", Context.MODE_PRIVATE);
                        SharedPreferences.Editor e = mSp.edit();
                        // On success, the uploaded file's length is saved under its name in the
                        // "UploadStatus" preferences.
                        e.putLong(file.getName(), fileLength);
                        e.apply();
                        putDone.countDown();
                    } else {
                        // The status code is recorded before the latch is released, so the waiting
                        // thread sees it after await returns.
                        putErrorCode = response.code();
                        putDone.countDown();
                        throw new IOException("Upload failed: " + response);
                    }
                }
            });
            // Waits with no timeout, so this thread blocks until OkHttp reports either success or
            // failure.
            putDone.await();
        } catch (Exception e) {
            Logger.d("upload to docloud, exception ", e);
            throw new CodeException(1253, e);
        }

        // A network failure leaves -1 here, and a rejected PUT leaves its status. For example, a
        // 403 response gives "upload error:403" with code 1253, which request() retries because
        // 1253 is not in requestCodes.
        if (putErrorCode != 0) {
            throw new CodeException(1253, "upload error:" + putErrorCode);
        }
    }

    /**
     * Null and empty strings both fail, throwing the caller's code with no message.
     */
    final void verifyParam(String data, int code) throws CodeException {
        if (TextUtils.isEmpty(data)) {
            throw new CodeException(code);
        }
    }
}
