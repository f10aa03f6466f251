/*
 * Gathers the CPU core count, maximum CPU frequency and RAM size, caching each one in LabSp so
 * later calls skip recomputation. It then adds the three values as strings to the build-info map
 * from CommonUtils.
 */
package com.fentafen.utils.device;

import android.content.Context;

import com.fentafen.utils.cache.LabSp;
import com.fentafen.utils.system.CommonUtils;

import java.util.Map;

public class HardwareInfo {

    private static final String CPU_CORE = "device_cpu_core";
    private static final String CPU_MAX_FREQ = "device_cpu_max_freq";
    private static final String RAM = "device_ram";

    private int getCpuCore(Context context) {
        int cpuCore = LabSp.getInstance(context).getInt(CPU_CORE, -1);
        // A stored value of zero or less, including the -1 default on a first run, triggers a
        // fresh DeviceInfo read, and that result is stored whatever its value.
        if (cpuCore <= 0) {
            cpuCore = DeviceInfo.getNumberOfCPUCores();
            LabSp.getInstance(context).putInt(CPU_CORE, cpuCore);
        }
        return cpuCore;
    }

    private int getCpuFreq(Context context) {
        int cpuFreq = LabSp.getInstance(context).getInt(CPU_MAX_FREQ, -1);
        if (cpuFreq <= 0) {
            cpuFreq = DeviceInfo.getCPUMaxFreqKHz();
            LabSp.getInstance(context).putInt(CPU_MAX_FREQ, cpuFreq);
        }
        return cpuFreq;
    }

    private long getRam(Context context) {
        long ram = LabSp.getInstance(context).getLong(RAM, -1);
        if (ram <= 0) {
            // Divided by 1024 twice, so 4294967296 becomes 4096; integer division truncates any
            // remainder.
            ram = DeviceInfo.getTotalMemory(context)/1024/1024;
            LabSp.getInstance(context).putLong(RAM, ram);
        }
        return ram;
    }


    public Map<String, Object> collectHardwareInfo(Context context) {

        int cpuFreq = getCpuFreq(context);

        int cpuCore = getCpuCore(context);

        long ram = getRam(context);

        Map<String ,Object> buildInfoInMapForCheckPlayDecodeType = CommonUtils.getBuildInfoInMapForCheckPlayDecodeType();

        // Values go in under cpu_core, cpu_freq and ram, replacing any entries of the same name
        // already in the map.
        buildInfoInMapForCheckPlayDecodeType.put("cpu_core",String.valueOf(cpuCore));
        buildInfoInMapForCheckPlayDecodeType.put("cpu_freq",String.valueOf(cpuFreq));
        buildInfoInMapForCheckPlayDecodeType.put("ram",String.valueOf(ram));

        return buildInfoInMapForCheckPlayDecodeType;
    }
}
