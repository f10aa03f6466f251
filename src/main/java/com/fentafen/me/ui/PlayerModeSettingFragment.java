/*
 * Settings page for the player's decode mode and the MP4 pre-cache switch, both stored in
 * NewSPTools. initViews shows the stored values without saving anything. Clicks come through the
 * generated binding: the three decode rows call updateDecodeUi with saving enabled, and the switch
 * calls setupPlayePreCache.
 */
package com.fentafen.me.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelteno.view.view.SwitchButton;
import com.fentafen.commonbusiness.base.CommonActivityFragment;
import com.fentafen.commonbusiness.deliver.Statistics;
import com.fentafen.commonbusiness.global.NewSPTools;
import com.fentafen.commonbusiness.global.SPTools;
import com.fentafen.commonbusiness.ui.TipDialogHelper;
import com.fentafen.me.R;
import com.fentafen.me.R2;

import java.util.HashMap;

public class PlayerModeSettingFragment extends CommonActivityFragment {

    @BindView(R2.id.switch_player_decode_hard)
    TextView decodeTypeHard;
    @BindView(R2.id.switch_player_decode_soft)
    TextView decodeTypeSoft;
    @BindView(R2.id.switch_player_decode_system)
    TextView decodeTypeSystem;
    @BindView(R2.id.switch_player_pre_cache)
    SwitchButton switchPlayerPreCache;

    @Override
    public int getPageDef() {
        return 13;
    }

    @Override
    protected void initViews() {
        if (mCommNavUi != null) {
            mCommNavUi.setTitle(R.string.setting_player_mode);
        }
        // -1 means no decode type has been saved in NewSPTools. In that case the value comes from
        // the SPTools key mediaDecodeTypeForMp4, which defaults to 2. With nothing stored
        // anywhere, type 2 is shown.
        boolean isSettingEmpty = NewSPTools.getInstance().getInt("play_setting_decode_type", -1) == -1;
        int mediaCodecType = isSettingEmpty ? SPTools.getInstance().getInt("mediaDecodeTypeForMp4", 2) :
                NewSPTools.getInstance().getInt("play_setting_decode_type", 2);
        // false here: the page only shows the stored type, with no tip dialog and no write.
        updateDecodeUi(false, mediaCodecType);

        // The NoEvent setter shows the saved state, which defaults to true, without firing the
        // switch's click handler.
        switchPlayerPreCache.setCheckedImmediatelyNoEvent(NewSPTools.getInstance().getBoolean("play_setting_pre_cache_mp4", true));
    }

    @Override
    protected boolean useButterKnife() {
        return true;
    }

    @Override
    protected boolean useEventBus() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.player_mode_setting_fragment_ui;
    }

    @OnClick(R2.id.switch_player_decode_hard)
    public void decodeTypeHard() {
        updateDecodeUi(true, 3);
    }

    @OnClick(R2.id.switch_player_decode_soft)
    public void decodeTypeSoft() {
        updateDecodeUi(true, 2);
    }

    @OnClick(R2.id.switch_player_decode_system)
    public void decodeTypeSystem() {
        updateDecodeUi(true, 1);
    }

    @OnClick(R2.id.switch_player_pre_cache)
    public void setupPlayePreCache(View v) {
        if (v instanceof SwitchButton) {
            boolean isChecked = ((SwitchButton) v).isChecked();
            NewSPTools.getInstance().putBoolean("play_setting_pre_cache_mp4", isChecked);
            switchPlayerPreCache.setCheckedImmediatelyNoEvent(isChecked);
            HashMap<String, String> map = new HashMap<>();
            map.put("toggle", isChecked ? "1" : "0");
            Statistics.onEventDeliverForAll("setting_play_mode_preload", map);
        }
    }

    // type: 1 系统解码，2 软解，3 硬解
    public void updateDecodeUi(boolean isNeedShowTipDialog, int type) {

        decodeTypeSystem.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                (type == 1 ? R.mipmap.oseame_setting_single_choice_red_yes : 0), 0);
        decodeTypeSoft.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                (type == 2 ? R.mipmap.oseame_setting_single_choice_red_yes : 0), 0);
        decodeTypeHard.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                (type == 3 ? R.mipmap.oseame_setting_single_choice_red_yes : 0), 0);
        if (isNeedShowTipDialog) {
            if (type == 3
                    && type != NewSPTools.getInstance().getInt("play_setting_decode_type", -1)) {
                TipDialogHelper.showSimpleTipDialog(getActivity(), getString(R.string.mine_str_0035), getString(R.string.str_0036) + getString(R.string.str_0037),
                        getString(R.string.osml_down_know), null, null, null);
            }
            NewSPTools.getInstance().putInt("play_setting_decode_type", type);
        }
    }
}
