package com.fentafen.videoedit.ui;

/**
 * Where the video in the editor came from, for the editor's statistics (0 unknown,
 * VideoEditorActivity.SOURCE_GALLERY from the album).
 */
public class EditStats {

    public static int source = 0;
}
