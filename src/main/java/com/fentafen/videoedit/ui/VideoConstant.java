package com.fentafen.videoedit.ui;

/**
 * State of the editor page shared by its fragments.
 */
public class VideoConstant {

    /**
     * The panel shown over the editor: 0 none, 1 the cutter, 5 the volume panel.
     */
    public static int currentLayout = 0;

    /**
     * Where the edited video came from, sent with the editor's statistics.
     */
    public static int videoFrom = 0;

    /**
     * The kept part of the clip (ms).
     */
    public static long cutVideoStart = 0;
    public static long cutVideoEnd = 0;

    /**
     * Length of all clips (ms) when the editor opened.
     */
    public static long oldAllTime = 0;

    public static String draftId;
}
