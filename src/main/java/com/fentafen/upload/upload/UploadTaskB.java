/*
 * Uploads a local video and its cover, then registers them as one media item. A run fetches upload
 * settings from "media/token" when the entity's token is marked failed, sends the cover and the
 * video through the base task, and posts their URLs to "media/add" to get a media id. Flags on the
 * shared entity record which stages are done, so a retried run skips them. A cancel check sits
 * between stages. Building the media/add body or refreshing the token also sets or clears the
 * entity's token-failure flag, which decides whether the next run refreshes first.
 */
package com.fentafen.upload.upload;

import android.text.TextUtils;
import android.util.Pair;

import com.fentafen.commonbusiness.eventbus.UpLoadVideoEvent;
import com.fentafen.commonbusiness.upload.entities.VSUploadDataEntity;
import com.fentafen.core.exception.CodeException;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.upload.VSUpload;
import com.fentafen.upload.entities.VSConfigDataEntity;
import com.fentafen.upload.entities.VSConfigEntity;
import com.fentafen.upload.entities.VSUploadVideoEntityImpl;
import com.fentafen.upload.log.UploadLog;

import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTaskB extends UploadBaseTask {

    /**
     * Same object that is passed to the base class, kept with its video type so video-only getters
     * such as duration, size and topic are reachable.
     */
    private VSUploadVideoEntityImpl entity;

    UploadTaskB(UploadExecutor executor, VSUploadVideoEntityImpl entity, HashMap<String, String> headers,
                String userId, String appKey, String secret, int retryCount, long[] limitSize,
                UploadCallBack uploadCallBack) {
        super(executor, entity, headers, userId, appKey, secret, retryCount, limitSize, uploadCallBack);
        this.entity = entity;
    }

    /**
     * Splits the comma-separated source list and returns the first non-empty path that exists on
     * disk. For example, "a.mp4,,b.mp4" with only b.mp4 present gives "b.mp4". Empty input, or no
     * existing file, gives "".
     */
    private String firstVideoSource() {
        if (TextUtils.isEmpty(entity.getVideosSource())) {
            return "";
        }
        String[] sources = Util.string2Array(entity.getVideosSource(), ',');
        if (Util.isEmpty(sources)) {
            return "";
        }
        for (String source : sources) {
            if (!TextUtils.isEmpty(source)) {
                if (FileUtil.fileExists(source)) {
                    return source;
                }
            }
        }
        return "";
    }

    /**
     * A missing cover URL, or any exception while building the body, marks the token as failed and
     * throws 1231. The next upload run then refreshes the token before it tries again.
     */
    private Pair<String, String> getCloudJsonParams() throws CodeException {
        if (TextUtils.isEmpty(entity.getCoverData().getUrl())) {
            entity.setTokenFailure(true);
            throw new CodeException(1231);
        }
        HashMap<String, Object> params = new HashMap<>();
        try {
            HashMap<String, String> common = new HashMap<>();
            common.put("appID", "1");
            common.put("callID", "2");
            common.put("language", VSUpload.getInstance().getLanguage());
            common.put("region", VSUpload.getInstance().getRegionCode());

            JSONObject basic = new JSONObject();
            basic.put("mediaType", "1");
            basic.put("title", entity.getTitle());
            basic.put("summary", entity.getDesc());
            basic.put("sourceType", VSUpload.getInstance().getSourceType());
            // "2" when an audio id is attached, otherwise "1".
            basic.put("shootType", TextUtils.isEmpty(entity.getAudioId()) ? "1" : "2");
            basic.put("duration", String.valueOf((int) entity.duration()));
            basic.put("userId", userId);
            basic.put("imdbLinkUrl", entity.getIMDBLinkUrl());
            // groupId and privateStatus are sent only together with a topic.
            if (!TextUtils.isEmpty(entity.topicId())) {
                basic.put("groupId", entity.topicId());
                basic.put("privateStatus", entity.getPublicStatus());
            }

            JSONArray cover = new JSONArray();
            VSUploadDataEntity coverEntity = entity.getCoverData();
            JSONObject temp = new JSONObject();
            temp.put("url", coverEntity.getFileUrl());
            temp.put("sortId", 1);
            temp.put("size", String.valueOf(FileUtil.fileSize(coverEntity.getPath())));
            // The cover entry reuses the video's width and height; only its size comes from the
            // cover file itself.
            temp.put("width", String.valueOf(entity.videoWidth()));
            temp.put("height", String.valueOf(entity.videoHeight()));
            // type: 2-webp，其他为1
            String fix = FileUtil.extractFileExtension(coverEntity.getPath());
            if (!TextUtils.isEmpty(fix) && fix.equalsIgnoreCase("webp")) {
                temp.put("type", "2");
            } else {
                temp.put("type", "1");
            }
            cover.put(temp);

            JSONArray play = new JSONArray();
            VSUploadDataEntity videoData = entity.getVideoData();
            temp = new JSONObject();
            temp.put("url", videoData.getFileUrl());
            temp.put("size", String.valueOf(FileUtil.fileSize(videoData.getPath())));
            temp.put("width", String.valueOf(entity.videoWidth()));
            temp.put("height", String.valueOf(entity.videoHeight()));
            play.put(temp);

            JSONObject privateDetail = new JSONObject();
            JSONObject player = new JSONObject();
            // Divided by 1000 and truncated, then clamped at zero, so 2500 gives 2 and -300 gives
            // 0.
            int preview = (int) (entity.preview() / 1000);
            player.put("preview", (preview <= 0) ? 0 : preview);
            privateDetail.put("play", player);
            // Stored as a JSON string, not as a nested object.
            basic.put("privateDetail", privateDetail.toString());

            // The map holds mixed values: a JSONObject for common and basic, and JSONArrays for
            // cover and play.
            params.put("common", new JSONObject(common));
            params.put("basic", basic);
            params.put("cover", cover);
            params.put("play", play);

        } catch (Exception e) {
            entity.setTokenFailure(true);
            throw new CodeException(1231);
        }
        return super.buildJsonParams(params);
    }

    /**
     * Body for "media/token": the region, the app language, and the cover and video file names
     * tagged by mediaType. A JSON error is only printed, and whatever was already put into params
     * is still built.
     */
    private Pair<String, String> getJsonParams() {
        HashMap<String, Object> params = new HashMap<>();
        try {

            JSONArray files = new JSONArray();
            JSONObject cover = new JSONObject();
            cover.put("fileName", FileUtil.extractFileName(entity.getCover()));
            cover.put("mediaType", "cover");
            files.put(cover);
            JSONObject video = new JSONObject();
            video.put("fileName", FileUtil.extractFileName(entity.getVideo()));
            video.put("mediaType", "video");
            files.put(video);

            params.put("region", VSUpload.getInstance().getRegionCode());
            params.put("appLanguage", VSUpload.getInstance().getLanguage());
            params.put("files", files);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.buildJsonParams(params);
    }

    /**
     * 解析单个文件配置：url、fileName、fileUrl、headers、key，均不可为空
     */
    private VSConfigDataEntity json2ConfigData(JSONObject json) throws CodeException {
        VSConfigDataEntity cde = new VSConfigDataEntity();
        // Each field is checked right after it is read, so the first empty one throws 1214 and
        // later fields are never read.
        cde.setCoverUrl(json.optString("url"));
        verifyParam(cde.getCoverUrl(), 1214);
        cde.setFileName(json.optString("fileName"));
        verifyParam(cde.getFileName(), 1214);
        cde.setFileUrl(json.optString("fileUrl"));
        verifyParam(cde.getFileUrl(), 1214);
        cde.setHeaders(json.optString("headers"));
        verifyParam(cde.getHeaders(), 1214);
        cde.setFileKey(json.optString("key"));
        verifyParam(cde.getFileKey(), 1214);
        return cde;
    }

    /**
     * 解析 media/token 返回的上传配置，需包含 cover 和 video 两项文件配置
     */
    private VSConfigEntity string2Config(String jsonString) throws CodeException {
        // Empty input throws 1212 and unparsable JSON throws 1213. Every other failure reaches the
        // 1211 throw at the end.
        if (TextUtils.isEmpty(jsonString)) {
            throw new CodeException(1212, "jsonString is null");
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException e) {
            throw new CodeException(1213, e);
        }
        VSConfigEntity ce = new VSConfigEntity();
        // A missing code becomes -1, so the response counts as failed.
        int code = json.has("code") ? json.optInt("code") : -1;
        String msg = json.has("msg") ? json.optString("msg") : "";
        if (code == 0) {
            ce.setCode(code);
            ce.setMsg(msg);
            ce.setTime(json.optLong("_t"));
            if (json.has("data") && json.opt("data") instanceof JSONObject) {
                JSONObject dataJsonObject = json.optJSONObject("data");
                ce.setFolder(dataJsonObject.optString("bucketName"));
                ce.setSts(dataJsonObject.optString("sts"));
                // Storage is fixed, and scid is a fresh random UUID on every refresh.
                ce.setStorage("aliYun");
                ce.setScid(UUID.randomUUID().toString());
                // An empty bucket name throws 1214 before any file entry is read.
                verifyParam(ce.getFolder(), 1214);
                if (dataJsonObject.has("files") && dataJsonObject.opt("files") instanceof JSONArray) {
                    JSONArray filesJsonArray = dataJsonObject.optJSONArray("files");
                    // 解析配置文件相关信息
                    for (int i = 0; i < filesJsonArray.length(); i++) {
                        // A bad element is logged and skipped, but a CodeException from
                        // json2ConfigData is not caught and ends parsing. A later entry with the
                        // same mediaType replaces an earlier one.
                        try {
                            JSONObject filesObj = filesJsonArray.getJSONObject(i);
                            if (filesObj != null && filesObj.has("mediaType")) {
                                String mediaType = filesObj.optString("mediaType");
                                if (!TextUtils.isEmpty(mediaType)) {
                                    switch (mediaType) {
                                        case "cover":
                                            ce.setImage(json2ConfigData(filesObj));
                                            break;
                                        case "video":
                                            ce.setVideo(json2ConfigData(filesObj));
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            Logger.d("json2ConfigData", e);
                        }
                    }
                    // Both entries must be present after the loop: the cover is checked first
                    // (1215), then the video (1216).
                    if (ce.getImage() == null) {
                        msg += "request body_video is null";
                        throw new CodeException(1215, msg);
                    }
                    if (ce.getVideo() == null) {
                        msg += "request body_video is null";
                        throw new CodeException(1216, msg);
                    }
                    return ce;
                } else {
                    msg += "request body files is null";
                }
            } else {
                msg += "request body data is null";
            }
        } else {
            msg += "\nrequest result is null";
        }
        // Shared failure exit. For code 5 and msg "x" with a non-zero code, the message reads
        // "code:5\nmsg:x\nrequest result is null".
        throw new CodeException(1211, String.format(Locale.getDefault(), "code:%d\nmsg:%s", code, msg));
    }

    /**
     * Order: request, parse, apply scid, storage and folder, then per-file settings for the cover
     * and the video. The failure flag is cleared only after all of these succeed, so any throw
     * leaves it as it was.
     */
    private void refreshToken() throws CodeException {
        Pair<String, String> values = getJsonParams();
        String request = super.request("media/token", values.first, values.second);
        Logger.d("request\n" + request);
        VSConfigEntity config = string2Config(request);
        onRefreshConfig(config.getScid(), config.getStorage(), config.getFolder());
        onRefreshConfig(entity.getCoverData(), config.getImage());
        onRefreshConfig(entity.getVideoData(), config.getVideo());
        entity.setTokenFailure(false);
    }

    private String string2VideoId(String jsonString) throws CodeException {
        if (TextUtils.isEmpty(jsonString)) {
            // Empty body throws 1232, and unparsable JSON throws 1233.
            throw new CodeException(1232, "request body is null");
        }
        JSONObject json;
        try {
            json = new JSONObject(jsonString);
            int code = json.has("code") ? json.optInt("code") : -1;
            String msg = json.has("msg") ? json.optString("msg") : "";
            // 请求成功
            if (code == 0) {
                if (json.has("data") && json.opt("data") instanceof JSONObject) {
                    JSONObject dataObj = json.optJSONObject("data");
                    if (dataObj.has("mediaId")) {
                        String id = dataObj.optString("mediaId");
                        if (!TextUtils.isEmpty(id)) {
                            return id;
                        }
                    }
                }
            }
            // 数据异常
            throw new CodeException(super.remoteErrorCode(code, 1231), msg);

        } catch (JSONException e) {
            // Only JSON parse errors land here; the CodeException thrown above passes through.
            throw new CodeException(1233, e);
        }
    }

    // media/add
    private String upload2Cloud() throws CodeException {
        Pair<String, String> values = getCloudJsonParams();
        String request = super.request("media/add", values.first, values.second);
        return string2VideoId(request);
    }

    private void uploadCover() throws CodeException {
        // Both uploads go to the entity's remote folder and differ only in the data entity and the
        // last argument, 20 for the cover and 0 for the video.
        super.upload2DoCloud(entity.getRemoteFolder(), entity.getCoverData(), 20);
    }

    private void uploadVideo() throws CodeException {
        super.upload2DoCloud(entity.getRemoteFolder(), entity.getVideoData(), 0);
    }

    /**
     * Runs the stages in a fixed order: token refresh, cover, video, then registration. A cancel
     * at any check throws 1099, and work already recorded on the entity is kept for the next run.
     */
    @Override
    protected void upload() throws CodeException {
        Logger.d("upload");
        UploadLog.log("upload");
        if (isCanceled()) {
            throw new CodeException(1099);
        }

        Logger.d("upload.refreshToken");
        UploadLog.log("upload.refreshToken");
        if (entity.tokenFailure()) {
            refreshToken();
        }

        if (isCanceled()) {
            throw new CodeException(1099);
        }

        if (!entity.coverCompleted()) {
            Logger.d("upload.upload cover");
            UploadLog.log("upload.upload cover");
            // Resetting completed forces the media/add step below to run again, since a file was
            // re-uploaded.
            entity.setCompleted(false);
            uploadCover();
        }

        if (isCanceled()) {
            throw new CodeException(1099);
        }

        if (!entity.videoCompleted()) {
            Logger.d("upload.upload video");
            UploadLog.log("upload.upload video");
            entity.setCompleted(false);
            uploadVideo();
        }

        // Deletion is checked only here, just before the media is registered.
        if (isCanceled() || isDeleted()) {
            throw new CodeException(1099);
        }

        if (!entity.completed()) {
            Logger.d("upload.upload2cloud");
            UploadLog.log("upload.upload2cloud");
            String vId = upload2Cloud();
            Logger.d("upload.upload2Cloud.vId" + vId);
            UploadLog.log("upload.upload2Cloud.vId" + vId);
            // The id is saved on the entity before the event is posted and the callback runs.
            entity.setMediaId(vId);
            // the upload page shows the end once the video is stored
            EventBus.getDefault().post(new UpLoadVideoEvent(100, true));
            onSuccess(vId);
        }
    }
}
