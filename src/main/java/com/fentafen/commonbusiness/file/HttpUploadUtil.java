/*
 * Uploads a local file to cloud storage and updates the user's account info through the app's API.
 * uploadFileToCloud first sends the file name to get an upload config. It takes the first entry's
 * url, headers and fileUrl, and updateImage then PUTs the raw file to that url with OkHttp and
 * emits the fileUrl. justUploadFile reports that url to a listener, while updateMineAccountInfo
 * chains it into an account update as userIcon and falls back to a profile-only update when there
 * is no file. Listeners get start, then finished or error; an ApiException passes on its message,
 * and any other failure passes null.
 */
package com.fentafen.commonbusiness.file;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.internal.LinkedTreeMap;
import com.fentafen.commonbusiness.api.ApiException;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.ServerDataResult;
import com.fentafen.commonbusiness.api.ServerDataSimpleResult;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.file.progress.FileTransferListenerAdapter;
import com.fentafen.commonbusiness.file.progress.OnFileTransferListener;
import com.fentafen.commonbusiness.file.progress.OnReuqestProgressChangedListener;
import com.fentafen.commonbusiness.file.progress.ProgressRequestBody;
import com.fentafen.commonbusiness.global.CommonUtils;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.UploadFileConfigDataWrapper;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.AppUtils;
import com.fentafen.core.util.Logger;
import com.fentafen.utils.logger.DebugLog;
import com.fentafen.utils.system.CommonTools;
import com.fentafen.utils.utils.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class HttpUploadUtil {

    private static final String TAG = "HttpUploadUtil";
    public static final String UPLOAD_FILETYPE_COVER = "2";
    public static final String UPLOAD_FILETYPE_VIDEO = "3";
    public static final String UPLOAD_FILETYPE_AVATAR = "1";


    /**
     * Encodes the url before asking MimeTypeMap for the extension; MimeTypeMap returns an empty
     * string when it finds none, which getMimeType then lowercases without failing.
     */
    public static String getFileExtension(String url) {
        return MimeTypeMap.getFileExtensionFromUrl(CommonTools.encodeUrl(url));
    }

    /**
     * Builds the request for getUploadFileConfigParameters, nesting everything under the key
     * jsonObject as {files: [{fileName, mediaType "user"}], region "en", appLanguage "zh-CN"}.
     * Only the file's name is sent, not its path or contents, so one file gives a one-entry files
     * array.
     */
    private static Map<String, Object> getFileParams(File file) {
        Map<String, Object> requestbody = new HashMap<>();
        Map<String, Object> params = new HashMap<>();
        JSONArray nameArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", file.getName());
            jsonObject.put("mediaType", "user");
            nameArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requestbody.put("files", nameArray);
        requestbody.put("region", "en");
        requestbody.put("appLanguage", "zh-CN");
        params.put("jsonObject", requestbody);
        return params;
    }

    /**
     * Picks the MIME type by scheme: content uris ask the app's ContentResolver, and any other
     * scheme maps the lowercased extension through MimeTypeMap. uploadFileToCloud passes
     * Uri.fromFile, so it always takes the extension branch. The result can be null for an unknown
     * or missing extension, and the caller then builds the body with no media type.
     */
    private static String getMimeType(Uri uri) {
        String mimeType;
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver cr = Global.getGlobalContext().getContentResolver();
            mimeType = cr.getType(uri);
        } else {
            String fileExtension = getFileExtension(uri.toString());
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    fileExtension.toLowerCase());
        }
        return mimeType;
    }

    /**
     * Sends only profile fields, with no icon, through the updateMineAccountInfo call on the API
     * service. Empty userName, oseaId, sex or birthday values are left out of the map, while
     * summary (through StringUtils.maskNull) and isNewUser "0" are always put. It returns the
     * Disposable for the request.
     */
    private static Disposable justUpdateUserNameOrSummary(final String userName, final String oseaId, final String sex,
                                                          final String birthday, final String summary,
                                                          final OnFileTransferListener listener) {

        final HashMap<String, Object> bodies = new HashMap<>();
        if (!TextUtils.isEmpty(userName)) {
            bodies.put("userName", userName);
        }
        if (!TextUtils.isEmpty(oseaId)) {
            bodies.put("idName", oseaId);
        }
        if (!TextUtils.isEmpty(sex)) {
            bodies.put("sex", sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            bodies.put("birthday", birthday);
        }
        bodies.put("summary", StringUtils.maskNull(summary));
        bodies.put("isNewUser", "0");
        if (!bodies.isEmpty()) {
            if (listener != null) {
                listener.onFileTransferStart();
            }
            Disposable disposable = ApiClient.getInstance().getApiService().updateMineAccountInfo(bodies)
                    .compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                    .compose(RxHelp.<ServerDataSimpleResult>applySchedulers_io2main_flowable())
                    .subscribe(new Consumer<ServerDataSimpleResult>() {
                        @Override
                        public void accept(ServerDataSimpleResult result) throws Exception {
                            if (listener != null) {
                                // Passes an empty string as the icon url, since no file was
                                // uploaded on this path.
                                listener.onFileTransferFinished("", userName, oseaId, sex, birthday, summary);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (listener != null) {
                                // Only ApiException carries a message for the listener; any other
                                // failure reaches onFileTranserError as null.
                                if (throwable != null && throwable instanceof ApiException) {
                                    listener.onFileTranserError(((ApiException) throwable).getErrorMsg());
                                } else {
                                    listener.onFileTranserError(null);
                                }
                            }
                        }
                    });
            return disposable;
        }
        return null;
    }

    /**
     * Uploads the file at path and reports the resulting url, without touching account info.
     * onFileTransferStart fires before the path is checked, so an empty or missing path returns
     * null with no later finished or error callback. Otherwise it returns the Disposable for the
     * upload subscription.
     */
    public static Disposable justUploadFile(String uptype, String path,
                                            final FileTransferListenerAdapter listener) {
        if (listener != null) {
            listener.onFileTransferStart();
        }
        Flowable<String> flowable = uploadFileToCloud(uptype, path,
                listener);
        if (flowable != null) {
            // observeOn moves both callbacks to the main thread, while the config request was
            // started on the io scheduler inside uploadFileToCloud.
            return flowable.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String url) throws Exception {
                            if (listener != null) {
                                listener.onFileTransferFinished(url);
                            }
                            DebugLog.e("HttpUploadUtil","justUploadFile succeed profileAddress == " + url);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (listener != null) {
                                if (throwable != null && throwable instanceof ApiException) {
                                    listener.onFileTranserError(((ApiException) throwable).getErrorMsg());
                                } else {
                                    listener.onFileTranserError(null);
                                }
                            }
                            DebugLog.e("HttpUploadUtil","justUploadFile error throwable == " + throwable.getMessage());
                        }
                    });
        }
        return null;
    }

    /**
     * Uploads the file at path, if there is one, and then updates the account in the same chain,
     * sending its url as userIcon plus the non-empty profile fields. The account request is built
     * only inside flatMap, after the upload emits, so a failed upload skips it and goes straight
     * to the error consumer. The same listener serves as the upload progress listener and the
     * transfer callback.
     */
    public static Disposable updateMineAccountInfo(String uptype, String path,
                                                   final String userName, final String oseaId, final String sex,
                                                   final String birthday, final String summary,
                                                   final FileTransferListenerAdapter listener) {
        Flowable<String> flowable = uploadFileToCloud(uptype, path,
                listener);
        if (flowable != null) {
            if (listener != null) {
                listener.onFileTransferStart();
            }
            // Filled inside flatMap and read again in the success consumer, so the icon url
            // reported to the listener is the one that was sent.
            final HashMap<String, Object> bodies = new HashMap<>();

            return flowable
                    .flatMap(new Function<String, Publisher<ServerDataResult<ServerDataSimpleResult>>>() {
                        @Override
                        public Publisher<ServerDataResult<ServerDataSimpleResult>> apply(String uri) throws Exception {
                            if (!TextUtils.isEmpty(userName)) {
                                bodies.put("userName", userName);
                            }
                            // uri is the config's fileUrl, which uploadFileToCloud already
                            // requires to be non-empty, so on this path userIcon is always set.
                            if (!TextUtils.isEmpty(uri)) {
                                bodies.put("userIcon", uri);
                            }
                            if (!TextUtils.isEmpty(oseaId)) {
                                bodies.put("idName", oseaId);
                            }
                            if (!TextUtils.isEmpty(sex)) {
                                bodies.put("sex", sex);
                            }
                            if (!TextUtils.isEmpty(birthday)) {
                                bodies.put("birthday", birthday);
                            }
                            bodies.put("summary", StringUtils.maskNull(summary));
                            bodies.put("isNewUser", "0");
                            return ApiClient.getInstance().getApiService().updateMineAccountInfo(bodies);
                        }
                    })
                    .compose(RxHelp.<ServerDataSimpleResult>transformerServerDataForFlowable())
                    .compose(RxHelp.<ServerDataSimpleResult>applySchedulers_io2main_flowable())
                    .subscribe(new Consumer<ServerDataSimpleResult>() {
                        @Override
                        public void accept(ServerDataSimpleResult result) throws Exception {
                            if (listener != null) {
                                listener.onFileTransferFinished((String) bodies.get("userIcon"), userName, oseaId, sex,
                                        birthday, summary);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            if (listener != null) {
                                if (throwable != null && throwable instanceof ApiException) {
                                    listener.onFileTranserError(((ApiException) throwable).getErrorMsg());
                                } else {
                                    listener.onFileTranserError(null);
                                }
                            }
                        }
                    });
        }
        // Reached when there is no file to upload; this path leaves onFileTransferStart to
        // justUpdateUserNameOrSummary.
        return justUpdateUserNameOrSummary(userName, oseaId, sex, birthday, summary, listener);
    }

    /**
     * Fetches the upload config for the file at filePath and uploads it; emits the file's cloud url.
     * Returns null if the path is empty or the file does not exist.
     */
    public static Flowable<String> uploadFileToCloud(String uptype, String filePath,
                                                     final OnReuqestProgressChangedListener listener) {
        // Both early nulls mean there is no file to upload, which is how updateMineAccountInfo
        // decides to take the profile-only branch.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        final File file = new File(filePath);
        if (!file.exists()) {
            return null;
        }
        // subscribeOn(io) starts the config request on the io scheduler. The PUT in updateImage
        // then runs on whichever thread flatMap receives the config on, because the Publisher
        // below does its work inside request().
        Flowable<String> flowable = ApiClient
                .getInstance().getApiService().getUploadFileConfigParameters(getFileParams(file))
                .subscribeOn(Schedulers.io())
        .compose(RxHelp.<UploadFileConfigDataWrapper>transformerServerDataForFlowable())
                .flatMap(new Function<UploadFileConfigDataWrapper, Publisher<String>>() {
                    @Override
                    public Publisher<String> apply(UploadFileConfigDataWrapper uploadFileConfigDataWrapper) throws Exception {
                        String uploadUrl = "";
                        String fileUrl = "";
                        Map<String, Object> headerMap = null;
                        try {
                            // Only the first entry of files is used. If there is none, or a cast
                            // fails below, the flow ends with an error.
                            if (uploadFileConfigDataWrapper.getFiles() != null &&
                                    uploadFileConfigDataWrapper.getFiles().size() > 0) {
                                LinkedTreeMap<String, Object> uploadFileConfig =
                                        (LinkedTreeMap<String, Object>) uploadFileConfigDataWrapper.getFiles().get(0);
                                // Gson hands each config entry over as a LinkedTreeMap. fileUrl is
                                // the value the flow finally emits, url is the PUT target, and
                                // headers is passed unchanged to updateImage.
                                fileUrl = (String) uploadFileConfig.get("fileUrl");
                                uploadUrl = (String) uploadFileConfig.get("url");
                                headerMap = (Map<String, Object>) uploadFileConfig.get("headers");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            throw e;
                        }
                        // A missing field in the first entry, for example a url without a fileUrl,
                        // also ends the flow with this IOException.
                        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(fileUrl)) {
                            throw new IOException("no upload config for " + file.getName());
                        }
                        final List<MultipartBody.Part> parts = new ArrayList<>();
                        String mimeType = getMimeType(Uri.fromFile(file));
                        ProgressRequestBody body = new ProgressRequestBody(
                                RequestBody.create(
                                        mimeType != null ? MediaType.parse(mimeType) : null,
                                        file), listener);
                        parts.add(MultipartBody.Part.createFormData("file", file.getName(), body));
                        // set app package name
                        parts.add(MultipartBody.Part.createFormData("pName", CommonUtils
                                .getAppPackageName(Global.getGlobalContext())));
                        // Copied into final locals so the lambda below can capture them.
                        final String finalUrl = fileUrl;
                        final String finalUploadUrl = uploadUrl;
                        final Map<String, Object> finalHeaderMap = headerMap;
                        // This hand-built Publisher runs updateImage once on the first request(n),
                        // emits its result and completes; after cancel it emits nothing.
                        Publisher<String> upload = subscriber -> {
                            subscriber.onSubscribe(new Subscription() {
                                // Set before the upload starts, so a later request(n) call on the
                                // same subscription returns at once instead of uploading again.
                                private boolean requested;
                                // volatile because cancel can arrive from another thread while
                                // request() is blocked inside updateImage.
                                private volatile boolean cancelled;

                                @Override
                                public void request(long n) {
                                    if (requested || cancelled) {
                                        return;
                                    }
                                    requested = true;
                                    String result;
                                    try {
                                        result = updateImage(file, finalUrl, finalUploadUrl, finalHeaderMap);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Checked again after the blocking call, so a subscriber
                                        // that cancelled during the upload receives no signal at
                                        // all.
                                        if (!cancelled) {
                                            subscriber.onError(e);
                                        }
                                        return;
                                    }
                                    if (!cancelled) {
                                        subscriber.onNext(result);
                                        subscriber.onComplete();
                                    }
                                }

                                @Override
                                public void cancel() {
                                    // Only sets the flag; an upload already running in request()
                                    // continues to its end, and only its result is dropped.
                                    cancelled = true;

                                }
                            });
                        };
                        return upload;
                    }
                });
        return flowable;
    }

    static class TrustAllCertificates implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType)
                throws CertificateException {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * The PUT runs on the calling thread, so this returns the config's fileUrl only after the
     * upload succeeds and throws otherwise.
     */
    private static String updateImage(File file, final String url, String uploadUrl, Map<String, Object> headerMap) throws CodeException {
        try {
            SharedPreferences sp = AppUtils.getGlobalContext().getSharedPreferences(
                    "UploadStatus", Context.MODE_PRIVATE);
            long length = sp.getLong(file.getName(), 0);
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();
            // Default body type. A config header whose name contains Content-Type replaces this
            // value instead of being sent as a request header, because the body carries its own
            // type.
            String contentType = "application/octet-stream";
            Map<String, String> finalHeaders = new HashMap<>();
            if (headerMap != null) {
                for (Map.Entry<String, Object> entry : headerMap.entrySet()) {
                    String key = entry.getKey();
                    Object header = entry.getValue();
                    // Header values arrive either as lists, of which only the first element is
                    // used and an empty list is dropped, or as single strings. For example,
                    // {"Content-Type": ["image/png"], "X-Foo": "bar"} gives a body typed image/png
                    // and one header, X-Foo: bar.
                    if (header instanceof List) {
                        List<String> list = (List<String>) header;
                        if (list.size() > 0) {
                            if (!key.contains("Content-Type")) {
                                finalHeaders.put(key, list.get(0));
                            } else {
                                contentType = list.get(0);
                            }
                        }
                    } else{
                        if (!key.contains("Content-Type")) {
                            // A value that is neither a List nor a String fails this cast, and the
                            // outer catch turns that into an IllegalStateException.
                            finalHeaders.put(key, (String) header);
                        } else {
                            contentType = (String) header;
                        }
                    }
                }
            }
            // The whole file is the body, not a multipart form, so the PUT target receives the raw
            // bytes.
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), file);
            Request.Builder builder = new Request.Builder().url(uploadUrl);
            if (finalHeaders.size() > 0) {
                for (Map.Entry<String, String> header : finalHeaders.entrySet()) {
                    builder.addHeader(header.getKey(), header.getValue());
                }
            }
            // execute() blocks until the server answers. A non-2xx code becomes an IOException,
            // and the finally block closes the response on both outcomes.
            Response response = client.newCall(builder.put(requestBody).build()).execute();
            try {
                if (!response.isSuccessful()) {
                    throw new IOException("upload to docloud failed, code " + response.code());
                }
            } finally {
                response.close();
            }
        } catch (Exception e) {
            Logger.d("upload to docloud, exception ", e);
            // Every failure (the non-2xx IOException, network errors and cast errors) leaves as an
            // IllegalStateException wrapping the cause. The catch in request() passes it to
            // onError.
            throw new IllegalStateException(e);
        }
        // Returns the config's fileUrl that was passed in, not the PUT target uploadUrl.
        return url;
    }
}
