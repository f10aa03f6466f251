/*
 * Loads playback delivery positions from a JSON object kept in shared preferences under
 * "oseaDeliverPostionArray". Its "play" array of ints goes into a static array shared by every
 * instance. Each constructor call tries the load, and reset only rewinds this instance's position
 * to 0.
 */
package com.fentafen.player.v1.logic;

import com.fentafen.commonbusiness.global.SPTools;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 投递逻辑辅助类
 */
public class ExtrasDeliverLogicHelper {

    private ExtrasDeliverCallback mExtrasDeliverCallback;
    private static int[] deliverPositionArray;

    private int currentDeliverPosition = 0;

    public ExtrasDeliverLogicHelper(ExtrasDeliverCallback callback) {
        this.mExtrasDeliverCallback = callback;

        ensureDeliverPosition();
    }

    public static void ensureDeliverPosition() {
        // Once the array is filled it is never reloaded, so later changes to the stored text are
        // not seen while the process lives.
        if (deliverPositionArray != null) {
            return;
        }
        String postionArray = SPTools.getInstance().getString("oseaDeliverPostionArray", null);
        // If no text is stored or the object has no "play" array, the array stays null and the
        // next call reads storage again.
        if (postionArray != null) {
            try {
                JSONObject jsonObject = new JSONObject(postionArray);
                JSONArray jsonArray = jsonObject.optJSONArray("play");
                if (jsonArray != null) {
                    // After a successful read, the stored value is written back as the whole
                    // object text.
                    SPTools.getInstance().putString("oseaDeliverPostionArray", jsonObject.toString());
                    int length = jsonArray.length();
                    deliverPositionArray = new int[length];
                    for (int i = 0; i < length; i++) {
                        deliverPositionArray[i] = jsonArray.getInt(i);
                    }
                }
            } catch (Exception e) {

            }
        }
    }


    public void onPlayProgressChange() {

    }

    public void reset() {
        currentDeliverPosition = 0;
    }

    public interface ExtrasDeliverCallback {
        void onShouldSendDeliver();

        void onShowDownMoreView(boolean isShow);
    }
}
