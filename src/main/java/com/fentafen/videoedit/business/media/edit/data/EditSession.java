package com.fentafen.videoedit.business.media.edit.data;

/**
 * State of the current edit session shared by the video pages.
 */
public class EditSession {

    /**
     * Orientation of the session's first clip (RotationUtil); 0 when none is set.
     */
    public static int orientation = 0;
}
