/*
 * Shows a short, centred custom toast with the number of coins a reward gave, built from the
 * toast_widget layout.
 */
package com.fentafen.app.fragment;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentafen.app.R;
import com.fentafen.commonbusiness.model.RewardCoinBean;

/**
 * Short toast with the coins a reward brought (used for the video-play reward).
 */
public class ToastWidget {

    public static void show(Activity activity, RewardCoinBean model) {
        // A null or finishing activity, or a null model, shows nothing.
        if (activity == null || activity.isFinishing() || model == null) {
            return;
        }
        View view = activity.getLayoutInflater().inflate(R.layout.toast_widget, null);
        TextView text = view.findViewById(R.id.toast_coin_text);
        // The coin count is filled into the string resource's format argument.
        text.setText(activity.getString(R.string.string_reward_coin_count_text, model.getCoin()));
        Toast toast = new Toast(activity.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
