/*
 * Shows a small popup during a seek gesture, with the target time, the total duration and a
 * forward or backward arrow. The constructor inflates the layout and sizes the window from
 * dimension resources. show(duration) fills in the duration text and places the window. While the
 * gesture goes on, updateAimPlayTime(progress, isForward) refreshes the time and the arrow. Both
 * times are formatted by CommonTools.StringForTime.
 */
package com.fentafen.player.lab.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fentafen.player.R;
import com.fentafen.utils.system.CommonTools;

public class PlayerPopupWindowSeek extends PopupWindow {

    private Activity mActivity;
    private View mViewAnchor;

    private TextView play_progress_time;
    private TextView play_progress_time_duration;
    private ImageView play_progress_gesture_icon;

    public PlayerPopupWindowSeek(Activity context, View anchor) {
        super(context);
        mActivity = context;
        mViewAnchor = anchor;

        //获取布局文件
        View viewContent = View.inflate(context, R.layout.player_module_popup_seek, null);
        play_progress_time = (TextView)viewContent.findViewById(R.id.play_progress_time);
        play_progress_time_duration = (TextView)viewContent.findViewById(R.id.play_progress_time_duration);
        play_progress_gesture_icon = (ImageView)viewContent.findViewById(R.id.play_progress_gesture_icon);

        setContentView(viewContent);
        // getDimension returns pixels as a float, so the cast truncates any fractional part.
        setWidth((int) mActivity.getResources().getDimension(R.dimen.gesture_window_width));
        setHeight((int) mActivity.getResources().getDimension(R.dimen.gesture_window_height));
        setOutsideTouchable(true);
        // A non-null background is what lets PopupWindow handle outside touches on older platform
        // versions, so this pairs with setOutsideTouchable above.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void updateAimPlayTime( int progress) {
        play_progress_time.setText(CommonTools.StringForTime(progress));
    }

    public void show(int duration) {
        play_progress_time_duration.setText(CommonTools.StringForTime(duration));
        // The anchor only supplies the window token; the popup is centred horizontally and placed
        // 100 pixels below the top of that window.
        super.showAtLocation(mViewAnchor, Gravity.TOP, 0, 100);
    }

    public void updateAimPlayTime(int progress, boolean isForward) {
        updateAimPlayTime(progress);
        // The icon is set as the background rather than the image source, so the view's own size
        // decides how it is scaled.
        play_progress_gesture_icon.setBackgroundResource(isForward?R.mipmap.player_land_gesture_forward:R.mipmap.player_land_gesture_backward);
    }
}
