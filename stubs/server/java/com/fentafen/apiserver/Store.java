/*
 * Stand-in API server (stubs/server): the data it holds, loaded from the seed file and changed by
 * the calls, and how its records are written out in the app's model JSON.
 */
package com.fentafen.apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {

    static final class User {
        String id, userName, nickName, summary, sex, phone, email, icon, birthday = "", passwordMd5 = "", inviteCode = "";
        String idName; // the id the user chose on the edit page; until then their user id
        boolean vip;
    }

    static final class Video {
        String id, userId, title, summary, duration, addTime, groupId, keywords = "", musicId = "";
        String cover, play, link = "";
        int privateType, width, height, playNum, shareNum, hot, mediaType = 1;
        boolean regionLimit; // not shown in the viewer's region
        List<String> pictures = new ArrayList<>(); // an uploaded picture post's pictures
    }

    static final class Group {
        String id, userId, title, content, cover, addTime;
    }

    static final class Comment {
        String id, videoId, userId, text, addTime, parentId = "", replyUserId = "";
    }

    static final class Message {
        String id, toUserId, fromUserId, videoId = "", cmtId = "", text, time;
        int type;
    }

    static final class Code {
        String code;
        long time;
    }

    final String base;
    final JsonObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Video> videos = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Set<String> follows = new HashSet<>();        // "follower>followee"
    final Set<String> favorites = new HashSet<>();      // "user>video"
    final Set<String> members = new HashSet<>();        // "user>group"
    final Set<String> commentUps = new HashSet<>();     // "user>comment"
    final Set<String> dislikes = new HashSet<>();       // "user>video"
    final Set<String> checkIns = new HashSet<>();       // "user>group>day"
    final Map<String, String> sessions = new HashMap<>(); // token -> user
    final Map<String, Code> codes = new HashMap<>();      // account -> last code sent
    final Map<String, String> readTimes = new HashMap<>(); // "user>cate" -> when that list was last read
    final Map<String, Set<String>> notifyOff = new HashMap<>();
    final Map<String, Set<String>> contacts = new HashMap<>(); // user -> phone numbers of the contacts last synced
    final Map<String, byte[]> files = new HashMap<>();    // uploaded files by name
    final Set<String> rewardsTaken = new HashSet<>();    // "user>typeId>businessId"
    final Map<String, Integer> rewardLog = new HashMap<>(); // "user>typeId" -> coins of the last reward
    final Map<String, Integer> coins = new HashMap<>();     // user -> reward coins earned
    final Map<String, Integer> views = new HashMap<>();     // "user>day" -> videos opened that day
    final Map<String, Integer> shareLinks = new HashMap<>(); // user (or device) -> share links handed out
    final List<JsonObject> statistics = new ArrayList<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> orders = new ArrayList<>();   // VIP orders (OrderItemBean) with "userId", newest last; never paid
    int nextId = 10000;

    Store(JsonObject seed, String base) {
        this.seed = seed;
        this.base = base;
        JsonObject config = seed.getAsJsonObject("config");
        config.addProperty("api", base.substring(0, base.length() - 1));
        for (String k : new String[]{"h5", "privateH5", "agreementH5"}) {
            config.addProperty(k, base + config.get(k).getAsString());
        }
        for (JsonElement tab : config.getAsJsonArray("tabList")) {
            String web = tab.getAsJsonObject().get("webUrl").getAsString();
            if (!web.isEmpty()) {
                tab.getAsJsonObject().addProperty("webUrl", base + web);
            }
        }
        JsonObject invite = config.getAsJsonObject("kdhwUserInvite");
        for (String k : invite.keySet()) {
            invite.addProperty(k, base + invite.get(k).getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.id = o.get("userId").getAsString();
            u.userName = o.get("userName").getAsString();
            u.nickName = o.get("nickName").getAsString();
            u.summary = o.get("summary").getAsString();
            u.sex = o.get("sex").getAsString();
            u.vip = o.get("vip").getAsBoolean();
            u.phone = o.get("phone").getAsString();
            u.email = o.get("email").getAsString();
            u.icon = base + o.get("icon").getAsString();
            u.passwordMd5 = o.has("passwordMd5") ? o.get("passwordMd5").getAsString() : "";
            u.inviteCode = o.has("inviteCode") ? o.get("inviteCode").getAsString() : "";
            users.put(u.id, u);
        }
        for (JsonElement e : seed.getAsJsonArray("groups")) {
            JsonObject o = e.getAsJsonObject();
            Group g = new Group();
            g.id = o.get("groupId").getAsString();
            g.userId = o.get("userId").getAsString();
            g.title = o.get("title").getAsString();
            g.content = o.get("content").getAsString();
            g.cover = base + o.get("cover").getAsString();
            g.addTime = o.get("addTime").getAsString();
            groups.put(g.id, g);
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("videoId").getAsString();
            v.userId = o.get("userId").getAsString();
            v.title = o.get("title").getAsString();
            v.summary = o.get("summary").getAsString();
            v.duration = o.get("duration").getAsString();
            v.addTime = o.get("addTime").getAsString();
            v.groupId = o.get("groupId").getAsString();
            v.privateType = o.get("privateType").getAsInt();
            v.width = o.get("width").getAsInt();
            v.height = o.get("height").getAsInt();
            v.playNum = o.get("playNum").getAsInt();
            v.shareNum = o.get("shareNum").getAsInt();
            v.hot = o.get("hot").getAsInt();
            v.keywords = o.get("keywords").getAsString();
            v.musicId = o.has("musicId") ? o.get("musicId").getAsString() : "";
            v.mediaType = o.has("mediaType") ? o.get("mediaType").getAsInt() : 1; // 3 picture post, 5 article
            v.regionLimit = o.has("regionLimit") && o.get("regionLimit").getAsBoolean();
            v.cover = base + "img/cover-" + v.id + ".png";
            v.play = base + "media/" + v.id + ".mp4";
            for (JsonElement name : o.has("pictures") ? o.getAsJsonArray("pictures") : new JsonArray()) { // a picture post may name its pictures
                v.pictures.add(base + "img/" + name.getAsString());
            }
            videos.put(v.id, v);
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject o = e.getAsJsonObject();
            Comment c = new Comment();
            c.id = o.get("cmtId").getAsString();
            c.videoId = o.get("videoId").getAsString();
            c.userId = o.get("userId").getAsString();
            c.text = o.get("comment").getAsString();
            c.addTime = o.get("addTime").getAsString();
            comments.add(c);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) {
            JsonObject o = e.getAsJsonObject();
            Message m = new Message();
            m.id = o.get("msgId").getAsString();
            m.toUserId = o.get("toUserId").getAsString();
            m.fromUserId = o.get("fromUserId").getAsString();
            m.type = o.get("msgType").getAsInt();
            m.videoId = o.has("videoId") ? o.get("videoId").getAsString() : "";
            m.cmtId = o.has("cmtId") ? o.get("cmtId").getAsString() : "";
            m.text = o.get("text").getAsString();
            m.time = o.get("msgTime").getAsString();
            messages.add(m);
        }
        pairs("follows", follows);
        pairs("favorites", favorites);
        pairs("groupMembers", members);
    }

    private void pairs(String key, Set<String> into) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            into.add(e.getAsJsonArray().get(0).getAsString() + ">" + e.getAsJsonArray().get(1).getAsString());
        }
    }

    /** A new numeric id (the app reads ids as numbers). */
    String newId() {
        return String.valueOf(nextId++);
    }

    /** A new group's id: the next after the highest held, in the seed's nine-digit range (the post pages take a topic only by an id that long). */
    String newGroupId() {
        long last = 100000000L;
        for (String id : groups.keySet()) {
            last = Math.max(last, Long.parseLong(id));
        }
        return String.valueOf(last + 1);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    User user(String id) {
        User u = users.get(id);
        if (u == null) {
            throw new ApiServer.Failure("-2", "no such user: " + id);
        }
        return u;
    }

    Video video(String id) {
        Video v = videos.get(id);
        if (v == null) {
            throw new ApiServer.Failure("-3", "no such video: " + id);
        }
        return v;
    }

    Group group(String id) {
        Group g = groups.get(id);
        if (g == null) {
            throw new ApiServer.Failure("-5", "no such group: " + id);
        }
        return g;
    }

    /** Videos newest first, leaving out those the viewer disliked. */
    List<Video> videoList(String viewer) {
        List<Video> list = new ArrayList<>();
        for (Video v : videos.values()) {
            if (viewer == null || !dislikes.contains(viewer + ">" + v.id)) {
                list.add(v);
            }
        }
        list.sort((a, b) -> b.addTime.compareTo(a.addTime));
        return list;
    }

    int count(Set<String> set, String prefix, String suffix) {
        int n = 0;
        for (String s : set) {
            if ((prefix == null || s.startsWith(prefix + ">")) && (suffix == null || s.endsWith(">" + suffix))) {
                n++;
            }
        }
        return n;
    }

    List<String> sides(Set<String> set, String prefix, String suffix) {
        List<String> out = new ArrayList<>();
        for (String s : set) {
            String[] p = s.split(">");
            if (prefix != null && p[0].equals(prefix)) {
                out.add(p[1]);
            } else if (suffix != null && p[1].equals(suffix)) {
                out.add(p[0]);
            }
        }
        out.sort(null);
        return out;
    }

    // ---- the app's model JSON ----

    JsonObject userBasic(User u, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.userName);
        o.addProperty("nickName", u.nickName);
        o.addProperty("userIcon", u.icon);
        o.addProperty("summary", u.summary);
        o.addProperty("status", "1");
        o.addProperty("addTime", "2026-11-01 00:00:00");
        o.addProperty("sex", u.sex);
        o.addProperty("IsVip", u.vip ? "1" : "0");
        o.addProperty("birthday", u.birthday);
        return o;
    }

    /** UserIdentity: the id the pages show, search matches and invites carry. */
    JsonObject ident(User u) {
        JsonObject ident = new JsonObject();
        ident.addProperty("identity", u.id);
        ident.addProperty("idName", u.idName != null ? u.idName : u.id);
        return ident;
    }

    /** MineDataWrapper's "user" (OseaUserInfo); phone and email only for the user themself. */
    JsonObject userInfo(User u, String viewer) {
        JsonObject o = new JsonObject();
        o.add("basic", userBasic(u, viewer));
        JsonObject priv = new JsonObject();
        priv.addProperty("isVIP", u.vip ? 1 : 0);
        priv.addProperty("vipExpireTime", u.vip ? 1893456000000L : 0L);
        if (u.id.equals(viewer)) {
            priv.addProperty("phone", u.phone);
            priv.addProperty("email", u.email);
            priv.addProperty("inviteCode", u.inviteCode);
        }
        o.add("private", priv);
        o.add("ident", ident(u));
        JsonObject stats = new JsonObject();
        int own = 0;
        for (Video v : videos.values()) {
            if (v.userId.equals(u.id)) {
                own++;
            }
        }
        stats.addProperty("videoNum", own);
        stats.addProperty("videoNumOwn", own);
        stats.addProperty("favoriteNum", count(favorites, u.id, null));
        stats.addProperty("followNum", count(follows, u.id, null));
        stats.addProperty("followerNum", count(follows, null, u.id));
        stats.addProperty("heatNum", own * 10);
        o.add("stats", stats);
        JsonArray bind = new JsonArray();
        if (u.id.equals(viewer)) {
            bind(bind, "20", u.phone);
            bind(bind, "21", u.email);
        }
        o.add("bind", bind);
        o.addProperty("defaultIcon", u.icon);
        return o;
    }

    /** A UserBind: the account bound by way of source (20 phone, 21 email), if any. */
    private static void bind(JsonArray into, String source, String account) {
        if (account != null && !account.isEmpty()) {
            JsonObject b = new JsonObject();
            b.addProperty("source", source);
            b.addProperty("nickName", account);
            into.add(b);
        }
    }

    JsonObject cover(String url, int width, int height, boolean locked) {
        JsonObject c = new JsonObject();
        c.addProperty("url", url);
        c.addProperty("url2", url);
        c.addProperty("width", width);
        c.addProperty("height", height);
        c.addProperty("type", 1);
        c.addProperty("lock", locked ? 1 : 0);
        JsonObject w = new JsonObject();
        for (String k : new String[]{"1", "2", "3", "4"}) {
            w.add(k, c);
        }
        if (url.endsWith(".gif")) { // a GIF's still picture
            JsonObject still = c.deepCopy();
            still.addProperty("url", url.replace(".gif", ".png"));
            w.add("7", still);
        }
        return w;
    }

    JsonObject groupBind(Group g, String viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("mediaId", g.id);
        o.addProperty("userId", g.userId);
        JsonObject basic = new JsonObject();
        basic.addProperty("mediaId", g.id);
        basic.addProperty("mediaType", 7);
        basic.addProperty("userId", g.userId);
        basic.addProperty("title", g.title);
        basic.addProperty("summary", g.content);
        basic.addProperty("content", g.content);
        basic.addProperty("addTime", g.addTime);
        o.add("basic", basic);
        JsonArray covers = new JsonArray();
        covers.add(cover(g.cover, 160, 160, false));
        o.add("cover", covers);
        JsonObject stat = new JsonObject();
        stat.addProperty("groupMember", count(members, null, g.id));
        int n = 0;
        for (Video v : videos.values()) {
            if (g.id.equals(v.groupId)) {
                n++;
            }
        }
        stat.addProperty("participate", n);
        o.add("stat", stat);
        // groupIdentity: 1 creator, 3 member, 0 neither; buy: the viewer has VIP
        JsonObject rel = new JsonObject();
        boolean member = viewer != null && members.contains(viewer + ">" + g.id);
        rel.addProperty("follow", member);
        rel.addProperty("groupIdentity", g.userId.equals(viewer) ? 1 : member ? 3 : 0);
        rel.addProperty("buy", viewer != null && users.containsKey(viewer) && users.get(viewer).vip);
        o.add("relation", rel);
        return o;
    }

    /** A group as a media item of type 7, as group lists show it. */
    JsonObject groupItem(Group g, String viewer) {
        JsonObject o = groupBind(g, viewer);
        o.addProperty("mediaType", 7);
        o.addProperty("type", "group");
        o.add("user", userBasic(user(g.userId), viewer));
        return o;
    }

    JsonObject videoItem(Video v, String viewer) {
        User author = user(v.userId);
        boolean vipLocked = v.privateType == 8 && !v.userId.equals(viewer)
                && (viewer == null || !users.get(viewer).vip);
        JsonObject o = new JsonObject();
        o.addProperty("mediaType", v.mediaType);
        o.addProperty("mediaId", v.id);
        o.addProperty("type", v.mediaType == 3 ? "imageText" : v.mediaType == 5 ? "news" : "video");
        o.addProperty("userId", v.userId);
        JsonObject basic = new JsonObject();
        basic.addProperty("mediaId", v.id);
        basic.addProperty("mediaType", v.mediaType);
        basic.addProperty("userId", v.userId);
        basic.addProperty("title", v.title);
        basic.addProperty("summary", v.summary);
        basic.addProperty("content", v.summary);
        basic.addProperty("duration", v.duration);
        basic.addProperty("addTime", v.addTime);
        basic.addProperty("statusCode", "1");
        basic.addProperty("privateStatus", v.privateType);
        basic.addProperty("groupId", v.groupId);
        basic.addProperty("coverType", 1);
        basic.addProperty("regionLimit", v.regionLimit);
        if (v.mediaType == 5) {
            basic.addProperty("displayUrl", base + "h5/news-" + v.id + ".html?from=app"); // the app appends "&nStatus=..."
        }
        if (!v.link.isEmpty()) {
            basic.addProperty("originDisplayUrl", v.link);
        }
        o.add("basic", basic);
        JsonArray covers = new JsonArray();
        if (!v.cover.isEmpty()) { // a text or link post has none
            covers.add(cover(v.cover, v.width, v.height, vipLocked));
        }
        for (int i = 2; v.mediaType == 3 && v.pictures.isEmpty() && !v.cover.isEmpty() && i <= 3; i++) { // a seeded picture post holds three pictures
            covers.add(cover(v.cover.replace(".png", "-" + i + ".png"), v.width, v.height, vipLocked));
        }
        for (int i = 1; i < v.pictures.size(); i++) { // an uploaded one holds the pictures sent
            covers.add(cover(v.pictures.get(i), v.width, v.height, vipLocked));
        }
        o.add("cover", covers);
        JsonObject stat = new JsonObject();
        int commentNum = 0;
        for (Comment c : comments) {
            if (c.videoId.equals(v.id)) {
                commentNum++;
            }
        }
        stat.addProperty("playNum", v.playNum);
        stat.addProperty("commentNum", commentNum);
        stat.addProperty("favoriteNum", count(favorites, null, v.id));
        stat.addProperty("upNum", count(favorites, null, v.id));
        stat.addProperty("share", v.shareNum);
        o.add("stat", stat);
        o.add("user", userBasic(author, viewer));
        JsonObject rel = new JsonObject();
        rel.addProperty("follow", viewer != null && follows.contains(viewer + ">" + v.userId));
        rel.addProperty("favorite", viewer != null && favorites.contains(viewer + ">" + v.id));
        rel.addProperty("updown", 0);
        o.add("relation", rel);
        JsonObject play = new JsonObject();
        play.addProperty("url", v.play);
        play.addProperty("url2", v.play);
        play.addProperty("width", v.width);
        play.addProperty("height", v.height);
        play.addProperty("type", "mp4");
        play.addProperty("format", "mp4");
        play.addProperty("mediaId", v.id);
        play.addProperty("resolution", v.height + "p");
        play.addProperty("bitRate", "800");
        play.addProperty("validTime", System.currentTimeMillis() / 1000 + 3600); // the address holds for an hour
        play.addProperty("preview", vipLocked ? 5 : 0);
        JsonArray plays = new JsonArray();
        plays.add(play);
        JsonObject video = new JsonObject();
        video.add("playUrl", plays);
        o.add("video", video);
        JsonArray bound = new JsonArray();
        Group g = groups.get(v.groupId);
        if (g != null) {
            bound.add(groupBind(g, viewer));
        }
        o.add("group", bound);
        if (!v.musicId.isEmpty()) { // the sound the video uses
            JsonObject heel = new JsonObject();
            heel.addProperty("heelId", v.musicId);
            heel.addProperty("musicName", seed.getAsJsonObject("music").get(v.musicId).getAsString());
            heel.addProperty("musicDuration", v.duration);
            heel.addProperty("musicUrl", base + "media/" + v.id + ".m4a");
            heel.addProperty("musicCoverUrl", base + "img/music-" + v.musicId + ".png");
            o.add("heel", heel);
        }
        return o;
    }

    JsonArray videoItems(List<Video> list, String viewer) {
        JsonArray a = new JsonArray();
        for (Video v : list) {
            a.add(videoItem(v, viewer));
        }
        return a;
    }

    JsonObject comment(Comment c, String viewer) {
        User u = user(c.userId);
        JsonObject o = new JsonObject();
        o.addProperty("cmtId", c.id);
        o.addProperty("videoId", c.videoId);
        o.addProperty("userId", u.id);
        o.addProperty("userName", u.nickName);
        o.addProperty("userIcon", u.icon);
        o.addProperty("isVip", u.vip ? "1" : "0");
        o.addProperty("comment", c.text);
        o.addProperty("addTime", seconds(c.addTime)); // comments carry their time in Unix seconds
        o.addProperty("status", "1");
        o.addProperty("isDel", 0);
        o.addProperty("upNum", count(commentUps, null, c.id));
        o.addProperty("isUp", viewer != null && commentUps.contains(viewer + ">" + c.id) ? 1 : 0);
        if (!c.parentId.isEmpty()) {
            o.addProperty("replyCmtId", c.parentId);
            o.addProperty("replyCmtIdReal", c.parentId);
            o.addProperty("replyUserIdReal", c.replyUserId);
            User ru = users.get(c.replyUserId);
            if (ru != null) {
                o.addProperty("replyUserName", ru.nickName);
            }
        }
        JsonArray replies = new JsonArray();
        for (Comment r : comments) {
            if (r.parentId.equals(c.id)) {
                replies.add(comment(r, viewer));
            }
        }
        o.add("replyList", replies);
        o.addProperty("replyNum", replies.size());
        return o;
    }
}
