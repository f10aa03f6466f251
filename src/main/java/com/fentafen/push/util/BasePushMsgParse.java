/*
 * Fills an IMessage from the JSON in its message body. parse chooses which JSON object to read and
 * copies the common fields, such as id, title, content, show type and time. When an extras object
 * is present, it then sets the link fields VId, CMId and informType according to the numeric type.
 * It returns true only when extras was present and every step succeeded. Any exception is caught
 * and logged, parse returns false, and the setters that already ran stay in effect.
 */
package com.fentafen.push.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasePushMsgParse {
    public static boolean parse(@NonNull IMessage<?> msg) {
        try {
            String content = msg.getMsgBody();
            // A message with no body has nothing to parse.
            if (content == null) {
                return false;
            }
            if (L.isDebug()) {
                L.d("Push", "content>>" + content);
            }
            JSONObject data;
            // For a type 3 message flagged nowJump the body is a JSON array and its first element
            // is used; if that element has a "data" key, the string under it is parsed as the
            // object. A missing first element throws and ends in false.
            if (msg.getType() == 3 && msg.nowJump()) {
                data = new JSONArray(content).optJSONObject(0);
                if (data.has("data")) {
                    String jsonObject = data.optString("data");
                    data = new JSONObject(jsonObject);
                }
            } else {
                data = new JSONObject(content);
            }

            // Missing keys fall back to empty strings or 0 instead of throwing, so these fields
            // are set even when absent.
            String msgId = data.optString("msgId", "");
            String title = data.optString("title", "");
            String titleContent = data.optString("content", "");
            int type = data.optInt("type");
            long time = data.optLong("time");
            msg.setId(msgId);
            msg.setTitle(title);
            msg.setContent(titleContent);
            // The JSON type becomes the show type and also selects the extras handling below.
            msg.setShowType(type);
            msg.setTime(time);

            msg.setTaskId(data.optString("taskId"));
            msg.setABId(data.optString("abId"));
            msg.setContentType(data.optInt("contentType", 0));
            msg.setImage(data.optString("img"));
            msg.setSoundType(data.optInt("soundType", 0));
            msg.setGoldNum(data.optInt("multiNum", 0));
            JSONObject extras = data.optJSONObject("extras");
            if (extras != null) {
                // videoId is the default VId, and the type branches below overwrite it.
                msg.setVId(extras.optString("videoId", ""));
                if (type == 2) {
                    msg.setVId(extras.optString("userId", ""));
                }
                if (type == 3) {
                    msg.setVId(extras.optString("url", ""));
                    msg.setInformType(extras.optString("informType", ""));
                }
                if (type == 4) {
                    String informType = extras.optString("informType", "");
                    if (TextUtils.isEmpty(informType)) {
                        return false;
                    }
                    msg.setInformType(informType);

                    // The three inform-type checks run in order, and later ones overwrite earlier
                    // values. For "2060" only the first runs; for "3010" only the second sets VId;
                    // for "4010" all three run, so VId ends as jumpUrl and CMId as userId.
                    if (!TextUtils.equals(informType, "3010")) {
                        JSONObject informDetail = extras.optJSONObject("informDetail");
                        if (informDetail != null) {
                            msg.setVId(informDetail.optString("videoId", ""));
                            msg.setCMId(informDetail.optString("cmtId", ""));
                        }
                    }
                    if (!TextUtils.equals(informType, "2060")) {
                        JSONObject informDetail = extras.optJSONObject("informDetail");
                        if (informDetail != null) {
                            msg.setVId(informDetail.optString("videoId", ""));
                        }
                    }
                    if (TextUtils.equals(informType, "4010")) {
                        JSONObject informDetail = extras.optJSONObject("informDetail");
                        if (informDetail != null) {
                            msg.setVId(informDetail.optString("jumpUrl", ""));
                            msg.setCMId(informDetail.optString("userId", ""));
                        }
                    }
                }
                if (type == 5) {
                    String informType = extras.optString("informType", "");
                    if (TextUtils.isEmpty(informType)) {
                        return false;
                    }
                    msg.setInformType(informType);
                    JSONObject informDetail = extras.optJSONObject("informDetail");
                    // If informDetail is missing here the call throws and parse returns false;
                    // inform type "4" sets nothing beyond the inform type itself.
                    if (TextUtils.equals(informType, "3")) {
                        msg.setContent(informDetail.toString());
                    } else if (!TextUtils.equals(informType, "4")) {
                        if (informDetail != null) {
                            msg.setVId(informDetail.optString("userId", ""));
                            msg.setCMId(informDetail.optString("jumpUrl", ""));
                        }
                    }
                }
                if (type == 6) {
                    msg.setVId(extras.optString("scheme", ""));
                }
                if (type == 7) {
                    msg.setVId(extras.optString("scheme", ""));
                }
                // Type 8 reuses the inform type for the media type and VId for the media id.
                if (type == 8) {
                    msg.setInformType(extras.optString("mediaType", ""));
                    msg.setVId(extras.optString("mediaId", ""));
                }
                msg.setContentId(extras.optString("contentId", ""));

                // Reached only when extras exists; a message without extras keeps its common
                // fields, but parse returns false.
                return true;
            }
        } catch (Exception e) {
            L.d("Push", "parse msg err:" + e.toString());
        }
        return false;
    }
}
