/*
 * Static helpers for app-wide values: locale codes, device identifiers, install channel data,
 * screen size, a start-ad scheme string and several API-level checks. Most identifiers are
 * memoized in static fields on first read. initSomeDataInThreadOnApplicationCreate starts
 * background work at startup that copies a umid from a local file, and CPU hardware info, into
 * NewSPTools storage. getUmengId and getCpuInfoForHardware later read those stored values, so they
 * only see them once that work has finished.
 */
package com.fentafen.commonbusiness.global;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.fentafen.commonbusiness.utils.SPUtils;
import com.fentafen.utils.file.FileUtils;
import com.fentafen.utils.thread.ThreadPools;
import com.fentafen.utils.utils.StringUtils;
import com.oversea.lanlib.LangHelper;

import java.io.File;
import java.util.Locale;

import org.json.JSONObject;

public class CommonUtils extends com.fentafen.utils.system.CommonUtils {
    private static String mChannelandData = "";


    /**
     * Returns only the language part of the default locale, e.g. "en", or "unknown" if the lookup
     * throws.
     */
    public static String getSimpleLangCode(){
        try {
            return Locale.getDefault().getLanguage();
        } catch (Exception e){
            return "unknown";
        }
    }

    /**
     * Joins the language reported by LangHelper with the default locale's country, e.g. "en" and
     * "US" give "en_US", and returns "unknown" if either lookup throws.
     */
    public static String getLanguageCode(Context context){
        try {
            return LangHelper.getInstance().getCurrentSysLan()+"_"+Locale.getDefault().getCountry();
        } catch (Exception e){
            return "unknown";
        }
    }


    private static String mMacAddress;

    /**
     * The lookup is retried whenever the cached value is empty, and "" is returned instead of
     * null.
     */
    public static String getMacAddress(Context context) {
        if (TextUtils.isEmpty(mMacAddress)) {
            mMacAddress =  OnlyUUID.getLocalMacAddress(context);
        }
        return mMacAddress == null ? "" : mMacAddress;
    }


    private static String mOpenUDID;

    /**
     * Memoized like getMacAddress, but this method can return null when OnlyUUID yields nothing.
     */
    public static String getUDID(Context context) {
        if (TextUtils.isEmpty(mOpenUDID)) {
            mOpenUDID = OnlyUUID.getLocalUUID(context);
        }
        return mOpenUDID;
    }

    /**
     * 供工程师模式使用
     * @param context Context
     * @return String
     */
    public static String getUDIDForEngineerMode(Context context) {
        // Always goes through the engineer-mode lookup and replaces the cached value that getUDID
        // returns.
        mOpenUDID = OnlyUUID.getLocalUUIDForEngineerMode(context,true);
        return mOpenUDID;
    }

    /**
     * Clears both the in-memory cache and the stored "uuid" entry, so the next getUDID asks
     * OnlyUUID again.
     */
    public static void clearUuid(Context context) {
        mOpenUDID = null;
        InnerSPTools.getInstance(context).putString("uuid", null);
    }




    public static void setInstallChannelData(String channelData) {
        CommonUtils.mChannelandData = channelData;
    }



    private static String mDeviceId;

    public static String getDeviceId(Context context) {
        if (mDeviceId == null){
            // Hash of the IMEI concatenated with the MAC address, computed once per process, so
            // later changes to either leave the cached value unchanged.
            mDeviceId = StringUtils.calcMd5(getIMEI(context)+getMacAddress(context));
        }
        return mDeviceId;
    }

    public static String getInstallChannelData() {
        return CommonUtils.mChannelandData;
    }






    public static boolean isSupportStatusBar(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }


