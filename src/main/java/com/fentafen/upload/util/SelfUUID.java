/*
 * Produces a device identifier that stays stable across calls by checking two stores in order:
 * SharedPreferences under the key SELF_UUID, then a uuid.data file under the public Downloads
 * directory. A stored value counts only if validFileContent accepts it. A valid file value is
 * copied back into preferences, and an invalid one is removed. When neither store has a value,
 * getLocalUUID hashes device identifiers with MD5, or hashes a random string if those are all
 * blank. It writes the result to both stores so later calls return the same value.
 */
package com.fentafen.upload.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fentafen.core.cipher.MD5;
import com.fentafen.core.sharePreferences.PreferencesHelper;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

public class SelfUUID {
    private static final String UUID = "SELF_UUID";

    /**
     * Joins all lines without their line breaks. It returns null if opening or reading fails.
     */
    private static String file2String(File file) {
        BufferedReader reader = null;
        String res = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
            StringBuilder temp = new StringBuilder(48);
            String line;
            while ((line = reader.readLine()) != null) {
                temp.append(line);
            }
            res = temp.toString();
        } catch (Exception e) {
            Logger.e("file2String", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.e("file2String", e);
                }
            }
        }

        return res;
    }

    /**
     * Falls back from the device ID to the Android ID and then to an empty string, so the result
     * is never null.
     */
    public static String getImei(Context context) {
        String imei = Device.Dev.getDeviceID(context);
        if(TextUtils.isEmpty(imei)) {
            imei = Device.Dev.getAndroidId(context);
        }
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        return imei;
    }

    /**
     * On a miss, the hash input is the concatenation of the identifiers below. When the device ID
     * is empty, the Android ID appears twice, once through getImei and once directly.
     */
    public static String getLocalUUID(Context context) {
        String uuid = getUUIDFromFile(context);
        Log.d("OnlyUUID", "uuid 0 = " + uuid);
        if (uuid != null && uuid.length() != 0) {
            return uuid;
        } else {
            String imei = getImei(context);
            String androidID = Device.Dev.getAndroidId(context);
            String mac = Device.NetWork.getMacAddress(context);
            if (!TextUtils.isEmpty(mac)) {
                mac = mac.toLowerCase(Locale.ENGLISH);
            } else {
                mac = "";
            }

            String tmp = imei + androidID + mac + Device.OS.getModel() + Device.OS.getDeviceBrand();
            tmp = tmp.trim();
            // Only when every part is blank after trimming is a random 16-character string hashed.
            // Such an ID cannot be rebuilt, so it lasts only as long as it stays stored.
            if (tmp.equals("")) {
                tmp = getRandomString();
            }
            String resultID = MD5.md5Encode(tmp);
            // The file is written only if it does not exist yet, but preferences are always
            // overwritten.
            storeUUIDToFile(context, resultID);
            setUuid2SP(context, resultID);

            return resultID;
        }
    }

    private static String getRandomString() {
        String base = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        int length = base.length();

        for (int i = 0; i < 16; ++i) {
            sb.append(base.charAt(random.nextInt(length)));
        }

        return sb.toString();
    }

    /**
     * Returns a path ending in a slash, so callers append "uuid.data" directly. A null context
     * uses "abc" as the folder name. The directories are created as a side effect.
     */
    private static String getStoreDir(Context context) {
        String packageName = "abc";
        if (null != context) {
            packageName = context.getPackageName();
        }

        StringBuilder baseDir = new StringBuilder(String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        baseDir.append("/").append(packageName).append("/UUID/");
        FileUtil.makeDirs(baseDir.toString());
        return baseDir.toString();
    }

    /**
     * 先从SharedPreferences读取UUID，无效时再读取uuid.data文件；文件内容非法则删除该文件。
     *
     * @param context
     * @return 有效的UUID，没有则返回null
     */
    private static String getUUIDFromFile(Context context) {
        String _data = getUuidFromSP(context);
        if(validFileContent(_data)) {
            return _data;
        }
        // The removal runs as part of building the log message, so the invalid preference entry is
        // deleted whenever this line executes.
        Logger.e("data is invalid from sp !!!"+removeUuidFromSP(context));
        File file = null;
        String data = null;
        // When external storage is not mounted, file and data stay null and the method returns
        // null.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            String dir = getStoreDir(context);
            file = new File(dir + "uuid.data");
            if (file.exists()) {
                data = file2String(file);
            }
        }

        // The literal "NULL" is skipped without deleting the file; other invalid content causes
        // the file to be deleted.
        if (!TextUtils.isEmpty(data) && !TextUtils.equals("NULL", data)) {
            if (validFileContent(data)) {
                setUuid2SP(context, data);
                return data;
            }
            Logger.e("data is invalid from file !!!");
            FileUtil.deleteFile(file);
        }

        return null;
    }

    private static String getUuidFromSP(Context context) {
        PreferencesHelper helper = PreferencesHelper.defaultInstance();
        helper.init(context.getApplicationContext());
        // A missing key yields "", which validFileContent rejects.
        return helper.getString(UUID, "");
    }

    private static boolean removeUuidFromSP(Context context) {
        PreferencesHelper helper = PreferencesHelper.defaultInstance();
        helper.init(context.getApplicationContext());
        return helper.remove(UUID);
    }

    private static void setUuid2SP(Context context, String uuid) {
        PreferencesHelper helper = PreferencesHelper.defaultInstance();
        helper.init(context.getApplicationContext());
        helper.applyString(UUID, uuid);
    }

    private static void storeUUIDToFile(Context context, String uuid) {
        if (uuid != null && !uuid.equals("")) {
            if ("mounted".equals(Environment.getExternalStorageState())) {
                String dir = getStoreDir(context);
                File file = new File(dir + "uuid.data");
                if (!file.exists()) {
                    string2File(uuid, dir, "uuid.data");
                }
            }
        }
    }

    /**
     * Deletes any existing file before creating a new one. If an IOException occurs, the partly
     * written file is deleted.
     */
    private static void string2File(String strParam, String filePath, String filename) {
        File tempFile = null;
        BufferedWriter bufWriter = null;

        try {
            tempFile = new File(filePath + filename);
            FileUtil.deleteFile(tempFile);
            if (tempFile.createNewFile()) {
                bufWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "utf-8"));
                bufWriter.write(strParam);
                bufWriter.flush();
            }
        } catch (IOException e) {
            FileUtil.deleteFile(tempFile);
        } finally {
            if (bufWriter != null) {
                try {
                    bufWriter.close();
                } catch (IOException e) {
                    Logger.e("string2File", e);
                }
            }

        }

    }

    /**
     * Accepts only a non-empty run of letters, digits, underscore, equals sign and hyphen. For
     * example, "ab-C_1=" passes, while "ab c" fails because of the space.
     */
    private static boolean validFileContent(String content) {
        if (TextUtils.isEmpty(content))
            return false;
        return Pattern.matches("[0-9A-Za-z_=\\-]+", content);
    }
}
