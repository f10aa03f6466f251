/*
 * Identifies video formats either from HTTP content-type strings or by sniffing the first 32 bytes
 * of a downloaded file. parseFileType checks the path and file length, then delegates to
 * fastParseFileTypeIsMp4, which tests for an FLV signature and then for an "ftyp" box whose brand
 * is looked up in the two static brand tables. Content-type predicates feed getVideoType, and
 * isVideoContentType and isAudioContentType are also used to decide whether a download URL must be
 * refreshed. Every result falls back to VideoType.UNKNOWN instead of throwing.
 */
package com.fentafen.download.utils;

import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.MimeTypeMap;

import com.fentafen.utils.logger.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class FileTypeUtils {

    /**
     * Only the values of these tables matter; keys are ignored by fastFileTypeParse, so duplicate
     * values or gaps in keys do not change lookups.
     */
    public static SparseArray<String> mMp4Ftype;
    public static SparseArray<String> m3GpFtype = new SparseArray<String>();

    static {
        mMp4Ftype = new SparseArray<String>();
        mMp4Ftype.put(0, "avc1");
        mMp4Ftype.put(1, "F4V ");
        mMp4Ftype.put(2, "F4P ");
        mMp4Ftype.put(3, "iso2");
        mMp4Ftype.put(4, "isom");
        mMp4Ftype.put(5, "mmp4");
        mMp4Ftype.put(6, "mp41");
        mMp4Ftype.put(7, "mp42");
        mMp4Ftype.put(8, "NDSC");
        mMp4Ftype.put(9, "NDSH");
        mMp4Ftype.put(10, "NDSM");
        mMp4Ftype.put(11, "NDSP");
        mMp4Ftype.put(12, "NDSS");
        mMp4Ftype.put(13, "NDXC");
        mMp4Ftype.put(14, "NDXH");
        mMp4Ftype.put(15, "NDXM");
        mMp4Ftype.put(16, "NDXP");
        mMp4Ftype.put(17, "NDXS");

        m3GpFtype.put(1, "3g2a");
        m3GpFtype.put(2, "3g2b");
        m3GpFtype.put(3, "3g2c");
        m3GpFtype.put(4, "3ge6");
        m3GpFtype.put(5, "3ge7");
        m3GpFtype.put(6, "3gg6");
        m3GpFtype.put(7, "3gp1");
        m3GpFtype.put(8, "3gp2");
        m3GpFtype.put(9, "3gp3");
        m3GpFtype.put(10, "3ge7");
        m3GpFtype.put(11, "3gg6");
        m3GpFtype.put(12, "3gp1");
        m3GpFtype.put(13, "3gp2");
        m3GpFtype.put(14, "3gp3");
        m3GpFtype.put(15, "3gp4");
        m3GpFtype.put(16, "3gp5");
        m3GpFtype.put(17, "3gp6");
        m3GpFtype.put(18, "3gs7");
        m3GpFtype.put(19, "KDDI");
    }


    public enum VideoType {
        MP4("mp4"), FLV("flv"), GP3("3gp"), GP32("3g2"), WEBM("webm"), OGG("ogv"), M3U("m3u8"), UNKNOWN("unknown");

        public String suffix;

        VideoType(String suffix) {
            this.suffix = suffix;
        }

        public String getSuffix() {
            return suffix;
        }

        /**
         * Matching is exact and case-sensitive and only six suffixes are compared, so "MP4" or
         * "m3u8" both yield UNKNOWN.
         */
        public static VideoType toConvertToFileTypeBySuffix(String type) {
            if (TextUtils.equals(MP4.getSuffix(), type)) {
                return MP4;
            } else if (TextUtils.equals(FLV.getSuffix(), type)) {
                return FLV;
            } else if (TextUtils.equals(GP3.getSuffix(), type)) {
                return GP3;
            } else if (TextUtils.equals(GP32.getSuffix(), type)) {
                return GP32;
            } else if (TextUtils.equals(WEBM.getSuffix(), type)) {
                return WEBM;
            } else if (TextUtils.equals(OGG.getSuffix(), type)) {
                return OGG;
            }
            return UNKNOWN;
        }
    }

    /**
     * A linear scan over the table values using TextUtils.equals, so a null ftype only matches a
     * null entry.
     */
    private static boolean fastFileTypeParse(SparseArray<String> ftypeArray, String ftype) {
        int size = ftypeArray.size();
        for (int i = 0; i < size; i++) {
            String h = ftypeArray.valueAt(i);
            if (TextUtils.equals(h, ftype))
                return true;
        }
        return false;
    }

    /**
     * Fast parse mp4 file type
     * @param in
     * @return
     */
    public static VideoType fastParseFileTypeIsMp4(InputStream in) {
        byte[] bytes = null;
        try {
            // Closes the stream in the finally block, so callers must not reuse it after this
            // call.
            bytes = IoUtil.read(in, 32);

            // A file starting with the ASCII bytes "FLV" is reported as FLV before any ftyp check.
            String flvString = new String(bytes, 0, 3);
            if (TextUtils.equals("FLV", flvString)) {
                return VideoType.FLV;
            }

            // In an ISO media file, bytes 4–7 hold the box type and bytes 8–11 the major brand.
            // For example, a header of size, "ftyp", "isom" returns MP4.
            String head = new String(bytes, 4, 4);
            if (TextUtils.equals(head, "ftyp")) {

                String ftype = new String(bytes, 8, 4);
                DebugLog.e("SingleHttpDownloadTask", "ftyp=" + ftype);
                // The MP4 table is checked first; a brand found only in the 3GP table is split by
                // prefix, so "3g2a" gives GP32 and "3gp4" gives GP3.
                if (fastFileTypeParse(mMp4Ftype, ftype))
                    return VideoType.MP4;
                else if (fastFileTypeParse(m3GpFtype, ftype))
                    return ftype.startsWith("3g2") ? VideoType.GP32 : VideoType.GP3;

            }
        } catch (FileNotFoundException e) {
            DebugLog.e("SingleHttpDownloadTask", "e=" + e);
        } catch (IOException e) {
            DebugLog.e("SingleHttpDownloadTask", "e=" + e);
        } finally {
            IoUtil.closeSilently(in);
        }
        return VideoType.UNKNOWN;
    }


    /**
     * Parse file type
     *
     * @param path
     * @return
     */
    public static VideoType parseFileType(String path) {
        if (TextUtils.isEmpty(path)) return VideoType.UNKNOWN;
        File file = new File(path);
        // Files shorter than 32 bytes are rejected here, so the header read always has the 32
        // bytes the offsets below assume.
        if (!file.isFile() || file.length() < 32) return VideoType.UNKNOWN;
        VideoType result = VideoType.UNKNOWN;
        FileInputStream fis = null;
        try {
            try {
                fis = new FileInputStream(path);
                result = fastParseFileTypeIsMp4(fis);
                // Both branches end in the same value; UNKNOWN also results when opening the file
                // fails.
                if (result != VideoType.UNKNOWN) {
                    return result;
                }
            } catch (FileNotFoundException e) {
                DebugLog.e("SingleHttpDownloadTask", "e=" + e);
            }
        } finally {
            IoUtil.closeSilently(fis);
        }
        return VideoType.UNKNOWN;
    }

    public static boolean isVideoContentType(String contentType) {
        // An empty content type counts as video, which is why isNeedReloadDownloadUrl checks for
        // emptiness before calling this.
        if (TextUtils.isEmpty(contentType)) return true;
        /**
         * 有些视频播放时返回的content type为application/octet-stream、application/ogg或application/mp4
         */
        return contentType.startsWith("video")
                || TextUtils.equals(contentType, "application/octet-stream")
                || TextUtils.equals(contentType, "application/ogg")
                || TextUtils.equals(contentType, "application/mp4");
    }

    public static boolean isAudioContentType(String contentType) {
        if (TextUtils.isEmpty(contentType)) return true;
        // HLS playlist types are excluded, so "audio/x-mpegurl" is neither audio nor video here
        // and would trigger a URL reload.
        return contentType.startsWith("audio/") && !TextUtils.equals("audio/x-mpegurl", contentType) && !TextUtils.equals("audio/mpegurl", contentType);
    }


    public static boolean isFlv(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/x-flv", contentType);
    }

    public static boolean isMp4(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/mp4", contentType) || TextUtils.equals("application/mp4", contentType);
    }

    public static boolean isWebM(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/webm", contentType);
    }

    public static boolean isTs(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        // Unlike the other exact matches, this one is case-insensitive, so "VIDEO/MP2T" also
        // matches.
        return TextUtils.equals("video/mp2t", contentType.toLowerCase(Locale.ENGLISH));
    }

    public static boolean is3GP(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/3gpp", contentType);
    }

    public static boolean is3GP2(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/3gpp2", contentType);
    }

    public static boolean isOGG(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        return TextUtils.equals("video/ogg", contentType);
    }

    public static boolean isM3u(String contentType) {
        if (TextUtils.isEmpty(contentType)) return false;
        // Only the first two comparisons lowercase the input; the three audio and Apple audio
        // variants must match exactly.
        return TextUtils.equals("application/x-mpegurl", contentType.toLowerCase(Locale.ENGLISH))
                || TextUtils.equals("application/vnd.apple.mpegurl", contentType.toLowerCase(Locale.ENGLISH))
                || TextUtils.equals("audio/mpegurl", contentType)
                || TextUtils.equals("application/vnd.apple.mpegurl.audio", contentType)
                || TextUtils.equals("audio/x-mpegurl", contentType);
    }


    /**
     * Each predicate is an exact match on a distinct string, so order does not change results; TS
     * and M3U types are not mapped and yield UNKNOWN.
     */
    public static VideoType getVideoType(String contentType) {
        if (isMp4(contentType)) {
            return VideoType.MP4;
        } else if (isFlv(contentType)) {
            return VideoType.FLV;
        } else if (isWebM(contentType)) {
            return VideoType.WEBM;
        } else if (is3GP(contentType)) {
            return VideoType.GP3;
        } else if (is3GP2(contentType)) {
            return VideoType.GP32;
        } else if (isOGG(contentType)) {
            return VideoType.OGG;
        }
        return VideoType.UNKNOWN;
    }

    public String getContentTypeByPath(String url) {
        // The MIME type comes only from the URL's extension, and the lookup returns null when
        // there is no extension or no known mapping.
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String contentType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return contentType;
    }


    public boolean isVideoFileByPath(String path) {
        String contentType = getContentTypeByPath(path);
        // A null lookup result counts as not video.
        return contentType != null && contentType.startsWith("video/");
    }

}
