/*
 * setUp points the app at TestServer and signs user 101 in, storing both token and user id in
 * PvUserInfo before any upload. Each test writes a small file to the app's cache directory, passes
 * its path to HttpUploadUtil.uploadFileToCloud and blocks for the returned URL. The first test
 * then downloads that URL with a plain HttpURLConnection and compares the bytes with what it
 * wrote.
 */
package com.fentafen.commonbusiness.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.user.PvUserInfo;
import com.fentafen.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploading a picture: the server gives a place to put it, the file goes there, and its address
 * comes back and serves the same bytes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AvatarUploadTest {

    @Before
    public void setUp() {
        Global.setGlobalContext(RuntimeEnvironment.getApplication());
        TestServer.pointApp();
        // Both the token and the user id are set, so PvUserInfo holds a signed-in user for the
        // whole upload.
        PvUserInfo.getInstance().setToken(TestServer.server().signIn("101"));
        PvUserInfo.getInstance().setUserId("101");
    }

    /**
     * Returns null for any status other than 200, which the caller takes as not ready yet.
     * Otherwise it reads the body in 4096-byte chunks until read returns no more bytes.
     */
    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            return null;
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    @Test
    public void pictureIsUploadedAndServedAtTheReturnedAddress() throws Exception {
        byte[] picture = "a small picture".getBytes("UTF-8");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }

        String fileUrl = HttpUploadUtil.uploadFileToCloud("1", file.getPath(), null).blockingFirst();
        assertTrue(fileUrl, fileUrl.startsWith("http://127.0.0.1:"));

        byte[] served = null;
        // The file may not be served at once, so the fetch is retried up to 100 times, 30 ms
        // apart, while it returns null.
        for (int i = 0; i < 100 && served == null; i++) {
            Thread.sleep(30);
            served = fetch(fileUrl);
        }
        assertArrayEquals(picture, served);
    }

    @Test
    public void pictureWithoutAnExtensionIsUploaded() throws Exception {
        // Same upload with a file name that has no extension; this test only checks that a local
        // URL comes back.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("a small picture".getBytes("UTF-8"));
        }

        String fileUrl = HttpUploadUtil.uploadFileToCloud("1", file.getPath(), null).blockingFirst();
        assertTrue(fileUrl, fileUrl.startsWith("http://127.0.0.1:"));
    }
}
