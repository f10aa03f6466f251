/*
 * Fetches music info over HTTP with OkHttp. requestMusicInfo posts a form to a fixed endpoint with
 * the music id, a debug flag and an "_secdata" field. getSecData builds that field from user,
 * device, location, network and screen values, then encrypts it with XXTEA to Base64. In debug
 * mode the response goes to the callback as text; otherwise deCompress inflates it first. init
 * must run first: it sets the context that createRequest reads and registers an observer that
 * rebuilds sec data on a background thread when the network changes.
 */
package com.fentafen.player.model.musical;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.WindowManager;

import com.fentafen.commonbusiness.global.DeviceIdUtils;
import com.fentafen.core.util.Device;
import com.fentafen.core.util.NetWorkObservable;
import com.fentafen.core.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.zip.InflaterInputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.xxtea.XXTEA;

/**
 * 实现接口部分
 */
class MusicHelperImpl extends MusicHelper {
    private Context context;
    private String appId;
    private String from;
    private String userId = "";
    private String token = "";
    private String secData = "";
    /**
     * Starts true, so responses are read as plain text until debug(false) is called.
     */
    private boolean debug = true;
    private MineNetWorkObserver observer = new MineNetWorkObserver();
    private NetWorkObservable.NetWorkObserver netWorkObserver = new NetWorkObservable.NetWorkObserver() {
        @Override
        public void updateNetWork(Device.NetType networkType) {
        }
    };

    /**
     * Registered in init. Each network change starts createSecData.
     */
    private class MineNetWorkObserver extends NetWorkObservable.NetWorkObserver {
        @Override
        public void updateNetWork(Device.NetType networkType) {
            createSecData();
        }
    }

    @Override
    public MusicHelper debug(boolean switcher) {
        this.debug = switcher;
        return this;
    }

    @Override
    protected MusicHelper init(Context application, String from) {
        // Keeps only the application-wide context. A null argument leaves context null, and
        // getScreen then reports 0x0.
        this.context = application == null ? null : application.getApplicationContext();
        this.from = from;
        NetWorkObservable.initialize(this.context).register(observer);
        return this;
    }

    @Override
    public MusicHelper setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public MusicHelper setFrom(String from) {
        this.from = from;
        return this;
    }

    @Override
    public MusicHelper setUser(String customerId, String accessToken) {
        this.userId = customerId;
        this.token = accessToken;
        return this;
    }

