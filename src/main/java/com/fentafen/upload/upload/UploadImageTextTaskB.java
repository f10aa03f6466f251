/*
 * Uploads an image-text post in three stages: refresh the upload token when the entity is flagged,
 * upload each pending image, then post the post's metadata to "media/add" and report the returned
 * mediaId through onSuccess. The token stage sends one "cover" file entry per data item to
 * "media/token" and parses the reply into per-file configs. Those configs are handed to the data
 * items in order. The entity's tokenFailure flag links the stages: metadata building sets it on
 * error, and refreshToken clears it only after a full refresh. Cancellation is checked before and
 * between stages and before each item upload, each time raising code 1099.
 */
package com.fentafen.upload.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSConfigImageTextEntity;
import com.fentafen.upload.entities.VSUploadEntityImpl;
import com.fentafen.upload.log.UploadLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageTextTaskB extends UploadBaseTask {
    /**
     * Typed reference to the same entity given to the base task, giving direct access to the
     * image-text getters (link URL, title, topic, data list).
     */
    private VSUploadEntityImpl entity;

    UploadImageTextTaskB(UploadExecutor executor
            , VSUploadEntityImpl entity, HashMap<String, String> urlHeaders, String urlKeyImageText, String urlUploadCloufImageText
            , String bizType, int retryCount, long[] bitrateRules, UploadCallBack callBack) {
        super(executor, entity, urlHeaders, urlKeyImageText, urlUploadCloufImageText, bizType, retryCount, bitrateRules, callBack);
        this.entity = entity;
    }

    /**
     * 获取 cloudVideoJsonParams
     */
    private Pair<String, String> getCloudJsonParams() throws CodeException {
        // Any exception while building the maps below sets tokenFailure, so the next upload() run
        // refreshes the token first, and is rethrown as CodeException 1231.
        HashMap<String, Object> json = new HashMap<>();
        try {
            //2、common
            HashMap<String, String> commonMap = new HashMap<>();
            commonMap.put("appID", "1");
            commonMap.put("callID", "2");
            commonMap.put("language", VSUpload.getInstance().getLanguage());
            commonMap.put("region", VSUpload.getInstance().getRegionCode());

            //3、basic
            JSONObject basicObj = new JSONObject();
            // The same link-URL test decides below whether privateDetail is attached, so both
            // choices stay in step.
            if (!TextUtils.isEmpty(entity.getLinkUrl())) {
                basicObj.put("mediaType", "6");//文章块
            } else {
                basicObj.put("mediaType", "3");//普通图文
            }
            basicObj.put("title", entity.getTitle());
            basicObj.put("summary", entity.getDesc());
            basicObj.put("sourceType", VSUpload.getInstance().getSourceType());
            basicObj.put("originDisplayUrl", entity.getLinkUrl());
            basicObj.put("userId", userId);
            basicObj.put("coverType", 2);

            //公开 私密
            if (!TextUtils.isEmpty(entity.topicId())) {
                basicObj.put("groupId", entity.topicId());
                basicObj.put("privateStatus", entity.getPublicStatus());
            }

            //4、videoList   多张封面图（1-N）
            JSONArray videoListObj = new JSONArray();

            //5、privateDetail
            JSONObject privateDetailParent = new JSONObject();
            JSONObject privateDetailChild = new JSONObject();

            if (!Util.isEmpty(entity.data())) {
                // sortId is 1-based and shared by the cover list entry and the privateDetail key,
                // so three items get sortIds 1, 2, 3 and cover keys "1", "2", "3".
                int sortId = 1;
                for (VSUploadDataEntity data : entity.data()) {
                    JSONObject child = new JSONObject();
                    child.put("url", data.getFileUrl());
                    child.put("sortId", sortId);
                    // Size is read from the local file path, and all numeric fields are sent as
                    // strings.
                    child.put("size", String.valueOf(FileUtil.fileSize(data.getPath())));
                    child.put("width", String.valueOf(data.getWidth()));
                    child.put("height", String.valueOf(data.getHeight()));
                    String fileSuffix = FileUtil.extractFileExtension(data.getPath());
                    // Only a "webp" extension, in any letter case, gives type "2"; every other
                    // extension, or none, is sent as "1".
                    if (!TextUtils.isEmpty(fileSuffix) && fileSuffix.equalsIgnoreCase("webp")) {
                        child.put("type", "2");//类型:1:jpg 2:webp,3:gif,4:png
                    } else {
                        child.put("type", "1");
                    }

                    videoListObj.put(child);

                    JSONObject privateDetailChildChild = new JSONObject();
                    // XOR with 1 flips the lowest bit, so a lock of 0 gives unlock 1 and a lock of
                    // 1 gives unlock 0.
                    privateDetailChildChild.put("unlock", data.getLock() ^ 1);//封面是否解锁，0:加锁，1:非加锁
                    privateDetailChild.put(String.valueOf(sortId), privateDetailChildChild);//key为封面图的sortId

                    sortId++;
                }
            }

            // Added even with no data, which yields {"cover":{}}.
            privateDetailParent.put("cover", privateDetailChild);

            if(TextUtils.isEmpty(entity.getLinkUrl())){//文章块不处理
                // Stored as a JSON string, not as a nested object.
                basicObj.put("privateDetail", privateDetailParent.toString());//视频封面锁
            }

            //6、add commonMap
            json.put("common", new JSONObject(commonMap));

            //7、add basicMap
            json.put("basic", basicObj);

            //8、add videoListObj
            json.put("cover", videoListObj);
        } catch (Exception e) {
            //参数丢失，刷新token
            entity.setTokenFailure(true);
            //参数错误
            throw new CodeException(1231);
        }
        //构建参数
        return super.buildJsonParams(json);
    }

    /**
     * Builds the token request with one file entry per data item, including null-safe naming by
     * path. An exception is only printed, and the map built so far is still passed on.
     */
    private Pair<String, String> getJsonParams() {
        HashMap<String, Object> json = new HashMap<>();
        json.put("platform", "ANDROID");
        JSONArray fileArray = new JSONArray();
        try {
            if (!Util.isEmpty(entity.data())) {
                for (VSUploadDataEntity data : entity.data()) {
                    JSONObject fileObj = new JSONObject();
                    fileObj.put("fileName", FileUtil.extractFileName(data.getPath()));
                    fileObj.put("mediaType", "cover");
                    fileArray.put(fileObj);
                }
            }

            json.put("region", VSUpload.getInstance().getRegionCode());
            json.put("appLanguage", VSUpload.getInstance().getLanguage());
            json.put("files", fileArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.buildJsonParams(json);
    }

    /**
     * Reads the five fields in order, and each is passed to verifyParam with code 1214 right after
     * it is set.
     */
    private VSConfigDataEntity json2ConfigData(JSONObject json) throws CodeException {
        VSConfigDataEntity result = new VSConfigDataEntity();
        result.setCoverUrl(json.optString("url"));
        verifyParam(result.getCoverUrl(), 1214);

        result.setFileName(json.optString("fileName"));
        verifyParam(result.getFileName(), 1214);

        result.setFileUrl(json.optString("fileUrl"));
        verifyParam(result.getFileUrl(), 1214);

        result.setHeaders(json.optString("headers"));
        verifyParam(result.getHeaders(), 1214);

        result.setFileKey(json.optString("key"));
        verifyParam(result.getFileKey(), 1214);

        return result;
    }

    /**
     * 刷新token
     */
    private void refreshToken() throws CodeException {
        // Flow: request token configs, apply the shared scid, storage and folder, then give one
        // file config to each usable item.
        Pair<String, String> params = getJsonParams();
        //请求token
        String result = request("media/token", params.first, params.second);
        Logger.d("request\n" + result);
        VSConfigImageTextEntity config = string2Config(result);

        onRefreshConfig(config.getScid(), config.getStorage(), config.getFolder());

        //更新配置
        if (!Util.isEmpty(entity.data())) {
            for (VSUploadDataEntity data : entity.data()) {
                // Configs are taken in list order with next(), one per usable item; null or
                // unusable items take none. If the configs run out, the remaining items get no new
                // config.
                if (data != null && data.useable()) {
                    VSConfigDataEntity configData = config.next();
                    if (configData == null) {
                        continue;
                    }
                    onRefreshConfig(data, configData);
                }
            }

        }
        //刷新token标志
        entity.setTokenFailure(false);
    }

    /**
     * 字符串转配置
     */
    private VSConfigImageTextEntity string2Config(String jsonString) throws CodeException {
        // Failure codes: an empty string gives 1212, invalid JSON 1213, a nonzero code or missing
        // data/files 1211, and no cover config 1215.
        if (TextUtils.isEmpty(jsonString)) {
            throw new CodeException(1212, "jsonString is null");
        }

        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new CodeException(1213, e);
        }

        VSConfigImageTextEntity result = new VSConfigImageTextEntity();

        // Defaults to -1 when the key is absent, so a reply without "code" is rejected.
        int code = -1;
        String msg = "";
        if (jsonObj.has("code")) {
            code = jsonObj.optInt("code");
        }

        if (jsonObj.has("msg")) {
            msg = jsonObj.optString("msg");
        }

        //获取数据解析
        if (code == 0) {
            result.setCode(code);
            result.setMsg(msg);
            result.setTime(jsonObj.optLong("_t"));

            if (jsonObj.has("data") && jsonObj.opt("data") instanceof JSONObject) {
                JSONObject body_obj = jsonObj.optJSONObject("data");
                result.setFolder(body_obj.optString("bucketName"));
                result.setSts(body_obj.optString("sts"));
                // Storage is fixed, and each refresh creates a fresh random scid.
                result.setStorage("aliYun");
                result.setScid(UUID.randomUUID().toString());
                verifyParam(result.getFolder(), 1214);

                if (body_obj.has("files") && body_obj.opt("files") instanceof JSONArray) {
                    JSONArray body_image = body_obj.optJSONArray("files");
                    //JSONObject mediaType：上传文件夹名
                    for (int i = 0; i < body_image.length(); i++) {
                        try {
                            JSONObject body_image_obj = body_image.getJSONObject(i);
                            if (body_image_obj != null && body_image_obj.has("mediaType")) {
                                String mediaType = body_image_obj.optString("mediaType");
                                if (TextUtils.isEmpty(mediaType)) {
                                    continue;
                                }

                                // Only "cover" entries become configs; other media types are
                                // ignored, and an entry that fails to parse as an object is logged
                                // and skipped.
                                switch (mediaType) {
                                    case "cover":
                                        result.put(json2ConfigData(body_image_obj));
                                        break;
                                }
                            }
                        } catch (JSONException e) {
                            Logger.d("json2ConfigData", e);
                        }
                    }

                    // At least one cover config must have been collected.
                    if (result.get() == null || result.get().isEmpty()) {
                        throw new CodeException(1215, msg + "request body_video is null");
                    }
                } else {
                    throw new CodeException(1211,
                            String.format(Locale.getDefault(), "code:%d\nmsg:%s", code, msg + "request body files is null"));
                }
            } else {
                throw new CodeException(1211,
                        String.format(Locale.getDefault(), "code:%d\nmsg:%s", code, msg + "request body data is null"));
            }

        } else {
            throw new CodeException(1211,
                    String.format(Locale.getDefault(), "code:%d\nmsg:%s", code, msg + "\nrequest result is null"));
        }

        return result;
    }

    /**
     * Returns the mediaId only when code is 0 and data holds a non-empty mediaId. Every other
     * reply falls through to the throw below.
     */
    private String string2VideoId(String jsonString) throws CodeException {
        if (TextUtils.isEmpty(jsonString)) {
            throw new CodeException(1232, "request body is null");
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonString);
            int code = -1;
            String msg = "";

            if (jsonObj.has("code")) {
                code = jsonObj.optInt("code");
            }
            if (jsonObj.has("msg")) {
                msg = jsonObj.optString("msg");
            }

            if (code == 0) {
                //data
                if (jsonObj.has("data") && jsonObj.opt("data") instanceof JSONObject) {
                    JSONObject body_obj = jsonObj.optJSONObject("data");
                    if (body_obj.has("mediaId")) {
                        String mediaId = body_obj.optString("mediaId");
                        if (!TextUtils.isEmpty(mediaId)) return mediaId;
                    }
                }
            }

            // The error code comes from remoteErrorCode with 1231 as the fallback, and the server
            // msg is kept as the message.
            throw new CodeException(super.remoteErrorCode(code, 1231), msg);
        } catch (JSONException e) {
            throw new CodeException(1233, e);
        }
    }

    /**
     * Builds the metadata body, which may first throw 1231, then posts it to "media/add" and
     * extracts the mediaId.
     */
    private String upload2Cloud() throws CodeException {
        Pair<String, String> params = getCloudJsonParams();
        return string2VideoId(request("media/add", params.first, params.second));
    }

    private void uploadCover(VSUploadDataEntity entity, int postion) throws CodeException {
        // The parameter shadows the field, so this.entity supplies the remote folder; upload()
        // always passes position 0.
        upload2DoCloud(this.entity.getRemoteFolder(), entity, postion);
    }

    @Override
    protected void upload() throws CodeException {
        UploadLog.log("upload.image");
        if (isCanceled()) {
            throw new CodeException(1099);
        }

        //刷新token
        if (entity.isEmptyData()) {
            UploadLog.log("upload.image empty data, ignore");
        } else if (entity.tokenFailure()) {
            refreshToken();
        }

        if (isCanceled()) {
            throw new CodeException(1099);
        }

        if (!Util.isEmpty(entity.data())) {
            for (VSUploadDataEntity data : entity.data()) {
                // Completed and unusable items are skipped, so a retry resumes with only the
                // images still pending.
                if (data != null && data.useable() && !data.completed()) {
                    if (isCanceled()) {
                        throw new CodeException(1099);
                    }
                    //1、封面上传
                    UploadLog.log("upload.data" + data.getPath());
                    uploadCover(data, 0);
                }
            }
        }

        // Deletion is checked only here, just before the metadata post.
        if (isCanceled() || isDeleted()) {
            throw new CodeException(1099);
        }

        // When the entity is already completed, neither "media/add" nor onSuccess runs.
        if (!entity.completed()) {
            //2、上传到云
            UploadLog.log("upload2cloud");
            String mediaId = upload2Cloud();
            // The mediaId is stored on the entity before the success callback fires.
            entity.setMediaId(mediaId);
            //上传成功
            onSuccess(mediaId);
        }
    }
}
