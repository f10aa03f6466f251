/*
 * Starts one ApiServer for the whole class and drives it over HTTP with JSON POSTs, checking the
 * codes and data each route answers. Some tests set up state directly, through server.signIn for
 * tokens, server.lastCode for sent codes, or by editing server.store. Because the server starts
 * only once, data left by one test remains for the later ones; most tests sign in as different
 * users. The test users are 101 to 106.
 */
package com.fentafen.apiserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

/**
 * The stand-in server's own rules: paging by token, sign-in codes (wrong, expired, used once), the
 * follow state every list shows, unread follow-feed and message counts, changing the bound phone,
 * reward tasks, byte ranges, unpaid VIP orders and picture posts that need their pictures uploaded.
 */
public class ApiServerTest {

    private static ApiServer server;
    private static final HttpClient client = HttpClient.newHttpClient();

    @BeforeClass
    public static void start() throws Exception {
        // Port 0 lets the system pick a free port. Paths are appended straight onto baseUrl, so
        // baseUrl must end with a slash.
        server = ApiServer.start(0);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Sends every call as a JSON POST. The token header is added only when a token is given, so
     * null means signed out. The reply body must be a JSON object, or parsing fails the test.
     */
    private static JsonObject post(String path, String json, String token) throws Exception {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + path))
                .header("Content-Type", "application/json; charset=utf-8")
                .POST(HttpRequest.BodyPublishers.ofString(json));
        if (token != null) {
            b.header("token", token);
        }
        return JsonParser.parseString(client.send(b.build(), HttpResponse.BodyHandlers.ofString()).body()).getAsJsonObject();
    }

    @Test
    public void pagesFollowTheTokenUntilTheListEnds() throws Exception {
        // Follows pageToken at one item per page until the server returns an empty token. The cap
        // of 10 pages ends the loop if the token never empties. User 101 has exactly one favorite
        // in total.
        int total = 0;
        String token = "";
        int pages = 0;
        do {
            JsonObject data = post("user/favorites", "{\"desUserId\":\"101\",\"pageToken\":\"" + token + "\",\"size\":1}", null)
                    .getAsJsonObject("data");
            total += data.getAsJsonArray("medias").size();
            token = data.get("pageToken").getAsString();
            pages++;
        } while (!token.isEmpty() && pages < 10);
        assertEquals(1, total);

        // Video 1003 has three comments: a size of 2 gives 2, then the returned token gives the
        // last 1 along with an empty token that marks the end.
        JsonObject first = post("comment/list", "{\"videoId\":\"1003\",\"pageToken\":\"\",\"size\":2}", null).getAsJsonObject("data");
        JsonObject second = post("comment/list", "{\"videoId\":\"1003\",\"pageToken\":\"" + first.get("pageToken").getAsString() + "\",\"size\":2}", null)
                .getAsJsonObject("data");
        assertEquals(2, first.getAsJsonArray("comments").size());
        assertEquals(1, second.getAsJsonArray("comments").size());
        assertEquals("", second.get("pageToken").getAsString());
    }

    @Test
    public void signInNeedsTheLastCodeWithinItsLifetimeAndOnlyOnce() throws Exception {
        String phone = "13900000077";
        post("login/send-code", "{\"account\":\"" + phone + "\",\"type\":\"20\"}", null);
        String code = server.lastCode(phone);
        assertNotNull(code);

        // Prefixing "x" makes the code wrong, and the answer is -1001. The right code then answers
        // 0 with a token, and operate.register is 1 for the newly created account. Sending the
        // same code again gives -1001, so each code works once.
        assertEquals("-1001", post("login", "{\"source\":\"20\",\"account\":\"" + phone + "\",\"code\":\"x" + code + "\"}", null).get("code").getAsString());
        JsonObject ok = post("login", "{\"source\":\"20\",\"account\":\"" + phone + "\",\"code\":\"" + code + "\"}", null);
        assertEquals("0", ok.get("code").getAsString());
        String token = ok.getAsJsonObject("data").get("token").getAsString();
        assertEquals(1, ok.getAsJsonObject("data").getAsJsonObject("operate").get("register").getAsInt());
        assertEquals("0", post("user/info", "{}", token).get("code").getAsString());
        assertEquals("-1001", post("login", "{\"source\":\"20\",\"account\":\"" + phone + "\",\"code\":\"" + code + "\"}", null).get("code").getAsString());

        post("login/send-code", "{\"account\":\"" + phone + "\",\"type\":\"20\"}", null);
        // Holds server.store while moving the new code's send time back by CODE_LIFETIME_MS plus 1
        // ms, so the next login finds it expired and answers -1002.
        synchronized (server.store) {
            server.store.codes.get(phone).time -= UserRoutes.CODE_LIFETIME_MS + 1;
        }
        assertEquals("-1002", post("login", "{\"source\":\"20\",\"account\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}", null).get("code").getAsString());
        // An unknown token answers -4000.
        assertEquals("-4000", post("user/info", "{}", "no-such-token").get("code").getAsString());
    }

    @Test
    public void followShowsInTheListsAndOnTheAuthorsVideos() throws Exception {
        // signIn returns a token for an existing user without going through the code flow.
        String token = server.signIn("105");
        assertEquals("0", post("follow/add", "{\"userId\":\"106\"}", token).get("code").getAsString());
        assertTrue(ids(post("follow/list", "{\"pageToken\":\"\"}", token)).contains("106"));
        assertTrue(ids(post("follow/fans", "{\"userId\":\"106\",\"pageToken\":\"\"}", token)).contains("105"));
        JsonObject video = post("video/details", "{\"videoId\":\"1006\"}", token).getAsJsonObject("data").getAsJsonObject("media");
        assertTrue(video.getAsJsonObject("relation").get("follow").getAsBoolean());

        // Unfollowing removes 106 from the follow list and sets video 1006's relation.follow back
        // to false.
        post("follow/del", "{\"userId\":\"106\"}", token);
        assertFalse(ids(post("follow/list", "{\"pageToken\":\"\"}", token)).contains("106"));
        video = post("video/details", "{\"videoId\":\"1006\"}", token).getAsJsonObject("data").getAsJsonObject("media");
        assertFalse(video.getAsJsonObject("relation").get("follow").getAsBoolean());
    }

    @Test
    public void theFollowTabCountsVideosOnlyUntilTheFollowFeedIsRead() throws Exception {
        String token = server.signIn("104");
        post("follow/add", "{\"userId\":\"106\"}", token);
        // After following 106, newVideoNum is above zero. One read of feed/follow brings it back
        // to 0.
        assertTrue(post("follow/update-num", "{}", token).getAsJsonObject("data").get("newVideoNum").getAsInt() > 0);
        post("feed/follow", "{\"pageToken\":\"\"}", token);
        assertEquals(0, post("follow/update-num", "{}", token).getAsJsonObject("data").get("newVideoNum").getAsInt());
    }

    @Test
    public void unreadCountsFallToZeroOnceTheirListIsRead() throws Exception {
        String token = server.signIn("101");
        // User 101 starts with unread comment and followfavorite counts. Reading the comment
        // category zeroes only the comment count. Afterwards num equals followfavorite plus sys.
        JsonObject before = post("message/num", "{}", token).getAsJsonObject("data");
        assertTrue(before.get("comment").getAsInt() > 0);
        assertTrue(before.get("followfavorite").getAsInt() > 0);

        post("message/all", "{\"cate\":\"comment\",\"pageToken\":\"\"}", token);
        JsonObject after = post("message/num", "{}", token).getAsJsonObject("data");
        assertEquals(0, after.get("comment").getAsInt());
        assertEquals(before.get("followfavorite").getAsInt(), after.get("followfavorite").getAsInt());
        assertEquals(after.get("followfavorite").getAsInt() + after.get("sys").getAsInt(), after.get("num").getAsInt());

        // Reading gossip clears baguaNum, and reading category all clears what remains, leaving
        // num at 0.
        post("message/gossip", "{\"pageToken\":\"\"}", token);
        post("message/all", "{\"cate\":\"all\",\"pageToken\":\"\"}", token);
        after = post("message/num", "{}", token).getAsJsonObject("data");
        assertEquals(0, after.get("num").getAsInt());
        assertEquals(0, after.get("baguaNum").getAsInt());
    }

    @Test
    public void changingTheBoundPhoneNeedsTheCodeSentToIt() throws Exception {
        String token = server.signIn("104");
        String phone = "13900000088";
        post("login/send-code", "{\"account\":\"" + phone + "\",\"type\":\"20\"}", null);
        // Binding a new phone needs the code most recently sent to that phone: "x" answers -1001
        // and the real code answers 0. The bind entry is then matched as exact JSON text, so its
        // key order matters.
        assertEquals("-1001", post("user/update", "{\"phone\":\"" + phone + "\",\"code\":\"x\"}", token).get("code").getAsString());
        assertEquals("0", post("user/update", "{\"phone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}", token)
                .get("code").getAsString());
        JsonArray bind = post("user/info", "{}", token).getAsJsonObject("data").getAsJsonObject("user").getAsJsonArray("bind");
        assertTrue(bind.toString().contains("{\"source\":\"20\",\"nickName\":\"" + phone + "\"}"));
    }

    @Test
    public void aRewardTaskPaysOncePerItemAndIsLoggedAndAddedToTheGold() throws Exception {
        String token = server.signIn("103");
        String task = "{\"typeId\":\"15\",\"businessId\":\"1003\"}";
        // Task type 15 on item 1003 pays "5" the first time and "" on a repeat. The unknown type
        // 99 also pays "". The log and the gold balance then both show 5.
        assertEquals("5", post("wallet/reward-task", task, token).getAsJsonObject("data").get("coin").getAsString());
        assertEquals("", post("wallet/reward-task", task, token).getAsJsonObject("data").get("coin").getAsString());
        assertEquals("", post("wallet/reward-task", "{\"typeId\":\"99\",\"businessId\":\"1\"}", token)
                .getAsJsonObject("data").get("coin").getAsString());
        assertEquals("5", post("wallet/reward-log", "{\"typeId\":\"15\"}", token).getAsJsonObject("data").get("coin").getAsString());
        assertEquals(5, post("wallet/gold", "{}", token).getAsJsonObject("data").get("gold").getAsInt());
    }

    @Test
    public void mediaAnswersAByteRangeSoDownloadsResume() throws Exception {
        // The whole file is fetched first to learn its length L. The range request then reuses the
        // builder with a Range header added. For L = 100, the expected reply is 206 with "bytes
        // 10-99/100" and a 90-byte body that starts at whole[10].
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(server.baseUrl() + "media/1001.mp4"));
        byte[] whole = client.send(b.build(), HttpResponse.BodyHandlers.ofByteArray()).body();
        HttpResponse<byte[]> part = client.send(b.header("Range", "bytes=10-").build(), HttpResponse.BodyHandlers.ofByteArray());
        assertEquals(206, part.statusCode());
        assertEquals("bytes 10-" + (whole.length - 1) + "/" + whole.length, part.headers().firstValue("Content-Range").orElse(""));
        assertEquals(whole.length - 10, part.body().length);
        assertEquals(whole[10], part.body()[0]);
    }

    @Test
    public void aVipOrderIsKeptUnpaidAndListed() throws Exception {
        String token = server.signIn("106");
        // Placing the order answers -7, yet the order is stored: it is listed unpaid
        // (OrderPayStatus 0) with 365 days for package 2. User 105 sees no orders, so the list is
        // kept per user.
        assertEquals("-7", post("pay/order", "{\"payPackageId\":\"2\",\"payPassAccountId\":\"1\"}", token).get("code").getAsString());
        JsonArray orders = post("pay/orders", "{\"page\":1}", token).getAsJsonObject("data").getAsJsonArray("orders");
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).getAsJsonObject().get("OrderPayStatus").getAsInt());
        assertEquals(365, orders.get(0).getAsJsonObject().get("RechargeDays").getAsInt());
        assertEquals(0, post("pay/orders", "{\"page\":1}", server.signIn("105")).getAsJsonObject("data").getAsJsonArray("orders").size());
    }

    @Test
    public void aPicturePostIsAddedOnlyOnceItsPicturesAreUploaded() throws Exception {
        String token = server.signIn("102");
        // Asks for one upload slot: url is where the bytes are PUT, and fileUrl is what posts
        // refer to. Adding a post that cites fileUrl before the PUT answers -3101.
        JsonObject slot = post("v2/upload/media/token", "{\"params\":{\"files\":[{\"fileName\":\"a.png\",\"mediaType\":\"cover\"}]}}", token)
                .getAsJsonObject("data").getAsJsonArray("files").get(0).getAsJsonObject();
        String add = "{\"params\":{\"basic\":{\"mediaType\":\"3\",\"title\":\"Two views\"},\"cover\":[{\"url\":\"" + slot.get("fileUrl").getAsString() + "\"}]}}";
        assertEquals("-3101", post("v1/upload/media/add", add, token).get("code").getAsString());

        client.send(HttpRequest.newBuilder(URI.create(slot.get("url").getAsString())).PUT(HttpRequest.BodyPublishers.ofByteArray(new byte[]{1, 2})).build(),
                HttpResponse.BodyHandlers.ofString());
        // After the two-byte upload, the same add succeeds. The stored post has mediaType 3 and
        // one cover, whose URL sits under the key "1".
        String id = post("v1/upload/media/add", add, token).getAsJsonObject("data").get("mediaId").getAsString();
        JsonObject media = post("video/details", "{\"videoId\":\"" + id + "\"}", token).getAsJsonObject("data").getAsJsonObject("media");
        assertEquals(3, media.get("mediaType").getAsInt());
        assertEquals(1, media.getAsJsonArray("cover").size());
        assertEquals(slot.get("fileUrl").getAsString(), media.getAsJsonArray("cover").get(0).getAsJsonObject().getAsJsonObject("1").get("url").getAsString());
    }

    /**
     * Joins the listed userIds with spaces so the tests can check membership with contains.
     */
    private static String ids(JsonObject reply) {
        JsonArray list = reply.getAsJsonObject("data").getAsJsonArray("list");
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : list) {
            sb.append(e.getAsJsonObject().get("userId").getAsString()).append(' ');
        }
        return sb.toString();
    }
}
