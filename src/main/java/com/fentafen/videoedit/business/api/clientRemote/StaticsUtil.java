/*
 * Builds statistics events as key-value maps and sends each one through the shared CaptureClient,
 * which adds the session fields. Each method fixes an eventId and usually a page, then adds caller
 * values such as a button and an entry point. Several methods share eventId shoot_page_click and
 * differ only in page. initStaticsRemote sets up the shared client with a context.
 */
package com.fentafen.videoedit.business.api.clientRemote;

import android.content.Context;

import com.fentafen.core.util.Util;

import java.util.HashMap;
import java.util.Map;

public class StaticsUtil {

  /**
   * 导出结果,0代表取消,1代表成功,2代表失败
   */
  public final static int EXPORT_CANCEL = 0;
  public final static int EXPORT_SUCCESS = 1;
  public final static int EXPORT_FAILED = 2;
  /**
   * Page IDs and button IDs are separate sets of string codes, so the same text can mean different
   * things. For example, "16" is a button in BTN_ID_MUSIC_EDIT_COMPLETE and a page in
   * PAGE_ID_PREVIEW_VIDEO.
   */
  public final static String PAGE_ID_EDIT_VIDEO = "4";
  public final static String BTN_ID_VOLUME_PAGE_COMPLETE = "10";
  public final static String BTN_ID_MUSIC_EDIT_COMPLETE = "16";
  public final static String PAGE_ID_PUBLISH = "9";
  public final static String PAGE_ID_EDIT_PRIVATE_VIDEO = "58";
  public final static String PAGE_ID_PREVIEW_VIDEO = "16";

  /**
   * Button codes named for the publish page; publishClick sends its btn under page
   * PAGE_ID_PUBLISH.
   */
  public static final String BTN_ID_PUBLISH_SAVE_DRAFT = "1";
  public static final String BTN_ID_PUBLISH_EDIT_COVER = "2";
  public static final String BTN_ID_PUBLISH_UPLOAD_VIDEO = "3";
  public static final String BTN_ID_PUBLISH_PREVIEW_VIDEO = "4";
  public static final String BTN_ID_PUBLISH_LOCATION = "5";
  public static final String BTN_ID_PUBLISH_TOPIC = "6";

  public static void editPrivateVideoClickEvent(String btn, int from) {
    Map hashMap = new HashMap();
    hashMap.put("page", StaticsUtil.PAGE_ID_EDIT_PRIVATE_VIDEO);
    hashMap.put("eventId", "PvtContent_page_click");
    hashMap.put("btn", btn);
    hashMap.put("from", from);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  public static void editPrivateVideoShowEvent() {
    Map hashMap = new HashMap();
    hashMap.put("page", StaticsUtil.PAGE_ID_EDIT_PRIVATE_VIDEO);
    hashMap.put("eventId", "PvtContent_page_show");
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  /**
   * page and btn are ints here, while other methods send string codes under the same keys. A btn
   * of 0 is left out of the event entirely.
   */
  public static void editorClickEvent(int from, int page, int btn) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_click");
    hashMap.put("page", page);
    hashMap.put("from", from);
    if (btn != 0) {
      hashMap.put("btn", btn);
    }
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  /**
   * Sends shoot_page_click with a full summary of the edit. Every argument is put without checks,
   * including null strings.
   */
  public static void editorNextStepEvent(int from, int page, int btn, float videoTimeLen,
      int cutTimes, String mediaId, float originalSound, float musicSound, int specialNumber,
      String specialInfo, String filterName, String captions) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_click");
    hashMap.put("page", page);
    hashMap.put("btn", btn);
    hashMap.put("from", from);
    hashMap.put("videoTimeLen", videoTimeLen);
    hashMap.put("cutTimes", cutTimes);
    hashMap.put("mediaId", mediaId);
    hashMap.put("originalSound", originalSound);
    hashMap.put("musicSound", musicSound);
    hashMap.put("specialNumber", specialNumber);
    hashMap.put("specialInfo", specialInfo);
    hashMap.put("filterName", filterName);
    hashMap.put("captions", captions);

    CaptureClient.getInstance().sendEvent(hashMap);
  }

  public static void editorShowEvent(int from, int page) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_show");
    hashMap.put("page", page);
    hashMap.put("from", from);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  public static void initStaticsRemote(Context context) {
    CaptureClient.getInstance().init(context);
  }

  /**
   * Always uses page PAGE_ID_EDIT_VIDEO, so btn should be a button code that belongs to that page.
   */
  public static void musicVolumeClick(String btn, int from) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_click");
    hashMap.put("page", StaticsUtil.PAGE_ID_EDIT_VIDEO);
    hashMap.put("btn", btn);
    hashMap.put("from", from);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  public static void publishClick(String btn, int from) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_click");
    hashMap.put("page", StaticsUtil.PAGE_ID_PUBLISH);
    hashMap.put("btn", btn);
    hashMap.put("from", from);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  /**
   * compressResult goes with the EXPORT_ codes above, for example 1 for success.
   */
  public static void publishExportEvent(int compressResult, long compressTime) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "video_compress");
    hashMap.put("compressResult", compressResult);
    hashMap.put("compressTime", compressTime);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  public static void publishExposedEvent(String from, String shootFrom,
      Map<String, String> compressResult) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_show");
    hashMap.put("page", StaticsUtil.PAGE_ID_PUBLISH);
    hashMap.put("from", from);
    hashMap.put("shootFrom", shootFrom);
    // The entries from compressResult are merged last, so a key such as page or from inside it
    // replaces the value set above. Nothing is merged when Util.isEmpty reports the map empty.
    if (!Util.isEmpty(compressResult)) {
      hashMap.putAll(compressResult);
    }
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  /**
   * Unlike editorShowEvent, the page here is a string, so callers can pass the PAGE_ID_ constants
   * directly.
   */
  public static void shootPageShow(int from, String page) {
    Map hashMap = new HashMap();
    hashMap.put("eventId", "shoot_page_show");
    hashMap.put("page", page);
    hashMap.put("from", from);
    CaptureClient.getInstance().sendEvent(hashMap);
  }

  /**
   * 上传页面点击埋点
   */
  public static void uploadClickEvent(String btn) {
    // No page or from is set; CaptureClient still adds type and any non-empty session fields.
    Map hashMap = new HashMap();
    hashMap.put("eventId", "upload_page_click");
    hashMap.put("btn", btn);
    CaptureClient.getInstance().sendEvent(hashMap);
  }
}
