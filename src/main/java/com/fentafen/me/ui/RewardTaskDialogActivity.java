/*
 * A dialog-style activity that promotes a reward task. It renders an HTML description and tracks
 * show, open and close events. When the reward config provides an invite node, it opens that
 * node's jump URL. Every close path goes through the overridden finish, which plays a bottom exit
 * animation.
 */
package com.fentafen.me.ui;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fentafen.commonbusiness.base.BaseRxActivity;
import com.fentafen.commonbusiness.deliver.EventTracker;
import com.fentafen.commonbusiness.reward.RewardManager;
import com.fentafen.me.R;
import com.fentafen.me.R2;
import com.fentafen.me.module.MeModuleRouter;

public class RewardTaskDialogActivity extends BaseRxActivity {
    /**
     * Filled in by ButterKnife.bind in onCreate via the generated binding class.
     */
    @BindView(R2.id.reward_task_dialog_description)
    TextView rewardTaskDialogDescription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_reward_task_dialog_ui);
        // Binding must follow setContentView so the bound views already exist.
        ButterKnife.bind(this);
        EventTracker.track("oseamoney_popup_show");
        // API 24 and above use the flags overload of fromHtml; older versions use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rewardTaskDialogDescription.setText(Html.fromHtml(getResources().getString(R.string.mine_reward_task_dialog_description), Html.FROM_HTML_MODE_COMPACT));
        } else {
            rewardTaskDialogDescription.setText(Html.fromHtml(getResources().getString(R.string.mine_reward_task_dialog_description)));
        }
    }

    @Override
    protected int getPageDef() {
        return 0;
    }

    @OnClick(R2.id.btn_reward_task)
    void clickRewardTaskBtn() {
        // Each level of the reward config is null-checked. If any level is missing, the open event
        // is not tracked and the dialog just closes.
        if (RewardManager.getInstance().getRewardConfig() != null && RewardManager.getInstance().getRewardConfig().getRewardEntryConfig() != null && RewardManager.getInstance().getRewardConfig().getRewardEntryConfig().getRewardInviteNode() != null) {
            EventTracker.track("oseamoney_popup_open");
            MeModuleRouter.getInstance().openUrl(this, RewardManager.getInstance().getRewardConfig().getRewardEntryConfig().getRewardInviteNode().getJumpUrl());
        }
        finish();
    }

    @OnClick(R2.id.iv_nav_close_page)
    void closeLoginPage() {
        // Close and back both finish first and then track the close event.
        this.finish();
        EventTracker.track("oseamoney_popup_close");
    }

    @Override
    public void onBackPressed() {
        this.finish();
        EventTracker.track("oseamoney_popup_close");
    }

    /**
     * No enter animation is given, only the bottom exit animation; it applies to every finish,
     * including after opening the reward URL.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.bottom_exit);
    }
}
