/*
 * Reads CPU facts from the runtime and from sysfs files, and total memory from the activity
 * manager. Each method stands alone and keeps no state.
 */
package com.fentafen.utils.device;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileReader;

/**
 * CPU and memory facts of the device.
 */
public class DeviceInfo {

    public static int getNumberOfCPUCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest CPU frequency in kHz, -1 when unknown. */
    public static int getCPUMaxFreqKHz() {
        // Starts at -1, so -1 comes back when no core's file can be read or parsed. A failing core
        // is skipped on its own, so one readable core is enough for a result.
        int max = -1;
        for (int i = 0; i < getNumberOfCPUCores(); i++) {
            String path = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
            try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
                max = Math.max(max, Integer.parseInt(reader.readLine().trim()));
            } catch (Exception ignored) {
            }
        }
        return max;
    }

    /** Total memory in bytes. */
    public static long getTotalMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem;
    }
}
