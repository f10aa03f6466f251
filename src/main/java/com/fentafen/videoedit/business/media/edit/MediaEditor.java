package com.fentafen.videoedit.business.media.edit;

import com.fentafen.videoedit.business.media.edit.data.ProjectInfo;

/**
 * The editing session shared by the video pages: the engine's scene and the project settings.
 */
public class MediaEditor {

    /**
     * Drops the engine's scene; the next page builds a new one.
     */
    public static void reset() {
        VideoEditManager.reset();
    }

    /**
     * Forgets the project settings (ratio, rotation, splices).
     */
    public static void clear() {
        ProjectInfo.reset();
        ProjectInfo.sRotate = 0;
    }

    public static void release() {
        VideoEditManager.release();
    }

    /**
     * Back from the cover page: the engine is started again for the page's preview.
     */
    public static void returnToPreview() {
        VideoEditManager.restartEngine();
    }
}
