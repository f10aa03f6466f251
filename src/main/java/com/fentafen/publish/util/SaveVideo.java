/*
 * Copies a video file into a DCIM subfolder on a background thread and can show a progress dialog
 * while it copies. The copy runs in doInBackground and reports percentages that update the dialog.
 * When it finishes, the task closes the dialog and asks the media scanner to index the copy.
 * Subclasses then get onSuccess, or onError with a numeric state code. showProgress must be called
 * before the task runs for the dialog to appear.
 */
package com.fentafen.publish.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.fentafen.core.util.FileUtil;
import com.fentafen.core.util.Logger;
import com.fentafen.core.util.Util;
import com.fentafen.core.util.WindowUtil;
import com.fentafen.publish.R;

import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;

/**
 * The input is the source path, progress is a percentage, and the result is a state code: 1 for
 * success, or 2, 3, 4 or 10 for failures.
 */
public class SaveVideo extends AsyncTask<String,Float,Integer>{

    private ProgressDialog dialog;
    private Context context;

    final private int STATE_SUCCESS = 1;

    private String dest;

    public SaveVideo( Context context ){
        // The application context is stored; a null context leaves scanning disabled.
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Only a path ending in "3gp" in any case, such as "clip.3GP", gives the 3gp type; every other
     * path is treated as mp4.
     */
    private String getMimeType( String path ){
        if( path.toLowerCase().endsWith( "3gp") ){
            return "video/3gp";
        }
        return "video/mp4";
    }

    /**
     * The broadcast and the scanner connection are tried separately with separate catches, so a
     * failure in one does not stop the other.
     */
    private void scanFile(String file) {
        if( context == null ){
            return;
        }
        if (FileUtil.fileExists(file)) {
            try {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(file));
                intent.setData(uri);
                context.sendBroadcast(intent);
            }catch( Throwable e){
                Logger.d("scanFile.sendBroadcast", e);
            }
            try {
                MediaScannerConnection.scanFile(context, new String[]{file}, new String[]{getMimeType(file)}, null);
            }catch( Throwable e ){
                Logger.d("scanFile.MediaScannerConnection", e);
            }
        }
    }

    private boolean showProgress(){
        return dialog != null;
    }

    /**
     * A null context clears any dialog, so the task runs without a progress UI.
     */
    public SaveVideo showProgress( Context context ){
        if( context != null ) {
            dialog = WindowUtil.createProgressDialog(context, R.string.save_video_2_local, "", false, true);
        }else{
            dialog = null;
        }
        return this;
    }

    /**
     * The cast truncates the value, so 49.9 shows as 49.
     */
    private void onProgress( float progress ){
        if( showProgress() ){
            dialog.setProgress((int) progress);
        }
    }

    protected void onError(int error){
    }

    protected void onSuccess(){
    }

    /**
     * External storage is used only when it is mounted and not removable; otherwise the internal
     * data directory is used.
     */
    private String getRootPath(){
        if( TextUtils.equals( Environment.getExternalStorageState(), Environment.MEDIA_MOUNTED )
                && !Environment.isExternalStorageRemovable() ){
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return Environment.getDataDirectory().getAbsolutePath();
    }

    private String getCameraPath(){
        String dir = FileUtil.pathAddBackslash(getRootPath());
        dir = dir + "DCIM/Looba";
        FileUtil.makeDirs(dir);
        return FileUtil.pathAddBackslash( dir );
    }

    /**
     * Returns 2 when no path is given. The copy keeps the source's file name inside the camera
     * directory, and dest is kept so onPostExecute can scan it.
     */
    @Override
    protected Integer doInBackground(String... params) {
        if( Util.isEmpty( params ) ){
            return 2;
        }
        String source = params[0];
        String fileName = FileUtil.extractFileName( source );
        String cameraPath = getCameraPath();
        dest = cameraPath + fileName;
        int state = STATE_SUCCESS;
        try {
            FileUtil.copyFile(source, dest, new FileUtil.OnCopyProgressListener() {
                @Override
                public void onProgress(long cur, long total) {
                    // This is float division, so copying 512 of 2048 bytes reports 25.0.
                    publishProgress(cur * 100f / total);
                }
            });
        }catch( NullPointerException | IllegalAccessException e ){
            state = 2;
        }catch( FileNotFoundException e ){
            state = 3;
        }catch( EOFException e ){
            state = 4;
        }catch( Exception e ){
            state = 10;
        }
        return state;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if( showProgress() ){
            dialog.dismiss();
        }
        scanFile(dest);
        if( integer == STATE_SUCCESS ){
            onSuccess();
        }else{
            onError(integer);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if( showProgress() ){
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Float... values) {
        super.onProgressUpdate(values);
        if( Util.isEmpty( values ) ){
            return;
        }
        onProgress( values[0] );
    }
}