    /**
     * 判断 Context 是否有效（Activity 未销毁且未结束）
     * @param context Content
     * @return boolean
     */
    public static boolean isValidContext(Context context){
        if (context == null){
            return false;
        }
        // Only an Activity can be invalid; any other non-null context counts as valid.
        if (context instanceof Activity){
            Activity act = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // isDestroyed exists only from API 17, so older devices check isFinishing alone.
                return !(act.isDestroyed() || act.isFinishing());
            } else {
                return !act.isFinishing();
            }
        }
        return true;
    }


    public static boolean isSupportUgcVideoMaster(){
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
    public static boolean isSupportUgc(){
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1;
    }


    public static int px2dp(Context context,int pxValue){
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest dp: 301 px at density 2.0 gives 150.5 + 0.5, which truncates to
        // 151.
        return (int) (pxValue / scale + 0.5f);
    }


    /**
     * parse html content
     * @param source html content
     * @param imageGetter ImageGetter
     * @return Spanned
     */
    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String source, Html.ImageGetter imageGetter) {
        Spanned result;
        // The overload with flags exists from API 24, and FROM_HTML_MODE_LEGACY keeps the parsing
        // behaviour of the older call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, imageGetter, null);
        } else {
            result = Html.fromHtml(source, imageGetter, null);
        }
        return result;
    }



    public static boolean openVipModel() {
        return SPUtils.getBoolean("OPEN_VIP", false);
    }

    public static String getUmengId(){
        // A missing entry leaves the field null, so later calls read storage again and return ""
        // in the meantime.
        if (umeng_id == null) {
            umeng_id = NewSPTools.getInstance().getString("osea_umeng_id",null);
        }
        return umeng_id == null ? "" : umeng_id;
    }


    private static String umeng_id;

    /**
     * 在单独线程中执行一些工作
     */
    public static void initSomeDataInThreadOnApplicationCreate(final Context context){
        // getUserAgent runs on the calling thread, while the umid lookup is posted to ThreadPools.
        executeRequestIpInThread(null);
        executeGetCpuInfoInThread();

        getUserAgent(context);

        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                getUmengIdFromFile(context);
            }
        });
    }


    private static void getUmengIdFromFile(Context context) {
        String umeng_id_cache = NewSPTools.getInstance().getString("osea_umeng_id","");
        // Skips reading the file once a umid is already stored.
        if(!TextUtils.isEmpty(umeng_id_cache)){
            return;
        }
        try {
            // Reads umid from exchangeIdentity.json under the app files directory; any read or
            // JSON error is swallowed and nothing is stored.
            String filePath = context.getFilesDir() + "/.umeng/exchangeIdentity.json";
            File exchangeIdentity = new File(filePath);
            if (exchangeIdentity.exists()) {
                String exchangeIdentityStr = FileUtils.file2String(exchangeIdentity);
                if(!TextUtils.isEmpty(exchangeIdentityStr)){
                    JSONObject json = new JSONObject(exchangeIdentityStr);
                    String umid = json.optString("umid", "");
                    if(!TextUtils.isEmpty(umid)){
                        NewSPTools.getInstance().putString("osea_umeng_id", umid);
                    }
                }
            }
        } catch (Exception e) {
        }
    }


    private static String mCpuHardware;
    private static void executeGetCpuInfoInThread(){
        // The cached value is loaded first. The CPU info is read on a pool thread only when
        // nothing is cached, and only a non-empty result is stored.
        mCpuHardware = NewSPTools.getInstance().getString("osea_hardware_info","");
        if(TextUtils.isEmpty(mCpuHardware)){
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    mCpuHardware = com.fentafen.utils.system.CommonUtils.getCpuInfo("Hardware");
                    if(!TextUtils.isEmpty(mCpuHardware)) {
                        NewSPTools.getInstance().putString("osea_hardware_info", mCpuHardware);
                    }
                }
            });
        }
    }


    public static String getCpuInfoForHardware(){
        // Falls back to storage while the field is still null, e.g. before the startup work has
        // run.
        if(mCpuHardware == null){
            mCpuHardware = NewSPTools.getInstance().getString("osea_hardware_info","");
        }
        return mCpuHardware;
    }

    private static String strScreenSize = "";

    public static String getScreenSize(){
        return strScreenSize;
    }

    public static void setScreenSize(int width,int height){
        // Non-positive sizes are ignored and the previous value is kept; 1080 and 1920 give
        // "1080x1920", and Locale.US keeps the digits ASCII.
        if(width>0 && height>0) {
            strScreenSize = String.format(Locale.US, "%dx%d", width, height);
        }
    }


    private static String strStartAdSchema="";
    public static String getStrStartAdSchema(){
        return strStartAdSchema;
    }

    public static void setStrStartAdSchema(String schema){
        strStartAdSchema = schema;
    }


}
