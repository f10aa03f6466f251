package com.fentafen.player.comment;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Test help for the player screens: a signed-in seeded user, and waiting for server replies. */
public final class Session {

    private Session() {
    }

    /** Signs a seeded user in as the login screen would: session token, id and profile. */
    public static void signIn(String userId) {
        PvUserInfo.getInstance().setToken(TestServer.server().signIn(userId));
        PvUserInfo.getInstance().setUserId(userId);
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        MineDataWrapper mine = ApiClient.getInstance().getApiService().getUserInfo(params)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable())
                .blockingFirst();
        PvUserInfo.getInstance().setInfo(mine.getInfo());
    }

    /** What the server now holds: the data of a GET of path?query, as the signed-in user. */
    public static JsonElement server(String path, String query) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.server().baseUrl() + path + "?" + query).openConnection();
        c.setRequestProperty("token", PvUserInfo.getInstance().getToken());
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().get("data");
        }
    }

    /** Idles the main looper until done holds (or about ten seconds pass). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
