/*
 * Stand-in API server (stubs/server): config, feeds, videos, search, modules, favourites,
 * comments and reports.
 */
package com.fentafen.apiserver;

import com.fentafen.apiserver.ApiServer.Failure;
import com.fentafen.apiserver.ApiServer.Page;
import com.fentafen.apiserver.ApiServer.Req;
import com.fentafen.apiserver.Store.Comment;
import com.fentafen.apiserver.Store.Group;
import com.fentafen.apiserver.Store.Message;
import com.fentafen.apiserver.Store.Video;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

final class ContentRoutes {

    private ContentRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;

        // ---- config ----
        s.route("config/global", r -> st.seed.get("config").deepCopy());
        s.route("config/popups", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("popups")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (p.get("status").getAsInt() != 1) { // only popups that are switched on
                    continue;
                }
                p.addProperty("img", st.base + p.get("img").getAsString());
                p.addProperty("schema", p.get("schema").getAsString().replace("url=", "url=" + st.base)); // a link to a page of the server
                out.add(p);
            }
            return out;
        });
        s.route("config/home-navs", r -> st.seed.get("homeNavs").deepCopy());
        s.route("config/group-navs", r -> st.seed.get("groupNavs").deepCopy());
        s.route("config/search-navs", r -> st.seed.get("searchNavs").deepCopy());
        s.route("config/region", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("region", r.str("region").isEmpty() ? "en" : r.str("region"));
            o.addProperty("df", "en");
            return o;
        });
        s.route("reward/config", r -> {
            JsonObject o = st.seed.getAsJsonObject("rewardConfig").deepCopy();
            for (String k : o.getAsJsonObject("entry").keySet()) {
                JsonObject node = o.getAsJsonObject("entry").getAsJsonObject(k);
                node.addProperty("jumpUrl", st.base + node.get("jumpUrl").getAsString());
            }
            JsonObject reward = new JsonObject();
            reward.addProperty("goldAmount", r.viewer == null ? 0 : st.coins.getOrDefault(r.viewer, 0));
            o.add("reward", reward);
            return o;
        });
        s.route("stat/report", r -> {
            st.statistics.add(r.params.deepCopy());
            return ret(1);
        });

        // ---- feeds ----
        s.route("feed/recommend", r -> {
            List<Video> list = new ArrayList<>();
            int nav = r.num("navId", 1);
            // navs 2.. are the groups' channels; nav 1 and a nav with no group of its own (the
            // swipe player's 6) get the whole feed
            boolean all = nav <= 1 || !st.groups.containsKey(String.valueOf(200 + nav - 1));
            for (Video v : st.videoList(r.viewer)) {
                if (all || v.groupId.equals(String.valueOf(200 + nav - 1))) {
                    list.add(v);
                }
            }
            list.sort((a, b) -> b.hot - a.hot);
            return videoPage(st, r, list, "videos");
        });
        s.route("feed/follow", r -> {
            String me = r.login();
            st.readTimes.put(me + ">follow", Store.now()); // what follow/update-num counts as new starts after this
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(me)) {
                if (st.follows.contains(me + ">" + v.userId)) {
                    list.add(v);
                }
            }
            return videoPage(st, r, list, "videos");
        });
        s.route("search/videos", r -> {
            String key = r.str("keyword").toLowerCase(Locale.US);
            // the results page reads every tab but "user" as a list of media items and passes over group items,
            // so the seed's search tabs offer no groups tab (groups are found by search/groups)
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(r.viewer)) {
                if (!key.isEmpty() && (v.title.toLowerCase(Locale.US).contains(key) || v.keywords.contains(key))) {
                    list.add(v);
                }
            }
            // the search results page reads the matches as the data list itself
            return st.videoItems(ApiServer.page(r, list, 20).items, r.viewer);
        });
        s.route("search/groups", r -> {
            Page<Group> p = ApiServer.page(r, findGroups(st, r.str("keyword").toLowerCase(Locale.US)), 20);
            JsonArray items = new JsonArray();
            for (Group g : p.items) {
                items.add(st.groupItem(g, r.viewer));
            }
            return items;
        });
        s.route("search/hot", r -> {
            JsonArray out = new JsonArray();
            int n = 0;
            for (JsonElement w : st.seed.getAsJsonArray("hotWords")) {
                if (n++ >= r.num("size", 10)) {
                    break;
                }
                JsonObject o = new JsonObject();
                o.addProperty("hotTitle", w.getAsString());
                int hits = 0;
                for (Video v : st.videos.values()) {
                    if (v.keywords.contains(w.getAsString())) {
                        hits++;
                    }
                }
                o.addProperty("search", hits);
                out.add(o);
            }
            return out;
        });
        s.route("module/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("modules")) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("page_name").getAsString().equals(r.str("pageName"))) {
                    JsonObject c = m.deepCopy();
                    c.addProperty("icon", st.base + m.get("icon").getAsString());
                    out.add(c);
                }
            }
            return out;
        });
        s.route("module/media", r -> {
            int moduleId = r.num("module_id", 0);
            boolean known = false;
            for (JsonElement e : st.seed.getAsJsonArray("modules")) {
                known |= e.getAsJsonObject().get("id").getAsInt() == moduleId;
            }
            if (!known) {
                throw new Failure("-8", "no such module");
            }
            List<Video> list = st.videoList(r.viewer);
            list.sort((a, b) -> b.hot - a.hot);
            JsonArray out = new JsonArray();
            for (Video v : list.subList(0, Math.min(6, list.size()))) {
                JsonObject d = new JsonObject();
                d.addProperty("id", out.size() + 1);
                d.addProperty("module_id", moduleId);
                d.addProperty("title", v.title);
                d.addProperty("desc", v.summary);
                d.addProperty("img", v.cover);
                d.addProperty("schema", "osea://web/v?vid=" + v.id);
                d.addProperty("tag", "hot");
                d.addProperty("ext", "");
                out.add(d);
            }
            return out;
        });

        // ---- videos ----
        s.route("video/details", r -> {
            if (st.groups.containsKey(r.str("videoId"))) { // a group's home asks for the group as a media item
                JsonObject o = new JsonObject();
                o.add("media", st.groupItem(st.groups.get(r.str("videoId")), r.viewer));
                return o;
            }
            Video v = st.video(r.str("videoId"));
            v.playNum++;
            if (r.viewer != null) {
                st.views.merge(r.viewer + ">" + java.time.LocalDate.now(), 1, Integer::sum);
            }
            JsonObject o = new JsonObject();
            o.add("media", st.videoItem(v, r.viewer));
            return o;
        });
        s.route("video/bundle", r -> {
            JsonArray items = new JsonArray();
            for (String id : r.str("videoIds").split(",")) {
                Video v = st.videos.get(id.trim());
                if (v != null) {
                    items.add(st.videoItem(v, r.viewer));
                } else if (st.groups.containsKey(id.trim())) { // the topic picker asks for its recent groups
                    items.add(st.groupItem(st.groups.get(id.trim()), r.viewer));
                }
            }
            JsonObject o = new JsonObject();
            o.add("medias", items);
            return o;
        });
        s.route("video/relative", r -> {
            Video of = st.video(r.str("videoId"));
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(r.viewer)) {
                if (v != of && (v.groupId.equals(of.groupId) || v.userId.equals(of.userId))) {
                    list.add(v);
                }
            }
            JsonObject o = new JsonObject();
            o.add("medias", st.videoItems(list, r.viewer));
            o.addProperty("impressionId", "rel-" + of.id);
            return o;
        });
        s.route("video/dislike", r -> {
            st.dislikes.add(r.login() + ">" + st.video(r.str("videoId")).id);
            return ret(1);
        });
        s.route("video/delete", r -> {
            String me = r.login();
            Video v = st.video(r.str("videoId"));
            if (!v.userId.equals(me)) {
                throw new Failure("-6", "not your video");
            }
            st.videos.remove(v.id);
            st.comments.removeIf(c -> c.videoId.equals(v.id));
            st.favorites.removeIf(f -> f.endsWith(">" + v.id));
            return ret(1);
        });
        s.route("music/videos", r -> {
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(r.viewer)) {
                if (!v.musicId.isEmpty() && v.musicId.equals(r.str("musicId"))) {
                    list.add(v);
                }
            }
            JsonObject o = videoPage(st, r, list, "videos");
            o.addProperty("count", list.size()); // the sound page shows how many videos use it
            return o;
        });

        // ---- favourites ----
        s.route("favorite/add", r -> {
            String me = r.login();
            Video v = st.video(r.str("videoId"));
            if (st.favorites.add(me + ">" + v.id)) {
                UserRoutes.notify(st, v.userId, me, 1010, v.id, "liked your video");
            }
            return ret(1);
        });
        s.route("favorite/del", r -> {
            String me = r.login();
            for (String id : r.str("videoId").split(",")) {
                st.favorites.remove(me + ">" + id.trim());
            }
            return ret(1);
        });

        // ---- comments ----
        ApiServer.Route list = r -> {
            Video v = st.video(r.str("videoId"));
            List<Comment> top = new ArrayList<>();
            for (Comment c : st.comments) {
                if (c.videoId.equals(v.id) && c.parentId.isEmpty()) {
                    top.add(c);
                }
            }
            top.sort((a, b) -> b.addTime.compareTo(a.addTime));
            Page<Comment> p = ApiServer.page(r, top, 20);
            JsonArray items = new JsonArray();
            for (Comment c : p.items) {
                items.add(st.comment(c, r.viewer));
            }
            JsonObject o = new JsonObject();
            o.add("comments", items);
            o.addProperty("pageToken", p.next);
            return o;
        };
        s.route("comment/list", list);
        s.route("comment/barrage", list);
        s.route("comment/details", r -> {
            Comment head = comment(st, r.str("cmtId"));
            List<Comment> replies = new ArrayList<>();
            for (Comment c : st.comments) {
                if (c.parentId.equals(head.id)) {
                    replies.add(c);
                }
            }
            Page<Comment> p = ApiServer.page(r, replies, 20);
            JsonArray items = new JsonArray();
            for (Comment c : p.items) {
                items.add(st.comment(c, r.viewer));
            }
            JsonObject o = new JsonObject();
            o.add("head", st.comment(head, r.viewer));
            o.add("comments", items);
            o.addProperty("pageToken", p.next);
            return o;
        });
        s.route("comment/add", r -> {
            String me = r.login();
            Video v = st.video(r.str("videoId"));
            String text = r.str("comment").isEmpty() ? r.str("content") : r.str("comment");
            if (text.trim().isEmpty()) {
                throw new Failure("-9", "empty comment");
            }
            Comment c = new Comment();
            c.id = st.newId();
            c.videoId = v.id;
            c.userId = me;
            c.text = text;
            c.addTime = Store.now();
            if (!r.str("cmtId").isEmpty()) {
                Comment parent = comment(st, r.str("cmtId"));
                c.parentId = parent.parentId.isEmpty() ? parent.id : parent.parentId;
                c.replyUserId = parent.userId;
            }
            st.comments.add(c);
            String owner = c.replyUserId.isEmpty() ? v.userId : c.replyUserId;
            if (!owner.equals(me)) {
                Message m = new Message();
                m.id = st.newId();
                m.toUserId = owner;
                m.fromUserId = me;
                m.type = c.replyUserId.isEmpty() ? 3010 : 3011;
                m.videoId = v.id;
                m.cmtId = c.id;
                m.text = c.replyUserId.isEmpty() ? "commented on your video" : "replied to your comment";
                m.time = c.addTime;
                st.messages.add(m);
            }
            JsonObject o = new JsonObject();
            o.add("info", st.comment(c, me));
            o.addProperty("ret", 1);
            return o;
        });
        s.route("comment/delete", r -> {
            String me = r.login();
            Comment c = comment(st, r.str("cmtId"));
            Video v = st.videos.get(c.videoId);
            if (!c.userId.equals(me) && (v == null || !v.userId.equals(me))) {
                throw new Failure("-6", "not your comment");
            }
            st.comments.removeIf(x -> x.id.equals(c.id) || x.parentId.equals(c.id));
            return ret(1);
        });
        s.route("comment/opt", r -> {
            String key = r.login() + ">" + comment(st, r.str("cmtId")).id;
            String opt = r.str("opt");
            if (opt.equals("1") || opt.equalsIgnoreCase("up")) {
                st.commentUps.add(key);
            } else {
                st.commentUps.remove(key);
            }
            return ret(1);
        });

        // ---- reports ----
        s.route("report/video", r -> {
            st.video(r.str("videoId"));
            st.reports.add(r.params.deepCopy());
            return ret(1);
        });
        s.route("report/comment", r -> {
            if (r.str("cmtId").isEmpty()) { // without a comment the video itself is reported
                st.video(r.str("videoId"));
            } else {
                comment(st, r.str("cmtId"));
            }
            st.reports.add(r.params.deepCopy());
            return ret(1);
        });
    }

    static JsonObject ret(int ret) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", ret);
        return o;
    }

    private static Comment comment(Store st, String id) {
        for (Comment c : st.comments) {
            if (c.id.equals(id)) {
                return c;
            }
        }
        throw new Failure("-4", "no such comment: " + id);
    }

    private static List<Group> findGroups(Store st, String key) {
        List<Group> found = new ArrayList<>();
        for (Group g : st.groups.values()) {
            if (key.isEmpty() || g.title.toLowerCase(Locale.US).contains(key)) {
                found.add(g);
            }
        }
        return found;
    }

    /** A VideoDataWrapper page: the items under key, "pageToken" and "impressionId" = next. */
    static JsonObject videoPage(Store st, Req r, List<Video> list, String key) {
        Page<Video> p = ApiServer.page(r, list, 10);
        return wrapper(st.videoItems(p.items, r.viewer), key, p.next);
    }

    private static JsonObject wrapper(JsonArray items, String key, String next) {
        JsonObject o = new JsonObject();
        o.add(key, items);
        o.addProperty("count", items.size());
        o.addProperty("pageToken", next);
        o.addProperty("impressionId", next);
        return o;
    }
}
