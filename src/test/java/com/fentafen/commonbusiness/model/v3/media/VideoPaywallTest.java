/*
 * Builds OseaVideoItem objects from JSON with ApiClientCreator's Gson. It sets the viewer by
 * putting an OseaUserInfo and a user id into the PvUserInfo singleton. It then asks the item
 * whether the media is visible, what isMediaVip maps false or true to, and whether isPayCoinGetVip
 * holds. Visibility thus depends on the video's owner and group relation on one side and on the
 * signed-in user's id and VIP flag on the other. setUp clears PvUserInfo and signs in user 300
 * without VIP before each test.
 */
package com.fentafen.commonbusiness.model.v3.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.api.osea.ApiClientCreator;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.v3.user.OseaUserInfo;
import com.fentafen.commonbusiness.user.PvUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Who may watch a video, by its privacy type: 8 = VIP (VIP users and the owner), 9 = group
 * (members of its group and the owner), 10 = free.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoPaywallTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        PvUserInfo.getInstance().forceClearInfo();
        signIn("300", 0);
    }

    /**
     * The owner id goes into both the top-level and the basic userId. The single group entry has
     * mediaId 201 to match basic.groupId, so groupIdentity is the viewer's relation to the video's
     * own group.
     */
    private static OseaVideoItem video(int privateType, String ownerId, int groupIdentity) {
        String json = "{\"mediaId\":\"9001\",\"userId\":\"" + ownerId + "\","
                + "\"basic\":{\"userId\":\"" + ownerId + "\",\"groupId\":\"201\",\"privateStatus\":" + privateType + "},"
                + "\"group\":[{\"mediaId\":\"201\",\"relation\":{\"groupIdentity\":" + groupIdentity + "}}]}";
        return ApiClientCreator.createGson().fromJson(json, OseaVideoItem.class);
    }

    /**
     * Both the user id and the parsed info are stored. In these tests isVIP is 1 for a VIP user
     * and 0 otherwise.
     */
    private static void signIn(String userId, int isVip) {
        OseaUserInfo info = ApiClientCreator.createGson().fromJson(
                "{\"basic\":{\"userId\":\"" + userId + "\"},\"private\":{\"isVIP\":" + isVip + "}}", OseaUserInfo.class);
        PvUserInfo.getInstance().setUserId(userId);
        PvUserInfo.getInstance().setInfo(info);
    }

    @Test
    public void vipVideosAreForVipUsersAndTheOwner() {
        OseaVideoItem vipVideo = video(8, "101", 0);
        assertFalse(vipVideo.isMediaVisible());
        // For a VIP video, the entry under false is expected to be 8, the video's own privacy
        // type.
        assertEquals(Integer.valueOf(8), vipVideo.isMediaVip().get(false));
        assertTrue(vipVideo.isPayCoinGetVip());

        signIn("300", 1);
        assertTrue(vipVideo.isMediaVisible());
        assertFalse(vipVideo.isPayCoinGetVip());

        signIn("101", 0);
        assertTrue(vipVideo.isMediaVisible());
    }

    @Test
    public void groupVideosAreForGroupMembersAndTheOwner() {
        assertFalse(video(9, "101", 0).isMediaVisible());
        // For a group video, the same entry is expected to be 10, not 9.
        assertEquals(Integer.valueOf(10), video(9, "101", 0).isMediaVip().get(false));
        assertTrue(video(9, "101", OseaMediaRelation.TOPIC_SUBSCRIBE).isMediaVisible());
        signIn("101", 0);
        assertTrue(video(9, "101", 0).isMediaVisible());
    }

    @Test
    public void freeVideosAreForEveryone() {
        // Clears the sign-in from setUp, so the free video is checked with no viewer at all.
        PvUserInfo.getInstance().forceClearInfo();
        assertTrue(video(10, "101", 0).isMediaVisible());
        assertEquals(Integer.valueOf(10), video(10, "101", 0).isMediaVip().get(true));
        assertFalse(video(10, "101", 0).isPayCoinGetVip());
    }
}
