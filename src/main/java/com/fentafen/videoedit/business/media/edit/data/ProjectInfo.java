package com.fentafen.videoedit.business.media.edit.data;

import android.util.SparseArray;

/**
 * Settings live in static fields, so every caller in the process shares one project state.
 */
public class ProjectInfo {

    public static int sRatio = 0;
    /**
     * Rotation of the clip in quarter turns (0..3), set on the rotate page.
     */
    public static int sRotate = 0;
    public static float sSpliceRatio = 1.0F;
    public static SparseArray<Splice> sSpliceArray = null;

    public int ratio;
    public SparseArray<Splice> spliceArray;

    public static int getVideoOutputRatio() {
        return sRatio;
    }

    // 输出格式: 0 = 1:1 / 原始, 1 = 4:3, 3 = 16:9, 4 = 9:16, 5 = 4:5, 6 = 3:4
    public static void setVideoOutputRatio(float ratio) {
        // Exact float equality is used, so only the Ratio constants themselves match. Any other
        // value, even a close one, falls back to 0. Code 2 is never produced.
        if (ratio == Ratio.RATIO_1_1) {
            sRatio = 0;
        } else if (ratio == Ratio.RATIO_16_9) {
            sRatio = 3;
        } else if (ratio == Ratio.RATIO_4_3) {
            sRatio = 1;
        } else if (ratio == Ratio.RATIO_9_16) {
            sRatio = 4;
        } else if (ratio == Ratio.RATIO_4_5) {
            sRatio = 5;
        } else if (ratio == Ratio.RATIO_3_4) {
            sRatio = 6;
        } else {
            sRatio = 0;
        }
    }

    /**
     * This reverses setVideoOutputRatio. Code 0 or any unknown code gives 1F. For example, setting
     * RATIO_9_16 stores 4, and this then returns 0.5625.
     */
    public static float getFrameRatio() {
        float ratio = 1F;
        switch (ProjectInfo.getVideoOutputRatio()) {
            case 4:
                ratio = Ratio.RATIO_9_16;
                break;
            case 3:
                ratio = Ratio.RATIO_16_9;
                break;
            case 5:
                ratio = Ratio.RATIO_4_5;
                break;
            case 1:
                ratio = Ratio.RATIO_4_3;
                break;
            case 6:
                ratio = Ratio.RATIO_3_4;
                break;
        }
        return ratio;
    }

    public static float getSpliceRatio() {
        return sSpliceRatio;
    }

    public static void setSpliceRatio(float ratio) {
        sSpliceRatio = ratio;
    }

    public static SparseArray<Splice> getSpliceArray() {
        return sSpliceArray;
    }

    /**
     * Negative positions and null splices are ignored. The array is created on the first add, and
     * a splice already at the same position is replaced.
     */
    public static void addSplice(int position, Splice splice) {
        if (position < 0 || splice == null) {
            return;
        }
        if (sSpliceArray == null) {
            sSpliceArray = new SparseArray<>();
        }
        sSpliceArray.put(position, splice);
    }

    public static void deleteSplice(int position) {
        if (sSpliceArray == null) {
            return;
        }
        if (position < 0 || position >= sSpliceArray.size()) {
            return;
        }
        sSpliceArray.remove(position);
    }

    /**
     * Clears only the output ratio and the splices; sSpliceRatio keeps its value.
     */
    public static void reset() {
        sRatio = 0;
        sSpliceArray = null;
    }

    public static String toJson() {
        ProjectInfo info = new ProjectInfo();
        info.ratio = sRatio;
        info.spliceArray = sSpliceArray;
        return null;
    }

    public static ProjectInfo fromJson(String json) {
        ProjectInfo info = null;
        sRatio = info.ratio;
        sSpliceArray = info.spliceArray;
        return info;
    }
}
