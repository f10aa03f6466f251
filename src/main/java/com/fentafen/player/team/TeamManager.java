package com.fentafen.player.team;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Group actions shared by the group screens.
 */
public class TeamManager {

    private static final String TAG_REGISTER_DIALOG = "GroupRegisterDialogFragment";

    private static final TeamManager INSTANCE = new TeamManager();

    public static TeamManager getInstance() {
        return INSTANCE;
    }

    /**
     * The day's check-in went through: shows the confirmation dialog.
     */
    public void onDailyRegistered(Activity activity) {
        if (activity instanceof FragmentActivity && !activity.isFinishing()) {
            new GroupRegisterDialogFragment().show(((FragmentActivity) activity).getSupportFragmentManager(), TAG_REGISTER_DIALOG);
        }
    }
}
