/*
 * Stand-in API server (stubs/server): sign-in by phone or email code or by email and password,
 * users and profiles, follow, friends, messages, notification settings, feedback and push binding.
 */
package com.fentafen.apiserver;

import com.fentafen.apiserver.ApiServer.Failure;
import com.fentafen.apiserver.ApiServer.Page;
import com.fentafen.apiserver.ApiServer.Req;
import com.fentafen.apiserver.Store.Code;
import com.fentafen.apiserver.Store.Comment;
import com.fentafen.apiserver.Store.Message;
import com.fentafen.apiserver.Store.User;
import com.fentafen.apiserver.Store.Video;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;

final class UserRoutes {

    /** How long a sign-in code stays good. */
    static final long CODE_LIFETIME_MS = 5 * 60 * 1000;

    private static final SecureRandom RANDOM = new SecureRandom();

    /** The message lists ("cate") whose unread messages are counted. */
    private static final String[] CATES = {"comment", "followfavorite", "sys"};

    private UserRoutes() {
    }

    static void register(ApiServer s) {
        Store st = s.store;

        // ---- sign-in ----
        ApiServer.Route sendCode = r -> {
            String account = r.str("account").trim();
            boolean email = "21".equals(r.str("type"));
            if (email ? !account.contains("@") : !account.matches("\\+?[0-9]{5,15}")) {
                throw new Failure("-1000", email ? "invalid email address" : "invalid phone number");
            }
            Code code = new Code();
            code.code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
            code.time = System.currentTimeMillis();
            st.codes.put(account, code);
            ApiServer.log("sign-in code for " + account + ": " + code.code);
            return ContentRoutes.ret(1);
        };
        s.route("login/send-code", sendCode);
        s.route("login/verify-code", sendCode);
        s.route("login", r -> {
            String source = r.str("source");
            if (source.equals("19")) {
                return session(st, passwordUser(st, r), false);
            }
            if (!source.equals("20") && !source.equals("21")) {
                throw new Failure("-1003", "third-party sign-in is not available");
            }
            String account = (r.str("account").isEmpty() ? r.str("openId") : r.str("account")).trim();
            Code code = st.codes.get(account);
            if (code == null || !code.code.equals(r.str("code").trim())) {
                throw new Failure("-1001", "wrong code");
            }
            if (System.currentTimeMillis() - code.time > CODE_LIFETIME_MS) {
                st.codes.remove(account);
                throw new Failure("-1002", "code expired");
            }
            st.codes.remove(account);
            User user = null;
            for (User u : st.users.values()) {
                if (account.equalsIgnoreCase(source.equals("21") ? u.email : u.phone)) {
                    user = u;
                }
            }
            boolean register = user == null;
            if (register) {
                user = new User();
                user.id = st.newId();
                user.userName = "user" + user.id;
                user.nickName = "User " + user.id;
                user.summary = "";
                user.sex = "0";
                user.phone = source.equals("20") ? account : "";
                user.email = source.equals("21") ? account : "";
                user.icon = st.base + "img/avatar-" + user.id + ".png";
                st.users.put(user.id, user);
            }
            return session(st, user, register);
        });
        s.route("logout", r -> {
            r.login();
            st.sessions.values().removeIf(id -> id.equals(r.viewer));
            return ContentRoutes.ret(1);
        });

        // ---- users ----
        s.route("user/info", r -> {
            String id = r.str("userId").isEmpty() ? r.login() : r.str("userId");
            return mine(st, st.user(id), r.viewer);
        });
        s.route("user/update", r -> {
            User u = st.user(r.login());
            if (!r.str("userName").isEmpty()) {
                // the app shows and edits the basic "userName" as the user's name
                u.userName = u.nickName = r.str("userName");
            }
            if (r.has("summary")) {
                u.summary = r.str("summary");
            }
            if (!r.str("sex").isEmpty()) {
                u.sex = r.str("sex");
            }
            if (!r.str("birthday").isEmpty()) {
                u.birthday = r.str("birthday");
            }
            if (!r.str("userIcon").isEmpty()) {
                u.icon = r.str("userIcon");
            }
            if (!r.str("idName").isEmpty()) {
                u.idName = r.str("idName");
            }
            if (r.has("phone") || r.has("email")) {
                // a new account is proven by the code sent to it; removing one by the code sent to the old one
                boolean email = r.has("email");
                String account = r.str(email ? "email" : "phone").trim();
                String proven = account.isEmpty() ? (email ? u.email : u.phone) : account;
                Code code = st.codes.get(proven);
                if (code == null || !code.code.equals(r.str("code").trim())) {
                    throw new Failure("-1001", "wrong code");
                }
                st.codes.remove(proven);
                if (email) {
                    u.email = account;
                } else {
                    u.phone = account;
                }
            }
            return ContentRoutes.ret(1);
        });
        s.route("user/videos", r -> {
            String id = r.str("userId").isEmpty() ? r.login() : r.str("userId");
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(null)) {
                if (v.userId.equals(id)) {
                    list.add(v);
                }
            }
            return ContentRoutes.videoPage(st, r, list, "videos");
        });
        s.route("user/favorites", r -> {
            String id = r.str("desUserId").isEmpty() ? r.login() : r.str("desUserId");
            List<Video> list = new ArrayList<>();
            for (Video v : st.videoList(null)) {
                if (st.favorites.contains(id + ">" + v.id)) {
                    list.add(v);
                }
            }
            return ContentRoutes.videoPage(st, r, list, "medias");
        });
        s.route("search/users", r -> {
            String key = r.str("keyword").toLowerCase(Locale.US);
            List<User> found = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!key.isEmpty() && (u.nickName.toLowerCase(Locale.US).contains(key) || u.userName.contains(key) || u.id.equals(key))) {
                    found.add(u);
                }
            }
            JsonArray out = new JsonArray();
            for (User u : ApiServer.page(r, found, 20).items) {
                JsonObject o = new JsonObject();
                o.add("basic", st.userBasic(u, r.viewer));
                o.add("ident", st.ident(u));
                JsonObject relation = new JsonObject();
                relation.addProperty("follow", r.viewer != null && st.follows.contains(r.viewer + ">" + u.id) ? "1" : "0");
                o.add("relation", relation);
                out.add(o);
            }
            return out;
        });

        // ---- follow and friends ----
        s.route("follow/add", r -> {
            String me = r.login();
            User u = st.user(r.str("userId"));
            if (u.id.equals(me)) {
                throw new Failure("-10", "you can't follow yourself");
            }
            if (st.follows.add(me + ">" + u.id)) {
                notify(st, u.id, me, 2010, "", "started following you");
            }
            return followResult(st, me);
        });
        s.route("follow/del", r -> {
            String me = r.login();
            st.follows.remove(me + ">" + st.user(r.str("userId")).id);
            return followResult(st, me);
        });
        s.route("follow/update-num", r -> {
            String me = r.login();
            JsonObject o = followResult(st, me);
            int fresh = 0; // videos of the people me follows added since me last read the follow feed
            for (Video v : st.videos.values()) {
                if (st.follows.contains(me + ">" + v.userId) && v.addTime.compareTo(st.readTimes.getOrDefault(me + ">follow", "")) > 0) {
                    fresh++;
                }
            }
            o.addProperty("newVideoNum", fresh);
            return o;
        });
        s.route("follow/list", r -> userPage(st, r, st.sides(st.follows, userOf(r), null)));
        s.route("follow/fans", r -> userPage(st, r, st.sides(st.follows, null, userOf(r))));
        ApiServer.Route recommend = r -> {
            String me = r.viewer;
            List<String> ids = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.id.equals(me) && (me == null || !st.follows.contains(me + ">" + u.id))) {
                    ids.add(u.id);
                }
            }
            return userPage(st, r, ids);
        };
        s.route("follow/recommend", recommend);
        s.route("friend/recommend", r -> {
            int type = r.num("type", 1);
            if (type == 1) {
                return recommend.handle(r);
            }
            // 3: the users among the contacts the viewer synced last; 2: Sina friends (no Sina account is bound here)
            String me = r.login();
            List<String> ids = new ArrayList<>();
            for (User u : st.users.values()) {
                if (type == 3 && !u.id.equals(me) && st.contacts.getOrDefault(me, Set.of()).contains(u.phone)) {
                    ids.add(u.id);
                }
            }
            return userPage(st, r, ids);
        });
        s.route("friend/contacts", r -> {
            String me = r.login();
            String sent = r.params.toString().replaceAll("[^0-9]+", " ");
            Set<String> numbers = new HashSet<>(List.of(sent.trim().split(" ")));
            st.contacts.put(me, numbers);
            List<String> ids = new ArrayList<>();
            for (User u : st.users.values()) {
                if (!u.id.equals(me) && numbers.contains(u.phone)) {
                    ids.add(u.id);
                }
            }
            return userPage(st, r, ids);
        });

        // ---- messages ----
        s.route("message/all", r -> {
            String me = r.login();
            List<Message> mine = new ArrayList<>();
            String cate = r.str("cate");
            for (Message m : st.messages) {
                if (m.toUserId.equals(me) && (cate.isEmpty() || cate.equals("all") || cate.equals(category(m.type)))) {
                    mine.add(m);
                }
            }
            for (String c : CATES) {
                if (cate.isEmpty() || cate.equals("all") || cate.equals(c)) {
                    st.readTimes.put(me + ">" + c, Store.now());
                }
            }
            mine.sort((a, b) -> b.time.compareTo(a.time));
            Page<Message> p = ApiServer.page(r, mine, 20);
            JsonArray items = new JsonArray();
            for (Message m : p.items) {
                items.add(message(st, m, me));
            }
            JsonObject o = new JsonObject();
            o.add("messages", items);
            o.addProperty("pageToken", p.next);
            return o;
        });
        s.route("message/gossip", r -> {
            String me = r.login();
            st.readTimes.put(me + ">gossip", Store.now());
            List<JsonObject> events = gossip(st, me);
            events.sort((a, b) -> b.get("addTime").getAsString().compareTo(a.get("addTime").getAsString()));
            Page<JsonObject> p = ApiServer.page(r, events, 20);
            JsonObject o = new JsonObject();
            o.add("list", ApiServer.array(p.items));
            o.addProperty("pageToken", p.next);
            return o;
        });
        s.route("message/users", r -> {
            Message m = message(st, r.str("msgId"), r.login());
            return userPage(st, r, likers(st, m));
        });
        s.route("message/delete", r -> {
            Message m = message(st, r.str("msgId"), r.login());
            st.messages.remove(m);
            return ContentRoutes.ret(1);
        });
        s.route("message/num", r -> {
            String me = r.login();
            int[] unread = new int[5]; // comment, likes (1010), follows (2010), sys, gossip
            for (Message m : st.messages) {
                String cate = category(m.type);
                if (m.toUserId.equals(me) && m.time.compareTo(st.readTimes.getOrDefault(me + ">" + cate, "")) > 0) {
                    unread[cate.equals("comment") ? 0 : cate.equals("sys") ? 3 : m.type == 1010 ? 1 : 2]++;
                }
            }
            for (JsonObject g : gossip(st, me)) {
                if (g.get("addTime").getAsString().compareTo(st.readTimes.getOrDefault(me + ">gossip", "")) > 0) {
                    unread[4]++;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("comment", unread[0]);
            o.addProperty("favoriteNum", unread[1]);
            o.addProperty("followNum", unread[2]);
            o.addProperty("followfavorite", unread[1] + unread[2]);
            o.addProperty("sys", unread[3]);
            o.addProperty("baguaNum", unread[4]);
            o.addProperty("num", unread[0] + unread[1] + unread[2] + unread[3]);
            return o;
        });

        // ---- notifications, feedback, push ----
        s.route("notify/items", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : st.seed.getAsJsonArray("notifyItems")) {
                String[] t = {e.getAsJsonArray().get(0).getAsString(), e.getAsJsonArray().get(1).getAsString()};
                JsonObject option = new JsonObject();
                option.addProperty("type", t[1]);
                option.addProperty("name", t[0]);
                option.addProperty("description", "Notify me about " + t[0].toLowerCase(Locale.US));
                JsonArray options = new JsonArray();
                options.add(option);
                JsonObject topic = new JsonObject();
                topic.addProperty("topic", t[0]);
                topic.add("option", options);
                list.add(topic);
            }
            JsonObject o = new JsonObject();
            o.add("onOffList", list);
            return o;
        });
        s.route("notify/config", r -> {
            Set<String> off = st.notifyOff.computeIfAbsent(r.login(), k -> new HashSet<>());
            if (r.method.equals("POST")) {
                for (JsonElement e : r.params.getAsJsonArray("onOffList")) {
                    JsonObject item = e.getAsJsonObject();
                    if (item.get("isOff").getAsInt() == 1) {
                        off.add(item.get("offType").getAsString());
                    } else {
                        off.remove(item.get("offType").getAsString());
                    }
                }
                return ContentRoutes.ret(1);
            }
            JsonArray list = new JsonArray();
            off.stream().sorted().forEach(list::add);
            JsonObject o = new JsonObject();
            o.add("offList", list);
            return o;
        });
        s.route("feedback", r -> {
            if (r.str("content").trim().isEmpty()) {
                throw new Failure("-9", "empty feedback");
            }
            st.feedback.add(r.params.deepCopy());
            return ContentRoutes.ret(1);
        });
        s.route("push/bind", r -> {
            st.statistics.add(r.params.deepCopy());
            JsonObject o = new JsonObject();
            o.addProperty("ret", "1");
            return o;
        });
    }

    /** What the people me follows did: their new videos (1021) and comments (3010). */
    private static List<JsonObject> gossip(Store st, String me) {
        List<JsonObject> events = new ArrayList<>();
        for (Video v : st.videoList(me)) {
            if (st.follows.contains(me + ">" + v.userId)) {
                JsonObject content = new JsonObject();
                content.add("video", st.videoItem(v, me));
                events.add(gossip(st, v.id, 1021, v.addTime, v.userId, content, me));
            }
        }
        for (Comment c : st.comments) {
            Video v = st.videos.get(c.videoId);
            if (v != null && st.follows.contains(me + ">" + c.userId)) {
                JsonObject content = new JsonObject();
                content.add("video", st.videoItem(v, me));
                content.add("comment", st.comment(c, me));
                content.add("cmtUserInfo", st.userBasic(st.user(v.userId), me)); // whose video was commented on
                events.add(gossip(st, c.id, 3010, c.addTime, c.userId, content, me));
            }
        }
        return events;
    }

    /** The message list ("cate") a message type belongs to. */
    private static String category(int type) {
        switch (type) {
            case 3010:
            case 3011:
                return "comment";
            case 1010:
            case 2010:
                return "followfavorite";
            default:
                return "sys";
        }
    }

    private static JsonObject gossip(Store st, String id, int type, String time, String userId, JsonObject content, String me) {
        JsonObject g = new JsonObject();
        g.addProperty("baguaId", id);
        g.addProperty("baguaType", type);
        g.addProperty("addTime", time);
        g.add("userInfo", st.userBasic(st.user(userId), me));
        g.add("content", content);
        return g;
    }

    /** Tells toUserId what fromUserId did (a like 1010, a follow 2010), unless it is themself. */
    static void notify(Store st, String toUserId, String fromUserId, int type, String videoId, String text) {
        if (toUserId.equals(fromUserId)) {
            return;
        }
        Message m = new Message();
        m.id = st.newId();
        m.toUserId = toUserId;
        m.fromUserId = fromUserId;
        m.type = type;
        m.videoId = videoId;
        m.text = text;
        m.time = Store.now();
        st.messages.add(m);
    }

    /** Source 19: the user whose email or user name is "userName" and whose password's md5 is "accessToken". */
    private static User passwordUser(Store st, Req r) {
        String name = r.str("userName").trim();
        for (User u : st.users.values()) {
            if (!u.passwordMd5.isEmpty() && u.passwordMd5.equalsIgnoreCase(r.str("accessToken").trim())
                    && (name.equalsIgnoreCase(u.email) || name.equals(u.userName))) {
                return u;
            }
        }
        throw new Failure("-1004", "wrong email or password");
    }

    /** Opens a session for user: MineDataWrapper with its "token" and whether it was just registered. */
    private static JsonObject session(Store st, User user, boolean register) {
        String token = UUID.randomUUID().toString();
        st.sessions.put(token, user.id);
        JsonObject o = mine(st, user, user.id);
        o.addProperty("token", token);
        JsonObject operate = new JsonObject();
        operate.addProperty("register", register ? 1 : 0);
        o.add("operate", operate);
        return o;
    }

    private static String userOf(Req r) {
        return r.str("userId").isEmpty() ? r.login() : r.str("userId");
    }

    /** MineDataWrapper: the user's info and whether the viewer follows them. */
    static JsonObject mine(Store st, User u, String viewer) {
        JsonObject o = new JsonObject();
        o.add("user", st.userInfo(u, viewer));
        o.addProperty("follow", viewer != null && st.follows.contains(viewer + ">" + u.id) ? 1 : 0);
        return o;
    }

    private static JsonObject followResult(Store st, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("ret", "1");
        o.addProperty("followUserNum", st.count(st.follows, null, me));
        return o;
    }

    /** A page of users: {"list": [UserBasic], "pageToken"}. */
    private static JsonObject userPage(Store st, Req r, List<String> ids) {
        Page<String> p = ApiServer.page(r, ids, 20);
        JsonArray list = new JsonArray();
        for (String id : p.items) {
            list.add(st.userBasic(st.user(id), r.viewer));
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("pageToken", p.next);
        return o;
    }

    private static Message message(Store st, String id, String me) {
        for (Message m : st.messages) {
            if (m.id.equals(id) && m.toUserId.equals(me)) {
                return m;
            }
        }
        throw new Failure("-11", "no such message: " + id);
    }

    /** The users behind a like message: the sender first, then whoever else favourited its video. */
    private static List<String> likers(Store st, Message m) {
        List<String> ids = m.videoId.isEmpty() ? new ArrayList<>() : st.sides(st.favorites, null, m.videoId);
        if (!m.fromUserId.isEmpty()) {
            ids.remove(m.fromUserId);
            ids.add(0, m.fromUserId);
        }
        return ids;
    }

    private static JsonObject message(Store st, Message m, String me) {
        JsonObject o = new JsonObject();
        o.addProperty("msgId", m.id);
        o.addProperty("msgType", m.type);
        o.addProperty("msgTime", m.time);
        o.addProperty("isRead", false);
        o.addProperty("subTitle", m.text);
        JsonObject content = new JsonObject();
        if (!m.fromUserId.isEmpty()) {
            content.add("user", st.userBasic(st.user(m.fromUserId), me));
        }
        if (m.type == 1010) {
            JsonArray from = new JsonArray();
            for (String id : likers(st, m)) {
                from.add(st.userBasic(st.user(id), me));
            }
            content.add("fromUserList", from);
            content.addProperty("userCount", from.size());
        }
        Video v = st.videos.get(m.videoId);
        if (v != null) {
            content.add("video", st.videoItem(v, me));
        }
        for (Comment c : st.comments) {
            if (c.id.equals(m.cmtId)) {
                content.add("comment", st.comment(c, me));
            }
        }
        if (m.type == 4000) {
            JsonObject admin = new JsonObject();
            admin.addProperty("nick", "Team");
            admin.addProperty("description", m.text);
            admin.addProperty("logo", st.base + "img/team.png");
            content.add("admin", admin);
        }
        o.add("content", content);
        return o;
    }
}
