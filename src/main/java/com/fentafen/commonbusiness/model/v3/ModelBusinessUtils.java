/*
 * Static helpers that turn model objects into display values: stripping search markers from text,
 * and reading the music bound to a friend video (its play URL, a poster image, or whether it has a
 * media id). Each getter walks the item's nested wrappers and tolerates null at any level despite
 * the NonNull annotation. In that case it returns null or false instead of throwing.
 */
package com.fentafen.commonbusiness.model.v3;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fentafen.commonbusiness.model.v3.media.OseaMediaCoverType;
import com.fentafen.commonbusiness.model.v3.media.OseaVideoItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelBusinessUtils {

    /**
     * Returns "" for null or empty input, and returns the input unchanged unless it contains both
     * markers. Otherwise each "<<<text>>>" whose text has no '<' loses its markers, so "a<<<b>>>c"
     * becomes "abc", while "<<<x<y>>>" matches nothing and is returned as is.
     */
    public static String clearSearchFlag(String content) {
        // 清除掉<<< >>> 不需要向UI 显示这些内容
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        if (!content.contains("<<<") || !content.contains(">>>")) {
            return content;
        }
        String regex = "<<<([^<]*)>>>";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(content);
        List<String> groups = new ArrayList<>();
        // Matches are collected against the original string before any rewriting, because the loop
        // below changes content; a repeated match does nothing on its second pass since
        // String.replace already swapped every occurrence.
        while (m.find()) {
            groups.add(m.group(0));
        }
        for (int i = 0; i < groups.size(); i++) {
            String unmarked = groups.get(i).replace("<<<", "").replace(">>>", "");
            content = content.replace(groups.get(i), unmarked);
        }
        return content;
    }

    // 好友视频 绑定的 播放音乐
    public static String getFriendsVideoBindAudioPlayUrl(@NonNull OseaVideoItem oseaVideoItem) {
        OseaAudioPlayUrl audioPlayUrl = oseaVideoItem != null ? oseaVideoItem.getOseaAudioPlayUrl() : null;
        String audioUrl = audioPlayUrl != null ? audioPlayUrl.getUrl() : null;
        // Falls back to the second URL when the first is null or empty; the result is null when
        // the item has no play URL object at all.
        if (TextUtils.isEmpty(audioUrl)) {
            audioUrl = audioPlayUrl != null ? audioPlayUrl.getUrl2() : null;
        }
        return audioUrl;
    }

    // 好友视频 绑定的音乐海报图
    public static String getFriendsVideoBindAudioPosterImg(@NonNull OseaVideoItem oseaVideoItem) {
        String imgUrl = null;
        if (oseaVideoItem != null && oseaVideoItem.getOseaFriendVideoWrapper() != null && oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio() != null) {
            if (oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getCovers() != null) {
                List<OseaMediaCoverType> oseaMediaCoverTypeList = oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getCovers();
                if (oseaMediaCoverTypeList != null && !oseaMediaCoverTypeList.isEmpty()) {
                    // Only the first cover is read; if its small cover is empty, the user icon
                    // below takes its place.
                    imgUrl = oseaMediaCoverTypeList.get(0).getSmallCover();
                }
            }
            // 没有封面图时用用户头像代替
            if (TextUtils.isEmpty(imgUrl)) {
                if (oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getUser() != null) {
                    imgUrl = oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getUser().getUserIcon();
                }
            }
            return imgUrl;
        }
        return imgUrl;
    }

    // 判断好友视频的音乐是否在线音乐
    public static boolean isFriendsVideoMusicNotOffLine(@NonNull OseaVideoItem oseaVideoItem) {
        if (oseaVideoItem != null && oseaVideoItem.getOseaFriendVideoWrapper() != null && oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio()!= null && oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getBasic()!= null && !TextUtils.isEmpty(oseaVideoItem.getOseaFriendVideoWrapper().getBindAudio().getBasic().getMediaId())) {
            return true;
        }
        return false;
    }

    // 音乐的名称，目前总是返回空串
    public static String getMusicNameFromOseaMediaItem(@NonNull OseaVideoItem oseaMediaItem) {
        return "";
    }
}
