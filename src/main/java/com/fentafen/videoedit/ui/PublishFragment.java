package com.fentafen.videoedit.ui;

/**
 * The publish step's state kept while the editor is open: the draft being edited and the panel
 * mode (0: none open).
 */
public class PublishFragment {

    public static String draftId;

    public static int mode = 0;

    public static void reset() {
        draftId = null;
        mode = 0;
    }
}
