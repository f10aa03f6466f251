package com.fentafen.app.follow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The follow pages as the own page opens them: whom a user follows, the fans, recommended users. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class FollowActivityTest {

    private Activity host;

    @Before
    public void setUp() {
        TestServer.pointApp();
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
        Map<String, Object> params = new HashMap<>();
        params.put("userId", "101");
        PvUserInfo.getInstance().setInfo(ApiClient.getInstance().getApiService().getUserInfo(params)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst().getInfo());
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private List<String> open() throws InterruptedException {
        Intent intent = shadowOf(host).getNextStartedActivity();
        FollowActivity page = Robolectric.buildActivity(FollowActivity.class, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        List<String> texts = new ArrayList<>();
        collect(page.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void followListFansAndAddFriendShowTheServersUsers() throws Exception {
        FollowActivity.launchFollowList(host, "101");
        List<String> follows = open();
        assertTrue(follows.toString(), follows.contains("bruno") && follows.contains("chen"));
        assertFalse(follows.toString(), follows.contains("dara"));

        FollowActivity.launchFanList(host, "101");
        List<String> fans = open();
        assertTrue(fans.toString(), fans.contains("bruno") && fans.contains("chen"));

        // add friend: its first tab recommends users she does not follow yet
        FollowActivity.launchAddFriend(host, "101");
        List<String> recommended = open();
        assertTrue(recommended.toString(), recommended.contains("dara") && !recommended.contains("bruno"));
    }
}
