/*
 * Callback with a no-argument completion method and an int progress method.
 */
package com.fentafen.videoedit.nativeAPI;

public interface IOseaVECallBack {

    void FileWriteComplete();
    void FileWriteProgress(int progress);

}
