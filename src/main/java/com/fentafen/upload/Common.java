/*
 * Names the intent actions of upload events and maps a received action string back to its
 * constant.
 */
package com.fentafen.upload;

/**
 * Local broadcast actions from VSUploadService to VSUploadManagerImpl's receiver.
 */
public class Common {

    public enum BroadcastAction {
        /**
         * Returned by find for any string that matches no constant, including null.
         */
        UNKNOWN(""),
        BROADCAST_ACTION_ADD("com.fentafen.upload.Callback.Action.add"),
        BROADCAST_ACTION_ADDALL("com.fentafen.upload.Callback.Action.addAll"),
        BROADCAST_ACTION_START("com.fentafen.upload.Callback.Action.start"),
        BROADCAST_ACTION_PROGRESS("com.fentafen.upload.Callback.Action.progress"),
        BROADCAST_ACTION_SUCCESS("com.fentafen.upload.Callback.Action.success"),
        BROADCAST_ACTION_FAILED("com.fentafen.upload.Callback.Action.failed"),
        BROADCAST_ACTION_CANCELED("com.fentafen.upload.Callback.Action.canceled"),
        BROADCAST_ACTION_RETRY("com.fentafen.upload.Callback.Action.retry"),
        BROADCAST_ACTION_ERROR("com.fentafen.upload.Callback.Action.error"),
        BROADCAST_ACTION_FILE_MISSED("com.fentafen.upload.Callback.Action.fileMissed"),
        BROADCAST_ACTION_NETWORK_CHANGED("com.fentafen.upload.Callback.Action.networkChanged");

        public final String code;

        BroadcastAction(String code) {
            this.code = code;
        }

        /**
         * UNKNOWN for an action no constant has.
         */
        public static BroadcastAction find(String code) {
            // Linear search over all constants using equals, so a null code matches none and
            // yields UNKNOWN.
            for (BroadcastAction action : values()) {
                if (action.code.equals(code)) {
                    return action;
                }
            }
            return UNKNOWN;
        }
    }
}
