/*
 * Lets a drag gesture change the system volume while a popup shows the level as a 0–100 bar.
 * show() calls init(), which records the current volume as a baseline and draws it. Each
 * updateVolume(distance) then works out a new volume from that baseline plus the whole drag so
 * far, not from the previous update. For this reason show() must run before updateVolume, or the
 * baseline stays 0 or out of date.
 */
package com.fentafen.player.lab.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.R;
import com.fentafen.utils.device.PlayTools;
import com.fentafen.utils.system.CommonTools;

/**
 * Description: 手势改变音量
 */
public class PlayerPopupWindowVolume extends PopupWindow {

    private Activity mActivity;
    private View mViewAnchor;

    private ProgressBar mVolumeBar;

    /**
     * This is the baseline captured in init(); every updateVolume call is measured against it.
     */
    private int oldVolume = 0;

    public PlayerPopupWindowVolume(Activity context, View anchor) {
        super(context);
        mActivity = context;
        mViewAnchor = anchor;

        //获取布局文件
        View viewContent = View.inflate(context, R.layout.player_module_popup_volume, null);
        mVolumeBar = (ProgressBar)viewContent.findViewById(R.id.gesture_volume_progress);

        setContentView(viewContent);
        setWidth((int) mActivity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) mActivity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        oldVolume = PlayTools.getCurrentVolume(mActivity);

        mVolumeBar.setMax(100);
        // Scales the device volume to a percentage. For example, a current volume of 5 with a
        // maximum of 15 gives 5 * 100 / 15 = 33.
        mVolumeBar.setProgress((int) (oldVolume * 100 * 1.0f / PlayTools.getmMaxVolume(mActivity)));
    }

    public void show() {
        init();
        super.showAtLocation(mViewAnchor, Gravity.CENTER, 0, 0);
    }

    // 按滑动距离调整音量
    public void updateVolume(int distance) {
        // The drag distance becomes a fraction of the screen width in landscape, or of the height
        // otherwise. For example, 540 pixels on a 1080-pixel screen gives 0.5.
        float parentH = distance * 1.0f / (CommonTools.isLandscape(mActivity) ? Constants.getScreenWidth() : Constants.getScreenHeight());

        // With a maximum of 15, a baseline of 5 and a fraction of 0.5, this gives (int) 7.5 + 5 =
        // 12.
        int newVolume = (int) (PlayTools.getmMaxVolume(mActivity) * parentH) + oldVolume;
        if (PlayTools.getCurrentVolume(mActivity) != newVolume) {
            PlayTools.changeCurrentVolume(mActivity, newVolume);
        }

        // The bar is computed from the unrounded fraction, so it can differ slightly from the
        // integer volume. With the numbers above, (5/15 + 0.5) * 100 = 83, which is then clamped
        // to 0..100.
        int tempVolume = (int) ((oldVolume * 1.0f / PlayTools.getmMaxVolume(mActivity) + parentH) * 100);
        tempVolume = (tempVolume > 100) ? 100 : tempVolume;
        tempVolume = (tempVolume < 0) ? 0 : tempVolume;
        mVolumeBar.setProgress(tempVolume);
    }

}
