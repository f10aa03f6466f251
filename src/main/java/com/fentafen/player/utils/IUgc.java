package com.fentafen.player.utils;

import android.app.Activity;
import android.content.Context;

import com.fentafen.player.bean.MusicBean;

/**
 * The video-making module as the player reaches it: record with a sound, record, demo page.
 */
public interface IUgc {

    void enterUgcPreviewPage(Context context, MusicBean musicBean);

    void enterUgcVideoPage();

    void demoActivity(Activity activity);
}
