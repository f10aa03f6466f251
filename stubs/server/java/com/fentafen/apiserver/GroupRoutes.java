/*
 * Stand-in API server (stubs/server): groups, pay and wallet (pay always answers unpaid; reward
 * tasks pay the coins the seed sets), app update info, developer environments, uploads (avatar
 * file config and PUT, the upload engine's media/token and media/add) and the media files.
 */
package com.fentafen.apiserver;

import com.fentafen.apiserver.ApiServer.Failure;
import com.fentafen.apiserver.ApiServer.Page;
import com.fentafen.apiserver.ApiServer.Reply;
import com.fentafen.apiserver.Store.Group;
import com.fentafen.apiserver.Store.Video;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

final class GroupRoutes {

    private GroupRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;

        // ---- groups ----
        s.route("group/mine", r -> {
            String id = r.str("userId").isEmpty() ? r.viewer : r.str("userId");
            List<Group> list = new ArrayList<>();
            for (Group g : st.groups.values()) {
                boolean created = g.userId.equals(id);
                boolean joined = st.members.contains(id + ">" + g.id);
                String relation = r.str("relation");
                if (relation.equals("create") || relation.equals("own") ? created : relation.equals("join") ? joined && !created : joined || created) {
                    list.add(g);
                }
            }
            JsonArray out = new JsonArray();
            for (Group g : ApiServer.page(r, list, 15).items) {
                out.add(st.groupItem(g, r.viewer));
            }
            return out;
        });
        s.route("group/videos", r -> {
            Group g = st.group(r.str("groupId"));
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(r.viewer)) {
                if (g.id.equals(v.groupId)) {
                    list.add(v);
                }
            }
            if ("hot".equals(r.str("tabType"))) {
                list.sort((a, b) -> b.hot - a.hot);
            }
            return st.videoItems(ApiServer.page(r, list, 20).items, r.viewer);
        });
        s.route("group/recommend", r -> {
            List<Group> list = new ArrayList<>();
            for (Group g : st.groups.values()) {
                if (r.viewer == null || !st.members.contains(r.viewer + ">" + g.id)) {
                    list.add(g);
                }
            }
            Page<Group> p = ApiServer.page(r, list, 10);
            JsonArray items = new JsonArray();
            for (Group g : p.items) {
                items.add(st.groupItem(g, r.viewer));
            }
            JsonObject o = new JsonObject();
            o.add("medias", items); // VideoDataWrapper
            o.addProperty("pageToken", p.next);
            o.addProperty("impressionId", p.next);
            return o;
        });
        s.route("group/create", r -> {
            String me = r.login();
            JsonObject basic = r.params.has("basic") ? r.params.getAsJsonObject("basic") : r.params;
            String title = basic.has("title") ? basic.get("title").getAsString().trim() : "";
            if (title.isEmpty()) {
                throw new Failure("-9", "a group needs a title");
            }
            for (Group g : st.groups.values()) {
                if (g.title.equalsIgnoreCase(title)) {
                    throw new Failure("-12", "a group with this title exists");
                }
            }
            Group g = new Group();
            g.id = st.newGroupId();
            g.userId = me;
            g.title = title;
            g.content = basic.has("content") ? basic.get("content").getAsString() : "";
            g.cover = st.base + "img/group-" + g.id + ".png";
            g.addTime = Store.now();
            st.groups.put(g.id, g);
            st.members.add(me + ">" + g.id);
            JsonObject o = ContentRoutes.ret(1);
            o.addProperty("mediaId", g.id);
            return o;
        });
        s.route("group/join", r -> {
            st.members.add(r.login() + ">" + st.group(r.str("groupId")).id);
            return ContentRoutes.ret(1);
        });
        s.route("group/exit", r -> {
            st.members.remove(r.login() + ">" + st.group(r.str("groupId")).id);
            return ContentRoutes.ret(1);
        });
        s.route("group/check-in", r -> {
            String me = r.login();
            Group g = st.group(r.str("groupId"));
            if (!st.members.contains(me + ">" + g.id)) {
                throw new Failure("-13", "join the group first");
            }
            boolean first = st.checkIns.add(me + ">" + g.id + ">" + LocalDate.now());
            return ContentRoutes.ret(first ? 1 : 2);
        });
        s.route("group/gold-config", r -> {
            st.group(r.str("albumId"));
            JsonObject o = new JsonObject();
            o.add("list", st.seed.get("groupGoldPlans").deepCopy());
            return o;
        });
        s.route("group/pay", r -> {
            r.login();
            JsonObject o = ContentRoutes.ret(2);
            o.addProperty("msg", "not paid");
            return o;
        });

        // ---- wallet and pay: nothing is ever paid ----
        s.route("wallet/gold", r -> {
            r.login();
            JsonObject o = new JsonObject();
            o.addProperty("gold", st.coins.getOrDefault(r.viewer, 0));
            return o;
        });
        // A reward task pays the coins the seed sets for its type once per business id; a repeat or
        // an unknown type pays nothing (coin "").
        s.route("wallet/reward-task", r -> {
            String user = r.login();
            String type = r.str("typeId");
            JsonElement amount = st.seed.getAsJsonObject("rewardTasks").get(type);
            JsonObject o = new JsonObject();
            if (amount == null || !st.rewardsTaken.add(user + ">" + type + ">" + r.str("businessId"))) {
                o.addProperty("coin", "");
                return o;
            }
            st.coins.merge(user, amount.getAsInt(), Integer::sum);
            st.rewardLog.put(user + ">" + type, amount.getAsInt());
            o.addProperty("coin", amount.getAsString());
            return o;
        });
        s.route("wallet/reward-log", r -> {
            Integer last = st.rewardLog.get(r.login() + ">" + r.str("typeId"));
            JsonObject o = new JsonObject();
            o.addProperty("coin", last == null ? "" : String.valueOf(last));
            return o;
        });
        s.route("wallet/share-url", r -> {
            JsonObject o = new JsonObject();
            // each call hands out a new share link; count: the links this user (or device) has had
            String who = r.viewer == null ? r.str("udid") : r.viewer;
            int count = st.shareLinks.merge(who, 1, Integer::sum);
            String id = st.newId();
            o.addProperty("shareUrl", st.base + "h5/share.html?userId=" + (r.viewer == null ? "" : r.viewer) + "&redpackId=" + id);
            o.addProperty("count", String.valueOf(count));
            o.addProperty("cnt", String.valueOf(count));
            o.addProperty("redpackId", id);
            return o;
        });
        // stamina: the seed's daily total less what the videos opened today cost
        s.route("wallet/hp", r -> {
            JsonObject hp = st.seed.getAsJsonObject("hp");
            int total = hp.get("totalExp").getAsInt();
            int spent = hp.get("lookVideo").getAsInt() * st.views.getOrDefault(r.login() + ">" + LocalDate.now(), 0);
            JsonObject o = new JsonObject();
            o.addProperty("exp", Math.max(0, total - spent));
            o.addProperty("totalExp", total);
            return o;
        });
        s.route("pay/vips", r -> st.seed.get("vipPlans").deepCopy());
        s.route("pay/orders", r -> {
            String me = r.login();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject order : st.orders) {
                if (order.get("userId").getAsString().equals(me)) {
                    mine.add(0, order);
                }
            }
            JsonObject page = new JsonObject();
            page.addProperty("page", r.num("page", 1));
            page.addProperty("total", (mine.size() + 9) / 10); // pages
            JsonObject o = new JsonObject();
            o.add("orders", ApiServer.array(ApiServer.page(r, mine, 10).items));
            o.add("page", page);
            return o;
        });
        s.route("pay/cards", r -> {
            r.login();
            return new JsonArray();
        });
        ApiServer.Route unpaid = r -> {
            r.login();
            throw new Failure("-7", "payment is not available");
        };
        // an order for a plan is kept, unpaid, and the payment refused
        s.route("pay/order", r -> {
            String me = r.login();
            for (JsonElement e : st.seed.getAsJsonArray("vipPlans")) {
                JsonObject plan = e.getAsJsonObject();
                if (plan.get("id").getAsString().equals(r.str("payPackageId"))) {
                    JsonObject pack = new JsonObject();
                    pack.add("RechargeDays", plan.get("rechargeDays"));
                    pack.add("GiveDays", plan.get("giveDays"));
                    pack.add("NewUserExclusive", plan.get("newUserExclusive"));
                    pack.add("Brief", plan.get("brief"));
                    JsonObject order = new JsonObject();
                    order.addProperty("Id", Integer.parseInt(st.newId()));
                    order.addProperty("userId", me);
                    order.add("RechargePricePackage", pack);
                    order.add("RechargeDays", plan.get("rechargeDays"));
                    order.addProperty("OrderPayStatus", 0);
                    order.addProperty("OrderPayTime", "");
                    order.addProperty("Add_time", Store.now());
                    st.orders.add(order);
                }
            }
            return unpaid.handle(r);
        });
        s.route("pay/card", unpaid);
        s.route("pay/bind-card", unpaid);

        // ---- app ----
        s.route("app/update-info", r -> {
            JsonObject o = st.seed.get("update").getAsJsonObject().deepCopy();
            o.addProperty("download", st.base + o.get("download").getAsString());
            return o;
        });
        s.route("dev/envs", r -> {
            JsonArray envs = st.seed.getAsJsonArray("devEnvs").deepCopy();
            for (JsonElement e : envs) {
                e.getAsJsonObject().addProperty("osea-api", s.baseUrl);
            }
            return Reply.json(envs);
        });

        // ---- uploads ----
        s.route("upload/file-config", r -> {
            JsonArray files = new JsonArray();
            for (JsonElement e : r.params.getAsJsonArray("files")) {
                files.add(uploadSlot(st, e.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("files", files);
            return o;
        });
        ApiServer.Route token = r -> {
            r.login();
            JsonArray files = new JsonArray();
            for (JsonElement e : r.params.getAsJsonArray("files")) {
                files.add(uploadSlot(st, e.getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.addProperty("bucketName", "uploads");
            o.addProperty("sts", "");
            o.add("files", files);
            return o;
        };
        s.route("v1/upload/media/token", token);
        s.route("v2/upload/media/token", token);
        s.route("v1/upload/media/add", r -> {
            String me = r.login();
            JsonObject basic = r.params.getAsJsonObject("basic");
            // a video sends its "play" file; a picture post (mediaType 3, or 6 with a link) only its pictures as "cover"
            List<String> pictures = new ArrayList<>();
            for (JsonElement e : r.params.getAsJsonArray("cover")) {
                pictures.add(e.getAsJsonObject().get("url").getAsString());
            }
            String play = r.params.has("play") ? r.params.getAsJsonArray("play").get(0).getAsJsonObject().get("url").getAsString() : "";
            for (String url : play.isEmpty() ? pictures : List.of(play)) {
                if (!st.files.containsKey(url.substring(url.lastIndexOf('/') + 1))) {
                    throw new Failure("-3101", "the file was not uploaded: " + url);
                }
            }
            Video v = new Video();
            v.id = st.newId();
            v.userId = me;
            v.title = basic.has("title") ? basic.get("title").getAsString() : "";
            v.summary = basic.has("summary") ? basic.get("summary").getAsString() : "";
            v.duration = basic.has("duration") ? basic.get("duration").getAsString() : "0";
            v.groupId = basic.has("groupId") ? basic.get("groupId").getAsString() : "";
            v.privateType = basic.has("privateStatus") ? basic.get("privateStatus").getAsInt() : 10;
            // a text or link post without pictures sends no cover
            JsonObject cover = pictures.isEmpty() ? new JsonObject() : r.params.getAsJsonArray("cover").get(0).getAsJsonObject();
            v.cover = pictures.isEmpty() ? "" : cover.get("url").getAsString();
            v.play = play;
            v.mediaType = basic.has("mediaType") ? basic.get("mediaType").getAsInt() : 1;
            v.pictures = v.mediaType == 1 ? new ArrayList<>() : pictures;
            v.link = basic.has("originDisplayUrl") ? basic.get("originDisplayUrl").getAsString() : "";
            v.width = cover.has("width") ? cover.get("width").getAsInt() : 720;
            v.height = cover.has("height") ? cover.get("height").getAsInt() : 1280;
            v.addTime = Store.now();
            v.keywords = v.title.toLowerCase();
            st.videos.put(v.id, v);
            JsonObject o = new JsonObject();
            o.addProperty("mediaId", v.id);
            return o;
        });
        s.route("upload/*", r -> {
            if (!r.method.equals("PUT") || !r.path.startsWith("upload/put/")) {
                throw new Failure("404", "no such call: " + r.path);
            }
            st.files.put(r.path.substring("upload/put/".length()), r.body);
            return Reply.bytes("text/plain", new byte[0]);
        });

        // ---- files ----
        s.route("files/*", r -> {
            String name = r.path.substring("files/".length());
            byte[] data = st.files.get(name);
            if (data == null && name.endsWith(".apk")) {
                data = "stand-in package".getBytes(StandardCharsets.UTF_8);
            }
            if (data == null) {
                Reply missing = Reply.bytes("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                missing.status = 404;
                return missing;
            }
            return Reply.bytes("application/octet-stream", data);
        });
        s.route("img/*", r -> {
            String name = r.path.substring("img/".length());
            boolean cover = name.startsWith("cover-");
            if (name.endsWith(".gif")) {
                return Reply.bytes("image/gif", Media.gif(name, 32, 32));
            }
            return Reply.bytes("image/png", Media.png(name, cover ? 36 : 32, cover ? 64 : 32));
        });
        s.route("media/*", r -> {
            String id = r.path.substring("media/".length()).replace(".mp4", "").replace(".m4a", "");
            Video v = st.videos.get(id);
            if (v == null) { // a missing file is a 404, not a JSON error the player or downloader would take for the video
                Reply missing = Reply.bytes("text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                missing.status = 404;
                return missing;
            }
            boolean sound = r.path.endsWith(".m4a"); // the sound the video uses, as long as the video
            return Reply.range(r.range, sound ? "audio/mp4" : "video/mp4", Media.mp4(sound ? 0 : v.width, sound ? 0 : v.height, Integer.parseInt(v.duration)));
        });
        // an article's page shows its title and text; other pages their name
        s.route("h5/*", r -> {
            Video news = st.videos.get(r.path.replaceAll("^h5/news-(\\d+)\\.html$", "$1"));
            String body = news == null ? "<h1>" + r.path.substring(3) + "</h1>" : "<h1>" + news.title + "</h1><p>" + news.summary + "</p>";
            return Reply.bytes("text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
        });
    }

    /** A place to PUT one file: "url" to PUT to, "fileUrl" where it is then served. */
    private static JsonObject uploadSlot(Store st, JsonObject file) {
        String name = st.newId() + "-" + file.get("fileName").getAsString().replaceAll("[^A-Za-z0-9._-]", "_");
        JsonObject headers = new JsonObject();
        JsonArray type = new JsonArray();
        type.add(name.endsWith(".mp4") ? "video/mp4" : "image/png");
        headers.add("Content-Type", type);
        JsonObject o = new JsonObject();
        o.addProperty("mediaType", file.has("mediaType") ? file.get("mediaType").getAsString() : "");
        o.addProperty("fileName", name);
        o.addProperty("url", st.base + "upload/put/" + name);
        o.addProperty("fileUrl", st.base + "files/" + name);
        o.add("headers", headers);
        o.addProperty("key", name);
        return o;
    }
}
