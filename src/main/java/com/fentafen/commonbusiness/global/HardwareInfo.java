/*
 * Gathers device build properties and hardware figures into a map of strings. The static method
 * copies Build fields under snake_case keys. collectHardwareInfo adds CPU core count, maximum CPU
 * frequency and RAM; each is read once from DeviceInfo and then cached in SPTools, so later calls
 * reuse the stored number.
 */
package com.fentafen.commonbusiness.global;

import android.content.Context;
import android.os.Build;

import com.fentafen.utils.device.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class HardwareInfo {
    private static final String RAM = "device_ram";
    private static final String CPU_CORE = "device_cpu_core";
    private static final String CPU_MAX_FREQ = "device_cpu_max_freq";

    /**
     * Any exception stops filling the map, and the partly filled map is still returned, without
     * the keys that come after the failure.
     */
    public static Map<String,String> getBuildInfoInMapForCheckPlayDecodeType(){
        Map<String,String> map = new HashMap<>();

        try {
            map.put("ro_build_id",Build.ID);
            map.put("ro_build_display_id",Build.DISPLAY);
            map.put("ro_product_name",Build.PRODUCT);
            map.put("ro_product_device",Build.DEVICE);
            map.put("ro_product_board",Build.BOARD);
            map.put("ro_product_manufacturer",Build.MANUFACTURER);
            map.put("ro_product_brand",Build.BRAND);
            map.put("ro_product_model",Build.MODEL);
            map.put("ro_bootloader",Build.BOOTLOADER);
            map.put("ro_hardware",Build.HARDWARE);
            map.put("ro_serialno",Build.SERIAL);

            // SUPPORTED_ABIS needs API 21. Entries are joined with "_", so
            // {"arm64-v8a","armeabi-v7a"} becomes "arm64-v8a_armeabi-v7a", and an empty array
            // gives "".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                String[] supportedABIs = Build.SUPPORTED_ABIS;
                String cpuAbiList = "";
                for (int i=0;i<supportedABIs.length;i++){
                    cpuAbiList += supportedABIs[i]+(i==supportedABIs.length-1?"":"_");
                }
                map.put("ro_product_cpu_abilist",cpuAbiList);
            }

            map.put("ro_build_type",Build.TYPE);
            map.put("ro_build_tags",Build.TAGS);
            map.put("fingerprint",Build.FINGERPRINT);
            // Build.TIME is milliseconds since the epoch, stored as its decimal string.
            map.put("ro_build_date_utc",String.valueOf(Build.TIME));
            map.put("ro_build_user",Build.USER);
            map.put("ro_build_host",Build.HOST);

            map.put("property_baseband_version",Build.getRadioVersion());
            map.put("ro_build_version_incremental",Build.VERSION.INCREMENTAL);
            map.put("ro_build_version_release",Build.VERSION.RELEASE);

            // BASE_OS and SECURITY_PATCH exist only from API 23, so older devices omit both keys.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
                map.put("ro_build_version_base_os",Build.VERSION.BASE_OS);
                map.put("ro_build_version_security_patch",Build.VERSION.SECURITY_PATCH);
            }

            map.put("ro_build_version_sdk",String.valueOf(Build.VERSION.SDK_INT));
            map.put("ro_build_version_codename",Build.VERSION.CODENAME);

        }catch (Exception e){
            e.printStackTrace();
        }
        return  map;
    }


    private int getCpuCore(){
        int cpuCore = SPTools.getInstance().getInt(CPU_CORE,-1);
        // A stored value of zero or less, including the -1 default, counts as missing; a
        // non-positive lookup result is stored and then fetched again on the next call.
        if(cpuCore<=0){
            cpuCore = DeviceInfo.getNumberOfCPUCores();
            SPTools.getInstance().putInt(CPU_CORE, cpuCore);
        }
        return cpuCore;
    }
    private int getCpuFreq(){
        int cpuFreq = SPTools.getInstance().getInt(CPU_MAX_FREQ,-1);
        if(cpuFreq<=0){
            cpuFreq = DeviceInfo.getCPUMaxFreqKHz();
            SPTools.getInstance().putInt(CPU_MAX_FREQ, cpuFreq);
        }
        return cpuFreq;
    }

    private long getRam(Context context){
        long ram = SPTools.getInstance().getLong(RAM,-1);
        if(ram <=0){
            // Divides by 1024 twice before storing, e.g. 4294967296 gives 4096.
            ram = DeviceInfo.getTotalMemory(context)/1024/1024;
            SPTools.getInstance().putLong(RAM, ram);
        }
        return ram;
    }


    public Map<String,String> collectHardwareInfo(Context context){
        // Each call returns a new map, and after the first call the three figures come from the
        // SPTools cache.
        int cpuFreq = getCpuFreq();
        int cpuCore = getCpuCore();
        long ram = getRam(context);
        Map<String,String> map = getBuildInfoInMapForCheckPlayDecodeType();
        map.put("cpu_core",String.valueOf(cpuCore));
        map.put("cpu_freq",String.valueOf(cpuFreq));
        map.put("ram",String.valueOf(ram));
        return map;
    }
}
