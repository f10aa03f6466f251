/*
 * Holds the context of the current capture session: shoot ID, entry source, entry type and calling
 * package details. It merges that context into each statistics event and sends the event as JSON
 * through the base client. One lazily created instance is shared, so values set by one caller stay
 * until they are overwritten. Callers set the context with the setters, then StaticsUtil builds
 * event maps and passes them to sendEvent.
 */
package com.fentafen.videoedit.business.api.clientRemote;

import android.content.Context;
import android.text.TextUtils;

import com.fentafen.commonbusiness.plugin.foundation.OseaDefaultClient;
import com.fentafen.commonbusiness.plugin.foundation.User;
import com.fentafen.core.util.Util;

import java.util.Map;

import org.json.JSONObject;

public class CaptureClient extends OseaDefaultClient {

  private static CaptureClient captureClient;
  private String shootID;
  /**
   * 记录进入编辑页的入口
   */
  private int type = 1;
  private String source, vsCode, vsName, pkgName, followVideo;

  CaptureClient() {
    super("Identify_UGC_module");
  }

  public static CaptureClient getInstance() {
    if (captureClient == null) {
      synchronized (CaptureClient.class) {
        if (captureClient == null) {
          captureClient = new CaptureClient();
        }
      }
    }
    return captureClient;
  }

  public String getFollowVideo() {
    return followVideo;
  }


  public String getPkgName() {
    return pkgName;
  }

  public String getSource() {
    return source;
  }

  public int getType() {
    return type;
  }

  public String getVsCode() {
    return vsCode;
  }

  public String getVsName() {
    return vsName;
  }

  public void init(Context context) {
    inspect(context);
  }

  @Override
  protected int provideVersionCode() {
    return 100;
  }

  @Override
  public User remoteGetUserInfo() {
    return super.remoteGetUserInfo();
  }

  @Override
  public void remoteSendStatistic(String param) {
    super.remoteSendStatistic(param);
  }

  /**
   * Each non-empty session field is put into the map, replacing any key of the same name that the
   * caller set. Empty or null fields are left out.
   */
  public void sendEvent(Map param) {
    if (param != null) {
      if (!Util.isEmpty(shootID)) {
        param.put("shootId", shootID);
      }
      if (!TextUtils.isEmpty(source)) {
        param.put("source", source);
      }
      if (!TextUtils.isEmpty(vsCode)) {
        param.put("pvsCode", vsCode);
      }
      if (!TextUtils.isEmpty(vsName)) {
        param.put("pvsName", vsName);
      }
      if (!TextUtils.isEmpty(pkgName)) {
        param.put("ppkgName", pkgName);
      }
      if (!TextUtils.isEmpty(followVideo)) {
        param.put("followVideo", followVideo);
      }
      // type is added on every call: 1 unless setType changed it.
      param.put("type", type);
    }
    // The map is turned into a JSON string for the base client's statistic channel.
    remoteSendStatistic(new JSONObject(param).toString());
  }

  public void setFollowVideoId(String followVideo) {
    this.followVideo = followVideo;
  }

  public void setInfo(String vsCode, String vsName, String pkgName) {
    this.vsCode = vsCode;
    this.vsName = vsName;
    this.pkgName = pkgName;
  }

  public void setRecordID(String shootID) {
    this.shootID = shootID;
  }

  public void setSource(String source) {
    this.source = source;
  }

  public void setType(int type) {
    this.type = type;
  }
}
