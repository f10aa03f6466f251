package com.fentafen.videoedit.ui.mvp;

/**
 * The cutter panel over the video editor.
 */
public interface CutterContract {

    interface View {

        void hideCutterLayout();
    }
}