    @Override
    public void requestMusicInfo(final String musicId, final MusicCallback callback) {
        // Copied into a final local so the request flag and the response handling agree, even if
        // debug() is called while the call is in flight.
        final boolean debug = this.debug;
        OkHttpClient okHttpClient = new OkHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("musicid", musicId);
        // enqueue returns at once. OkHttp calls the callback later on its own worker thread, not
        // the main thread.
        okHttpClient.newCall(createRequest(String.format("https://api.musicservice.example/%s", "newmusic/api/get_music_info"), params, debug)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback == null) {
                    return;
                }
                callback.onFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (callback == null) {
                    return;
                }
                try {
                    ResponseBody body = response.body();
                    // A missing body returns here without calling onSuccess or onFailed.
                    if (body == null) {
                        return;
                    }
                    // The request sent debug "1" in this case, so the body is read as text.
                    // Otherwise it is read as a zlib stream and inflated.
                    if (debug) {
                        callback.onSuccess(body.string());
                    } else {
                        String data = deCompress(body.byteStream());
                        callback.onSuccess(data);
                    }
                } catch (Exception e) {
                    callback.onFailed(e);
                }
            }
        });
    }


    /**
     * Builds sec data fresh on every call. The form has "_secdata" and "debug" first, then each
     * param. For example, debug true with {musicid=42} posts _secdata=…&debug=1&musicid=42
     * form-encoded.
     */
    private Request createRequest(String url, HashMap<String, String> params, boolean debug) {
        String secData = getSecData(context, getNetWorkType(Device.NetWork.netWorkType(context)));
        FormBody.Builder builder = new FormBody.Builder().add("_secdata", secData).add("debug", debug ? "1" : "0");
        if (!Util.isEmpty(params)) {
            for (String key : params.keySet()) {
                builder.add(key, params.get(key));
            }
        }
        return new Request.Builder().url(url).post(builder.build()).build();
    }

    /**
     * Runs getSecData on an AsyncTask worker thread. onPostExecute then stores the result on the
     * main thread.
     */
    private void createSecData() {
        new AsyncTask<Context, Integer, String>() {
            @Override
            protected String doInBackground(Context... params) {
                // Returns an empty string for a missing or null context, or when there is no
                // network. The check below then leaves the field as it was.
                if (Util.isEmpty(params) || params[0] == null) {
                    return "";
                }
                Device.NetType type = Device.NetWork.netWorkType(params[0]);
                if (type == Device.NetType.NONE) {
                    return "";
                }
                return getSecData(params[0], getNetWorkType(type));
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Only a non-empty result replaces secData, so an offline or failed run keeps the
                // last value.
                if (!TextUtils.isEmpty(s)) {
                    secData = s;
                }
            }
        }.execute(context);
    }

    /**
     * Inflates the whole stream into memory in 1024-byte reads until read returns -1. It decodes
     * the bytes as UTF-8 and closes the stream on every path.
     */
    private String deCompress(InputStream in) {
        InflaterInputStream dis = new InflaterInputStream(in);
        int size = 1024;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(size);

        try {
            byte[] buf = new byte[size];

            int len = 0;
            while ((len = dis.read(buf, 0, buf.length)) > 0) {
                baos.write(buf, 0, len);
            }
        } catch (IOException e) {
            // Wrapped as unchecked so onResponse's catch passes it to onFailed.
            throw new IllegalStateException(e);
        } finally {
            try {
                dis.close();
            } catch (IOException ignored) {
            }
        }
        String r = null;
        try {
            r = new String(baos.toByteArray(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset only if UTF-8 is reported unsupported.
            r = new String(baos.toByteArray());
        }
        return r;

    }

    /**
     * NONE maps to "none", the four MOBILE types to "4g", and every other type to "wifi".
     */
    private String getNetWorkType(Device.NetType type) {
        String netbaseData = "";
        switch (type) {
            case NONE:
                netbaseData = "none";
                break;
            case MOBILE:
            case MOBILE2:
            case MOBILE3:
            case MOBILE4:
                netbaseData = "4g";
                break;
            default:
                netbaseData = "wifi";
                break;
        }
        return netbaseData;
    }

    /**
     * Returns {width, height} in pixels of the default display. A null context gives {0, 0}, and
     * so does a missing WindowManager, since fresh DisplayMetrics fields start at zero.
     */
    private int[] getScreen(Context context) {
        if (context == null) {
            return new int[]{0, 0};
        }
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /**
     * Joins key=value pairs with "&" and appends values unencoded. A null appId, from or user
     * value appears as "null", and a missing location gives 0 for both coordinates.
     */
    private String getSecData(Context cxt, String netWorkTypeString) {
        //- 版本号硬编码
        String versionString = "2.3.1";
        String deviceId = DeviceIdUtils.getUuid(cxt);
        Pair<Double, Double> location = Device.Locate.getCoordinate(cxt);
        double lat = 0;
        if (location != null) {
            lat = location.first;
        }
        double lng = 0;
        if (location != null) {
            lng = location.second;
        }
        StringBuilder secDataBuilder = new StringBuilder();
        secDataBuilder.append("_memberid=");
        secDataBuilder.append(userId);
        secDataBuilder.append("&_did=");
        secDataBuilder.append(DeviceIdUtils.getUuid(cxt));
        secDataBuilder.append("&_dname=");
        secDataBuilder.append(Device.OS.getDeviceBrand());
        secDataBuilder.append("&_requesttime=");
        // Converts milliseconds to whole seconds, for example 12345678 ms to 12345.
        secDataBuilder.append(System.currentTimeMillis() / 1000);
        secDataBuilder.append("&_language=");
        secDataBuilder.append(Device.OS.getOSLanguage(cxt));
        secDataBuilder.append("&_version=");
        secDataBuilder.append(Device.OS.getAndroidOSVersion());
        secDataBuilder.append("&_sysversion=");
        secDataBuilder.append(Device.OS.getVersion());
        secDataBuilder.append("&_appversion=");
        secDataBuilder.append(versionString);
        secDataBuilder.append("&_model=");
        secDataBuilder.append(Device.OS.getModel());
        secDataBuilder.append("&_systemtype=");
        secDataBuilder.append("android");
        secDataBuilder.append("&_appid=");
        secDataBuilder.append(appId);
        secDataBuilder.append("&_maid=");
        secDataBuilder.append(Device.NetWork.getMacAddress(cxt));
        secDataBuilder.append("&_from=");
        secDataBuilder.append(from);
        secDataBuilder.append("&_devicetoken=");
        secDataBuilder.append(deviceId);
        secDataBuilder.append("&_network=");
        secDataBuilder.append(netWorkTypeString);
        secDataBuilder.append("&_accesstoken=");
        secDataBuilder.append(token);
        int[] screen = getScreen(cxt);
        if (screen != null && screen.length == 2) {
            secDataBuilder.append("&_width=");
            secDataBuilder.append(screen[0]);
            secDataBuilder.append("&_height=");
            secDataBuilder.append(screen[1]);
        } else {
            secDataBuilder.append("&_width=");
            secDataBuilder.append(0);
            secDataBuilder.append("&_height=");
            secDataBuilder.append(0);
        }
        secDataBuilder.append("&_pkgname=");
        secDataBuilder.append("com.example.musicapp");
        secDataBuilder.append("&_simtype=");
        secDataBuilder.append("1");
        String secData = "";
        try {
            // The return in finally makes any failure, in building or encrypting, come back as an
            // empty string instead of an exception.
            secData = XXTEA.encryptToBase64String(secDataBuilder.toString(), "osea-replace-it");
        } catch (Exception e) {
        } finally {
            return secData;
        }
    }

}
