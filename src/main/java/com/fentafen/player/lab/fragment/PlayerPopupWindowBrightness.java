/*
 * Shows a popup progress bar for brightness while applying the level to the hosting Activity's
 * window only, not to the system setting. show reads the starting brightness and updateBrightness
 * maps a cumulative drag distance onto it, updating the bar and then the window attribute.
 * Brightness settings use a 0 to 255 scale while the bar uses 0 to 100.
 */
package com.fentafen.player.lab.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.fentafen.commonbusiness.tools.Constants;
import com.fentafen.player.R;
import com.fentafen.utils.system.CommonTools;

public class PlayerPopupWindowBrightness extends PopupWindow {
    private Activity mActivity = null;
    private View mViewAnchor = null;
    private ProgressBar mBrightnessBar;
    private int oldBright = 1;
    private final int MAX_SCREEN_BRIGHTNESS = 100;

    public PlayerPopupWindowBrightness(Activity context, View anchor) {

        super(context);
        mActivity = context;
        mViewAnchor = anchor;

        View inflate = View.inflate(mActivity, R.layout.player_module_popup_brightness, null);
        mBrightnessBar = (ProgressBar) inflate.findViewById(R.id.gesture_bright_progress);
        setContentView(inflate);
        setWidth((int) mActivity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) mActivity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Returns 0 when the system setting cannot be found.
     */
    private int getScreenBrightness(Activity activity) {

        ContentResolver resolver = activity.getContentResolver();
        int brightness = 0;
        try {
            brightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return brightness;
    }

    private void init() {

        // screenBrightness is -1 when the window does not override the system level, giving -255
        // here, so the system value of 0 to 255 is read instead; a window value of 0.5 gives 127.
        oldBright = (int) (mActivity.getWindow().getAttributes().screenBrightness * 255);
        if (oldBright < 0) {
            oldBright = getScreenBrightness(mActivity);
        }
        mBrightnessBar.setMax(MAX_SCREEN_BRIGHTNESS);
        // Converts 0 to 255 into 0 to 100, so 127 becomes 49.
        int progress = (int) (oldBright * MAX_SCREEN_BRIGHTNESS * 1f / 255);
        mBrightnessBar.setProgress(progress);
    }

    private void setBrightness(int vProgress) {

        // Progress 0 is raised to 10 so the window is never set fully dark; progress 50 becomes a
        // window brightness of 0.5.
        if (vProgress == 0) {
            vProgress = 10;
        }
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        lp.screenBrightness = vProgress * 1f / MAX_SCREEN_BRIGHTNESS;
        mActivity.getWindow().setAttributes(lp);
    }

    public void show() {

        init();
        showAtLocation(mViewAnchor, Gravity.CENTER, 0, 0);
    }

    public void updateBrightness(int totalY) {

        // totalY must be the total offset since show, because it is added to oldBright captured
        // there rather than to the current level; it is scaled by screen width in landscape,
        // otherwise by height. With oldBright 127 and totalY 270 on a 1080-pixel height: 0.498 +
        // 0.25 = 0.748, giving 74, then clamped to 10 to 100.
        float percentage = totalY * 1f / (CommonTools.isLandscape(mActivity) ? Constants.getScreenWidth() : Constants.getScreenHeight());
        int brightness = (int) ((oldBright * 1f / 255 + percentage) * MAX_SCREEN_BRIGHTNESS);
        if (brightness > MAX_SCREEN_BRIGHTNESS) {
            brightness = MAX_SCREEN_BRIGHTNESS;
        }
        if (brightness < 10) {
            brightness = 10;
        }
        mBrightnessBar.setProgress(brightness);
        setBrightness(mBrightnessBar.getProgress());
    }
}
