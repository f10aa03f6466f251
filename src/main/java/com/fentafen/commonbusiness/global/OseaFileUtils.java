/*
 * Path helpers for media storage. They build per-id folders under the public DCIM directory for
 * cached and edited videos, and a music cache path under the default download directory. They also
 * return a file URI for the avatar photo, on external storage when it is mounted and otherwise in
 * the app cache directory. The DCIM folder and the avatar directory are created as a side effect;
 * video files and the music folder are not.
 */
package com.fentafen.commonbusiness.global;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fentafen.commonbusiness.R;
import com.fentafen.utils.cache.StorageCheckors;
import com.fentafen.utils.file.FileUtils;

import java.io.File;

public class OseaFileUtils extends FileUtils {
    public static final String ROOT_DIR_NAME = "pv";
    public static final String PHOTO_PATH = File.separator + ROOT_DIR_NAME + File.separator + "temp" + File.separator;
    public static String AVATAR_NAME = "pv_avatar.jpg";
    private static String TAG = "FileUtils";

    public static boolean ExistSDCard() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        if (android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }


    /**
     * Returns DCIM/iwantu_<pgcId>, creating the folder if it is missing. With createChildFile it
     * returns the path of iwantu_<pgcId><fileSubName>.mp4 inside that folder; the file itself is not created.
     */
    private static String getDirectoryDcim(String pgcId, String fileSubName, boolean createChildFile) {
        String authorityFolder = "iwantu_" + pgcId;
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath();
        // If the DCIM path is empty, no id folder is appended or created, and the returned path
        // starts from that empty base.
        if (!TextUtils.isEmpty(path)) {
            path = path + "/" + authorityFolder;
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
        if (createChildFile) {
            path = path + "/" + "iwantu_" + pgcId + fileSubName + ".mp4";
        }
        return path;
    }

    //下载文件缓存主目录
    public static String getDirectoryDcimToCache(String pgcId, boolean createChildFile) {
        // An empty fileSubName makes the child path iwantu_<pgcId>.mp4.
        return getDirectoryDcim(pgcId, "", createChildFile);
    }

    //视频编辑合成主目录
    public static String getDirectoryDcimToUgc(String pgcId) {
        return getDirectoryDcim(pgcId, "_ugc", true);
    }


    /**
     * 获取Music缓存目录
     *
     * @param context
     * @return
     */
    public static String getDirectoryMusicToCache(Context context, String pgcId) {
        // pgcId does not affect the result; the path is the same "musical" folder for every id, or
        // "" when no download directory is available.
        String pathDown = StorageCheckors.getDefaultDownDirectory(context);
        if (!TextUtils.isEmpty(pathDown)) {
            pathDown = pathDown.concat(File.separator)
                    .concat("musical");
        }else{
            pathDown = "";
        }
        return pathDown;
    }

    public static Uri getProfileSavaPath(Context context) {
        if (context == null) {
            return null;
        }
        Uri saveUri = null;
        // This calls the parent FileUtils check, not the ExistSDCard declared in this class.
        if (FileUtils.ExistSDCard()) {
            String dir = Environment.getExternalStorageDirectory()
                    + PHOTO_PATH;
            FileUtils.makeSureFileDirExist(dir);
            // The avatar file sits in PHOTO_PATH under external storage, but directly in the cache
            // directory in the fallback branch.
            saveUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                    PHOTO_PATH + AVATAR_NAME));

        } else {
            String dir = context.getCacheDir() + PHOTO_PATH;
            FileUtils.makeSureFileDirExist(dir);
            saveUri = Uri.fromFile(new File(context.getCacheDir(), AVATAR_NAME));
        }

        if (saveUri == null) {
            Toast.makeText(context, R.string.sdcard_not_exist, Toast.LENGTH_SHORT).show();
        }
        return saveUri;
    }
}
