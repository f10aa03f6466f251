package com.fentafen.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fentafen.me.MeScreens.await;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.fentafen.app.ui.UiNavDispatchImpl;
import com.fentafen.commonbusiness.api.RxHelp;
import com.fentafen.commonbusiness.api.osea.ApiClient;
import com.fentafen.commonbusiness.base.CommonWithTitleActivity;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.model.MineDataWrapper;
import com.fentafen.commonbusiness.model.UserBasic;
import com.fentafen.commonbusiness.ui.UiNavDispatchProxy;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.me.ui.EditUserInfoFragment;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Editing the profile: a picture picked from the album is cropped, and saving uploads it and the
 * new name; an empty name is not saved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EditUserInfoTest {

    private CommonWithTitleActivity activity;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Global.setGlobalContext(app);
        TestServer.pointApp();
        // the navigator the app's start installs (it opens the cropper)
        UiNavDispatchProxy.shared().init(new UiNavDispatchImpl());
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("104"));
        PvUserInfo.getInstance().setUserId("104");
        PvUserInfo.getInstance().setInfo(server().getInfo());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ButterKnife ignores clicks until a main-looper turn re-enables them; a looper reset
        // between tests can drop that turn
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // FileProvider keeps each authority's folders for the process; each test has new folders
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Intent intent = new Intent(app, CommonWithTitleActivity.class);
        intent.putExtra("page", EditUserInfoFragment.class.getName());
        activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
    }

    private static MineDataWrapper server() {
        return ApiClient.getInstance().getApiService().getUserInfo(new HashMap<>())
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst();
    }

    private void save(String name) {
        ((EditText) activity.findViewById(R.id.setting_user_name_txt)).setText(name);
        activity.findViewById(R.id.nav_item_more_txt_group).performClick();
    }

    /** Picks a picture from the album and lets the cropper write it; returns the cropped file's uri. */
    private Uri pickAndCropAvatar() throws Exception {
        byte[] picture = "a picture".getBytes("UTF-8");
        File picked = new File(activity.getCacheDir(), "picked.png");
        Files.write(picked.toPath(), picture);

        activity.findViewById(R.id.user_icon_edit_touch_area).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_avatar_from_album).performClick();
        ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, album.intent.getAction());
        shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // the cropper writes the cropped picture where it was asked to
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        Uri cropped = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(cropped.getPath()).toPath(), picture);
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return cropped;
    }

    @Test
    public void newAvatarAndNameAreUploadedAndSaved() throws Exception {
        Uri cropped = pickAndCropAvatar();

        save("Dara Edited");
        // the saved picture becomes the local avatar once the server took the profile
        await(() -> cropped.toString().equals(PvUserInfo.getInstance().getLocalUserIcon()));

        // the profile names the uploaded picture's address (AvatarUploadTest checks what it serves)
        UserBasic basic = server().getInfo().getUserBasic();
        assertEquals("Dara Edited", basic.getUserName());
        assertTrue(basic.getUserIcon(), basic.getUserIcon().startsWith(TestServer.server().baseUrl() + "files/")
                && basic.getUserIcon().endsWith(new File(cropped.getPath()).getName()));
    }

    @Test
    public void aNewIdIsSavedWithANewAvatar() throws Exception {
        // a user who signed up by code has an id that can be changed (the seeded ids are too short)
        ApiClient.getInstance().getApiService().sendLoginCode("13800000099", "", "20").blockingFirst();
        HashMap<String, String> login = new HashMap<>();
        login.put("source", "20");
        login.put("account", "13800000099");
        login.put("code", TestServer.lastCode("13800000099"));
        MineDataWrapper signedUp = ApiClient.getInstance().getApiService().getLoginInfoByThirdWay(login)
                .compose(RxHelp.<MineDataWrapper>transformerServerDataForFlowable()).blockingFirst();
        PvUserInfo.getInstance().setToken(signedUp.getToken());
        PvUserInfo.getInstance().setUserId(signedUp.getInfo().getUserBasic().getUserId());
        PvUserInfo.getInstance().setInfo(signedUp.getInfo());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonWithTitleActivity.class);
        intent.putExtra("page", EditUserInfoFragment.class.getName());
        activity = Robolectric.buildActivity(CommonWithTitleActivity.class, intent).setup().get();
        Uri cropped = pickAndCropAvatar();

        ((EditText) activity.findViewById(R.id.setting_osea_number_txt)).setText("new_id_99");
        save("New Name");
        await(() -> cropped.toString().equals(PvUserInfo.getInstance().getLocalUserIcon()));

        assertEquals("new_id_99", server().getInfo().getUserIdentity().getIdName());
    }

    @Test
    public void aTakenPhotoIsSharedAsContentAndGoesToTheCropper() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.findViewById(R.id.user_icon_edit_touch_area).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_new_avatar).performClick();
        ShadowLooper.idleMainLooper();

        // the camera gets a content uri it may write to, and writes the picture through it
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((camera.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        // (the manifest's provider maps external_files to the app's external files folder)
        File taken = new File(activity.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
        Files.write(taken.toPath(), "a photo".getBytes("UTF-8"));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // the cropper is handed that same picture, as content too
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(output, crop.intent.getData());
    }

    @Test
    public void anEmptyNameIsNotSaved() throws Exception {
        String before = server().getInfo().getUserBasic().getUserName();
        save("   ");
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();

        assertEquals(before, server().getInfo().getUserBasic().getUserName());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
