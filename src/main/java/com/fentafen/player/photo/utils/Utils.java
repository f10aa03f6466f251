/*
 * Static helpers for the photo viewer: formatting a count for display, and saving a picture's
 * original image to the device gallery. Saving checks the quick cases on the calling thread, then
 * hands the DCIM search and any download to ThreadPools. Each outcome is reported as a toast
 * through onSavePhoto.
 */
package com.fentafen.player.photo.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.request.target.Target;
import com.fentafen.commonbusiness.global.Global;
import com.fentafen.commonbusiness.global.Toaster;
import com.fentafen.img.GlideApp;
import com.fentafen.player.R;
import com.fentafen.player.photo.entry.PictureItemInfo;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.thread.ThreadPools;
import com.fentafen.utils.utils.IntentUtils;
import com.fentafen.utils.utils.StringUtils;

import java.io.File;
import java.io.FilenameFilter;

public class Utils {

    /**
     * Returns plain digits below 10000; larger counts are scaled by 10000 or 100000000 into the
     * osml_photo_like_wan or osml_photo_like_yi string. Input that does not parse, including null,
     * yields "0".
     */
    public static String formatNumberDisplay(Context context, String numberStr) {
        String formatNumber = "0";
        try {
            int number = Integer.parseInt(numberStr);
            if (number >= 100000000) {
                float pointData = number * 1.0f / 100000000;
                // A remainder under 10000000 would show a first decimal of 0, so the whole rounded
                // number is shown instead.
                boolean isRound = number % 100000000 < 10000000;
                // For 100500000 the remainder 500000 is below 10000000, so Math.round(1.005) gives
                // 1; for 123456789 the remainder is larger, so 1.2345679 goes to
                // StringUtils.formatDecimal with one decimal.
                if (isRound) {
                    formatNumber = context.getString(R.string.osml_photo_like_yi, String.valueOf(Math.round(pointData)));
                } else {
                    String formatData = StringUtils.formatDecimal(pointData, 1);
                    formatNumber = context.getString(R.string.osml_photo_like_yi, formatData);
                }
            } else if (number >= 10000) {
                float pointData = number * 1.0f / 10000;
                // The same rule applies at the smaller scale: 10500 has remainder 500 and shows 1,
                // while 15000 has remainder 5000 and passes 1.5 to formatDecimal.
                boolean isRound = number % 10000 < 1000;
                if (isRound) {
                    formatNumber = context.getString(R.string.osml_photo_like_wan, String.valueOf(Math.round(pointData)));
                } else {
                    String formatData = StringUtils.formatDecimal(pointData, 1);
                    formatNumber = context.getString(R.string.osml_photo_like_wan, formatData);
                }
            } else {
                formatNumber = String.valueOf(number);
            }
        } catch (Exception e) {
        }
        return formatNumber;
    }

    private static void onSavePhoto(Context context, boolean saveSuccess){
        if (saveSuccess){
            Toaster.toast(context.getString(R.string.osml_photo_save_success_text));
        } else {
            Toaster.toast(context.getString(R.string.osml_photo_save_failure_text));
        }
    }

    public static void onSavePhotoToAlbum(final Context context, final PictureItemInfo itemInfo){
        // An original URL is required, since every later step derives file names from imgUrlOrg;
        // without one nothing happens and no toast appears.
        if (context == null || itemInfo == null || TextUtils.isEmpty(itemInfo.imgUrlOrg)){
            return;
        }

        // The extension-less path is checked first. An existing file there is only rescanned, a
        // null path ends with a failure toast, and a missing file falls through to the background
        // search.
        String localPath = OseaFileUtils.getDirectoryDcim(itemInfo.imgUrlOrg,null);
        if (localPath != null) {
            File localDcimImgFile = new File(localPath);
            if (localDcimImgFile.exists()){
                try {
                    IntentUtils.sendMediaScanFile(Global.getGlobalContext(), localPath);
                    onSavePhoto(context, true);
                    return;
                }catch (Throwable e){
                    onSavePhoto(context, false);
                    return;
                }
            }
        } else {
            onSavePhoto(context, false);
            return;
        }

        // Listing the directory and the blocking Glide get() below run on a pool thread instead of
        // the caller's thread.
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (OseaFileUtils.getDcimDirectory() != null) {
                    File dcimDirectory = new File(OseaFileUtils.getDcimDirectory());
                    // Matches files named by the URL's hash code, with or without an extension.
                    // The first match is rescanned instead of downloading again.
                    final String fileName = String.valueOf(itemInfo.imgUrlOrg.hashCode());
                    File[] files = dcimDirectory.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String name) {
                            File file = new File(dir + File.separator + name);
                            // The digit check stops hash 123 from matching a file named 1234.jpg,
                            // while files named 123.jpg or 123 still match.
                            if (file.isFile() && name.startsWith(fileName)
                                    && (name.length() == fileName.length()
                                    || !Character.isDigit(name.charAt(fileName.length())))){
                                return true;
                            }
                            return false;
                        }
                    });
                    if (files != null && files.length > 0){
                        try {
                            IntentUtils.sendMediaScanFile(Global.getGlobalContext(), files[0].getAbsolutePath());
                            onSavePhoto(context, true);
                            return;
                        }catch (Throwable e){
                        }
                    }
                }

                try {
                    // Downloads the original-size image through Glide, which needs context to be
                    // an Activity here. The cached file's MIME type picks the extension for the
                    // DCIM copy, and only a successful copy is rescanned and reported. Any failure
                    // in this block is caught without a toast.
                    Activity activity = (Activity)context;
                    File sourceFile = GlideApp.with(activity)
                            .load(itemInfo.imgUrlOrg)
                            .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                            .get();
                    if (sourceFile != null && sourceFile.exists()) {
                        String sourcePath = sourceFile.getAbsolutePath();
                        String imageMimeType = OseaFileUtils.parseImageMimeType(sourcePath);
                        String postfix = OseaFileUtils.parseImagePostfixByMimeType(imageMimeType);
                        String localPath = OseaFileUtils.getDirectoryDcim(itemInfo.imgUrlOrg, postfix);
                        if (FileUtils.copyFile(sourceFile.getAbsolutePath(), localPath)) {
                            IntentUtils.sendMediaScanFile(activity, localPath);
                            onSavePhoto(context, true);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        });
    }
}
