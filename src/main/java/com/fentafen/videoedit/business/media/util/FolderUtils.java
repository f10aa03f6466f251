/*
 * Lays out app-private folders and builds file paths for the editor. It copies the bundled data
 * asset tree into the cache directory and creates a timestamped project folder whose path is kept
 * in the video_core_pref preferences. It also builds exported video, project file and thumbnail
 * paths. getProjectPath reads the stored folder and creates one on first use, and the project file
 * and thumbnail paths are built under that folder. Generated names join a prefix with a
 * FILE_NAME_FORMAT timestamp.
 */
package com.fentafen.videoedit.business.media.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fentafen.videoedit.business.media.data.Video;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FolderUtils {

    private static final String EXTENSION_JPEG = ".jpg";
    private static final String EXTENSION_PNG = ".png";
    private static final String EXTENSION_MP4 = ".mp4";

    private static final String PREF_PROJECT_PATH = "project_path";

    private static final String PREFIX_IMAGE = "IMG_";
    private static final String PREFIX_VIDEO = "VID_";
    private static final String PREFIX_PROJECT = "PROJECT_";
    private static final String PREFIX_THUMB = "THUMB_";

    /**
     * Second-resolution timestamp used in every generated name, so two names of one kind made
     * within the same second are identical.
     */
    private static final DateFormat FILE_NAME_FORMAT
            = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);

    /**
     * Recursively copies one asset path to outFilePath: a path with listed children is treated as
     * a directory, created and walked, otherwise it is streamed in 1 KB chunks. An asset directory
     * with no children is treated as a file, so opening it fails; the exception is printed and
     * stops only that entry.
     */
    private static void copyFilesFormAssets(Context context, String dataPath, String outFilePath) {
        try {
            String[] dataList = context.getAssets().list(dataPath);
            if (dataList.length > 0) {//if it's directory
                File file = new File(outFilePath);
                file.mkdirs();
                for (String fileName: dataList) {
                    copyFilesFormAssets(context, dataPath + "/" + fileName,outFilePath + "/" + fileName);
                }
            } else {// if it's file
                try (InputStream in = context.getAssets().open(dataPath);
                     FileOutputStream out = new FileOutputStream(new File(outFilePath))) {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while((len = in.read(buffer))!=-1){
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }


    }


    /**
     * Copies the bundled data asset tree into the root of the cache directory, because an empty
     * folder name makes getPrivateCachePath return cacheDir itself; for example data/a/b.txt
     * becomes cacheDir/a/b.txt.
     */
    public static void copyFilesFromAssets(Context context) {
        String outFilePath = getPrivateCachePath(context,"") ;
        try {
            String[] dataList = context.getAssets().list("data");
            if (dataList.length > 0) {//if it's directory
                File file = new File(outFilePath);
                file.mkdirs();
                for (String fileName: dataList) {
                    copyFilesFormAssets(context, "data/" + fileName,outFilePath + "/" + fileName);
                }
            } else {// if it's file
                try (InputStream in = context.getAssets().open("data");
                     FileOutputStream out = new FileOutputStream(new File(outFilePath))) {
                    int len = -1;
                    byte[] buffer = new byte[1024];
                    while((len = in.read(buffer))!=-1){
                        out.write(buffer, 0, len);
                    }
                    out.flush();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String createProjectFolder(Context context) {
        // Each call makes a new timestamped folder and records it as the current project path,
        // replacing the previous one.
        String folderName = PREFIX_PROJECT + FILE_NAME_FORMAT.format(new Date());
        File parentFolder = AndroidUtils.getPrivateDir(context, "VideoCore");
        File folder = new File(parentFolder, folderName);
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences sp = context.getSharedPreferences("video_core_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(PREF_PROJECT_PATH, folder.getAbsolutePath());
        // commit writes synchronously, so getProjectPath sees the new path as soon as this method
        // returns.
        edit.commit();
        return folder.getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        if (file.exists()) {
            // listFiles returns null for a plain file, so a file skips the loop and is deleted
            // directly below.
            File[] files = file.listFiles();
            if (files != null) {
                for (File file1 : files) {
                    if (file1.isDirectory()) {
                        deleteFile(file1);
                    } else {
                        file1.delete();
                    }
                }
            }
        }
        // Deleting a directory succeeds only if it is empty by now, so any child that failed to
        // delete makes this return false; results of the nested calls are not checked.
        return file.delete();
    }

    public static void deleteVideos(List<Video> video) {
        if (video != null && !video.isEmpty()) {
            int size = video.size();
            for (int i = 0; i < size; i++) {
                // Each video is deleted by its file path, and files that are already missing are
                // skipped.
                File file = new File(video.get(i).getFilePath());
                if (file.exists()) {
                    file.delete();
                }
            }
        }
    }

    public static String getExportedProjectPath(Context context, String projectName) {
        File file;
        String folderPath = getProjectPath(context);
        String realProjectName;
        // projectName is used as a file name inside the current project folder; an empty or null
        // name gives savedProject.xml there.
        if (!TextUtils.isEmpty(projectName)) {
            realProjectName = new String(projectName);
            file = new File(folderPath, realProjectName);
        } else {
            realProjectName = "savedProject.xml";
            file = new File(folderPath, realProjectName);
        }
        return file.getAbsolutePath();
    }

    public static File getExportedVideoDir(Context context) {
        return AndroidUtils.getPrivateDir(context, ".OseaCore");
    }

    public static String getExportedVideoPath(Context context) {
        String fileName = PREFIX_VIDEO + FILE_NAME_FORMAT.format(new Date()) + EXTENSION_MP4;
        File folder = getExportedVideoDir(context);
        // Only the path is built; no file is created here.
        return new File(folder, fileName).getAbsolutePath();
    }

    public static String getPrivateCachePath(Context context, String folderName) {
        File cacheDir = context.getCacheDir();
        // An empty or null folderName returns the cache root itself.
        if (!TextUtils.isEmpty(folderName)) {
            cacheDir = new File(cacheDir, folderName);
        }
        if (!cacheDir.exists()) {
            try {
                cacheDir.mkdirs();

            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return cacheDir.getAbsolutePath();
    }

    public static String getProjectPath(Context context) {
        SharedPreferences sp = context.getSharedPreferences("video_core_pref", Context.MODE_PRIVATE);
        String path = sp.getString(PREF_PROJECT_PATH, "");
        // The first call, or any call after the stored value is cleared, creates a project folder
        // and stores it.
        return TextUtils.isEmpty(path) ? createProjectFolder(context) : path;
    }

    public static String getThumbnailParentPath(Context context) {
        String path = getProjectPath(context);
        // A child with a leading slash is still resolved under the parent, giving
        // <projectPath>/thumbnail.
        File folder = new File(path, "/thumbnail");
        if (!folder.exists()) {
            try {
                folder.mkdirs();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return folder.getAbsolutePath();
    }

    public static String getThumbnailPath(Context context) {
        String folderPath = FolderUtils.getThumbnailParentPath(context);
        // Only the path is built under the thumbnail folder; the file itself is not created.
        String fileName = PREFIX_THUMB + FILE_NAME_FORMAT.format(new Date()) + ".jpg";
        return new File(folderPath, fileName).getAbsolutePath();
    }
}
